// Stands in for com.google.firebase.firestore.CollectionReference (Cloud Firestore, not served here):
// a collection path in FirebaseFirestore's in-process replacement.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class CollectionReference {
    private final FirebaseFirestore db;
    private final String path;

    CollectionReference(FirebaseFirestore db, String path) {
        this.db = db;
        this.path = path;
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(db, path + "/" + documentPath);
    }

    /** A document with a new random id, 20 characters as Firestore makes them. */
    public DocumentReference document() {
        // Ids use only hex digits here, where Firestore's automatic ids draw from upper- and
        // lower-case letters and digits.
        return document(UUID.randomUUID().toString().replace("-", "").substring(0, 20));
    }

    public Task<QuerySnapshot> get() {
        return Tasks.forResult(db.query(path));
    }

    /** The listener gets the collection now and again after each write below it, until removed. */
    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        db.listen(path, listener);
        return () -> db.unlisten(listener);
    }
}
