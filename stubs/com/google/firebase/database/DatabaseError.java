// Stand-in for the Realtime Database's DatabaseError (not served here). The in-memory database never
// cancels a listener, so none is ever made; the type is there for onCancelled.
package com.google.firebase.database;

public class DatabaseError {

    private DatabaseError() {
    }
}
