// Stand-in for Firebase Realtime Database (no published library here): a refused read.
package com.google.firebase.database;

public final class c {
    private final String message;

    c(String message) {
        this.message = message;
    }

    /** getMessage() */
    public String g() {
        return message;
    }
}
