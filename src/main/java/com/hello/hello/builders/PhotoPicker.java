/*
 * Drives photo selection for one BaseActivity, optionally delivering activity results to a
 * Fragment instead. A chooser dialog leads either to the camera, once camera and sometimes storage
 * permission are granted through Promise callbacks, or to the system image picker. The host must
 * forward its onActivityResult here, and handleResult routes request codes 100 (camera), 101
 * (picker) and 102 (cropper). Camera and picker results become an Image that either goes straight
 * to the PhotoPickerCallback or is first sent to ImageCropActivity, whose result returns under
 * code 102. The UserPreferences camera-roll setting controls the save directory, media scanning
 * and deletion after upload.
 */
package com.hello.hello.builders;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.crashlytics.android.Crashlytics;
import com.hello.hello.R;
import com.hello.hello.helpers.CameraHelper;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.PermissionUtils;
import com.hello.hello.helpers.PhotoPickerHelper;
import com.hello.hello.helpers.StorageUtils;
import com.hello.hello.helpers.fragments.BaseActivity;
import com.hello.hello.helpers.image_cropper.ImageCropActivity;
import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.main.HelloApplication;
import com.hello.hello.models.Image;
import com.hello.hello.registration.RegistrationActivity;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.UserData;
import com.hello.hello.service.UserPreferences;

import java.io.File;

/**
 * Class responsible for launching and receiving results from a variety of intents to choose photos.
 * The results of any of the actions are returned as an Image object into the received callback.
 * The class is tied to a specific activity and can only be used to launch options from said activity.
 *
 * The URI of a photo being taken with the camera is kept in shared preferences, so it can
 * still be found when the result comes back.
 */
public class PhotoPicker {
    private static final String TAG = "G";
    private static final Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

    private final BaseActivity activity;
    /**
     * When non-null, every startActivityForResult in this class goes through the fragment, so the
     * result lands in the fragment's onActivityResult. The activity is still used for dialogs,
     * permissions and the content resolver.
     */
    private final Fragment fragment;
    /**
     * Read by handleResult on every consumed result, so it must be set before a result arrives.
     * Both show methods set it.
     */
    private PhotoPickerCallback callback;
    /**
     * When true, camera and picker results are passed to ImageCropActivity before reaching the
     * callback.
     */
    private boolean cropEnabled = true;
    private double aspectRatio = -1;

    private PhotoPicker(BaseActivity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static PhotoPicker forActivity(BaseActivity activity) {
        return new PhotoPicker(activity, null);
    }

    public static PhotoPicker forFragment(BaseActivity activity, Fragment fragment) {
        return new PhotoPicker(activity, fragment);
    }

    public PhotoPicker setCropEnabled(boolean enabled) {
        cropEnabled = enabled;
        return this;
    }

    /**
     * When the aspect ratio is set, the cropping activity is launched with that
     * aspect ratio. -1 means no fixed aspect ratio.
     */
    public PhotoPicker setAspectRatio(double aspectRatio) {
        this.aspectRatio = aspectRatio;
        return this;
    }

    public PhotoPicker setCallback(PhotoPickerCallback callback) {
        this.callback = callback;
        return this;
    }

    public void showPhotoOptions(PhotoPickerCallback onPickCallback) {
        // We should never NPE when forgetting to call .setCallback() first!!!
        this.callback = onPickCallback;
        // Below API 23 the dialog skips the save-to-camera-roll question. On API 23 and up the
        // camera path may ask it once first.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            launchOptionsCallback();
        } else {
            launchOptionsCallbackAboveApi22();
        }
    }

    private void launchOptionsCallback(){
        AlertDialog.Builder builder = DialogFactory.newInstance(activity);
        // Item 0 starts the camera path and item 1 the image picker. Any other index does nothing.
        builder.setItems(R.array.photo_options, (dialog, which) -> {
            switch (which){
                case 0:
                    AnalyticsEvents.PhotoEvents.logTakePhotoChosen();
                    requestPickPermission();
                    break;
                case 1:
                    AnalyticsEvents.PhotoEvents.logPhotoDialogOpened();
                    launchPickAction();
                    break;
            }
        });
        builder.show();
    }

    private void launchOptionsCallbackAboveApi22() {
        AlertDialog.Builder builder = DialogFactory.newInstance(activity);
        builder.setItems(R.array.photo_options, (dialog, which) -> {
            switch (which) {
                case 0:
                    AnalyticsEvents.PhotoEvents.logTakePhotoChosen();
                    boolean alreadySavesToCameraRoll = UserPreferences.getInstance().isSaveToCameraRoll();
                    boolean hasStoragePermission = PermissionUtils.hasStoragePermission(activity);
                    // The question is skipped when the preference is already on, storage access is
                    // already granted, the host is the registration screen, or the user has seen
                    // it before.
                    boolean shouldAskToSave = !alreadySavesToCameraRoll &&
                            !hasStoragePermission &&
                            !(activity instanceof RegistrationActivity) &&
                            !UserData.getInstance().isSeenSaveToCameraPermission();

                    // The seen flag is stored before the dialog appears, so dismissing it without
                    // answering still keeps it from showing again.
                    if (shouldAskToSave) {
                        // Only if they don't already save the images to the camera roll and they haven't
                        // been prompted before about if they should. The flag for if they've seen the
                        // dialog is kept in UserData.
                        UserData.getInstance().setSeenSaveToCameraPermission(true);

                        // Show a dialog for permission to save to camera roll
                        AlertDialog.Builder alertBuilder = DialogFactory.newInstance(activity);
                        alertBuilder.setTitle(R.string.preferences_save_to_camera_roll);
                        alertBuilder.setMessage(R.string.preferences_save_to_camera_roll_dialog_message);
                        // Yes asks for storage access and stores the outcome as the preference. On
                        // either grant or refusal the flow continues to the camera permission
                        // step.
                        alertBuilder.setPositiveButton(R.string.common_yes, (dlg, witch) -> {
                            AnalyticsEvents.PhotoEvents.logCameraRollChoice(true);
                            Promise<Void> promise = PermissionUtils.requestStoragePermission(activity)
                                    .bindTo(activity.getPromiseTracker());

                            promise.addSuccessCallback(result -> {
                                UserPreferences.getInstance().setSaveToCameraRoll(true);
                                requestPickPermission();
                            });

                            promise.addFaultCallback(fault -> {
                                UserPreferences.getInstance().setSaveToCameraRoll(false);
                                requestPickPermission();
                            });
                        });

                        // No turns the preference off and goes straight on to the camera
                        // permission step.
                        alertBuilder.setNegativeButton(R.string.common_no, (dialog1, which1) -> {
                            AnalyticsEvents.PhotoEvents.logCameraRollChoice(false);
                            UserPreferences.getInstance().setSaveToCameraRoll(false);
                            requestPickPermission();
                        });
                        alertBuilder.show();
                    } else {
                        requestPickPermission();
                    }
                    break;
                case 1:
                    AnalyticsEvents.PhotoEvents.logPhotoDialogOpened();
                    launchPickAction();
                    break;
            }
        });
        builder.show();
    }

    /**
     * Shows the same two items but takes different routes. Item 0 asks for camera and then storage
     * permission and launches the camera through CameraHelper. Item 1 asks for
     * READ_EXTERNAL_STORAGE before opening PhotoPickerHelper's picker, and shows a toast on
     * refusal.
     */
    public void showGalleryOptions(PhotoPickerCallback onPickCallback) {
        // We should never NPE when forgetting to call .setCallback() first!!!
        this.callback = onPickCallback;
        AlertDialog.Builder builder = DialogFactory.newInstance(activity);
        builder.setItems(R.array.photo_options, (dialog, which) -> {
            switch (which) {
                case 0:
                    requestCameraPermission();
                    break;
                case 1:
                    Promise<Void> promise = PermissionUtils
                            .requestPermissions(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                            .bindTo(activity.getPromiseTracker());
                    promise.addSuccessCallback(result -> PhotoPickerHelper.pickImageAlternate(activity));
                    promise.addFaultCallback(fault ->
                            CommonUtils.showToastResource(activity, R.string.toast_need_gallery_permissions, Toast.LENGTH_SHORT));
                    break;
            }
        });
        builder.show();
    }

    private void launchCamera() {
        CameraHelper.requestCameraImage(activity, true);
    }

    /**
     * Starts the picker with request code 101. If no app handles ACTION_PICK, the crash log
     * records it and ACTION_GET_CONTENT is tried under the same code, so handleResult treats both
     * alike.
     */
    private void launchPickAction() {
        final Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickIntent.setType("image/*");

        try {
            if (fragment != null) {
                fragment.startActivityForResult(pickIntent, 101);
            } else {
                activity.startActivityForResult(pickIntent, 101);
            }
        } catch (ActivityNotFoundException e) {
            Crashlytics.log("Unable to launch ACTION_PICK photo chooser. Falling back to ACTION_GET_CONTENT");
            Crashlytics.logException(e);
            launchGetContent();
            e.printStackTrace();
        }
    }

    /**
     * Has no fallback of its own, so if no app handles this intent either,
     * ActivityNotFoundException propagates out to the caller.
     */
    private void launchGetContent() {
        final Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickIntent.setType("image/*");

        if (fragment != null) {
            fragment.startActivityForResult(pickIntent, 101);
        } else {
            activity.startActivityForResult(pickIntent, 101);
        }
    }

    /**
     * Gates the camera path on camera permission. A refusal shows the fault's localized message as
     * a toast, and nothing is launched.
     */
    private void requestPickPermission() {
        PermissionUtils.requestCameraPermission(activity).addCallbacks(result -> {
            startCameraOrPick();
        }, fault -> {
            CommonUtils.showToast(activity, fault.getLocalizedMessage(), Toast.LENGTH_SHORT);
        });
    }

    private void requestCameraPermission() {
        Promise<Void> promise = PermissionUtils
                .requestCameraPermission(activity)
                .bindTo(activity.getPromiseTracker());

        promise.addSuccessCallback(result -> requestSavePermission());
        promise.addFaultCallback(fault ->
                CommonUtils.showToastResource(activity, R.string.toast_need_camera_permissions, Toast.LENGTH_SHORT));
    }

    /**
     * The storage result does not change the outcome, because the camera launches whether access
     * is granted or refused.
     */
    private void requestSavePermission() {
        Promise<Void> promise = PermissionUtils
                .requestStoragePermission(activity)
                .bindTo(activity.getPromiseTracker());

        promise.addSuccessCallback(result -> launchCamera());
        promise.addFaultCallback(fault -> launchCamera());
    }

    /**
     * Picks where the capture is saved. Outside the registration screen with the camera-roll
     * preference on, storage access is requested and the photo goes to the DCIM folder. If that
     * access is refused, only the result is logged and no camera starts. Otherwise the Pictures
     * folder is used without asking.
     */
    private void startCameraOrPick() {
        boolean shouldSaveToCameraRoll = !(activity instanceof RegistrationActivity) &&
                UserPreferences.getInstance().isSaveToCameraRoll();
        if (shouldSaveToCameraRoll) {
            // If they're currently saving to the camera roll, we need to store it there, and if we
            // haven't already been given, we need to get permission to save to the camera roll
            Promise<Void> promise = PermissionUtils.requestStoragePermission(activity);
            promise.addSuccessCallback(result -> {
                AnalyticsEvents.PhotoEvents.logStoragePermissionResult(true);
                launchCameraIntent(StorageUtils.getDcimDir());
            });
            promise.addFaultCallback(fault -> AnalyticsEvents.PhotoEvents.logStoragePermissionResult(false));
        } else {
            launchCameraIntent(StorageUtils.getPicturesDir());
        }
    }

    /**
     * Creates the target file before launching, because the camera app writes into the
     * EXTRA_OUTPUT location rather than returning the full image. A null file shows an error toast
     * and stops here.
     */
    private void launchCameraIntent(File directory) {
        final Intent picturePickIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Log.d(TAG, "Creating file for storage dir: " + directory);
        File photoFile = StorageUtils.createImageFile(directory);

        if (photoFile == null) {
            CommonUtils.showToastResource(activity, R.string.create_jot_error_create_image, Toast.LENGTH_SHORT);
            return;
        }

        Uri photoUri = Uri.fromFile(photoFile);
        if (activity.getApplicationInfo().targetSdkVersion >= 24) {
            photoUri = FileProvider.getUriForFile(activity, activity.getApplicationContext().
                    getPackageName() + ".helpers.provider", photoFile);
        }
        // Saved before the launch so handleResult can find the file under code 100, even though
        // the result intent need not carry the URI.
        saveCurrentPhotoUri(photoUri);
        picturePickIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        CommonUtils.grantUriPermissionsToIntentApps(activity, picturePickIntent, photoUri);

        if (fragment != null) {
            fragment.startActivityForResult(picturePickIntent, 100);
        } else {
            activity.startActivityForResult(picturePickIntent, 100);
        }
    }

    /**
     * Keeps a single URI string in the USER_DATA_KEY preferences, so starting another capture
     * replaces the previous one. apply writes asynchronously.
     */
    private static void saveCurrentPhotoUri(Uri uri) {
        getUserPrefs().edit().putString("currentPhotoUriPath", uri.toString()).apply();
    }

    /**
     * Returns null when no capture URI has ever been saved. The stored value is not cleared after
     * it is read.
     */
    private static Uri getSavedPhotoUri() {
        String uriPath = getUserPrefs().getString("currentPhotoUriPath", null);
        if (uriPath == null) {
            return null;
        }

        return Uri.parse(uriPath);
    }

    private static void onPhotoSaved(Context context, Uri uri) {
    }

    private static SharedPreferences getUserPrefs() {
        return HelloApplication.getApplication().getSharedPreferences("USER_DATA_KEY", Context.MODE_PRIVATE);
    }

    /**
     * The host activity or fragment must forward its results here, and a true return means the
     * result was consumed.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return handleResult(requestCode, resultCode, data);
    }

    /**
     * Request codes 100, 101 and 102 are the camera, picker and cropper started by this class. Any
     * other code returns false so the host can handle it.
     */
    private boolean handleResult(int requestCode, int resultCode, Intent data) {
        // Is this a result from our activity?
        if (requestCode != 100 && requestCode != 101 && requestCode != 102) {
            return false;
        }

        // If the activity didn't return RESULT_OK and the requestCode corresponds to taking a picture, we know
        // that a file was created on disk for this activity, but we don't want that file anymore because they
        // didn't take a picture. We need to delete that file.
        if (resultCode != Activity.RESULT_OK) {
            // Content URIs are deleted through the content resolver and others through their file
            // path. Only result codes other than RESULT_CANCELED reach onError, so a cancel is
            // silent.
            if (requestCode == 100) {
                Uri unusedFileUri = getSavedPhotoUri();
                if (unusedFileUri != null && "content".equals(unusedFileUri.getScheme())) {
                    Log.d(TAG, "Image capture cancelled. Deleting image at " + unusedFileUri);
                    if (activity.getContentResolver().delete(unusedFileUri, null, null) == 0) {
                        Log.e(TAG, "Deletion failed");
                    }
                } else if (unusedFileUri != null) {
                    File unusedFile = new File(unusedFileUri.getPath());
                    Log.d(TAG, "Image capture cancelled. Deleting image at " + unusedFile.getAbsolutePath());
                    if (!unusedFile.delete()) {
                        Log.e(TAG, "Deletion failed");
                    }
                }

                if (resultCode != Activity.RESULT_CANCELED) {
                    callback.onError(new Fault("Error taking photo").logError(TAG));
                }

                return true;
            } else {
                // A failed picker or cropper result returns false, so it is not consumed and no
                // callback fires.
                return false;
            }
        }

        Uri fileUri = null;
        switch (requestCode) {
            case 100:
                // A missing saved capture URI is reported as an error and still consumes the
                // result.
                fileUri = getSavedPhotoUri();
                if (fileUri == null) {
                    callback.onError(new Fault("Image uri shouldn't be null, not properly set to disk.").logError(TAG));
                    return true;
                }

                break;
            case 101:
                // Checks whether the result was returned
                if (data != null) {
                    // A null intent, or one without data, leaves fileUri null, and that is
                    // reported as an error below.
                    fileUri = data.getData();
                }

                break;
            case 102:
                // The cropped Image is delivered as it is and never cropped again, which ends the
                // flow.
                Image result = Image.getFromIntent(data);
                if (result == null) {
                    callback.onError(new Fault("Error getting cropped image from result data").logError(TAG));
                } else {
                    callback.onImage(result);
                }

                return true;
            default:
                return false;
        }

        if (fileUri == null) {
            callback.onError(new Fault("Error getting uri for image").logError(TAG));
            return true;
        }

        Image image = new Image(fileUri);

        if (requestCode == 100) {
            // It's from a camera hence it's not compressed from the source
            image.setOriginalContent(true);
            if (!UserPreferences.getInstance().isSaveToCameraRoll()) {
                // The photo isn't kept in the camera roll, so delete it after the upload
                image.setShouldDeleteAfterUpload(true);
            }
        }

        onPhotoSaved(activity, fileUri);
        // Media scanning happens only when the camera-roll preference is on, for camera and picker
        // results alike.
        scanMediaFile(activity, fileUri);

        // Without cropping, the Image goes straight to the callback. For a camera result, a Bitmap
        // in the "data" extra is attached as the thumbnail.
        if (!cropEnabled) {
            if (data != null) {
                Bundle extras = data.getExtras();
                if (requestCode == 100 && extras != null) {
                    Object object = extras.get("data");
                    if (object instanceof Bitmap) {
                        image.setThumbnail(((Bitmap) object));
                    }
                }
            }
            callback.onImage(image);
            return true;
        }

        Intent cropIntent;
        // -1 is the marker for no fixed ratio. Any other value, such as 1.0 for a square, is
        // passed on as the crop ratio.
        if (aspectRatio == -1) {
            cropIntent = ImageCropActivity.createIntent(activity, image, false);
        } else {
            cropIntent = ImageCropActivity.createIntent(activity, image, aspectRatio, false);
        }

        if (fragment != null) {
            // Code 102 brings the cropped result back into case 102 above.
            fragment.startActivityForResult(cropIntent, 102);
        } else {
            activity.startActivityForResult(cropIntent, 102);
        }

        return true;
    }

    /**
     * Broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE so the media store indexes the file, but only when
     * the camera-roll preference is on.
     */
    private static void scanMediaFile(Context context, Uri uri) {
        if (UserPreferences.getInstance().isSaveToCameraRoll()) {
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanIntent.setData(uri);
            context.sendBroadcast(scanIntent);
        }
    }

    /**
     * onImage must be implemented. onError defaults to doing nothing, so errors are dropped unless
     * it is overridden.
     */
    public abstract static class PhotoPickerCallback {
        public abstract void onImage(Image image);

        public void onError(Exception error) {
        }
    }
}
