// Stand-in for Firebase Realtime Database's Query (firebase-database is not served): reads the local
// tree kept by the FirebaseDatabase stand-in, ordered, filtered and limited as the app asks.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {

    final FirebaseDatabase db;
    final String path;
    String orderBy;          // null: by key; otherwise a child's name
    Object start;
    Object equal;
    int limitFirst = -1;
    int limitLast = -1;

    Query(FirebaseDatabase db, String path) {
        this.db = db;
        this.path = path;
    }

    private Query copy() {
        Query q = new Query(db, path);
        q.orderBy = orderBy;
        q.start = start;
        q.equal = equal;
        q.limitFirst = limitFirst;
        q.limitLast = limitLast;
        return q;
    }

    public Query orderByChild(String child) {
        Query q = copy();
        q.orderBy = child;
        return q;
    }

    public Query orderByKey() {
        Query q = copy();
        q.orderBy = null;
        return q;
    }

    public Query startAt(double value) {
        Query q = copy();
        q.start = value;
        return q;
    }

    public Query equalTo(double value) {
        Query q = copy();
        q.equal = value;
        return q;
    }

    public Query limitToFirst(int limit) {
        Query q = copy();
        q.limitFirst = limit;
        return q;
    }

    /**
     * Limits are not checked, unlike Firebase, which throws IllegalArgumentException for a limit
     * that is not positive or for a second limit on one query; here both may be set, and snapshot
     * trims by the first limit before the last.
     */
    public Query limitToLast(int limit) {
        Query q = copy();
        q.limitLast = limit;
        return q;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.listen(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        db.listen(this, listener, true);
    }

    public void removeEventListener(ValueEventListener listener) {
        db.remove(listener);
    }

    DataSnapshot snapshot() {
        Object value = db.read(path);
        String key = path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
        if (!(value instanceof Map)) return new DataSnapshot(key, value);
        List<Map.Entry<String, Object>> entries = new ArrayList<>(FirebaseDatabase.cast(value).entrySet());
        entries.sort(Comparator.comparing((Map.Entry<String, Object> e) -> sortValue(e), Query::compare)
                .thenComparing(Map.Entry::getKey, Query::compareKeys));
        if (start != null) entries.removeIf(e -> compare(sortValue(e), start) < 0);
        if (equal != null) entries.removeIf(e -> compare(sortValue(e), equal) != 0);
        if (limitFirst >= 0 && entries.size() > limitFirst) entries = entries.subList(0, limitFirst);
        if (limitLast >= 0 && entries.size() > limitLast) entries = entries.subList(entries.size() - limitLast, entries.size());
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : entries) out.put(e.getKey(), e.getValue());
        return new DataSnapshot(key, out.isEmpty() ? null : out);
    }

    private Object sortValue(Map.Entry<String, Object> e) {
        // With no child order every sort value is absent, so a numeric startAt drops each entry
        // and equalTo keeps none; Firebase instead throws IllegalArgumentException for a numeric
        // bound after orderByKey.
        if (orderBy == null) return null;
        Object v = e.getValue();
        for (String part : orderBy.split("/")) v = v instanceof Map ? FirebaseDatabase.cast(v).get(part) : null;
        return v;
    }

    /** Firebase's order: absent first, then false, true, numbers, strings, then nodes. */
    private static int compare(Object a, Object b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof Boolean) return Boolean.compare((Boolean) a, (Boolean) b);
        if (a instanceof String) return ((String) a).compareTo((String) b);
        return 0;
    }

    /** Firebase's key order: keys that are whole numbers first, by value, then the rest as text. */
    private static int compareKeys(String a, String b) {
        Long la = asLong(a), lb = asLong(b);
        if (la != null && lb != null) return Long.compare(la, lb);
        if (la != null) return -1;
        if (lb != null) return 1;
        return a.compareTo(b);
    }

    private static Long asLong(String key) {
        try {
            return Long.valueOf(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return 1;
        if (v instanceof Number) return 2;
        if (v instanceof String) return 3;
        return 4;
    }
}
