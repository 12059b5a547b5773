// Stands in for com.google.firebase.firestore.QueryDocumentSnapshot (Cloud Firestore, not served
// here): one document's id and fields.
package com.google.firebase.firestore;

import java.util.Map;

public class QueryDocumentSnapshot {
    private final String id;
    private final Map<String, Object> data;

    QueryDocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public Object get(String field) {
        // A dotted name is one key here; Firestore reads "a.b" as field b inside map a.
        return data.get(field);
    }

    public <T> T toObject(Class<T> valueType) {
        return CustomClassMapper.toObject(data, valueType);
    }
}
