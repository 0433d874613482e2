// Stand-in for Firebase Storage (no published library here): a transfer task, a gms Task whose
// listeners run once the transfer is done.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;

public class StorageTask extends Task<Object> {
    StorageTask() {
    }

    final void succeed(Object snapshot) {
        finish(snapshot, null, false);
    }

    final void fail(Exception e) {
        finish(null, e, false);
    }
}
