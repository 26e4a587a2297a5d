/*
 * Keeps an on-disk cache of downloaded files under the app's files directory and hands each
 * request a promise that resolves to the local file path. A call to downloadFile has three
 * outcomes: it reuses the promise of the running or a queued task, resolves at once for a file
 * already on disk, or queues a new task at the front or back. Tasks run one at a time.
 * startNextDownload takes the queue head, and onDownloadComplete, given to each created task,
 * clears the running state and starts the next. Size is bounded by deleting the least recently
 * modified files, and serving a cached file refreshes its modification time.
 */
package com.hello.hello.service;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.hello.hello.helpers.StorageUtils;
import com.hello.hello.main.HelloApplication;
import com.hello.hello.models.realm.RExpression;
import com.hello.hello.service.api.endpoint.Endpoint;
import com.hello.hello.service.api.endpoints.ImageApi;
import com.hello.hello.helpers.promise.Promise;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

/**
 * Class to download files to internal cache directory.
 */

public class DownloadCache {
    static final String TAG = "y";

    private static DownloadCache instance;

    private String cacheDirPath;
    private File cacheDir;
    /**
     * Pending tasks in run order, with the head running next; structural changes to it happen
     * inside synchronized (this) blocks.
     */
    private LinkedList<DownloadTask<Void>> queue = new LinkedList<>();

    /**
     * Together with the flag below, this stops a second task from starting while one runs, and
     * downloadFile hands this task's promise to repeat requests for its path.
     */
    private DownloadTask<Void> currentTask = null;
    private boolean downloading = false;

    /**
     * Sorts by lastModified in descending order, so index 0 is the most recently used file and the
     * oldest files sit at the end, where pruneToSize starts deleting.
     */
    Comparator<File> newestFirst = (file, file2) -> {
        if (file.lastModified() < file2.lastModified()) {
            return 1;
        } else if (file.lastModified() > file2.lastModified()) {
            return -1;
        }
        return 0;
    };

    /**
     * Clears the running state before calling startNextDownload; this is what chains queued
     * downloads one after another.
     */
    DownloadCallback onDownloadComplete = () -> {
        Log.d(TAG, "downloadStoreCallback, download complete");
        downloading = false;
        currentTask = null;
        startNextDownload();
    };

    /**
     * Creates the cache directory when it is absent and trims it to 10,000,000 bytes on first use,
     * a tighter bound than the 50,000,000 applied after each started download.
     */
    private DownloadCache(Context context) {
        cacheDirPath = context.getFilesDir() + "/cachedDownloads/";
        cacheDir = new File(cacheDirPath);
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }
        pruneCache();
    }

    /**
     * Built lazily from the application context on the first call, so later callers share one
     * queue and one running task.
     */
    public static DownloadCache getInstance() {
        if (instance == null) {
            instance = new DownloadCache(HelloApplication.getApplication());
        }
        return instance;
    }


    private HashMap<String,File> listCachedFiles() {
        return indexFiles(cacheDir, null);
    }

    public void pruneCache() {
        pruneToSize(10000000);
    }


    /**
     * The queue is emptied before the running task is cancelled, so a continuing chain finds
     * nothing left to start; cancel(true) allows the running task to be interrupted.
     */
    public void cancelDownloads() {
        synchronized (this) {
            queue.clear();
        }
        if (downloading && currentTask != null) {
            currentTask.cancel(true);
            currentTask = null;
        }
        downloading = false;
    }

    /**
     * The head is removed and marked current before it runs, all under the lock; with an empty
     * queue this method only checks the cache size.
     */
    public void startNextDownload() {
        if (queue.size() > 0) {
            Log.d(TAG, "startNextDownlad queue size > 0");
            DownloadTask<Void> task = null;
            synchronized (this) {
                task = queue.getFirst();
                if (task != null) {
                    downloading = true;
                    queue.remove(task);
                    currentTask = task;
                    task.execute();
                }
            }
        }
        // Check if cache needs to be pruned.
        if (StorageUtils.sizeOfDirectory(cacheDir) > 50000000) {
            // Trims back to exactly the threshold. For example, 52,000,000 bytes on disk deletes
            // the oldest files until at least 2,000,000 bytes are gone.
            pruneToSize(50000000);
        }
    }

    public Promise<String> downloadExpression(RExpression expression, boolean priority) {
        ImageApi api = new ImageApi();
        // The URL is the configured API base plus the video endpoint path, and the expression's
        // filename names both the endpoint and the cached file.
        Endpoint video = api.getExpressionVideo(expression.getFilename());
        return downloadFile(AppSettings.getDefaultInstance().getApiUrl() + video.getUrl(), expression.getFilename(), priority);
    }

    public Promise<String> downloadFile(String url, String filename, boolean priority) {
        Promise promise = new Promise<String>();
        String filePath = cacheDirPath + filename;
        // With an empty url or filename, the returned promise is held by no task or handler, so
        // nothing in this class resolves it.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(filename)) {
            return promise;
        }
        // Check if already in download queue
        boolean duplicateExists = false;
        synchronized (this) {
            for (DownloadTask<Void> task : queue) {
                // A queued task counts as a duplicate by URL, except while the running task has
                // that same URL; a priority request moves it to the head.
                if (task.key.equals(url) && (currentTask == null || (!currentTask.key.equals(url)))) {
                    // Found duplicate in queue
                    if (priority) {
                        // If priority, move to front of queue == process immediately after current download.
                        queue.remove(task);
                        queue.addFirst(task);
                    }
                    duplicateExists = true;
                    break;
                }
            }
        }

        File file = new File(filePath);
        // A request for the file already being downloaded gets that task's promise, so every
        // caller shares it.
        if (currentTask != null && currentTask.filePath.equals(filePath)) {
            if (currentTask.filePath.equals(filePath)) {
                // Share the promise of the running download.
                return currentTask.promise;
            }
            return promise;
        } else if (file.exists()) {
            // File already exists, complete promise, update last modified and remove from queue, if there.
            if (duplicateExists) {
                // Queued tasks for this path would download a file already on disk, so every one
                // of them is dropped.
                synchronized (this) {
                    Iterator<DownloadTask<Void>> iterator = queue.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().filePath.equals(filePath)) {
                            iterator.remove();
                        }
                    }
                }
            }
            // Touching the file marks it as recently used, which keeps it away from the end of the
            // list that pruneToSize deletes from.
            file.setLastModified(new Date().getTime());
            // Resolution is posted to the main looper, so listeners run on the main thread rather
            // than inside this call.
            new Handler(Looper.getMainLooper()).post(() -> promise.resolve(filePath));
            // When no download is running, this restarts the chain, so queued tasks still proceed
            // after a request is served from disk.
            if (onDownloadComplete != null && !downloading) {
                onDownloadComplete.onComplete();
            }
            return promise;
        }
        if (!duplicateExists) {
            // Add to queue.
            Log.d(TAG, "Download not in queue, adding");
            synchronized (this) {
                // A priority request goes to the head and runs after the current download; other
                // requests wait at the tail.
                if (priority) {
                    queue.addFirst(createTask(url, filePath, promise, onDownloadComplete));
                } else {
                    queue.addLast(createTask(url, filePath, promise, onDownloadComplete));
                }
            }
        }
        Promise<String> existing = null;
        if (duplicateExists) {
            // Associate promise with existing task.
            synchronized (this) {
                for (DownloadTask<Void> task : queue) {
                    // Matched by file path here, whereas the duplicate search above matched by
                    // URL.
                    if (task.filePath.equals(filePath)) {
                        // As with the running task, the caller shares the promise the queued
                        // task holds.
                        existing = task.promise;
                        break;
                    }
                }
            }
        }
        // Starts the queue only when idle; otherwise onDownloadComplete picks up the new task when
        // the running one ends.
        if (!downloading) {
            startNextDownload();
        }
        return existing != null ? existing : promise;
    }

    /**
     * Deletes the oldest files until the bytes removed cover the excess over sizeUpperBound. For
     * example, 12,000,000 bytes against a bound of 10,000,000 gives an overflow of 2,000,000. If
     * the two oldest files hold 1,500,000 and 800,000 bytes, both go. A file's length is added
     * before its delete, so a failed delete still counts toward the total.
     */
    private void pruneToSize(long sizeUpperBound) {
        long size = StorageUtils.sizeOfDirectory(cacheDir);
        if (size > sizeUpperBound) {
            long overflow = size - sizeUpperBound;
            long pruningSize = 0L;
            Log.d(TAG, String.format("Cache size exceeded, deleting %d bytes of data.", overflow));
            HashMap<String, File> cachedFiles = listCachedFiles();
            File[] deletionCandidates = new File[cachedFiles.size()];
            int i = 0;
            for (Map.Entry<String, File> entry : cachedFiles.entrySet()) {
                deletionCandidates[i] = entry.getValue();
                i++;
            }
            Arrays.sort(deletionCandidates, newestFirst);
            Log.d(TAG, String.format("First file in array, index:%d, name:%s, lastModified:%d.", 0, deletionCandidates[0].getName(), deletionCandidates[0].lastModified()));
            Log.d(TAG, String.format("Last file in array, index:%d, name:%s, lastModified:%d.", deletionCandidates.length, deletionCandidates[deletionCandidates.length - 1].getName(), deletionCandidates[deletionCandidates.length - 1].lastModified()));

            for (i = deletionCandidates.length -1; pruningSize < overflow && i >= 0; i--) {
                File deletionCandidate = deletionCandidates[i];
                pruningSize += deletionCandidate.length();
                Log.d(TAG, String.format("Deleting oldest file: %s. Total pruned size: %d",deletionCandidate.getName(),  pruningSize));
                deletionCandidate.delete();
            }
        }
    }

    /**
     * A null filter keeps every entry; otherwise only names ending with the filter are kept.
     * Entries are keyed by file name.
     */
    private HashMap<String,File> indexFiles(File dir, String filter) {
        HashMap<String,File> files = new HashMap<>();
        File[] listedFiles = dir.listFiles();
        if (listedFiles != null) {
            for (File file:listedFiles) {
                if (filter == null && file != null) {
                    files.put(file.getName(), file);
                } else {
                    if (file != null && file.getName().endsWith(filter)) {
                        files.put(file.getName(), file);
                    }
                }
            }
        }
        return files;
    }

    DownloadTask<Void> createTask(String url, String filePath, Promise<String> promise, DownloadCallback callback) {
        return new FileDownloadTask(this, url, filePath, promise,  callback);
    }

    interface DownloadCallback {
        void onComplete();
    };

    /**
     * key holds the request URL and filePath the destination; promise is the result shared by
     * every caller for that file, and callback is the completion hook.
     */
    abstract class DownloadTask<Void> extends AsyncTask<Void, Void, String> {
        public String key;
        public String filePath;
        public Promise<String> promise;
        public DownloadCallback callback;

        public DownloadTask(String key, String filePath, Promise<String> promise, DownloadCallback callback) {
            this.key = key;
            this.filePath = filePath;
            this.promise = promise;
            this.callback = callback;
        }
    }


}
