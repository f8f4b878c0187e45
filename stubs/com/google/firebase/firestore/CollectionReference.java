// Stand-in for Cloud Firestore: a collection, queried in full.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class CollectionReference extends Query {
    CollectionReference() {
        super(new ArrayList<>(), (a, b) -> 0, document -> true);
    }

    /**
     * Returns nothing here, unlike Firestore's add, which returns a Task of the new
     * DocumentReference.
     */
    public void add(Map<String, Object> data) {
        synchronized (documents) {
            documents.add(new HashMap<>(data));
        }
    }
}
