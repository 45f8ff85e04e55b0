// Stand-in for the Firebase Realtime Database client, written for this project: the data lives
// in-process in FirebaseDatabase, there is no server.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }
}
