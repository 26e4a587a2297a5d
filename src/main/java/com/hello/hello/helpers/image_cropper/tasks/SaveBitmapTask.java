/*
 * In the background, writes the bitmap as a JPEG at quality 100 to a new file in the pictures
 * directory. Each failure is recorded in the error field instead of being thrown. onPostExecute
 * then settles the supplied promise: it rejects with that Fault if one was recorded, and otherwise
 * resolves with the file URI.
 */
package com.hello.hello.helpers.image_cropper.tasks;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.hello.hello.helpers.StorageUtils;
import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.promise.Promise;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Asynchronously writes a bitmap to a new image file,
 * returning the location of that file in a URI. Accepts a Promise object
 * so that this async operation can be used in the context of our Promise
 * infrastructure.
 */
public class SaveBitmapTask extends AsyncTask<Void, Void, Uri> {

    private static final String TAG = "a";

    private static final Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;

    private Bitmap bitmap;
    private Promise<Uri> callback;
    private Fault error;

    // Creates a new task.
    public SaveBitmapTask(Bitmap bitmap, Promise<Uri> callback) {
        this.bitmap = bitmap;
        this.callback = callback;
    }

    @Override
    protected Uri doInBackground(Void... voids) {
        // createImageFile can return null, and that case is handled by the else branch below.
        File imgFile = StorageUtils.createImageFile(StorageUtils.getPicturesDir());
        Uri uri = null;
        FileOutputStream stream = null;
        try {
            if (imgFile != null) {
                stream = new FileOutputStream(imgFile);
                // compress reports failure by returning false, so it is turned into an IOException
                // to reach the catch that records the fault and closes the stream.
                if (!bitmap.compress(format, 100, stream)) {
                    throw new IOException("Bitmap compression failed");
                }
                stream.flush();
                stream.close();
                // The URI is taken only after the stream is flushed and closed, so a resolved URI
                // points to a fully written file.
                uri = Uri.fromFile(imgFile);
                if (uri == null) {
                    error = new Fault("Uri from file was null??");
                }
            } else {
                Log.e(TAG, "Image file null");
                error = new Fault("Image file null");
            }
        } catch (FileNotFoundException e) {
            Log.e(TAG, "Error saving image file: image file not found", e);
            error = new Fault("Error saving image file. Image file not found" + e);
        } catch (IOException e) {
            Log.e(TAG, "Error writing bitmap to file", e);
            error = new Fault("Error writing bitmap to file." + e);
            // Only the IOException path closes the stream here, because there is no finally block
            // and the success path has already closed it.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return uri;
    }

    @Override
    protected void onPostExecute(Uri uri) {
        // Success or failure is decided by the error field, not by the URI, which is null on every
        // failure path.
        if (error != null) {
            callback.reject(error);
        } else {
            callback.resolve(uri);
        }
    }
}
