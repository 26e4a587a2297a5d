/*
 * Decodes the image at its URI twice: once for bounds only, then for pixels with a sample size
 * chosen against 2048 by 2048. It rotates the result by the angle from ImageHelper, writes it as a
 * JPEG in the pictures directory, and returns a new Image for that file. Every failure ends with
 * doInBackground returning null, which onPostExecute turns into a rejected promise. A success
 * resolves with the new Image.
 */
package com.hello.hello.helpers.image_cropper.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.hello.hello.helpers.StorageUtils;
import com.hello.hello.helpers.image_cropper.io.ImageHelper;
import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.models.Image;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ScaleImageTask extends AsyncTask<Void, Void, Image> {

    private static final String TAG = "b";

    private static final Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;

    private Image image;
    private Context context;
    Promise<Image> callback;

    public ScaleImageTask(Context context, Image image, Promise<Image> callback) {
        this.context = context;
        this.image = image;
        this.callback = callback;
    }

    @Override
    protected Image doInBackground(Void... voids) {
        try {
            // The source path is used only for its file name; the output goes to the pictures
            // directory under that name, so an existing file there with that name is replaced.
            final File imageFile = new File(image.getImageUri().getPath());

            InputStream stream;
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            // With inJustDecodeBounds set, this decode only fills outWidth and outHeight for the
            // sample size calculation and returns no bitmap.
            bmOptions.inJustDecodeBounds = true;
            stream = context.getContentResolver().openInputStream(image.getImageUri());
            if (stream == null) {
                return null;
            }
            Bitmap b = BitmapFactory.decodeStream(stream, null, bmOptions);
            stream.close();

            Integer rotationAngle = ImageHelper.getImageRotation(context, image);

            File scaledFile = new File(StorageUtils.getPicturesDir() + "/" + imageFile.getName());
            Uri newUri = Uri.fromFile(scaledFile);

            // The sample size is computed from the bounds read by the first decode, and must be
            // set before inJustDecodeBounds is cleared for the real decode.
            bmOptions.inSampleSize = ImageHelper.calculateSampleSize(bmOptions, 2048, 2048);
            bmOptions.inJustDecodeBounds = false;

            // The first stream was consumed and closed, so the URI is opened again for the full
            // decode.
            stream = context.getContentResolver().openInputStream(image.getImageUri());
            if (stream == null) {
                return null;
            }
            b = BitmapFactory.decodeStream(stream, null, bmOptions);
            stream.close();

            // A null or zero angle means the decoded bitmap is kept as is; otherwise a rotated
            // copy replaces it and the original is recycled.
            if (rotationAngle != null && rotationAngle != 0) {
                Matrix matrix = new Matrix();
                matrix.setRotate(rotationAngle);
                Bitmap rotatedBitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
                b.recycle();
                b = rotatedBitmap;
            }

            // The bitmap is compressed into memory first, and the bytes are then written to the
            // file in one call.
            try (ByteArrayOutputStream outstr = new ByteArrayOutputStream()) {
                try (FileOutputStream fos = new FileOutputStream(scaledFile)) {
                    if (!b.compress(format, 100, outstr)) {
                        return null;
                    }
                    fos.write(outstr.toByteArray());
                    fos.close();
                    b.recycle();
                } catch (IOException e) {
                    Log.e(TAG, "Couldn't write new file.", e);
                    return null;
                }
            } catch (IOException e) {
                Log.e(TAG, "Couldn't close output stream.", e);
            }
            // The new Image refers back to the source as its parent and is marked for deletion
            // after upload, because it is a temporary scaled copy.
            Image returnImage = new Image(newUri);
            returnImage.setShouldDeleteAfterUpload(true);
            returnImage.setParentImage(image);
            return returnImage;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Image scaledImage) {
        if (scaledImage == null) {
            // All failures arrive as null, so the caller gets one generic Fault whatever the
            // cause.
            callback.reject(new Fault("Unable to create scaled image from original image."));
        } else {
            callback.resolve(scaledImage);
        }
    }
}
