// Stand-in for Firebase Realtime Database (no published library here): a location in the tree.
package com.google.firebase.database;

public final class DatabaseReference extends Query {
    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path, 0);
    }

    public DatabaseReference child(String child) {
        return new DatabaseReference(database, String.join("/", path) + "/" + child);
    }

    /** null or an empty map removes the node. */
    public void setValue(Object value) {
        // This stub writes at once and returns nothing; the real setValue returns a Task.
        database.write(path, value);
    }

    /** Takes the client offline; this stand-in has no connection to drop. */
    public static void goOffline() {
    }
}
