package com.hello.hello.helpers.image_cropper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.hello.hello.R;
import com.hello.hello.builders.DialogFactory;
import com.hello.hello.helpers.themed.ThemedProgressDialog;
import com.hello.hello.service.AnalyticsEvents;

/**
 * Reads and writes the fragment's package-private fields directly (cropView, cropButton,
 * progressDialog, confirmed), so those fields must stay visible within this package.
 */
class CropButtonClickListener implements View.OnClickListener {

    final ImageCropFragment fragment;

    CropButtonClickListener(ImageCropFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        //Disable the button after the image crop has begun
        fragment.cropButton.setEnabled(false);

        //Show a progress dialog to show that the image is processing
        fragment.progressDialog = ThemedProgressDialog.showResource(fragment.getActivity(), R.string.image_crop_fragment_cropping_image);

        //Grab a bitmap of the cropped selection
        Bitmap bitmap = fragment.cropView.getCroppedImage();

        if (bitmap == null) {
            //There was an error with the image, reset the UI so the user can crop again
            if (fragment.progressDialog != null) {
                fragment.progressDialog.dismiss();
            }
            fragment.cropButton.setEnabled(true);
            return;
        }

        //Check the minimum size of the cropped image
        if (bitmap.getWidth() < 768 || bitmap.getHeight() < 768){
            // If either side is under 768 px, the user must confirm before the low-resolution crop
            // is posted. "confirmed" records that choice for analytics and for the dismiss
            // listener below.
            Activity activity = fragment.getActivity();
            AlertDialog.Builder builder = DialogFactory.newInstance(activity);
            builder.setTitle(R.string.dialog_create_jot_cropped_image_too_small_title);
            builder.setMessage(R.string.dialog_create_jot_cropped_image_too_small_message);
            builder.setPositiveButton(R.string.common_post, (dialogInterface, i) -> {
                fragment.deliverCroppedImage(bitmap);
                fragment.confirmed = true;
                dialogInterface.dismiss();
            });
            builder.setNegativeButton(R.string.common_cancel, (dialogInterface, i) -> {
                fragment.confirmed = false;
            });
            // Runs however the dialog closes. After a confirmed post, the progress dialog stays up
            // for deliverCroppedImage to dismiss. Otherwise the UI is reset so the user can crop
            // again.
            builder.setOnDismissListener(dialogInterface -> {
                AnalyticsEvents.photoEvents.logImageCropLowResChoice(fragment.confirmed);
                if (fragment.progressDialog != null && !fragment.confirmed) {
                    fragment.progressDialog.dismiss();
                    fragment.cropButton.setEnabled(true);
                }
            });
            builder.show();
        }
        else {

            float width = bitmap.getWidth();
            float height = bitmap.getHeight();

            if (width <= 0 || height <= 0) {
                //This is torn anyway, finish this and not care.
                return;
            }

            //if either side of the image is larger than 2048 px, we should scale down the bitmap
            if (width > 2048 || height > 2048) {
                // Both axes share one factor so the longer side becomes 2048. For example, a 4096
                // x 3072 crop is scaled by 0.5 on both axes.
                Matrix matrix = new Matrix();
                float scale = 2048 / Math.max(width, height);
                matrix.postScale(scale, scale);
                Bitmap cropped = Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, matrix, false);
                fragment.deliverCroppedImage(cropped);
                return;
            }

            //Send the new cropped image back to the activity that needs to know about it
            fragment.deliverCroppedImage(bitmap);
        }
    }
}
