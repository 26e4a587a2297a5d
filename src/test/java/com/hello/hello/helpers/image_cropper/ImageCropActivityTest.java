/*
 * Drives ImageCropActivity on PNG files made by PickedPhoto, opening it with openCropper, which
 * waits until the crop button is enabled. Accepted images are cropped with the button, the test
 * idles until the activity finishes, and the result intent is read back as an Image whose bitmap
 * options give the output size. An image below the minimum instead gets a refusal dialog whose
 * confirm button closes the cropper.
 */
package com.hello.hello.helpers.image_cropper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.models.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The cropper loads a picked image file, crops it to a new file, and refuses an image under 512 px. */
@RunWith(RobolectricTestRunner.class)
public class ImageCropActivityTest {
    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
    }

    @Test
    public void pickedImageIsCroppedToNewFile() {
        // An 800 px square is above the 512 px minimum, so it is accepted and its 800 px width
        // kept.
        ImageCropActivity cropper = PickedPhoto.openCropper(ImageCropActivity.createIntent(RuntimeEnvironment.getApplication(),
                new Image(PickedPhoto.file(800, 800)), false)).get();
        cropper.findViewById(R.id.image_crop_fragment_crop_button).performClick();
        // Cropping writes the new file in the background; up to 20 idles are allowed until the
        // cropper finishes.
        for (int i = 0; i < 20 && !cropper.isFinishing(); i++) TestSession.idle();

        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        // The cropped Image comes back through the result intent, and its bitmap options hold the
        // decoded size.
        Image cropped = Image.getFromIntent(shadowOf(cropper).getResultIntent());
        assertEquals(800, cropped.getBitmapOptions().outWidth);
    }

    @Test
    public void largeCoverCropKeepsItsProportions() {
        // The 3000 by 2250 image already has the 0.75 ratio (2250 / 3000), so nothing is cut; it
        // is scaled to 2048 wide, and 2048 × 0.75 gives 1536 high.
        ImageCropActivity cropper = PickedPhoto.openCropper(ImageCropActivity.createIntent(RuntimeEnvironment.getApplication(),
                new Image(PickedPhoto.file(3000, 2250)), 0.75, false)).get();
        cropper.findViewById(R.id.image_crop_fragment_crop_button).performClick();
        for (int i = 0; i < 20 && !cropper.isFinishing(); i++) TestSession.idle();

        Image cropped = Image.getFromIntent(shadowOf(cropper).getResultIntent());
        assertEquals(2048, cropped.getBitmapOptions().outWidth);
        assertEquals(1536, cropped.getBitmapOptions().outHeight);
    }

    @Test
    public void tooSmallImageIsRefused() {
        // At 300 px the image is below the 512 px minimum, so the refusal dialog shows once it
        // loads.
        ImageCropActivity cropper = PickedPhoto.openCropper(ImageCropActivity.createIntent(RuntimeEnvironment.getApplication(),
                new Image(PickedPhoto.file(300, 300)), false)).get();
        AlertDialog refusal = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(cropper.getString(R.string.dialog_create_jot_image_too_small_title),
                ((TextView) refusal.findViewById(R.id.alertTitle)).getText().toString());
        // Confirming the refusal finishes the cropper without a crop.
        refusal.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSession.idle();
        assertTrue(cropper.isFinishing());
    }
}
