// Stands in for com.google.firebase.firestore.ListenerRegistration (Cloud Firestore, not served here):
// what addSnapshotListener returns; remove() stops the listener.
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
