// Stand-in for the Firebase Realtime Database client, written for this project: the data lives
// in-process in FirebaseDatabase, there is no server.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
