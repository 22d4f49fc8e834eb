// Stand-in for the Realtime Database's Query (not served here): a location in FirebaseDatabase's
// in-memory tree, optionally narrowed by orderByKey().equalTo(key) to that one child.
package com.google.firebase.database;

import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class Query {

    final FirebaseDatabase database;
    final String path;
    private final String equalTo;

    Query(FirebaseDatabase database, String path, String equalTo) {
        this.database = database;
        this.path = path;
        this.equalTo = equalTo;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.listen(this, listener, true);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(this, listener);
    }

    /** Children are always in key order here, so this only makes the query equalTo narrows. */
    public Query orderByKey() {
        return new Query(database, path, equalTo);
    }

    public Query equalTo(String key) {
        return new Query(database, path, key);
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(database, path);
    }

    Object valueIn(Object root) {
        Object value = FirebaseDatabase.get(root, path);
        if (equalTo == null) {
            return value;
        }
        Object child = value instanceof Map ? ((Map<?, ?>) value).get(equalTo) : null;
        if (child == null) {
            return null;
        }
        TreeMap<String, Object> only = new TreeMap<>(FirebaseDatabase.KEY_ORDER);
        only.put(equalTo, child);
        return only;
    }

    boolean sameLocation(Query other) {
        return path.equals(other.path) && Objects.equals(equalTo, other.equalTo);
    }
}
