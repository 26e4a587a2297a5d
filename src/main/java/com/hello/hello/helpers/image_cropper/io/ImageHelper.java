package com.hello.hello.helpers.image_cropper.io;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.hello.hello.R;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.PermissionUtils;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.image_cropper.tasks.SaveBitmapTask;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.models.Image;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Helpers for loading, caching, inspecting and saving images.
 */
public class ImageHelper {

    /**
     * The tag value is used as it stands for every log line in this class.
     */
    private static final String TAG = "c";

    /**
     * Utility method to load a bitmap into a {@link SimpleTarget}.
     *
     * @param context  The Android context.
     * @param uri      The location of the image.
     * @param noCache  Whether to bypass the image cache.
     * @param callback The target where to load the bitmap.
     */
    public static void loadBitmap(Context context, Uri uri, boolean noCache, SimpleTarget<Bitmap> callback) {
        // SIZE_ORIGINAL tells Glide to keep the source's own pixel dimensions instead of scaling
        // to a target size.
        loadBitmapSized(context, uri, noCache, Target.SIZE_ORIGINAL, callback);
    }

    /**
     * Utility method to cache a bitmap and return it as an {@link Image}.
     *
     * @param bitmap The bitmap to be cached and returned as {@link Image}.
     * @return The {@link Image}.
     */
    public static Promise<Image> saveBitmapAsImage(Bitmap bitmap) {
        // The Image is created only after the cache write resolves, and pairs the cached URI with
        // the same in-memory bitmap.
        return saveToCache(bitmap).then(uri -> new Image(uri, bitmap));
    }

    /**
     * Utility method to load a bitmap into a {@link SimpleTarget}.
     *
     * @param context  The Android context.
     * @param uri      The location of the image.
     * @param noCache  Whether to bypass the image cache.
     * @param size     Maximum dimension of the image.
     * @param callback The target where to load the bitmap.
     */
    public static void loadBitmapSized(Context context, Uri uri, boolean noCache, int size, SimpleTarget<Bitmap> callback) {
        // Zero or negative sizes mean no limit, so they never reach override().
        if (size <= 0) {
            size = Target.SIZE_ORIGINAL;
        }

        // The same value on both axes with fitCenter bounds the longer side and keeps the aspect
        // ratio, e.g. size 1024 turns a 4000x3000 image into 1024x768.
        RequestOptions options = new RequestOptions().override(size, size).fitCenter();
        if (noCache) {
            // Only the disk cache is skipped; Glide's memory cache is still used.
            options.diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        Glide.with(context).asBitmap().load(uri).apply(options).into(callback);
    }

    /**
     * Get the rotation, in degrees, of an image from its EXIF data, falling back to the
     * media store when the EXIF orientation is undefined.
     *
     * @param context The Android context.
     * @param uri     Location of the image.
     * @return The rotation, or {@code null} if the rotation data could not be determined.
     */
    public static Integer getExifRotation(Context context, Uri uri) {
        ExifInterface exif;
        try {
            // The URI's path is read as a filesystem path, so a URI whose path is not a readable
            // file ends in the IOException branch and yields null.
            exif = new ExifInterface(uri.getPath());
        } catch (IOException e) {
            Log.d(TAG, "Couldn't read EXIF DATA.");
            return null;
        }

        Integer rotation = null;
        // A missing orientation tag defaults to NORMAL, which is not in the map below, so it
        // yields null rather than 0.
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);
        // Only an explicit UNDEFINED value triggers the media store query.
        if (orientation == ExifInterface.ORIENTATION_UNDEFINED) {
            Cursor cursor = null;
            // Fall back to the orientation column of the media store
            try {
                String[] proj = {MediaStore.Images.ImageColumns.ORIENTATION};
                cursor = context.getContentResolver().query(uri, proj, null, null, null);
                if (cursor != null) {
                    // Only the first row of the result is read.
                    cursor.moveToNext();
                    rotation = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.ORIENTATION));
                }
            } catch (Exception e) {
                // Any failure here, including a missing column, is logged and leaves the rotation
                // null.
                Log.d(TAG, "Could not create cursor.");
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            // Only the three pure rotations map to an angle; NORMAL, flips and transposes all give
            // null.
            Map<Integer, Integer> orientationMap = new HashMap<>();
            orientationMap.put(ExifInterface.ORIENTATION_ROTATE_90, 90);
            orientationMap.put(ExifInterface.ORIENTATION_ROTATE_180, 180);
            orientationMap.put(ExifInterface.ORIENTATION_ROTATE_270, 270);
            rotation = orientationMap.get(orientation);
        }

        // A null result covers unreadable data, an unrotated image and a mirrored one alike.
        if (rotation == null) {
            Log.d(TAG, "Couldn't convert orientation to angle.");
        }
        return rotation;
    }

    /**
     * Read an image's bounds (width and height in pixels) but not its actual data.
     *
     * @param context The Android context.
     * @param uri     Location of the image.
     * @return The bitmap bounds of the image.
     */
    public static BitmapFactory.Options readImageBounds(Context context, Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the decode fills outWidth and outHeight but allocates no
        // pixels.
        options.inJustDecodeBounds = true;

        try {
            // The descriptor is opened read-only. A null descriptor is treated the same as a
            // missing file.
            ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
            if (parcelFileDescriptor == null) {
                Log.e(TAG, "File descriptor null");
                return null;
            } else {
                FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
                try {
                    parcelFileDescriptor.close();
                } catch (IOException e) {
                    Log.w(TAG, "Couldn't close file descriptor", e);
                }
            }
        } catch (FileNotFoundException e) {
            Log.e(TAG, "Image file not found: " + uri, e);
            return null;
        }

        return options;
    }

    /**
     * Cache the given image to turn it into a {@link Uri}.
     *
     * @param image An image
     * @return A {@link Uri} pointing to the cached image.
     */
    public static Promise<Uri> saveToCache(Bitmap image) {
        final Promise<Uri> promise = new Promise<>();
        // The task resolves the promise later, so callers must chain on it rather than expect a
        // result on return.
        new SaveBitmapTask(image, promise).execute();
        return promise;
    }

    /**
     * Convert a string into a file {@link Uri}. If the input does not appear to start with
     * a file-related URI prefix, then it is assumed to be simply a file location and is given
     * the file scheme.
     *
     * @param location A string representing an {@link Uri}.
     * @return A {@link Uri} pointing to the given location.
     */
    public static Uri toFileUri(String location) {
        if (!location.contains("file:///")) {
            // It's not simply an incorrectly formatted file URI, so it's probably a
            // raw file path. By default, create an URI with the "file" scheme.
            if (!location.contains("file:/")) {
                location = "file:///" + location;
            } else {
                location = location.replace("file:/", "file:///");
            }
        }

        return Uri.parse(location);
    }

    /**
     * Get the rotation, in degrees, of the given image.
     *
     * @param context The Android context.
     * @param image   The image whose orientation is to be determined.
     * @return The rotation, or {@code null} if no orientation data could be determined.
     */
    public static Integer getImageRotation(Context context, Image image) {
        // Follows the same null rules as getExifRotation.
        return ImageHelper.getExifRotation(context, image.getImageUri());
    }

    /**
     * Simple method to calculate sample size of a bitmap's pixel map.
     *
     * @param options   Specification for bitmap.
     * @param reqWidth  Requested width of resulting image.
     * @param reqHeight Requested height of resulting image.
     * @return Calculated sample size.
     */
    public static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // The options must come from a bounds-only decode such as readImageBounds, so that
        // outWidth and outHeight are filled.
        final int width = options.outWidth;
        final int height = options.outHeight;
        return computeSampleSize(width, height, reqWidth, reqHeight);
    }

    /**
     * Find the smallest power of two by which both dimensions can be divided to fit
     * within the requested dimensions.
     */
    private static int computeSampleSize(int width, int height, int reqWidth, int reqHeight) {
        // Integer division is used. For example, 4000x3000 with a requested 1000x1000 tries 1,
        // then 2, then 4, and stops at 4 because 4000/4 = 1000 is no longer larger.
        int sampleSize = 1;
        while (width / sampleSize > reqWidth || height / sampleSize > reqHeight) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    public static void saveToGallery(final Activity activity, final Bitmap bitmap, final String imageTitle) {
        //Get permission to save the image to local storage
        final Promise<Void> permissionGranted = PermissionUtils.requestStoragePermission(activity);
        //If the permission is granted, save the image
        permissionGranted.addSuccessCallback(optional -> {
            // Runs only once permission is granted; on denial nothing is saved and nothing is
            // shown from here.
            insertIntoGallery(activity, activity.getContentResolver(), bitmap, imageTitle);
        });
    }

    private static void insertIntoGallery(Activity activity, ContentResolver contentResolver, Bitmap bitmap, String imageTitle) {
        // A null bitmap is ignored without any toast.
        if (bitmap == null) {
            return;
        }

        // The file must exist before the media store row is inserted, since the DATA column points
        // at its path.
        String path = ImageHelper.saveBitmapToFile(imageTitle, bitmap);
        if (path == null) {
            CommonUtils.showToastResource(activity, R.string.toast_get_path_to_save_image_error, Toast.LENGTH_SHORT);
            return;
        }

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, imageTitle);
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, imageTitle);
        // JPEG matches the format that saveBitmapToFile compresses to.
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // DATE_ADDED is stored in seconds and DATE_TAKEN in milliseconds.
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.ImageColumns.DATA, path);
        contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        String displayPath = ResourceHelper.from(activity).formatString(R.string.full_screen_image_save_to_camera_roll_success, path);
        CommonUtils.showToast(activity, displayPath, Toast.LENGTH_LONG);
    }

    private static String saveBitmapToFile(String imageTitle, Bitmap bitmap) {
        // Files go into a "Hello" folder at the root of external storage.
        File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Hello");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File file = new File(dir, imageTitle);
        // An existing file with the same title is replaced. The title is used as the file name as
        // is, so no extension is added.
        if (file.exists()) {
            file.delete();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the highest JPEG quality setting.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Null tells insertIntoGallery to show the save-path error toast.
            return null;
        }

        return file.getAbsolutePath();
    }
}
