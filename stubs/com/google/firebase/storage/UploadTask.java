// Stand-in for Firebase Storage's UploadTask (com.google.firebase:firebase-storage): PUTs to the backend stand-in.
package com.google.firebase.storage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Reads the stream, then sends its bytes with PUT {backend.url}/storage/{bucket}/{name} in
 * 256 KiB chunks, reporting progress after each.
 */
public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {

    private static final int CHUNK = 256 * 1024;

    private final StorageReference reference;
    private final InputStream stream;

    /** The state of an upload at one moment. */
    public class TaskSnapshot {

        private final long bytesTransferred;

        TaskSnapshot(long bytesTransferred) {
            this.bytesTransferred = bytesTransferred;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }

        public StorageTask<TaskSnapshot> getTask() {
            return UploadTask.this;
        }
    }

    UploadTask(StorageReference reference, InputStream stream) {
        this.reference = reference;
        this.stream = stream;
    }

    void start() {
        Thread thread = new Thread(this::run, "firebase-storage-upload");
        thread.setDaemon(true);
        thread.start();
    }

    private void run() {
        HttpURLConnection connection = null;
        try {
            byte[] bytes = readAll();
            connection = (HttpURLConnection) new URL(url()).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            connection.setFixedLengthStreamingMode(bytes.length);
            long sent = 0;
            try (OutputStream out = connection.getOutputStream()) {
                while (sent < bytes.length) {
                    if (canceled) return;
                    int n = (int) Math.min(CHUNK, bytes.length - sent);
                    out.write(bytes, (int) sent, n);
                    sent += n;
                    progress(new TaskSnapshot(sent));
                }
            }
            int status = connection.getResponseCode();
            if (status / 100 != 2) {
                throw new IOException("Upload failed: HTTP " + status + " for " + url());
            }
            succeed(new TaskSnapshot(sent));
        } catch (IOException e) {
            // The task fails with the IOException itself in this stub, whereas Firebase wraps
            // upload failures in a StorageException.
            fail(e);
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    private byte[] readAll() throws IOException {
        try (InputStream in = stream) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private String url() throws IOException {
        String base = System.getProperty("backend.url", "http://127.0.0.1:8765");
        StringBuilder url = new StringBuilder(base.replaceAll("/+$", "")).append("/storage/")
                .append(URLEncoder.encode(reference.storage.bucket, "UTF-8"));
        for (String segment : reference.path) {
            url.append('/').append(URLEncoder.encode(segment, "UTF-8").replace("+", "%20"));
        }
        return url.toString();
    }
}
