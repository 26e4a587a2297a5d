// Stand-in for Firebase Storage's StorageTask (com.google.firebase:firebase-storage).
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A cancellable storage operation. Its outcome is a play-services Task; progress and completion
 * listeners are called on the main thread.
 */
public abstract class StorageTask<ResultT> {

    private final TaskCompletionSource<ResultT> completion = new TaskCompletionSource<>();
    private final List<OnProgressListener<? super ResultT>> progressListeners = new CopyOnWriteArrayList<>();
    volatile boolean canceled;

    public StorageTask<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener) {
        completion.getTask().addOnCompleteListener(listener);
        return this;
    }

    public StorageTask<ResultT> addOnProgressListener(OnProgressListener<? super ResultT> listener) {
        progressListeners.add(listener);
        return this;
    }

    /** Stops the operation; false when it has already finished. */
    public boolean cancel() {
        if (completion.getTask().isComplete()) {
            return false;
        }
        canceled = true;
        // Cancelling fails the task with a plain CancellationException in this stub, whereas
        // Firebase fails a cancelled task with a StorageException whose error code is
        // ERROR_CANCELED.
        return completion.trySetException(new CancellationException("The operation was cancelled."));
    }

    void progress(ResultT snapshot) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (OnProgressListener<? super ResultT> listener : progressListeners) {
                listener.onProgress(snapshot);
            }
        });
    }

    void succeed(ResultT result) {
        completion.trySetResult(result);
    }

    void fail(Exception exception) {
        completion.trySetException(exception);
    }
}
