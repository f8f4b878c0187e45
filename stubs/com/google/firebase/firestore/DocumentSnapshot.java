// Stand-in for Cloud Firestore: one document's fields.
package com.google.firebase.firestore;

import java.util.Map;

public final class DocumentSnapshot {
    private final Map<String, Object> data;

    DocumentSnapshot(Map<String, Object> data) {
        this.data = data;
    }

    /**
     * A dotted path reads no nested field here, unlike Firestore, which treats dots in the field
     * name as a path.
     */
    public Object get(String field) {
        return data.get(field);
    }
}
