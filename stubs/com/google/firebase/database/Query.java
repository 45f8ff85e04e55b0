// Stand-in for the Firebase Realtime Database client, written for this project: the data lives
// in-process in FirebaseDatabase, there is no server.
package com.google.firebase.database;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * A path in the tree, optionally narrowed to the children whose child {@code orderBy} equals
 * {@code equalTo} (compared as strings). Children always come in key order.
 */
public class Query {
    final FirebaseDatabase db;
    final List<String> path;
    private final String orderBy;
    private final boolean filtered;
    private final String equalTo;

    Query(FirebaseDatabase db, List<String> path, String orderBy, boolean filtered, String equalTo) {
        this.db = db;
        this.path = path;
        this.orderBy = orderBy;
        this.filtered = filtered;
        this.equalTo = equalTo;
    }

    public Query orderByChild(String key) {
        return new Query(db, path, key, filtered, equalTo);
    }

    public Query equalTo(String value) {
        return new Query(db, path, orderBy, true, value);
    }

    public void keepSynced(boolean keepSynced) {
        // Nothing to do: all data is local.
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.addListener(this, listener, false, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        db.addListener(this, listener, false, true);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        db.addListener(this, listener, true, false);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        db.removeListener(this, listener, false);
    }

    public void removeEventListener(ChildEventListener listener) {
        db.removeListener(this, listener, true);
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(db, path);
    }

    /** What this query sees in the tree {@code root}: a leaf, a map of children, or null. */
    Object resultIn(Object root) {
        Object node = FirebaseDatabase.nodeAt(root, path);
        // orderByChild alone leaves key order; Firebase sorts by that child's value.
        if (!filtered || orderBy == null) {
            return node;
        }
        if (!(node instanceof Map)) {
            return null;
        }
        Map<String, Object> result = new TreeMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
            Object value = entry.getValue() instanceof Map ? ((Map<?, ?>) entry.getValue()).get(orderBy) : null;
            // Compared as text, so 3 matches "3"; Firebase equalTo(String) matches only string
            // values.
            if (Objects.equals(value == null ? null : String.valueOf(value), equalTo)) {
                result.put((String) entry.getKey(), entry.getValue());
            }
        }
        return result.isEmpty() ? null : result;
    }

    boolean sameQuery(Query other) {
        return path.equals(other.path) && Objects.equals(orderBy, other.orderBy)
                && filtered == other.filtered && Objects.equals(equalTo, other.equalTo);
    }
}
