/*
 * Reads the image and two extras ("aspect_ratio" and "is_original") from the launching intent and
 * passes the image and ratio to an ImageCropFragment placed in the content container. The fragment
 * then calls back through onImageCropped with a new Image. If the activity was opened by an
 * ACTION_SEND share, the result goes on to jot composition. Otherwise it is returned to the caller
 * with RESULT_OK, with the "is_original" flag copied onto the result.
 */
package com.hello.hello.helpers.image_cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.hello.hello.R;
import com.hello.hello.enums.JotInputKind;
import com.hello.hello.folio.jot_composition.activities.JotComposeActivityRedesignRedo;
import com.hello.hello.helpers.activities.RequestCodes;
import com.hello.hello.helpers.fragments.BaseActivity;
import com.hello.hello.helpers.image_cropper.callbacks.ImageCropCallback;
import com.hello.hello.models.Image;

/**
 * Hosts the image crop fragment and hands the cropped image back to the caller,
 * or forwards it to jot composition when the image was shared from another app.
 */
public class ImageCropActivity extends BaseActivity implements ImageCropCallback {

    private Image image;
    private boolean original = false;

    public static Intent createIntent(Context context, Image selectedImage, boolean original) {
        // Uses an aspect ratio of 1, which the fragment's ratioToInts turns into {1, 1}, giving a
        // square crop.
        return createIntent(context, selectedImage, 1, original);
    }

    public static Intent createIntent(Context context, Image image, double aspectRatio, boolean original) {
        Intent intent = new Intent(context, ImageCropActivity.class);
        // The extra keys set here must match the ones onCreate reads back, or the defaults apply.
        Image.addToIntent(intent, image);
        intent.putExtra("aspect_ratio", aspectRatio);
        intent.putExtra("is_original", original);
        return intent;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Lets the caller tell backing out apart from a finished crop.
        setResult(Activity.RESULT_CANCELED);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLightTheme(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_crop_activity);

        //Check if the intent is being sent from another android app.
        if (getIntent().getAction() != null && Intent.ACTION_SEND.equals(getIntent().getAction())) {
            // A share from another app carries only a stream URI, not the Image extra, so the
            // aspect ratio falls back to 1 and "is_original" falls back to false.
            Uri uri = (Uri) getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
            image = new Image(uri);
        } else {
            image = Image.getFromIntent(getIntent());

        }
        double aspectRatio = getIntent().getDoubleExtra("aspect_ratio", 1);

        original = getIntent().getBooleanExtra("is_original", false);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // replace rather than add, so the container holds only the newly created crop fragment.
        ft.replace(R.id.image_crop_content_id, ImageCropFragment.newInstance(image, aspectRatio));
        ft.commit();
    }

    @Override
    public void onImageCropped(Image image) {
        Intent intent = Image.createIntent(image);
        // Carries the caller's flag through unchanged so it can be read alongside the cropped
        // image.
        intent.putExtra("is_original", original);

        //Check to see if the activity is receiving an image from another app
        if (getIntent().getAction() != null && Intent.ACTION_SEND.equals(getIntent().getAction())) {
            // The result intent is wrapped for jot composition, and this activity finishes so it
            // does not stay under it.
            Intent createIntent = JotComposeActivityRedesignRedo.createIntent(this, JotInputKind.PHOTO, intent);
            startActivityForResult(createIntent, RequestCodes.JOT_INSTANTIATED);
            finish();
        } else {
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
