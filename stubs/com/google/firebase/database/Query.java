/*
 * Answers come only from the in-memory tree after a fixed delay, and listeners only ever get
 * onDataChange, never onCancelled as they can from Firebase.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for a Firebase Realtime Database query (see FirebaseDatabase). The answer comes on the
 * main thread a moment after the call, as from a server over the network.
 */
public class Query {
    static final long ANSWER_DELAY_MS = 50;

    final FirebaseDatabase database;
    final List<String> path;
    private final String orderByChild;
    private final String equalTo;
    private final int limitToLast;

    Query(FirebaseDatabase database, List<String> path, String orderByChild, String equalTo, int limitToLast) {
        this.database = database;
        this.path = path;
        this.orderByChild = orderByChild;
        this.equalTo = equalTo;
        this.limitToLast = limitToLast;
    }

    public Query orderByChild(String key) {
        return new Query(database, path, key, equalTo, limitToLast);
    }

    public Query equalTo(String value) {
        return new Query(database, path, orderByChild, value, limitToLast);
    }

    /**
     * Any limit is accepted here, even zero or a negative one, unlike Firebase, which throws for a
     * limit that is not positive.
     */
    public Query limitToLast(int limit) {
        return new Query(database, path, orderByChild, equalTo, limit);
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), answer()));
            }
        }, ANSWER_DELAY_MS);
    }

    /** The node, or its children ordered by the child's value (then by key), filtered and cut. */
    private Object answer() {
        Object node = database.read(path);
        if (!(node instanceof Map) || orderByChild == null) {
            return node;
        }
        List<Map.Entry<String, Object>> children = new ArrayList<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
            Object value = childValue(entry.getValue());
            if (equalTo == null || equalTo.equals(value)) {
                children.add(new AbstractMap.SimpleEntry<>((String) entry.getKey(), entry.getValue()));
            }
        }
        // The children come in key order, and the sort is stable: equal values stay in key order.
        Collections.sort(children, new Comparator<Map.Entry<String, Object>>() {
            @Override
            public int compare(Map.Entry<String, Object> a, Map.Entry<String, Object> b) {
                return compareValues(childValue(a.getValue()), childValue(b.getValue()));
            }
        });
        if (limitToLast >= 0 && children.size() > limitToLast) {
            children = children.subList(children.size() - limitToLast, children.size());
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        for (Map.Entry<String, Object> child : children) {
            answer.put(child.getKey(), child.getValue());
        }
        return answer;
    }

    private Object childValue(Object node) {
        return node instanceof Map ? ((Map<?, ?>) node).get(orderByChild) : null;
    }

    /** Absent values first, then numbers, then strings, then anything else. */
    private static int compareValues(Object a, Object b) {
        int rankA = rank(a);
        int rankB = rank(b);
        if (rankA != rankB) {
            return Integer.compare(rankA, rankB);
        }
        if (rankA == 1) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return rankA == 2 ? ((String) a).compareTo((String) b) : 0;
    }

    /**
     * Booleans rank with maps here, after strings and tied with each other, unlike Firebase, which
     * orders false, then true, before numbers.
     */
    private static int rank(Object value) {
        return value == null ? 0 : value instanceof Number ? 1 : value instanceof String ? 2 : 3;
    }
}
