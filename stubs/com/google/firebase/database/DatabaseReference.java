// Stands in for com.google.firebase.database.DatabaseReference (Firebase Realtime Database, not served
// here): a plain stand-in with no members, as the app calls none.
package com.google.firebase.database;

/**
 * No members here, unlike Firebase's DatabaseReference, which reads and writes the database.
 */
public class DatabaseReference {
}
