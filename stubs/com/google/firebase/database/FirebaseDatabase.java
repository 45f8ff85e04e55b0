// Stand-in for the Firebase Realtime Database client, written for this project: the data lives
// in-process in FirebaseDatabase, there is no server.
package com.google.firebase.database;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * One in-process tree per process. A node is a String, Long, Double or Boolean leaf, or a TreeMap of
 * children that is never empty; stored nodes are never modified (writes copy the path), so event
 * snapshots can keep them. Events are worked out when a write happens and posted to the main looper.
 */
public class FirebaseDatabase {
    /** Stands for "no value reported yet": equal to nothing and without children. */
    private static final Object NOT_REPORTED = new Object();

    private static FirebaseDatabase instance;

    /**
     * Resources.getSystem() is a process-wide singleton. Robolectric keeps static state between
     * tests but makes a new one for each test, so a new instance here means a new (empty) tree.
     */
    private final Resources process;
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final List<Registration> registrations = new ArrayList<>();
    private Object root;

    private FirebaseDatabase(Resources process) {
        this.process = process;
    }

    public static synchronized FirebaseDatabase getInstance() {
        Resources process = Resources.getSystem();
        if (instance == null || instance.process != process) {
            instance = new FirebaseDatabase(process);
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.<String>emptyList());
    }

    public void setPersistenceEnabled(boolean enabled) {
        // Nothing to do: the tree lives as long as the process.
    }

    synchronized void addListener(Query query, Object listener, boolean childEvents, boolean once) {
        Registration registration = new Registration(query, listener, childEvents);
        registration.reported = query.resultIn(root);
        dispatch(registration, NOT_REPORTED, registration.reported);
        if (!once) {
            registrations.add(registration);
        }
    }

    synchronized void removeListener(Query query, Object listener, boolean childEvents) {
        for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
            Registration registration = it.next();
            if (registration.listener == listener && registration.childEvents == childEvents
                    && registration.query.sameQuery(query)) {
                registration.active = false;
                it.remove();
            }
        }
    }

    synchronized void write(List<String> path, Object value) {
        root = put(root, path, 0, normalize(value));
        for (Registration registration : registrations) {
            Object result = registration.query.resultIn(root);
            dispatch(registration, registration.reported, result);
            registration.reported = result;
        }
    }

    static Object nodeAt(Object node, List<String> path) {
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    /** Posts the events that take a listener from {@code before} to {@code after}. */
    private void dispatch(final Registration registration, Object before, Object after) {
        DatabaseReference ref = registration.query.getRef();
        if (!registration.childEvents) {
            if (!Objects.equals(before, after)) {
                final DataSnapshot snapshot = new DataSnapshot(ref, after);
                post(registration, () -> ((ValueEventListener) registration.listener).onDataChange(snapshot));
            }
            return;
        }
        final ChildEventListener listener = (ChildEventListener) registration.listener;
        Map<String, Object> oldChildren = children(before);
        Map<String, Object> newChildren = children(after);
        // Removals first, so that every previous key given below is one the listener knows.
        for (Map.Entry<String, Object> entry : oldChildren.entrySet()) {
            if (!newChildren.containsKey(entry.getKey())) {
                final DataSnapshot snapshot = new DataSnapshot(ref.child(entry.getKey()), entry.getValue());
                post(registration, () -> listener.onChildRemoved(snapshot));
            }
        }
        String previous = null;
        for (Map.Entry<String, Object> entry : newChildren.entrySet()) {
            final String previousKey = previous;
            final DataSnapshot snapshot = new DataSnapshot(ref.child(entry.getKey()), entry.getValue());
            Object old = oldChildren.get(entry.getKey());
            if (old == null) {
                post(registration, () -> listener.onChildAdded(snapshot, previousKey));
            } else if (!old.equals(entry.getValue())) {
                post(registration, () -> listener.onChildChanged(snapshot, previousKey));
            }
            previous = entry.getKey();
        }
    }

    private void post(final Registration registration, final Runnable event) {
        mainThread.post(() -> {
            if (registration.active) {
                event.run();
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> children(Object node) {
        return node instanceof Map ? (Map<String, Object>) node : Collections.<String, Object>emptyMap();
    }

    /** Returns {@code node} with {@code value} at {@code path} (from {@code depth}); null if empty. */
    private static Object put(Object node, List<String> path, int depth, Object value) {
        if (depth == path.size()) {
            return value;
        }
        if (value == null && !(node instanceof Map)) {
            return node;
        }
        Map<String, Object> copy = new TreeMap<>(children(node));
        String key = path.get(depth);
        Object child = put(copy.get(key), path, depth + 1, value);
        if (child == null) {
            copy.remove(key);
        } else {
            copy.put(key, child);
        }
        return copy.isEmpty() ? null : copy;
    }

    /** A fresh tree node for a value given to setValue; null if there is nothing to store. */
    private static Object normalize(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Map) {
            Map<String, Object> node = new TreeMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = normalize(entry.getValue());
                if (child != null) {
                    node.put(String.valueOf(entry.getKey()), child);
                }
            }
            return node.isEmpty() ? null : node;
        }
        // A List or a plain object ends here; Firebase stores a list as children 0, 1, 2… and an
        // object through its getters or public fields.
        throw new DatabaseException("Unsupported value type: " + value.getClass().getName());
    }

    private static final class Registration {
        final Query query;
        final Object listener;
        final boolean childEvents;
        /** The result the listener's events (posted or not yet run) have brought it to. */
        Object reported;
        volatile boolean active = true;

        Registration(Query query, Object listener, boolean childEvents) {
            this.query = query;
            this.listener = listener;
            this.childEvents = childEvents;
        }
    }
}
