// Stand-in for the Firebase Realtime Database client, written for this project: the data lives
// in-process in FirebaseDatabase, there is no server.
package com.google.firebase.database;

/** Passed to onCancelled. The in-process database never cancels a listener, so none is made here. */
public class DatabaseError {
    public DatabaseException toException() {
        return new DatabaseException("Firebase Database error");
    }
}
