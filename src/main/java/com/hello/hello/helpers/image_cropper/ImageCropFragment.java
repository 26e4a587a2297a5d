package com.hello.hello.helpers.image_cropper;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.math.BigDecimal;

import androidx.appcompat.app.AlertDialog;

import com.hello.hello.R;
import com.hello.hello.builders.DialogFactory;
import com.hello.hello.helpers.PermissionUtils;
import com.hello.hello.helpers.fragments.BaseFragment;
import com.hello.hello.helpers.image_cropper.callbacks.ImageCropCallback;
import com.hello.hello.helpers.image_cropper.io.ImageHelper;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.helpers.themed.HButton;
import com.hello.hello.helpers.themed.TintedProgressBar;
import com.hello.hello.models.Image;
import com.hello.hello.service.AnalyticsEvents;
import com.theartofdev.edmodo.cropper.CropImageView;

/**
 * Provides a crop interface for one image, via the local file reference provided by the Image
 * model object in this class's bundle, or that object passed into the static factory function.
 *
 * The host activity must implement ImageCropCallback.
 */
public class ImageCropFragment extends BaseFragment {

    public static final String TAG = "p";

    CropImageView cropView;
    HButton cropButton;
    ProgressDialog progressDialog;
    private Image image;
    private TintedProgressBar progressBar;
    private ImageCropCallback callback;
    private AlertDialog dialog;
    /**
     * Back goes through the activity's onBackPressed, which also sets the canceled result.
     */
    private final View.OnClickListener backListener;
    {
        backListener = view -> ImageCropFragment.this.getActivity().onBackPressed();
    }
    private final View.OnClickListener cropListener;
    {
        cropListener = new CropButtonClickListener(this);
    }
    /**
     * Set by the low-resolution dialog in CropButtonClickListener. True when the user chose to
     * post anyway.
     */
    boolean confirmed;

    /**
     * Asynchronous helper method that attemps to load a bitmap image into the
     * CropView, using the local file reference provide by the Image model object.
     *
     * If it can't load the image because it lacks permissions, this method will
     * ask the user whether to request the required permissions.
     */
    private void loadImage() {
        Log.d(TAG, "Loading image bitmap");
        // Cropping becomes possible only here, and the selection starts out covering the whole
        // image.
        Promise.SuccessCallback<Bitmap> succCallback = (bitmap -> {
            Log.d(TAG, "Load complete.");
            progressBar.setVisibility(View.INVISIBLE);
            cropButton.setEnabled(true);
            cropView.setImageBitmap(bitmap);
            cropView.setCropRect(cropView.getWholeImageRect());
        });
        Promise.FaultCallback faultCallback = (fault -> {
            Log.e(TAG, "Load failed");
            // A failed load only prompts the user when storage permission is missing.
            if (!PermissionUtils.hasStoragePermission(getActivity())) {
                DialogInterface.OnClickListener clickListener = (dialog, which) -> {
                    if (which == DialogInterface.BUTTON_NEGATIVE) { //No
                        AnalyticsEvents.imageCropEvents.logImageCropPermissionDenied();
                        // Declining leaves the crop screen the same way as the back button.
                        getActivity().onBackPressed();
                    } else { //Yes
                        Promise<Void> promise = PermissionUtils.requestStoragePermission(getActivity());
                        promise.addSuccessCallback(v -> {
                            // The whole load is retried once permission is granted.
                            loadImage();
                        });
                        promise.addFaultCallback(fault1 -> {
                            AnalyticsEvents.imageCropEvents.logImageCropPermissionDenied();
                            getActivity().onBackPressed();
                        });
                    }
                };
                DialogFactory factory = DialogFactory.newInstance(this.getActivity());
                factory.setCanceledOnTouchOutside(false);
                factory.setCancelable(false);
                factory.setTitle(R.string.dialog_permission_for_photo_title);
                factory.setMessage(R.string.dialog_permission_for_photo_message);
                factory.setPositiveButton(R.string.common_yes, clickListener);
                factory.setNegativeButton(R.string.common_no, clickListener);
                factory.show();
            } //No else, this is crazy.
        });
        image.getBitmap().bindTo(getPromises()).addCallbacks(succCallback, faultCallback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Verify that the host activity implements the callback interface
        try {
            // Keep a reference to the host so we can send events to it
            callback = (ImageCropCallback) getActivity();
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(getActivity().toString() + " must implement ImageCropCallback");
        }

        // The Image comes from the arguments, so the fragment must be created through newInstance.
        image = Image.getFromBundle(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.image_crop_fragment, container, false);

        // Find and keep reference to various user interface elements.
        View backButton = layout.findViewById(R.id.image_crop_fragment_back_button);
        cropView = layout.findViewById(R.id.image_crop_fragment_crop_view);
        cropButton = layout.findViewById(R.id.image_crop_fragment_crop_button);

        cropView.setAutoZoomEnabled(true);

        progressBar = layout.findViewById(R.id.form_progress_bar);

        // Defaults to 1, a square crop, when the argument is missing.
        double aspectRatio = getArguments().getDouble("aspect_ratio", 1);

        // Element 0 is the power-of-ten denominator and element 1 is the scaled ratio. For
        // example, 1.5 gives {10, 15} and 1 gives {1, 1}.
        int[] ratio = ratioToInts(aspectRatio);

        //Pass the ratio and the 512 px size limit to the crop view
        cropView.setAspectRatio(ratio[0], ratio[1]);
        cropView.setMinCropResultSize(512, 512);

        progressBar.setVisibility(View.VISIBLE);
        // Stays disabled until the success callback in loadImage enables it.
        cropButton.setEnabled(false);

        loadImage();

        // Set click listeners on back and crop button.
        SingleClickKt.setOnSingleClickListener(backButton, backListener);
        SingleClickKt.setOnSingleClickListener(cropButton, cropListener);

        //Check if the image is smaller than needed
        checkImageSize(image);

        return layout;
    }

    /**
     * This provides a convenient way to launch a fragment containing this fragment
     * and equipt this fragment with instructions to load and present the image
     * reference by the Image object.
     *
     * @param image The image that should be loaded and presented by this fragment
     */
    public static ImageCropFragment newInstance(Image image, double aspectRatio) {
        ImageCropFragment fragment = new ImageCropFragment();
        Bundle args = new Bundle();
        Image.addToBundle(args, image);
        // Read back in onCreateView, with a default of 1.
        args.putDouble("aspect_ratio", aspectRatio);
        fragment.setArguments(args);
        return fragment;
    }

    // Saves the cropped image to a file and sends a URI pointing to that content back to the parent activity.
    final void deliverCroppedImage(Bitmap croppedImage) {
        // On success the cropped bitmap is recycled before the callback runs, so callers must not
        // use it after this call. On failure the crop button is re-enabled so the user can try
        // again.
        Promise<Uri> promise = ImageHelper.saveToCache(croppedImage);
        promise.bindTo(getPromises()).addCallbacks((uri) -> {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            //Recycle the original image and bitmaps
            if (image != null)
                image.recycle();

            if (croppedImage != null) {
                croppedImage.recycle();
            } else {
                Log.e(TAG, "Result is null, it probably shouldn't be at this point.");
            }

            //Wrap the saved file in a new image that refers back to the original.
            Image newImage = new Image(uri);
            // The cache file is only a temporary copy for upload, and the parent link keeps the
            // original Image attached.
            newImage.setShouldDeleteAfterUpload(true);
            newImage.setParentImage(image);
            callback.onImageCropped(newImage);


        }, fault -> {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            cropButton.setEnabled(true);
        });
    }

    //Converts a decimal ratio into a pair of ints by scaling it by ten until it has no fractional part
    private int[] ratioToInts(double ratio) {
        // Example: 1.25 becomes 12.5 and then 125 while denom goes 10 and then 100, giving {100,
        // 125}. A whole number such as 2 skips the loop and gives {1, 2}.
        int denom = 1;
        BigDecimal value = BigDecimal.valueOf(ratio);

        while (value.remainder(BigDecimal.ONE).signum() != 0) {
            value = value.movePointRight(1);
            denom *= 10;
        }

        return new int[]{denom, value.intValue()};
    }

    /**
     * Used to check an image object and alert the user that the original image that they have selected/captured
     * is too small. Confirming the alert finishes the activity.
     *
     * @param image Image to check the size of.
     */
    private void checkImageSize(Image image) {
        // Depends on getBitmapOptions holding the decoded size once the bitmap promise resolves.
        // If the options are null, the check is skipped.
        image.getBitmap().bindTo(getPromises()).addSuccessCallback(bitmap -> {
            BitmapFactory.Options options = image.getBitmapOptions();
            // Uses the same 512 px threshold that onCreateView passes to the crop view. The dialog
            // cannot be dismissed, and its only button finishes the activity.
            if (options != null && (options.outWidth < 512 || options.outHeight < 512)) {
                DialogFactory dialogFactory = DialogFactory.newInstance(getActivity());
                dialogFactory.setCanceledOnTouchOutside(false);
                dialogFactory.setCancelable(false);
                dialogFactory.setTitle(R.string.dialog_create_jot_image_too_small_title);
                dialogFactory.setMessage(R.string.dialog_create_jot_image_smaller_than_suggested_message);
                dialogFactory.setPositiveButton(R.string.common_ok, (dialog, which) -> {
                    dialog.dismiss();
                    getActivity().finish();
                });
                dialog = dialogFactory.show();
            }
        });
    }
}
