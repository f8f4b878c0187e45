// Stand-in for Cloud Firestore: a collection, queried in full.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import p7.j;
import p7.q_2;

public final class CollectionReference extends Query {
    CollectionReference() {
        super(new ArrayList<>(), (a, b) -> 0, document -> true);
    }

    public q_2 add(Map<String, Object> data) {
        synchronized (documents) {
            documents.add(new HashMap<>(data));
        }
        j source = new j();
        source.setResult(null);
        return source.a;
    }
}
