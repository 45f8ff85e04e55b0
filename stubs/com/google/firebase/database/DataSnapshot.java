// Stand-in for the Firebase Realtime Database client, written for this project: the data lives
// in-process in FirebaseDatabase, there is no server.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.TreeMap;

/**
 * The data at a location at the time of an event. The tree never changes a stored node (a write
 * copies the maps along its path), so the node held here stays as it was.
 */
public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object node;

    DataSnapshot(DatabaseReference ref, Object node) {
        this.ref = ref;
        this.node = node;
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    public boolean hasChild(String path) {
        return child(path).node != null;
    }

    /** The snapshot of a child; empty (value null) if there is no such child. */
    public DataSnapshot child(String path) {
        DatabaseReference childRef = ref.child(path);
        return new DataSnapshot(childRef,
                FirebaseDatabase.nodeAt(node, childRef.path.subList(ref.path.size(), childRef.path.size())));
    }

    /** String, Long, Double or Boolean for a leaf, a new Map of the children, or null if missing. */
    public Object getValue() {
        return copy(node);
    }

    /**
     * The children converted to {@code type}: built through its no-argument constructor, with each
     * declared field set to the text of the child of the same name. Null if there are no children.
     */
    public <T> T getValue(Class<T> type) {
        // A leaf gives null here; Firebase converts it, e.g. to String.
        if (!(node instanceof Map)) {
            return null;
        }
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T result = constructor.newInstance();
            for (Field field : type.getDeclaredFields()) {
                Object child = ((Map<?, ?>) node).get(field.getName());
                if (child != null && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    // Every field gets a String; Firebase converts the child to the field's type.
                    field.set(result, String.valueOf(child));
                }
            }
            return result;
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Can't build " + type.getName() + ": " + e);
        }
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + getKey() + ", value = " + node + " }";
    }

    private static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> copy = new TreeMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
            copy.put((String) entry.getKey(), copy(entry.getValue()));
        }
        return copy;
    }
}
