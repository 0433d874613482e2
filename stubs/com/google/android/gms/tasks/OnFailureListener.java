// Stand-in for Google Play services tasks (no published library here): listener called when a Task fails.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
