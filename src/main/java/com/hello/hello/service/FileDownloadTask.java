/*
 * Downloads the URL held in key to the task's file path on the background thread, then reports the
 * outcome when the task completes. The promise resolves with the path on success and is rejected
 * with a Fault when doInBackground returns null. A non-200 response, an I/O error or a
 * cancellation each produce null, and errors or cancellation during the copy delete the partly
 * written file. The callback's onComplete runs after the promise is settled, whether the download
 * succeeded or failed.
 */
package com.hello.hello.service;

import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.promise.Promise;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class FileDownloadTask extends DownloadCache.DownloadTask<Void> {

    FileDownloadTask(DownloadCache downloader, String key, String identifier, Promise<String> promise,
                     DownloadCache.DownloadCallback callback) {
        // DownloadTask is an inner class of DownloadCache, so its constructor has to be invoked
        // through the enclosing downloader instance.
        downloader.super(key, identifier, promise, callback);
    }

    @Override
    protected void onPostExecute(String filePath) {
        // A cancelled task neither settles the promise nor calls the callback.
        if (this.isCancelled()) {
            return;
        }
        if (this.promise != null) {
            if (filePath != null) {
                promise.resolve(filePath);
            } else {
                promise.reject(new Fault("Download failed for: " + this.key));
            }
        }
        if (this.callback != null) {
            this.callback.onComplete();
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        int count;
        InputStream input = null;
        HttpURLConnection connection = null;
        File file = null;
        FileOutputStream output = null;
        String result = null;

        try {
            URL url = new URL(key);
            connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            connection.connect();

            // Any status other than 200 skips the body and leaves result null, which later rejects
            // the promise.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                connection.getContentLength();
                input = connection.getInputStream();

                // Write bytes to file
                byte data[] = new byte[4096];

                try {

                    Log.d(DownloadCache.TAG, "File downloading to: " + filePath);
                    file = new File(filePath);

                    if (!file.exists()) {
                        file.createNewFile();
                    }

                    output = new FileOutputStream(file);

                    // Copies in 4096-byte chunks. Cancellation is checked before each write, so a
                    // cancel stops the copy and removes the partial file.
                    while ((count = input.read(data)) != -1) {
                        if (this.isCancelled()) {
                            input.close();
                            try {
                                output.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            file.delete();
                            return null;
                        }

                        output.write(data, 0, count);
                    }

                    // result is set only after the whole stream has been written.
                    result = filePath;

                } catch (Exception exception) {
                    exception.printStackTrace();
                    if (output != null) {
                        try {
                            output.close();
                        } catch (IOException innerException) {
                            innerException.printStackTrace();
                        }
                    }
                    if (file != null) {
                        file.delete();
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            // Runs on every exit path, including the cancel return, and closing an already closed
            // stream again is harmless. The connection is disconnected last.
            try {
                if (output != null) {
                    output.close();
                }
                if (input != null) {
                    input.close();
                }
            } catch (IOException ignored) {
            }

            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }
}
