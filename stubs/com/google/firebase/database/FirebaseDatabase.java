// Stand-in for Firebase Realtime Database's FirebaseDatabase (com.google.firebase:firebase-database).
package com.google.firebase.database;

import java.net.URI;
import java.net.URISyntaxException;

/** Entry point; every location is read from the backend stand-in (system property backend.url). */
public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /** The location named by a database URL's path, e.g. https://host/backend/prod. */
    public DatabaseReference getReferenceFromUrl(String url) {
        try {
            String path = new URI(url).getPath();
            return new DatabaseReference(Repo.segments(path == null ? "" : path));
        } catch (URISyntaxException e) {
            throw new DatabaseException("Invalid Firebase Database url: " + url, e);
        }
    }
}
