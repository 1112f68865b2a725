// Stand-in for Firebase Realtime Database: no database server here; one in-memory tree per process,
// read and written through DatabaseReference.
package com.google.firebase.database;

import java.util.LinkedHashMap;
import java.util.Map;

public final class FirebaseDatabase {
    private static FirebaseDatabase instance;

    /** The whole tree: each inner node is a Map of child name to node, each leaf the stored value. */
    final Map<String, Object> root = new LinkedHashMap<>();

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /**
     * Paths are not checked here; Firebase rejects keys containing . # $ [ or ].
     */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }
}
