// Stand-in for Cloud Firestore (no published library here): a collection of the in-memory store.
package com.google.firebase.firestore;

public final class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore store, String path) {
        super(store, path, null, null);
    }

    public DocumentReference document(String id) {
        return new DocumentReference(store, path + "/" + FirebaseFirestore.trim(id));
    }
}
