// Stands in for com.google.firebase.firestore.QuerySnapshot (Cloud Firestore, not served here): the
// documents of one collection at one moment.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Only iteration and toObjects here; Firestore's QuerySnapshot also has size, isEmpty,
 * getDocuments and getDocumentChanges.
 */
public class QuerySnapshot implements Iterable<QueryDocumentSnapshot> {
    private final List<QueryDocumentSnapshot> documents;

    QuerySnapshot(List<QueryDocumentSnapshot> documents) {
        this.documents = documents;
    }

    @Override
    public Iterator<QueryDocumentSnapshot> iterator() {
        return documents.iterator();
    }

    public <T> List<T> toObjects(Class<T> valueType) {
        List<T> objects = new ArrayList<>();
        for (QueryDocumentSnapshot document : documents) {
            objects.add(document.toObject(valueType));
        }
        return objects;
    }
}
