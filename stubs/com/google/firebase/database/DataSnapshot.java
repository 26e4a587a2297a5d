// Stand-in for Firebase Realtime Database's DataSnapshot (com.google.firebase:firebase-database).
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An immutable copy of the data at a location. The node is a leaf (Boolean, Long, Double, String),
 * an ordered map of child nodes (never empty), or null when there is no data.
 */
public class DataSnapshot {

    private final String key;
    private final Object node;

    DataSnapshot(String key, Object node) {
        this.key = key;
        this.node = node;
    }

    /** The last segment of the location, or null at the root. */
    public String getKey() {
        return key;
    }

    /**
     * The data as plain Java values, a fresh copy each call: Map&lt;String, Object&gt; (a HashMap),
     * List&lt;Object&gt; where all keys are array indexes (as Firebase does), Long, Double, Boolean,
     * String, or null.
     */
    public Object getValue() {
        return toValue(node);
    }

    public long getChildrenCount() {
        return node instanceof Map ? ((Map<?, ?>) node).size() : 0;
    }

    /** The children in query order (by key unless the query orders otherwise). */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
                children.add(new DataSnapshot((String) entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + key + ", value = " + getValue() + " }";
    }

    private static Object toValue(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<?, ?> children = (Map<?, ?>) node;
        int maxIndex = -1;
        for (Object childKey : children.keySet()) {
            int index = Repo.arrayIndex((String) childKey);
            if (index < 0) {
                maxIndex = Integer.MAX_VALUE;
                break;
            }
            maxIndex = Math.max(maxIndex, index);
        }
        // Keys 0..n with fewer than half missing read back as a list, as in Firebase.
        if (maxIndex < 2 * children.size()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i <= maxIndex; i++) {
                list.add(toValue(children.get(String.valueOf(i))));
            }
            return list;
        }
        HashMap<String, Object> map = new HashMap<>();
        for (Map.Entry<?, ?> entry : children.entrySet()) {
            map.put((String) entry.getKey(), toValue(entry.getValue()));
        }
        return map;
    }
}
