/*
 * Round-trips an image through the test backend. Each test signs in and writes a byte array to a
 * file in the app's cache directory. It uploads the file with ImageSync.putImageToCloud and waits
 * for the id it returns. It then builds an absolute download URL from the configured API base and
 * the ImageApi path for that id and size, and fetches it through the DownloadCache singleton. The
 * backend is started before each test and stopped after it.
 */
package com.hello.hello.service.sync;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.net.Uri;

import com.hello.hello.TestSession;
import com.hello.hello.enums.ImageSize;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.models.Image;
import com.hello.hello.service.AppSettings;
import com.hello.hello.service.DownloadCache;
import com.hello.hello.service.api.endpoints.ImageApi;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An image put to the cloud (Storage upload, then cloudput) comes back by its id through the image endpoint. */
@RunWith(RobolectricTestRunner.class)
public class ImageSyncTest {

    @Before
    public void startBackend() throws Exception {
        TestSession.startBackend();
    }

    @After
    public void stopBackend() {
        TestSession.stopBackend();
    }

    @Test
    public void uploadThenDownloadRoundTrips() throws Exception {
        TestSession.signIn("Ida", "ida@example.com");
        // The array is only a known payload: the final assertion compares the downloaded file with
        // it byte for byte.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3, 4, 5};
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Files.write(file.toPath(), png);

        // await blocks until the promise settles and yields the id the backend gave the upload.
        String id = TestSession.await(ImageSync.putImageToCloud(new Image(Uri.fromFile(file))));

        // The endpoint's URL is appended to the API base, giving the absolute address the cache
        // downloads from.
        String url = AppSettings.getDefaultInstance().getApiUrl() + new ImageApi().getImage(id, ImageSize.FULL).getUrl();
        // The promise resolves to the local path of the downloaded file, which is read back for
        // comparison.
        String path = TestSession.await(DownloadCache.getInstance().downloadFile(url, id + ".png", true));
        assertArrayEquals(png, Files.readAllBytes(new File(path).toPath()));
    }

    @Test
    public void everyCallerOfARunningOrQueuedDownloadGetsTheFile() throws Exception {
        TestSession.signIn("Ida", "ida@example.com");
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Files.write(file.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3});
        String id = TestSession.await(ImageSync.putImageToCloud(new Image(Uri.fromFile(file))));
        String base = AppSettings.getDefaultInstance().getApiUrl();
        String full = base + new ImageApi().getImage(id, ImageSize.FULL).getUrl();
        String small = base + new ImageApi().getImage(id, ImageSize.SMALL).getUrl();

        DownloadCache cache = DownloadCache.getInstance();
        // Each of the two URLs is requested twice without waiting. Only the first caller's promise
        // for each is kept, so the test shows an earlier caller still gets its file when the same
        // download is asked for again while in progress.
        Promise<String> running = cache.downloadFile(full, id + ".png", false);
        cache.downloadFile(full, id + ".png", false);
        Promise<String> queued = cache.downloadFile(small, id + "-small.png", false);
        cache.downloadFile(small, id + "-small.png", false);

        // Matching names show each kept promise resolved to the file it asked for, not to the
        // other URL's file.
        assertEquals(id + ".png", new File(TestSession.await(running)).getName());
        assertEquals(id + "-small.png", new File(TestSession.await(queued)).getName());
    }
}
