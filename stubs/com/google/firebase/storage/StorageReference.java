// Stand-in for Firebase Storage's StorageReference (com.google.firebase:firebase-storage).
package com.google.firebase.storage;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** An object name in a bucket. */
public class StorageReference {

    final FirebaseStorage storage;
    final List<String> path;

    StorageReference(FirebaseStorage storage, List<String> path) {
        this.storage = storage;
        this.path = path;
    }

    /** The reference at a relative path ("a/b") under this one. */
    public StorageReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) childPath.add(segment);
        }
        return new StorageReference(storage, childPath);
    }

    /** Starts uploading the stream's bytes to this object; the stream is closed when done. */
    public UploadTask putStream(InputStream stream) {
        UploadTask task = new UploadTask(this, stream);
        task.start();
        return task;
    }
}
