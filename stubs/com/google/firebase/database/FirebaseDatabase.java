package com.google.firebase.database;

import com.google.firebase.StubData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the Firebase Realtime Database (no registry serves its SDK): the whole database is
 * a tree in memory, loaded at first use from the stand-in data's "database" (see StubData).
 * Inner nodes are maps kept in key order; leaves are strings, numbers and booleans.
 */
public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private final Map<String, Object> root = new TreeMap<>();
    private long lastPushTime;

    private FirebaseDatabase() {
        write(new ArrayList<String>(), StubData.MAPPER.convertValue(StubData.load().path("database"), Object.class));
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    /** Puts a value (a map, a leaf, or null to delete) at the path, replacing what was there. */
    @SuppressWarnings("unchecked")
    void write(List<String> path, Object value) {
        Object tree = tree(value);
        if (path.isEmpty()) {
            root.clear();
            if (tree instanceof Map) {
                root.putAll((Map<String, Object>) tree);
            }
            return;
        }
        Map<String, Object> parent = root;
        for (String key : path.subList(0, path.size() - 1)) {
            Object child = parent.get(key);
            if (!(child instanceof Map)) {
                child = new TreeMap<String, Object>();
                parent.put(key, child);
            }
            parent = (Map<String, Object>) child;
        }
        String key = path.get(path.size() - 1);
        if (tree == null) {
            parent.remove(key);
        } else {
            parent.put(key, tree);
        }
    }

    /** A copy in key order without nulls; an empty map is no node at all. */
    private static Object tree(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        Map<String, Object> tree = new TreeMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            Object child = tree(entry.getValue());
            if (child != null) {
                tree.put(String.valueOf(entry.getKey()), child);
            }
        }
        return tree.isEmpty() ? null : tree;
    }

    /** A key made from the time, that sorts after every key pushed before it. */
    String nextPushKey() {
        lastPushTime = Math.max(System.currentTimeMillis(), lastPushTime + 1);
        return String.format("-P%019d", lastPushTime);
    }
}
