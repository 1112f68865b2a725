// Stand-in for Firebase Realtime Database's DatabaseReference: a path into the in-memory tree of
// FirebaseDatabase; writes store there and reads answer from what is stored.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path + "/" + pathString);
    }

    /** Stores the value at this path, making the nodes above it; null removes it. */
    @SuppressWarnings("unchecked")
    public void setValue(Object value) {
        // Firebase's setValue returns a Task, and this one returns nothing.
        synchronized (database.root) {
            Map<String, Object> node = database.root;
            String[] keys = keys();
            for (int i = 0; i < keys.length - 1; i++) {
                Object next = node.get(keys[i]);
                if (!(next instanceof Map)) {
                    next = new LinkedHashMap<String, Object>();
                    node.put(keys[i], next);
                }
                node = (Map<String, Object>) next;
            }
            if (value == null) {
                // Parents left empty stay in the tree here, unlike Firebase, which drops them, so
                // reading a parent can give maps with no leaves where Firebase gives null.
                node.remove(keys[keys.length - 1]);
            } else {
                // The object is stored as given, not turned into plain maps and values as Firebase
                // does, so later changes to it show in reads.
                node.put(keys[keys.length - 1], value);
            }
        }
    }

    /** Answers once, on the main thread as Firebase does, with what is stored at this path then. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(new DataSnapshot(read())));
    }

    private Object read() {
        synchronized (database.root) {
            Object node = database.root;
            for (String key : keys()) {
                node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
            }
            return node instanceof Map && ((Map<?, ?>) node).isEmpty() ? null : node;
        }
    }

    private String[] keys() {
        return path.replaceAll("^/+|/+$", "").split("/+");
    }
}
