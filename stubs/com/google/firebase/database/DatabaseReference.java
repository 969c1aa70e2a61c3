package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.StubData;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for a Firebase Realtime Database location (see FirebaseDatabase). */
public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path, null, null, -1);
    }

    public DatabaseReference child(String key) {
        List<String> childPath = new ArrayList<>(path);
        childPath.add(key);
        return new DatabaseReference(database, childPath);
    }

    /** A new child whose key sorts after every key pushed before it. */
    public DatabaseReference push() {
        return child(database.nextPushKey());
    }

    /** Stores a bean as the tree of its properties, or a plain value; the write is applied at once. */
    public Task<Void> setValue(Object value) {
        database.write(path, StubData.MAPPER.convertValue(value, Object.class));
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        database.write(path, null);
        return Tasks.forResult(null);
    }
}
