// Stand-in for Firebase Realtime Database's DatabaseError (com.google.firebase:firebase-database).
package com.google.firebase.database;

public class DatabaseError {

    public static final int OPERATION_FAILED = -2;
    public static final int PERMISSION_DENIED = -3;
    public static final int NETWORK_ERROR = -24;
    public static final int UNKNOWN_ERROR = -999;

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

    public DatabaseException toException() {
        return new DatabaseException("Firebase Database error: " + message);
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
