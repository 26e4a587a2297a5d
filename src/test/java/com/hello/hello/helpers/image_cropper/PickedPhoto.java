package com.hello.hello.helpers.image_cropper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.hello.hello.R;
import com.hello.hello.TestSession;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** What the gallery and the camera hand back to the app: a real image file, and the cropper run on it. */
public final class PickedPhoto {
    private PickedPhoto() {}

    /** A w x h PNG file in the app's cache, as the gallery would return it. */
    public static Uri file(int w, int h) {
        try {
            File file = File.createTempFile("picked", ".png", RuntimeEnvironment.getApplication().getCacheDir());
            ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", file);
            return Uri.fromFile(file);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The user has allowed the camera and storage; public folders such as DCIM lie in external storage, as on a phone. */
    public static void allow() {
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // each test has its own storage folders: FileProvider finds their roots anew, as in a new process
        try {
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Chooses the photo dialog's item (0 camera, 1 gallery), with the permissions granted. */
    public static void choose(int item) {
        allow();
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        options.performItemClick(null, item, item);
        TestSession.idle();
    }

    /** Answers the gallery request the activity started with a 1200 px image file. */
    public static void pick(Activity activity) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(file(1200, 1200)));
        TestSession.idle();
    }

    /** Answers the camera request the activity started: a 1200 px photo written where the app asked. */
    public static void takePhoto(Activity activity) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            ImageIO.write(new BufferedImage(1200, 1200, BufferedImage.TYPE_INT_RGB), "png", out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        TestSession.idle();
    }

    /** Opens the cropper with this intent and waits until the image has loaded. */
    public static ActivityController<ImageCropActivity> openCropper(Intent intent) {
        ActivityController<ImageCropActivity> cropper = Robolectric.buildActivity(ImageCropActivity.class, intent).setup();
        for (int i = 0; i < 20 && !cropper.get().findViewById(R.id.image_crop_fragment_crop_button).isEnabled(); i++) TestSession.idle();
        return cropper;
    }

    /** Crops the image in the cropper the activity started, and hands the result back to the activity. */
    public static void crop(Activity activity) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        ImageCropActivity cropper = openCropper(request.intent).get();
        View cropButton = cropper.findViewById(R.id.image_crop_fragment_crop_button);
        cropButton.performClick();
        for (int i = 0; i < 20 && !cropper.isFinishing(); i++) TestSession.idle();
        shadowOf(activity).receiveResult(request.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        TestSession.idle();
    }
}
