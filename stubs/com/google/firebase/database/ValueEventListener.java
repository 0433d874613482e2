// Stand-in for Firebase Realtime Database (no published library here): a value listener.
package com.google.firebase.database;

public interface ValueEventListener {
    /** The read was refused. */
    void onCancelled(DatabaseError error);

    /** The data at the location. */
    void onDataChange(DataSnapshot snapshot);
}
