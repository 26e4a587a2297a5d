// Stand-in for Firebase Realtime Database's Query (com.google.firebase:firebase-database).
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A location plus ordering, range and limit. Each call returns a new Query; the data is read
 * from the backend stand-in and the query is applied locally.
 */
public class Query {

    final List<String> path;
    private final String orderByChild;
    private final Double startAt;
    private final Double endAt;
    private final Integer limitToFirst;
    private final Integer limitToLast;

    Query(List<String> path, String orderByChild, Double startAt, Double endAt,
          Integer limitToFirst, Integer limitToLast) {
        this.path = path;
        this.orderByChild = orderByChild;
        this.startAt = startAt;
        this.endAt = endAt;
        this.limitToFirst = limitToFirst;
        this.limitToLast = limitToLast;
    }

    public Query orderByChild(String path) {
        return new Query(this.path, path, startAt, endAt, limitToFirst, limitToLast);
    }

    public Query startAt(double value) {
        return new Query(path, orderByChild, value, endAt, limitToFirst, limitToLast);
    }

    public Query endAt(double value) {
        return new Query(path, orderByChild, startAt, value, limitToFirst, limitToLast);
    }

    public Query limitToFirst(int limit) {
        return new Query(path, orderByChild, startAt, endAt, limit, null);
    }

    public Query limitToLast(int limit) {
        return new Query(path, orderByChild, startAt, endAt, null, limit);
    }

    /** Reads once; the listener hears onDataChange or onCancelled on the main thread. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        Repo.get().readOnce(this, listener);
    }

    /** Hears the current value, then every change, until removed. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Repo.get().register(this, listener);
        return listener;
    }

    /** Hears every current child as added, then additions, changes and removals. */
    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        Repo.get().register(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        Repo.get().unregister(this, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        Repo.get().unregister(this, listener);
    }

    /** The key of the location, null at the root. */
    String key() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** Identifies the location and query, for matching registrations on removal. */
    String spec() {
        return path + "|" + orderByChild + "|" + startAt + "|" + endAt + "|" + limitToFirst + "|" + limitToLast;
    }

    /** Applies ordering, range and limit to a node read from the location. */
    Object apply(Object node) {
        boolean plain = orderByChild == null && startAt == null && endAt == null
                && limitToFirst == null && limitToLast == null;
        if (plain || !(node instanceof Map)) {
            return node;
        }
        List<Map.Entry<String, Object>> entries = new ArrayList<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
            String childKey = (String) entry.getKey();
            Object value = orderValue(childKey, entry.getValue());
            if (startAt != null && Repo.compareValues(value, startAt) < 0) continue;
            if (endAt != null && Repo.compareValues(value, endAt) > 0) continue;
            entries.add(new java.util.AbstractMap.SimpleEntry<>(childKey, entry.getValue()));
        }
        entries.sort((a, b) -> {
            int byValue = Repo.compareValues(orderValue(a.getKey(), a.getValue()),
                    orderValue(b.getKey(), b.getValue()));
            return byValue != 0 ? byValue : Repo.compareKeys(a.getKey(), b.getKey());
        });
        int from = 0;
        int to = entries.size();
        if (limitToFirst != null) to = Math.min(to, limitToFirst);
        if (limitToLast != null) from = Math.max(0, to - limitToLast);
        LinkedHashMap<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : entries.subList(from, to)) {
            result.put(entry.getKey(), entry.getValue());
        }
        return result.isEmpty() ? null : result;
    }

    /** The value a child is ordered by: its key, or the value at orderByChild's path under it. */
    private Object orderValue(String childKey, Object child) {
        if (orderByChild == null) {
            return childKey;
        }
        Object value = child;
        for (String segment : Repo.segments(orderByChild)) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(segment) : null;
        }
        return value;
    }
}
