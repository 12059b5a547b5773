// Stands in for com.google.firebase.firestore.DocumentReference (Cloud Firestore, not served here): a
// document path in FirebaseFirestore's in-process replacement.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DocumentReference {
    private final FirebaseFirestore db;
    private final String path;

    DocumentReference(FirebaseFirestore db, String path) {
        this.db = db;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(db, path + "/" + collectionPath);
    }

    /** Replaces the document with a Map's entries or a model's properties. */
    public Task<Void> set(Object data) {
        db.write(path, CustomClassMapper.toMap(data));
        // The Task is already complete here; Firestore's completes only once the server accepts
        // the write.
        return Tasks.forResult(null);
    }

    public Task<Void> delete() {
        db.write(path, null);
        return Tasks.forResult(null);
    }
}
