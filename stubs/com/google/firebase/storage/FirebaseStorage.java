// Stand-in for Firebase Storage's FirebaseStorage (com.google.firebase:firebase-storage): stores in the backend stand-in.
package com.google.firebase.storage;

import java.net.URI;
import java.util.ArrayList;

/** A bucket of the backend stand-in (system property backend.url), named by a gs:// url. */
public class FirebaseStorage {

    final String bucket;

    private FirebaseStorage(String bucket) {
        this.bucket = bucket;
    }

    /** The storage of the bucket in a url such as gs://my-bucket. */
    public static FirebaseStorage getInstance(String url) {
        String bucket = URI.create(url).getHost();
        if (bucket == null || !url.startsWith("gs://")) {
            throw new IllegalArgumentException("Please use a gs:// URL for your Firebase Storage bucket.");
        }
        return new FirebaseStorage(bucket);
    }

    /** The root of the bucket. */
    public StorageReference getReference() {
        return new StorageReference(this, new ArrayList<>());
    }
}
