package com.google.firebase.database;

import com.google.firebase.StubData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Stand-in for a Firebase Realtime Database answer: a node's key and its value or children. */
public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }

    public DataSnapshot child(String childKey) {
        return new DataSnapshot(childKey, value instanceof Map ? ((Map<?, ?>) value).get(childKey) : null);
    }

    /** The value as a String, a Double or a Date (from its milliseconds); null when absent. */
    public <T> T getValue(Class<T> valueType) {
        return StubData.MAPPER.convertValue(value, valueType);
    }
}
