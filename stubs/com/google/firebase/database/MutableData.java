// Stand-in for Firebase Realtime Database's MutableData (firebase-database is not served): the value a
// transaction handler reads and changes, with children reached by path.
package com.google.firebase.database;

import java.util.LinkedHashMap;
import java.util.Map;

public class MutableData {

    private final Object[] root;
    private final String path;

    MutableData(Object value) {
        this(new Object[]{value}, "");
    }

    private MutableData(Object[] root, String path) {
        this.root = root;
        this.path = path;
    }

    Object getRoot() {
        return root[0];
    }

    public MutableData child(String path) {
        return new MutableData(root, FirebaseDatabase.join(this.path, path));
    }

    public Object getValue() {
        Object v = root[0];
        if (!path.isEmpty()) {
            for (String part : path.split("/")) v = v instanceof Map ? FirebaseDatabase.cast(v).get(part) : null;
        }
        return FirebaseDatabase.copy(v);
    }

    public void setValue(Object value) {
        // The value is converted as database writes are, so a List becomes a Map keyed by index
        // and getValue returns that Map, where Firebase returns a List.
        Object v = FirebaseDatabase.convert(value);
        if (path.isEmpty()) {
            root[0] = v;
            return;
        }
        if (!(root[0] instanceof Map)) root[0] = new LinkedHashMap<String, Object>();
        Map<String, Object> node = FirebaseDatabase.cast(root[0]);
        String[] parts = path.split("/");
        for (int i = 0; i < parts.length - 1; i++) {
            Object next = node.get(parts[i]);
            if (!(next instanceof Map)) {
                next = new LinkedHashMap<String, Object>();
                node.put(parts[i], next);
            }
            node = FirebaseDatabase.cast(next);
        }
        if (v == null) node.remove(parts[parts.length - 1]);
        else node.put(parts[parts.length - 1], v);
    }

    @Override
    public String toString() {
        return "MutableData { key = " + path + ", value = " + getValue() + " }";
    }
}
