// Stand-in for Firebase Storage (no published library here): a download to a file, finished with
// an a snapshot or a StorageException.
package com.google.firebase.storage;

public final class u_2 extends c0_2 {
    u_2() {
    }

    public static final class a {
        a() {
        }
    }
}
