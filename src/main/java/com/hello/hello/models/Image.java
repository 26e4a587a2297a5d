/*
 * Wraps an image URI with lazily loaded bitmap and thumbnail caches, an optional parent image,
 * crop data and a flag marking the file for deletion after upload. An Image moves between
 * components as JSON holding the URI and the delete flag, plus the same two values for the parent
 * under "parent_"-prefixed keys. That JSON is stored as a string in Bundles, Intents and Parcels;
 * bitmaps, crop data and isOriginalContent are not carried. getBitmap and getThumbnail return
 * Promises that resolve at once from the cache or else load through ImageHelper.loadBitmapSized
 * and cache the result. storeHalfSize and storeThumbnail chain those loads into
 * ImageHelper.saveBitmapAsImage.
 */
package com.hello.hello.models;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Log;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hello.hello.helpers.image_cropper.ImageCropHelper;
import com.hello.hello.helpers.image_cropper.io.ImageHelper;
import com.hello.hello.helpers.image_cropper.tasks.ScaleImageTask;
import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.main.HelloApplication;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class Image {
    private static final String TAG = Image.class.getSimpleName();

    /**
     * Key used by every overload without a key argument; the writer and the reader of a Bundle or
     * Intent must use the same key.
     */
    private static final String DEFAULT_IMAGE_KEY = "image";
    private static final String PARENT_KEY_PREFIX = "parent_";

    /**
     * Keys of the JSON form; the parent's values use the same keys behind PARENT_KEY_PREFIX.
     */
    private static final class JsonKeys {
        public static final String IMAGE_URI_KEY = "image_uri";
        public static final String SHOULD_DELETE_AFTER_UPLOAD_KEY = "should_delete_after_upload";
    }

    /**
     * deleteFromDisk uses this URI's path directly as a filesystem path.
     */
    private Uri imageUri;
    /**
     * Cache filled by getBitmap; a recycled bitmap here is dropped and reloaded on the next
     * getBitmap call.
     */
    private Bitmap bitmap;
    private Bitmap thumbnail;
    private boolean shouldDeleteAfterUpload = false;
    /**
     * Set false by the constructor and not serialised, so an Image read back from JSON always
     * reports false.
     */
    private boolean isOriginalContent;
    /**
     * Not serialised; lost when the image passes through a Bundle, Intent or Parcel.
     */
    private ImageCropHelper cropData = null;
    /**
     * Serialised one level deep: only the parent's URI and delete flag are written, so a
     * grandparent is dropped.
     */
    private Image parentImage;


    public Image(Uri imageUri) {
        this(imageUri, null);
    }

    public static Bundle addToBundle(Bundle bundle, Image image) {
        return addToBundle(bundle, image, DEFAULT_IMAGE_KEY);
    }

    public static Intent addToIntent(Intent intent, Image image) {
        return addToIntent(intent, image, DEFAULT_IMAGE_KEY);
    }

    /**
     * Writes the URI string and the delete flag, plus the parent's pair under keys such as
     * "parent_image_uri"; a JSONException is printed and the partly filled object is still
     * returned.
     */
    public static JSONObject addToJSONObject(JSONObject jsonObject, Image image) {
        try {
            jsonObject.put(JsonKeys.IMAGE_URI_KEY, image.getImageUri().toString());
            jsonObject.put(JsonKeys.SHOULD_DELETE_AFTER_UPLOAD_KEY, image.shouldDeleteAfterUpload());

            Image parentImage = image.getParentImage();
            if (parentImage != null) {
                jsonObject.put(getParentKey(JsonKeys.IMAGE_URI_KEY), parentImage.getImageUri().toString());
                jsonObject.put(getParentKey(JsonKeys.SHOULD_DELETE_AFTER_UPLOAD_KEY), parentImage.shouldDeleteAfterUpload());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static Intent createIntent(Image image) {
        return createIntent(image, DEFAULT_IMAGE_KEY);
    }

    public static JSONObject createJSONObject(Image image) {
        JSONObject jsonObject = new JSONObject();
        return addToJSONObject(jsonObject, image);
    }

    public static Image getFromBundle(Bundle bundle) {
        return getFromBundle(bundle, DEFAULT_IMAGE_KEY);
    }

    public static Image getFromIntent(Intent intent) {
        return getFromIntent(intent, DEFAULT_IMAGE_KEY);
    }

    /**
     * Returns null for null input or a missing URI. If the URI is read but a later key is missing,
     * the error is logged and the image built so far is returned, for example with the flag left
     * false or with no parent.
     */
    public static Image getFromJSONObject(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        Image image = null;
        try {
            String imageUriString = jsonObject.getString(JsonKeys.IMAGE_URI_KEY);
            image = new Image(Uri.parse(imageUriString));
            image.setShouldDeleteAfterUpload(jsonObject.getBoolean(JsonKeys.SHOULD_DELETE_AFTER_UPLOAD_KEY));

            String parentUriKey = getParentKey(JsonKeys.IMAGE_URI_KEY);
            // The parent is read only when its URI key exists, and then its delete flag key is
            // also required.
            if (jsonObject.has(parentUriKey)) {
                String parentImageUriString = jsonObject.getString(parentUriKey);
                Image parentImage = new Image(Uri.parse(parentImageUriString));
                parentImage.setShouldDeleteAfterUpload(jsonObject.getBoolean(getParentKey(JsonKeys.SHOULD_DELETE_AFTER_UPLOAD_KEY)));
                image.setParentImage(parentImage);
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error parsing Image from JSONObject", e);
        }

        return image;
    }

    /**
     * For example "image_uri" becomes "parent_image_uri".
     */
    public static String getParentKey(String key) {
        return PARENT_KEY_PREFIX + key;
    }

    /**
     * Reads the single value written by writeToParcel, so reads and writes must stay in the same
     * order in the parcel; a null parcel or null value gives null.
     */
    public static Image readFromParcel(Parcel parcel) {
        if (parcel == null) {
            return null;
        }

        Image image = null;
        try {
            String jsonString = (String) parcel.readValue(String.class.getClassLoader());
            if(jsonString == null) {
                return null;
            }

            JSONObject jsonObject = new JSONObject(jsonString);
            image = Image.getFromJSONObject(jsonObject);
        } catch (JSONException e) {
            Log.e(TAG, "Unable to get JSONObject for Image from Bundle", e);
        }

        return image;
    }

    /**
     * A null image writes a null value so readFromParcel returns null instead of failing.
     */
    public static Parcel writeToParcel(Parcel parcel, Image image) {
        JSONObject jsonObject = image == null ? null : createJSONObject(image);
        if (jsonObject == null) {
            parcel.writeValue(null);
        } else {
            parcel.writeValue(jsonObject.toString());
        }

        return parcel;
    }

    /**
     * Replaces any value already under the key and returns the same bundle for chaining.
     */
    public static Bundle addToBundle(Bundle bundle, Image image, String key) {
        JSONObject jsonObject = createJSONObject(image);
        bundle.putString(key, jsonObject.toString());
        return bundle;
    }

    public static Intent addToIntent(Intent intent, Image image, String key) {
        JSONObject jsonObject = createJSONObject(image);
        intent.putExtra(key, jsonObject.toString());
        return intent;
    }

    /**
     * The new Intent carries only the extra, with no action or component set.
     */
    public static Intent createIntent(Image image, String key) {
        final Intent intent = new Intent();
        return addToIntent(intent, image, key);
    }

    /**
     * A missing key gives null; malformed JSON is logged and also gives null.
     */
    public static Image getFromBundle(Bundle bundle, String key) {
        if (bundle == null) {
            return null;
        }

        Image image = null;
        try {
            String jsonString = bundle.getString(key);
            if(jsonString == null) {
                return null;
            }

            JSONObject jsonObject = new JSONObject(jsonString);
            image = Image.getFromJSONObject(jsonObject);
        } catch (JSONException e) {
            Log.e(TAG, "Unable to get JSONObject for Image from Bundle", e);
        }

        return image;
    }

    public static Image getFromIntent(Intent intent, String key) {
        if (intent == null) {
            return null;
        }

        Bundle extras = intent.getExtras();
        if (extras == null) {
            return null;
        }

        return getFromBundle(extras, key);
    }

    /**
     * The own file is deleted only when its own flag is set. With recursive, the parent is deleted
     * only if both its flag and this one are set, and the parent's own parent is never reached.
     */
    public void checkForDeletion(boolean recursive) {
        if (shouldDeleteAfterUpload()) {
            deleteFromDisk();

            if (recursive) {
                Image parentImage = getParentImage();
                if (parentImage != null && parentImage.shouldDeleteAfterUpload()) {
                    parentImage.deleteFromDisk();
                }
            }
        }
    }

    /**
     * A failed delete, including a missing file, is logged and reported as false rather than
     * thrown.
     */
    public boolean deleteFromDisk() {
        final String path = imageUri.getPath();
        Log.d(TAG, "Attempting to delete image from disk at " + path);
        final boolean deleted = new File(path).delete();
        if (!deleted) {
            Log.e(TAG, "Failed to delete image from disk at " + path);
        }
        return deleted;
    }

    public Promise<Bitmap> getBitmap() {
        return getBitmap(false);
    }

    /**
     * Passes -1 as the target size to loadBitmapSized.
     */
    public Promise<Bitmap> getBitmap(boolean fromNetworkOnly) {
        return getBitmap(-1, fromNetworkOnly);
    }

    public Promise<Bitmap> getBitmap(int targetPixelSize) {
        return getBitmap(targetPixelSize, false);
    }

    /**
     * A cached bitmap is returned whatever targetPixelSize and fromNetworkOnly ask for, which is
     * why storeHalfSize loads its smaller copy through a new Image with an empty cache.
     */
    public Promise<Bitmap> getBitmap(final int targetPixelSize, final boolean fromNetworkOnly) {
        final Bitmap currentBitmap = getCurrentBitmap();
        if (currentBitmap != null) {
            // A recycled Bitmap cannot be drawn, so it is cleared here and the load below runs
            // again.
            if (currentBitmap.isRecycled()) {
                bitmap = null;
            }
        }

        if (getCurrentBitmap() != null) {
            Promise<Bitmap> promise = new Promise<>();
            promise.resolve(getCurrentBitmap());
            return promise;
        } else {
            final Promise<Bitmap> promise = new Promise<>();
            ImageHelper.loadBitmapSized(HelloApplication.getApplication(), imageUri, fromNetworkOnly, targetPixelSize, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                    // The result is cached before the promise resolves, so later calls reuse it
                    // without loading.
                    setBitmap(resource);
                    promise.resolve(getCurrentBitmap());
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    // The Fault is logged through logError before the promise is rejected with it.
                    promise.reject(new Fault("getBitmapFromUri failed for Uri: " + String.valueOf(imageUri)).logError(TAG));
                }
            });
            return promise;
        }
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Promise<Bitmap> getThumbnail() {
        return getThumbnail(false);
    }

    /**
     * Always loads at a fixed target size of 256 and caches the result separately from the full
     * bitmap.
     */
    public Promise<Bitmap> getThumbnail(final boolean fromNetworkOnly) {
        final Bitmap currentThumbnail = getCurrentThumbnail();
        if (currentThumbnail != null) {
            if (currentThumbnail.isRecycled()) {
                thumbnail = null;
            }
        }

        if (getCurrentThumbnail() != null) {
            Promise<Bitmap> promise = new Promise<>();
            promise.resolve(getCurrentThumbnail());
            return promise;
        } else {
            final Promise<Bitmap> promise = new Promise<>();
            ImageHelper.loadBitmapSized(HelloApplication.getApplication(), imageUri, fromNetworkOnly, 256, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                    setThumbnail(resource);
                    promise.resolve(getCurrentThumbnail());
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    promise.reject(new Fault("getBitmapFromUri failed for Uri: " + String.valueOf(imageUri)).logError(TAG));
                }
            });
            return promise;
        }
    }

    public Bitmap getCurrentBitmap() {
        return bitmap;
    }

    public Bitmap getCurrentThumbnail() {
        return thumbnail;
    }

    public BitmapFactory.Options getBitmapOptions() {
        return ImageHelper.readImageBounds(HelloApplication.getApplication(), imageUri);
    }

    public ImageCropHelper getCropData() {
        return cropData;
    }

    /**
     * Runs a ScaleImageTask on this image.
     *
     * @return A promise that receives the Image produced by the task.
     */
    public Promise<Image> getMessageImage() {
        final Promise<Image> promise = new Promise<>();
        new ScaleImageTask(HelloApplication.getApplication(), Image.this, promise).execute();
        return promise;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public boolean getIsOriginalContent() {
        return isOriginalContent;
    }

    public Image getParentImage() {
        return parentImage;
    }

    public void recycle() {
        recycle(false);
    }

    /**
     * Only the full bitmap is recycled, not the thumbnail, and the field keeps the recycled object
     * until getBitmap notices it. With recursive, the call walks the whole parent chain.
     */
    public void recycle(boolean recursive) {
        if (bitmap != null) {
            bitmap.recycle();
        }

        if (recursive && parentImage != null) {
            parentImage.recycle(true);
        }
    }

    public void setCropData(ImageCropHelper cropData) {
        this.cropData = cropData;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    public void setOriginalContent(boolean originalContent) {
        isOriginalContent = originalContent;
    }

    public void setParentImage(Image parentImage) {
        this.parentImage = parentImage;
    }

    public void setShouldDeleteAfterUpload(boolean shouldDeleteAfterUpload) {
        this.shouldDeleteAfterUpload = shouldDeleteAfterUpload;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * Loads (or reuses) the full bitmap, halves its larger side, then loads a new copy at that
     * size and saves it. For example, 4000x3000 gives imageMax 4000 and a target of 2000.
     */
    public Promise<Image> storeHalfSize() {
        return getBitmap().flatMap(bitmap -> {
            int imageMax = Math.max(bitmap.getWidth(), bitmap.getHeight());
            int halfSize = imageMax / 2;
            return new Image(imageUri)
                    .getBitmap(halfSize)
                    .flatMap(ImageHelper::saveBitmapAsImage);
        });
    }

    /**
     * Saves whatever getThumbnail yields, a cached thumbnail or one loaded at size 256.
     */
    public Promise<Image> storeThumbnail() {
        return getThumbnail().flatMap(ImageHelper::saveBitmapAsImage);
    }

    public boolean shouldDeleteAfterUpload() {
        return shouldDeleteAfterUpload;
    }

    /**
     * The delete flag starts false from its initialiser and crop data and parent start null, so a
     * fresh Image carries only the URI and an optional bitmap.
     */
    public Image(Uri imageUri, Bitmap bitmap) {
        this.imageUri = imageUri;
        this.bitmap = bitmap;
        this.isOriginalContent = false;
    }
}
