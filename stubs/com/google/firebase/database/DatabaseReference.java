// Stand-in for Firebase Realtime Database's DatabaseReference (com.google.firebase:firebase-database).
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

/** A location in the database tree; a Query with no ordering, range or limit. */
public class DatabaseReference extends Query {

    DatabaseReference(List<String> path) {
        super(path, null, null, null, null, null);
    }

    /** The location at a relative path ("a/b" or "/a/b/") under this one. */
    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(Repo.segments(pathString));
        return new DatabaseReference(childPath);
    }
}
