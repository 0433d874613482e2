// Stand-in for Firebase Realtime Database (no published library here): a value listener.
package com.google.firebase.database;

public interface o_2 {
    /** The read was refused. */
    void a(c error);

    /** The data at the location. */
    void b(b snapshot);
}
