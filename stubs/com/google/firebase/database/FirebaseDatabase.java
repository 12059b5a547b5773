// Stands in for com.google.firebase.database.FirebaseDatabase (Firebase Realtime Database, not served
// here): a plain stand-in; the app only takes the root reference and never reads or writes it.
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private final DatabaseReference root = new DatabaseReference();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return root;
    }
}
