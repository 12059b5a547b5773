// Stands in for com.google.firebase.firestore.FirebaseFirestoreException (Cloud Firestore, not served
// here). The in-process replacement never fails a listener, so nothing makes one.
package com.google.firebase.firestore;

/**
 * No code or message here; Firestore's exception carries a Code telling what failed.
 */
public class FirebaseFirestoreException extends Exception {
}
