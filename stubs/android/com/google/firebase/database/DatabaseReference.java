// Stand-in for the realtime database client (not served): a location in the tree. A child
// listener gets every child in key order when added, then the children added, changed or removed
// since, checked every firebase.database.poll.ms milliseconds (5000 by default).
package com.google.firebase.database;

import com.google.gson.JsonElement;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public class DatabaseReference {

    /** The database's key order: integer keys first, by value, then the others as strings. */
    private static final Comparator<String> KEY_ORDER = (a, b) -> {
        Long x = asInteger(a), y = asInteger(b);
        if (x != null && y != null) {
            return x.compareTo(y);
        }
        if (x != null || y != null) {
            return x != null ? -1 : 1;
        }
        return a.compareTo(b);
    };

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public ChildEventListener addChildEventListener(final ChildEventListener listener) {
        long period = Long.getLong("firebase.database.poll.ms", 5000);
        final Map<String, JsonElement> known = new TreeMap<>(KEY_ORDER);
        database.worker.scheduleWithFixedDelay(() -> {
            Map<String, JsonElement> now = new TreeMap<>(KEY_ORDER);
            try {
                JsonElement tree = database.read(path);
                if (tree != null && tree.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> child : tree.getAsJsonObject().entrySet()) {
                        now.put(child.getKey(), child.getValue());
                    }
                }
            } catch (IOException e) {
                // Here any failed read, a network error or a non-200 answer included, cancels the
                // listener. The real client keeps listening through lost connections and cancels
                // only on errors such as a denied permission.
                database.deliver(() -> listener.onCancelled(new DatabaseError(e)));
                throw new IllegalStateException(e); // ends this listener's reads
            }
            String previous = null;
            for (Map.Entry<String, JsonElement> child : now.entrySet()) {
                final String key = child.getKey(), before = previous;
                final DataSnapshot snapshot = new DataSnapshot(key, child.getValue());
                if (!known.containsKey(key)) {
                    database.deliver(() -> listener.onChildAdded(snapshot, before));
                } else if (!known.get(key).equals(child.getValue())) {
                    database.deliver(() -> listener.onChildChanged(snapshot, before));
                }
                previous = key;
            }
            List<String> removed = new ArrayList<>(known.keySet());
            removed.removeAll(now.keySet());
            for (String key : removed) {
                final DataSnapshot snapshot = new DataSnapshot(key, known.get(key));
                database.deliver(() -> listener.onChildRemoved(snapshot));
            }
            known.clear();
            known.putAll(now);
        }, 0, period, TimeUnit.MILLISECONDS);
        return listener;
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        database.worker.execute(() -> {
            try {
                final DataSnapshot snapshot = new DataSnapshot(path.substring(path.lastIndexOf('/') + 1), database.read(path));
                database.deliver(() -> listener.onDataChange(snapshot));
            } catch (IOException e) {
                database.deliver(() -> listener.onCancelled(new DatabaseError(e)));
            }
        });
    }

    private static Long asInteger(String key) {
        try {
            return Long.parseLong(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
