// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database, not served; it needs
// Google's servers). It keeps the tree the app writes, per database URL, in memory and in a JSON file
// under the app's files dir, and tells the value listeners on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {

    private static final Map<String, FirebaseDatabase> INSTANCES = new HashMap<>();

    private final Object app;
    private final File file;
    private Map<String, Object> root = new LinkedHashMap<>();
    private final List<Object[]> listeners = new ArrayList<>();

    private FirebaseDatabase(Object app, File file) {
        this.app = app;
        this.file = file;
        if (file != null && file.exists()) {
            try {
                Object loaded = fromJson(new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
                if (loaded instanceof Map) root = cast(loaded);
            } catch (Exception ignored) {
                // an unreadable file starts an empty tree
            }
        }
    }

    public static FirebaseDatabase getInstance() {
        return getInstance("default");
    }

    public static synchronized FirebaseDatabase getInstance(String url) {
        Object app = currentApplication();
        FirebaseDatabase db = INSTANCES.get(url);
        if (db == null || db.app != app) {
            File file = null;
            if (app instanceof android.content.Context) {
                File dir = new File(((android.content.Context) app).getFilesDir(), "firebase-stand-in/database");
                dir.mkdirs();
                file = new File(dir, url.replaceAll("[^A-Za-z0-9._-]", "_") + ".json");
            }
            db = new FirebaseDatabase(app, file);
            INSTANCES.put(url, db);
        }
        return db;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, normalize(path));
    }

    static Object currentApplication() {
        try {
            return Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    static String normalize(String path) {
        StringBuilder sb = new StringBuilder();
        for (String part : path.split("/")) {
            if (part.isEmpty()) continue;
            if (sb.length() > 0) sb.append('/');
            sb.append(part);
        }
        return sb.toString();
    }

    static String join(String path, String child) {
        String c = normalize(child);
        if (path.isEmpty()) return c;
        return c.isEmpty() ? path : path + "/" + c;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> cast(Object o) {
        return (Map<String, Object>) o;
    }

    /** The value at path, as a copy: a Map for a node, else a Long, Double, Boolean or String; null when absent. */
    synchronized Object read(String path) {
        Object node = root;
        if (!path.isEmpty()) {
            for (String part : path.split("/")) {
                if (!(node instanceof Map)) return null;
                node = cast(node).get(part);
            }
        }
        Object copy = copy(node);
        return copy instanceof Map && cast(copy).isEmpty() ? null : copy;
    }

    static Object copy(Object v) {
        if (!(v instanceof Map)) return v;
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : cast(v).entrySet()) out.put(e.getKey(), copy(e.getValue()));
        return out;
    }

    /** Stores value at path (null removes it) and tells the listeners. */
    void write(String path, Object value) {
        synchronized (this) {
            put(path, convert(value));
            save();
        }
        fire(path);
    }

    /** Writes each relative path of values under path in one step, as updateChildren does. */
    void update(String path, Map<String, Object> values) {
        synchronized (this) {
            for (Map.Entry<String, Object> e : values.entrySet()) put(join(path, e.getKey()), convert(e.getValue()));
            save();
        }
        fire(path);
    }

    /**
     * Keys are not checked here, unlike Firebase, which throws a DatabaseException for a path
     * holding '.', '#', '$', '[' or ']'; such keys are stored and saved as given.
     */
    private void put(String path, Object value) {
        if (path.isEmpty()) {
            root = value instanceof Map ? cast(value) : new LinkedHashMap<>();
            return;
        }
        String[] parts = path.split("/");
        Map<String, Object> node = root;
        for (int i = 0; i < parts.length - 1; i++) {
            Object next = node.get(parts[i]);
            if (!(next instanceof Map)) {
                if (value == null) return;
                next = new LinkedHashMap<String, Object>();
                node.put(parts[i], next);
            }
            node = cast(next);
        }
        if (value == null) node.remove(parts[parts.length - 1]);
        else node.put(parts[parts.length - 1], value);
        prune(root);
    }

    private static boolean prune(Map<String, Object> node) {
        Iterator<Map.Entry<String, Object>> it = node.entrySet().iterator();
        while (it.hasNext()) {
            Object v = it.next().getValue();
            if (v instanceof Map && prune(cast(v))) it.remove();
        }
        return node.isEmpty();
    }

    /** Turns what the app writes into stored values: whole numbers to Long, ServerValue.TIMESTAMP to the time. */
    static Object convert(Object v) {
        if (v == null) return null;
        if (v instanceof Integer || v instanceof Long || v instanceof Short || v instanceof Byte) return ((Number) v).longValue();
        if (v instanceof Number) {
            double d = ((Number) v).doubleValue();
            return d == Math.rint(d) && !Double.isInfinite(d) ? (Object) (long) d : (Object) d;
        }
        if (v instanceof Boolean || v instanceof String) return v;
        if (v instanceof Map) {
            Map<?, ?> m = (Map<?, ?>) v;
            // The device clock fills in ServerValue.TIMESTAMP here, unlike Firebase, where the
            // server sets the stored time.
            if (m.size() == 1 && "timestamp".equals(m.get(".sv"))) return System.currentTimeMillis();
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : m.entrySet()) {
                Object c = convert(e.getValue());
                if (c != null) out.put(String.valueOf(e.getKey()), c);
            }
            return out.isEmpty() ? null : out;
        }
        // A List is stored as a Map keyed by index, e.g. [a, null, c] becomes {"0": a, "2": c},
        // and reads give that Map back, unlike Firebase, which returns such array-like nodes as a
        // List.
        if (v instanceof List) {
            Map<String, Object> out = new LinkedHashMap<>();
            List<?> l = (List<?>) v;
            for (int i = 0; i < l.size(); i++) {
                Object c = convert(l.get(i));
                if (c != null) out.put(String.valueOf(i), c);
            }
            return out.isEmpty() ? null : out;
        }
        if (v instanceof Enum) return ((Enum<?>) v).name();
        // a plain object is stored by its public fields
        Map<String, Object> out = new LinkedHashMap<>();
        for (java.lang.reflect.Field f : v.getClass().getFields()) {
            if (java.lang.reflect.Modifier.isStatic(f.getModifiers())) continue;
            try {
                Object c = convert(f.get(v));
                if (c != null) out.put(f.getName(), c);
            } catch (IllegalAccessException ignored) {
            }
        }
        return out.isEmpty() ? null : out;
    }

    private void save() {
        if (file == null) return;
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(toJson(root).toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception ignored) {
            // the tree stays in memory
        }
    }

    private static Object toJson(Object v) throws Exception {
        if (!(v instanceof Map)) return v;
        JSONObject o = new JSONObject();
        for (Map.Entry<String, Object> e : cast(v).entrySet()) o.put(e.getKey(), toJson(e.getValue()));
        return o;
    }

    private static Object fromJson(Object v) throws Exception {
        if (v instanceof JSONObject) {
            JSONObject o = (JSONObject) v;
            Map<String, Object> out = new LinkedHashMap<>();
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                out.put(k, fromJson(o.get(k)));
            }
            return out;
        }
        if (v instanceof JSONArray) return null;
        if (v instanceof Integer) return ((Integer) v).longValue();
        return v;
    }

    /** Keeps listener on query until removed; it hears the current value now and after each write. */
    void listen(Query query, ValueEventListener listener, boolean once) {
        if (!once) {
            synchronized (listeners) {
                listeners.add(new Object[]{query, listener});
            }
        }
        deliver(query, listener);
    }

    void remove(ValueEventListener listener) {
        synchronized (listeners) {
            listeners.removeIf(l -> l[1] == listener);
        }
    }

    private void fire(String path) {
        List<Object[]> hit = new ArrayList<>();
        synchronized (listeners) {
            for (Object[] l : listeners) {
                String p = ((Query) l[0]).path;
                if (p.isEmpty() || path.isEmpty() || p.equals(path) || p.startsWith(path + "/") || path.startsWith(p + "/")) hit.add(l);
            }
        }
        for (Object[] l : hit) deliver((Query) l[0], (ValueEventListener) l[1]);
    }

    private void deliver(Query query, ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(query.snapshot()));
    }
}
