// Stand-in for Cloud Firestore: collections of documents kept in memory.
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();
    private final Map<String, CollectionReference> collections = new HashMap<>();

    /**
     * Unlike Firestore, this needs no initialized default FirebaseApp.
     */
    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public synchronized CollectionReference collection(String name) {
        return collections.computeIfAbsent(name, key -> new CollectionReference());
    }
}
