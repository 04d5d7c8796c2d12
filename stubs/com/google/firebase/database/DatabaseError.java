// Stand-in for Firebase Realtime Database's DatabaseError (firebase-database is not served). The local
// stand-in makes none, so only its fields for the listeners' logs are here.
package com.google.firebase.database;

public class DatabaseError {

    private final int code;
    private final String message;

    DatabaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
