// Stand-in for Cloud Firestore (no published library here): the documents a query read.
package com.google.firebase.firestore;

import java.util.List;

public final class y_2 {
    private final List<DocumentSnapshot> documents;

    y_2(List<DocumentSnapshot> documents) {
        this.documents = documents;
    }

    /** getDocuments() */
    public List<DocumentSnapshot> f() {
        return documents;
    }
}
