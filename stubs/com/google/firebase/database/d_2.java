// Stand-in for Firebase Realtime Database (no published library here): a location in the tree.
package com.google.firebase.database;

public final class d_2 extends Query {
    d_2(f_2 database, String path) {
        super(database, path, 0);
    }

    /** child(path) */
    public d_2 j(String child) {
        return new d_2(database, String.join("/", path) + "/" + child);
    }

    /** setValue(value): null or an empty map removes the node. */
    public void p(Object value) {
        database.write(path, value);
    }

    /** Takes the client offline; this stand-in has no connection to drop. */
    public static void n() {
    }
}
