// Stand-in for Google Play services tasks (no published library here): listener called when a Task is canceled.
package com.google.android.gms.tasks;

public interface OnCanceledListener {
    void onCanceled();
}
