package com.hello.hello.helpers;

import android.os.Environment;
import android.util.Log;

import com.hello.hello.main.HelloApplication;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers for files and storage directories.
 */
public class StorageUtils {

    /**
     * Logging tag.
     */
    private static final String logTag = "l";

    /**
     * Get app private files external storage directory
     * @param type Constant from {@link Environment} such as {@link Environment#DIRECTORY_DCIM}
     * @return the private files folder. null if external storage is not available.
     */
    public static File getAppExternalDir(String type){
        // The directory is private to the app and may be null when external storage is not
        // mounted, so callers must check the result.
        return HelloApplication.getContext().getExternalFilesDir(type);
    }

    /**
     * Determines whether the specified file is a Symbolic Link rather than an actual file.
     * @param file File to check. Must not be null.
     * @return True if the file is a symbolic link.
     * @throws IOException if a canonical path can't be resolved
     */
    public static boolean isSymlink(final File file) throws IOException {
        if (file == null) {
            throw new NullPointerException("File must not be null");
        }
        // Only the parent is made canonical, so links higher up the path are ignored and only a
        // link in the last name component makes the two paths differ.
        File fileInCanonicalDir = file;
        // A bare name with no parent is compared as is, resolved against the working directory.
        if (file.getParent() != null) {
            final File canonicalDir = file.getParentFile().getCanonicalFile();
            fileInCanonicalDir = new File(canonicalDir, file.getName());
        }
        // Example: for /a/link pointing at /b/target, the canonical path /b/target differs from
        // the absolute path /a/link, so the result is true.
        return !fileInCanonicalDir.getCanonicalFile().equals(fileInCanonicalDir.getAbsoluteFile());
    }

    /**
     * Computes the size of the given file or directory.
     * @param file Must not be null.
     * @return the size, in bytes.
     * @throws IllegalArgumentException if file doesn't exist
     * @throws NullPointerException if {@code file} is {@code null}
     */
    public static long sizeOf(final File file) throws IllegalArgumentException {

        // A missing path throws instead of counting as zero bytes.
        if (!file.exists()) {
            final String message = file + " does not exist";
            throw new IllegalArgumentException(message);
        }

        // Directories are summed recursively and files report their length.
        if (file.isDirectory()) {
            return sizeOfDirectory(file);
        } else {
            return file.length();
        }

    }

    /**
     * Computes the size of the directory.
     * @param directory Must not be null.
     * @return the size, in bytes.
     * @throws IllegalArgumentException if file doesn't exist or is not a directory
     * @throws NullPointerException if {@code file} is {@code null}
     */
    public static long sizeOfDirectory(final File directory) {
        // Throws before listing, so a missing path or a plain file never reaches listFiles.
        requireDirectory(directory);

        final File[] files = directory.listFiles();
        if (files == null) {  // null if the directory can't be listed
            return 0L;
        }
        long size = 0;

        // Symlinked entries are skipped, so a link back to an ancestor cannot recurse without end
        // and linked content is not counted twice.
        for (final File file : files) {
            try {
                if (isSymlink(file)) {
                    continue;
                }
                try {
                    // An entry removed between listing and sizing throws IllegalArgumentException
                    // and is left out of the total.
                    size += sizeOf(file);
                } catch (final IllegalArgumentException ignore) {
                    // Ignore
                }

                // A negative sum can only come from long overflow; the loop stops and that
                // negative value is returned.
                if (size < 0) {
                    break;
                }
            } catch (final IOException ignore) {
                // Ignore exceptions caught while reading counts.
            }
        }

        return size;
    }

    /**
     * Requires that the given {@code file} is a directory.
     *
     * @param directory The {@link File} to check.
     * @throws IllegalArgumentException if the given {@link File} does not exist or does
     * not represent a directory.
     */
    private static void requireDirectory(final File directory) {
        if (!directory.exists()) {
            throw new IllegalArgumentException(directory + " does not exist");
        }
        if (!directory.isDirectory()) {
            throw new IllegalArgumentException(directory + " is not a directory");
        }
    }

    /**
     * Creates a file to store an image captured by the camera.
     * @param directory Where to store the file.
     * @return A file reference where we can write the image to, or null if it couldn't be created.
     */
    public static File createImageFile(File directory) {
        // Create an image file name
        File image = null;
        String imageFileName = createImageFileName();
        try {
            Log.d(logTag, "Creating file for image at: " + directory + imageFileName + ".jpg");
            // createTempFile inserts a generated part between prefix and suffix, so two calls in
            // the same second still produce distinct files. Returns null on failure.
            image = File.createTempFile(
                    imageFileName,  /* prefix */
                    ".jpg",         /* suffix */
                    directory       /* directory */
            );
        } catch (IOException e) {
            Log.e(logTag, "Failed to create file at: " + directory, e);
        }
        return image;
    }

    /**
     * Builds a file name for an image.
     * @return A file name with a timestamp.
     */
    public static String createImageFileName() {
        // The pattern yields 15 characters, so the name is 20 characters with the prefix. It uses
        // a 24-hour clock to one-second resolution.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        return "JPEG_" + timeStamp;
    }

    /**
     * Retrieves the directory where pictures will be saved in the app's data on the external disk.
     * @return A directory reference
     */
    public static File getPicturesDir() {
        // Inherits the null result of getAppExternalDir when storage is unavailable.
        return getAppExternalDir(Environment.DIRECTORY_PICTURES);
    }

    /**
     * Gets a public directory for files. This does <b>not</b> create a file.
     *
     * This is a wrapper for {@link Environment#getExternalStoragePublicDirectory(String)}.
     * @return The directory. May be null if unable to detect any suitable path
     */
    public static File getPublicDir(String type) {
        // Unlike getAppExternalDir, this is a shared location outside the app's own folder, and
        // the directory may not exist yet.
        return Environment.getExternalStoragePublicDirectory(type);
    }

    /**
     * <p>Gets a public directory for pictures directories files. This does <b>not</b> create a file.</p>
     *
     * <p>This is a wrapper for {@link Environment#getExternalStoragePublicDirectory(String)}
     * with the proper {@link Environment} constant for pictures DIRECTORY_DCIM.</p>
     * @return The directory. May be null if unable to detect any suitable path
     */
    public static File getDcimDir(){
        return getPublicDir(Environment.DIRECTORY_DCIM);
    }
}
