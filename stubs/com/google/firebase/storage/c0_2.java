// Stand-in for Firebase Storage (no published library here): a transfer task, a gms Task whose
// listeners run once the transfer is done.
package com.google.firebase.storage;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class c0_2 extends Task<Object> {
    c0_2() {
    }

    /** addOnSuccessListener */
    @SuppressWarnings("unchecked")
    public c0_2 k(OnSuccessListener listener) {
        addOnSuccessListener(listener);
        return this;
    }

    /** addOnFailureListener */
    public c0_2 h(OnFailureListener listener) {
        addOnFailureListener(listener);
        return this;
    }

    /** isComplete() */
    public boolean m() {
        return isComplete();
    }

    final void succeed(Object snapshot) {
        finish(snapshot, null, false);
    }

    final void fail(Exception e) {
        finish(null, e, false);
    }
}
