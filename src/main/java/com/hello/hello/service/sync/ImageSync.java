package com.hello.hello.service.sync;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.UploadTask;
import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.main.HelloApplication;
import com.hello.hello.models.Image;
import com.hello.hello.service.AnalyticsEvents.MessageEvents;
import com.hello.hello.service.AnalyticsEvents.PhotoEvents;
import com.hello.hello.service.AnalyticsEvents.ScreenSource;
import com.hello.hello.service.AppSettings;
import com.hello.hello.service.api.endpoints.ImageApi;
import com.instabug.crash.CrashReporting;

import java.io.InputStream;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads to Firebase Storage, then registers the upload with the API. The static synchronized
 * methods lock the class only while the upload is being set up, not until it completes.
 */
public class ImageSync extends ServiceBase {

    private static final String TAG = "jf";

    /**
     * Uploads the given image to firebase.
     * @param image The image to be uploaded
     * @return      A Promise that will resolve to the randomly generated UUID id of the image.
     */
    synchronized
    static Promise<String> uploadImageToFirebase(Image image) {
        Trace myTrace = FirebasePerformance.startTrace("syncImageUploadToFirebase");
        // A random UUID is the storage object name. This name, not a URL, is what the promise
        // resolves with.
        final String fileName = UUID.randomUUID().toString();
        FirebaseStorage firebaseStorage = FirebaseStorage.getInstance("gs://" + AppSettings.getDefaultInstance().getImageUploadBucket());
        StorageReference storageRef = firebaseStorage.getReference().child(fileName);

        double fileSize;
        InputStream imageInputStream;

        try {
            // ContentResolver.openInputStream can return null. The exception thrown below is
            // caught and turned into a rejected promise.
            imageInputStream = HelloApplication.getApplication().getContentResolver().openInputStream(image.getImageUri());
            if (imageInputStream == null) {
                // Cannot obtain imageInputStream
                IllegalStateException err = new IllegalStateException("InputStream for image is null");
                myTrace.stop();
                throw err;
            }
            // available() is used as the total size. Progress is reported as a ratio against it.
            fileSize = imageInputStream.available();
        } catch (Exception err) {
            // Any failure while opening or sizing the stream is returned as a rejected promise,
            // not thrown.
            Promise<String> result = Promise.rejected(new Fault(err).logError(TAG));
            myTrace.stop();
            return result;
        }

        final Promise<String> promise = new Promise<>();
        UploadTask uploadTask = storageRef.putStream(imageInputStream);
        // If no progress is reported for 30 seconds, cancel the task and reject the promise.
        final Handler timeoutHandler = new Handler(Looper.getMainLooper());
        final Runnable timeout = () -> {
            uploadTask.cancel();
            promise.rejectOnMain(new Fault(new Exception()).logError(TAG));
        };
        uploadTask.addOnCompleteListener(task -> {
            timeoutHandler.removeCallbacks(timeout);
            if (task.isSuccessful()) {
                PhotoEvents.logPhotoUploadStatus(PhotoEvents.PhotoUploadStatus.UPLOADING, true, ScreenSource.FIREBASE);
                // Resolves with the generated file name.
                promise.resolve(fileName);
            } else {
                PhotoEvents.logPhotoUploadStatus(PhotoEvents.PhotoUploadStatus.UPLOADING, false, ScreenSource.FIREBASE);
                promise.reject(new Fault("Failure uploading image to Firebase", task.getException()));
            }
        });

        uploadTask.addOnProgressListener((OnProgressListener<UploadTask.TaskSnapshot>) snapshot -> {
            Log.d(TAG, snapshot.getBytesTransferred() + "/" + fileSize);
            // The cast avoids integer division. For example, 512 / 2048.0 gives 0.25.
            double progress = fileSize > 0 ? Math.min(1.0, (double)snapshot.getBytesTransferred()/fileSize) : 0;
            Log.d(TAG, "progress: " + progress);
            // Restart the 30 second timeout on each progress event.
            timeoutHandler.removeCallbacks(timeout);
            timeoutHandler.postDelayed(timeout, 30000);
            promise.setProgress(progress);
        });
        PhotoEvents.logPhotoUploadStatus(PhotoEvents.PhotoUploadStatus.STARTED, ScreenSource.FIREBASE);
        myTrace.stop();
        return promise;
    }

    private synchronized static Promise<Void> uploadImageAndPut(String oldImageId, Image image) {
        MessageEvents.logCloudUpdateCalled();
        // After the upload, the API is told to replace oldImageId with the new id.
        return uploadImageToFirebase(image).flatMap((Promise.Continuation<String, Promise<Void>>) imageId -> {
            // Log the result and report any failure.
            Promise.ResultCallback resultCallback = (r, f) -> {
                // f == null marks success. Faults are also sent to crash reporting.
                MessageEvents.logCloudUpdate(f == null);
                if (f != null) {
                    CrashReporting.reportException(f);
                }
            };
            Promise.Continuation<JSONObject, Void> then = (Promise.Continuation<JSONObject, Void>) response -> {
                // Runs only after the update call succeeds.
                image.checkForDeletion(true);
                return null;
            };

            MessageEvents.logCloudUpdateStarted();
            Promise<JSONObject> promise = ServiceBase.fetchJson(new ImageApi().updateCloudImage(oldImageId, imageId));
            promise.addResultCallback(resultCallback);
            return promise.thenInBackground(then);
        });
    }

    /**
     * Uploads the image and calls cloudPut() which returns an ID of how the image can
     * be later referenced.
     *
     * @param image The image to upload.
     * @return A promise that resolves with the image reference ID.
     */
    public synchronized static Promise<String> putImageToCloud(Image image) {
        Trace myTrace = FirebasePerformance.startTrace("syncImageCloudPut");
        MessageEvents.logCloudPutCalled();
        // Resolves with the "id" returned by the API, not with the storage file name.
        Promise<String> promise = uploadImageToFirebase(image).flatMap((Promise.Continuation<String, Promise<String>>) imageId -> {
            // Log the result and report any failure.
            Promise.ResultCallback resultCallback = (r, f) -> {
                MessageEvents.logCloudPut(f == null);
                if (f != null) {
                    CrashReporting.reportException(f);
                }

            };
            //Parse the cloudPut response
            Promise.Continuation<JSONObject, String> then = (Promise.Continuation<JSONObject, String>) response -> {
                // Runs before parsing, so it happens even when "id" is missing.
                image.checkForDeletion(false);
                try {
                    return response.getString("id");
                } catch (JSONException err) {
                    throw new Fault("Error parsing cloudPut result for image ID", err).logError(TAG);
                }
            };

            MessageEvents.logCloudPutStarted();
            Promise<JSONObject> promise1 = ServiceBase.fetchJson(new ImageApi().uploadCloudImage(imageId));
            promise1.addResultCallback(resultCallback);
            return promise1.thenInBackground(then);
        });
        myTrace.stop();
        return promise;
    }

    /**
     * Upload an image that will replace the one on the server.
     * @param id    The id of the image to be replaced
     * @param image The image to be uploaded
     * @return      A promise that resolves when the image has been replaced
     */
    public synchronized static Promise<Void> updateImageInCloud(String id, Image image) {
        Trace myTrace = FirebasePerformance.startTrace("syncImageCloudUpdateWithRegry");
        // Called for its side effect; the bitmap itself is not used here.
        image.getBitmap();
        Promise<Void> result = uploadImageAndPut(id, image);
        // One retry with a half-size image. The returned promise reflects only the first attempt,
        // and a failed retry is not retried again.
        result.addFaultCallback(err -> {
            MessageEvents.logCloudUpdateFailedHalfSizeRetry();
            image.storeHalfSize().addSuccessCallback(halfSizeImage -> uploadImageAndPut(id, halfSizeImage));
        });
        myTrace.stop();
        return result;
    }

}
