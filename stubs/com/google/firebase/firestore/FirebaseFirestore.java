// Stands in for Cloud Firestore (com.google.firebase.firestore; a server, not served here): a small
// in-process working replacement. Documents live in this process's memory, kept across activities,
// under their full path ("users/{uid}/devices/{name}"); Tasks are play-services-tasks' own and their
// listeners run on the main thread, as do snapshot listeners.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();
    // Sorted by path, so a collection lists its documents in id order, as Firestore does.
    private final TreeMap<String, Map<String, Object>> documents = new TreeMap<>();
    // Each snapshot listener with the path of the collection it watches.
    private final Map<EventListener<QuerySnapshot>, String> listeners = new LinkedHashMap<>();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    /** Drops every document and listener, as a fresh install starts. */
    public synchronized Task<Void> clearPersistence() {
        // Firestore's clearPersistence instead fails while the instance is running and clears only
        // the local cache, never the server's documents.
        documents.clear();
        listeners.clear();
        return Tasks.forResult(null);
    }

    /** Stores the fields at the path, or removes the document when fields is null. */
    synchronized void write(String path, Map<String, Object> fields) {
        if (fields == null) {
            documents.remove(path);
        } else {
            documents.put(path, fields);
        }
        for (Map.Entry<EventListener<QuerySnapshot>, String> entry : listeners.entrySet()) {
            // A write in a subcollection also fires here, so writing users/u1/devices/d1
            // re-delivers a listener on users; Firestore's collection listeners ignore
            // subcollection changes.
            if (path.startsWith(entry.getValue() + "/")) {
                deliver(entry.getKey(), entry.getValue());
            }
        }
    }

    synchronized QuerySnapshot query(String collectionPath) {
        List<QueryDocumentSnapshot> result = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> entry : documents.tailMap(collectionPath + "/").entrySet()) {
            String path = entry.getKey();
            if (!path.startsWith(collectionPath + "/")) {
                break;
            }
            String id = path.substring(collectionPath.length() + 1);
            // Only the collection's own documents, not those of its subcollections.
            if (!id.contains("/")) {
                result.add(new QueryDocumentSnapshot(id, new HashMap<>(entry.getValue())));
            }
        }
        return new QuerySnapshot(result);
    }

    synchronized void listen(String collectionPath, EventListener<QuerySnapshot> listener) {
        listeners.put(listener, collectionPath);
        deliver(listener, collectionPath);
    }

    synchronized void unlisten(EventListener<QuerySnapshot> listener) {
        listeners.remove(listener);
    }

    private void deliver(EventListener<QuerySnapshot> listener, String collectionPath) {
        QuerySnapshot snapshot = query(collectionPath);
        new Handler(Looper.getMainLooper()).post(() -> listener.onEvent(snapshot, null));
    }
}
