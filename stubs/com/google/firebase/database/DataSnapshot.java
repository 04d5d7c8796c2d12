// Stand-in for Firebase Realtime Database's DataSnapshot (firebase-database is not served): a copy of
// a node of the local tree kept by the FirebaseDatabase stand-in.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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

    /** A Map for a node, else a Long, Double, Boolean or String; null when nothing is stored. */
    public Object getValue() {
        // Array-like nodes stay Maps in this stub, where Firebase may give a List.
        return FirebaseDatabase.copy(value);
    }

    public boolean exists() {
        return value != null;
    }

    public DataSnapshot child(String path) {
        Object v = value;
        String norm = FirebaseDatabase.normalize(path);
        for (String part : norm.split("/")) {
            if (part.isEmpty()) continue;
            v = v instanceof Map ? FirebaseDatabase.cast(v).get(part) : null;
        }
        return new DataSnapshot(norm.substring(norm.lastIndexOf('/') + 1), v);
    }

    public boolean hasChild(String path) {
        return child(path).exists();
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> out = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<String, Object> e : FirebaseDatabase.cast(value).entrySet()) out.add(new DataSnapshot(e.getKey(), e.getValue()));
        }
        return out;
    }

    public long getChildrenCount() {
        return value instanceof Map ? FirebaseDatabase.cast(value).size() : 0;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + key + ", value = " + value + " }";
    }
}
