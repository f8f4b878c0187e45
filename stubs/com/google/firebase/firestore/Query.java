// Stand-in for Cloud Firestore: a query that really filters and sorts the documents.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Task;

public class Query {
    public enum Direction {
        ASCENDING, DESCENDING
    }

    final List<Map<String, Object>> documents;
    private final Comparator<Map<String, Object>> order;
    private final Predicate<Map<String, Object>> filter;

    Query(List<Map<String, Object>> documents, Comparator<Map<String, Object>> order,
          Predicate<Map<String, Object>> filter) {
        this.documents = documents;
        this.order = order;
        this.filter = filter;
    }

    public Query orderBy(String field, Direction direction) {
        // Replaces any earlier order, unlike Firestore, where each further orderBy adds another
        // sort key.
        Comparator<Map<String, Object>> byField = (a, b) -> compare(a.get(field), b.get(field));
        return new Query(documents, direction == Direction.DESCENDING ? byField.reversed() : byField, filter);
    }

    public Query whereGreaterThan(String field, Object value) {
        return new Query(documents, order, filter.and(document ->
                document.get(field) != null && compare(document.get(field), value) > 0));
    }

    public Task get() {
        List<DocumentSnapshot> found = new ArrayList<>();
        synchronized (documents) {
            documents.stream().filter(filter).sorted(order).forEach(data -> found.add(new DocumentSnapshot(data)));
        }
        TaskCompletionSource source = new TaskCompletionSource();
        source.setResult(new QuerySnapshot(found));
        return source.task;
    }

    /**
     * Only numbers compare here and other values throw ClassCastException, unlike Firestore, which
     * also orders strings, timestamps and other types.
     */
    private static int compare(Object a, Object b) {
        return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
    }
}
