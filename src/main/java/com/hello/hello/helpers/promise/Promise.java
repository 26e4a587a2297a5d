package com.hello.hello.helpers.promise;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.hello.hello.helpers.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A promise settles once, from PENDING to RESOLVED or REJECTED; later resolve or reject calls are
 * ignored. Callbacks run synchronously on the settling thread while this promise's lock is held. A
 * paused promise keeps its outcome and delivers it on resume.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class Promise<Result> {

    /* Static Methods */

    /**
     * Returns a promise that is already resolved with the given value.
     * @param result The resolved value from the promise.
     * @param <T> The result type of the promise.
     * @return The promise that is already resolved with the given value.
     */
    public static <T> Promise<T> resolved(T result) {
        // Settled before it is returned, so callbacks added later run immediately on the caller's
        // thread.
        Promise<T> promise = new Promise<>();
        promise.resolve(result);
        return promise;
    }

    /**
     * Returns a promise that will be resolved with the given value on the main thread.
     * @param result The resolved value from the promise.
     * @param <T> The result type of the promise.
     * @return The promise that will be resolved on the main thread.
     */
    public static <T> Promise<T> resolvedOnMain(T result) {
        // Resolution is posted, so the returned promise is still pending until the main looper
        // runs it.
        Promise<T> promise = new Promise<>();
        promise.resolveOnMain(result);
        return promise;
    }

    /**
     * Rejects a promise with a given fault and ensures it happens in the main thread.
     * Use this method if the result success callback can possible modify the UI.
     *
     * It is advisable to use this version of reject if you want to guarantee that the callbacks on the promise will
     * be executed fromt the main thread.
     *
     * @param fault The fault object that explains than went wrong.
     * @param <T> The result type of the promise.
     * @return The already rejected promise.
     */
    public static <T> Promise<T> rejected(Fault fault) {
        // Like resolvedOnMain, the rejection is posted and the promise is still pending when
        // returned.
        Promise<T> p = new Promise<>();
        p.rejectOnMain(fault);
        return p;
    }

    /**
     * Rejects the promise and ensures that all the success and progress callbacks are discarded and that all
     * of the fault callbacks are called in the main thread.
     */
    public Promise<Result> rejectOnMain(Fault fault) {
        postReject(fault, Looper.getMainLooper());
        return this;
    }

    /**
     * Given a list of promises, returns a promise that will be resolved when all of them is resolved.
     *
     * If any of the promises on the list are rejected, the joined promise will be rejected with the fault of the first rejected promise to finish.
     * @param promises The promises that will be joined.
     * @param <T> The result that all of the promises will return.
     * @return The new promise joined promise.
     */
    @SafeVarargs
    public static <T> Promise<List<T>> all(Promise<T>... promises) {
        return all(Arrays.asList(promises));
    }

    /**
     * Given a list of promises, returns a promise that will be resolved when all of them is resolved.
     *
     * If any of the promises on the list are rejected, the joined promise will be rejected with the fault of the first rejected promise to finish.
     * @param promises The promises that will be joined.
     * @param <T> The result that all of the promises will return.
     * @return The new promise joined promise.
     */
    public static <T> Promise<List<T>> all(Collection<Promise<T>> promises) {
        // Results are appended in completion order, not input order. If B finishes before A, the
        // list is [b, a].
        final Promise<List<T>> allPromises = new Promise<>();
        final List<T> result = new ArrayList<>(promises.size());

        // An empty collection yields an empty list, delivered through the main looper.
        if (promises.isEmpty()) {
            allPromises.resolveOnMain(result);
            return allPromises;
        }

        final AtomicReference<Fault> firstFault = new AtomicReference<>();
        for (Promise<T> promise : promises) {
            promise.addCallbacks(r -> {
                        synchronized (result) {
                            result.add(r);
                            // The collection's size is read again each time a result arrives, so
                            // the collection must not change while waiting.
                            if (result.size() == promises.size()) allPromises.resolve(result);
                        }
                    }, f -> {
                        synchronized (result) {
                            // Only the first fault rejects the joined promise. Later faults, and
                            // results arriving after it, are ignored because the joined promise is
                            // no longer pending.
                            if (firstFault.get() == null) {
                                firstFault.set(f);
                                allPromises.reject(f);
                            }
                        }
                    });
        }
        return allPromises;
    }

    /**
     * Creates a BackgroundTask that will run a block of code passing the input and returning the result.
     * @param input The input that will be passed to the background thread.
     * @param continuation The piece of code that will be executed on the background thread.
     * @param <I> The input type of the background.
     * @param <O> The returned type from the background.
     * @return The promise that can be used to listen to the results.
     */
    public static <I, O> Promise<O> runInBackground(I input, Continuation<I, O> continuation) {
        if (continuation == null) {
            throw new IllegalArgumentException("continuation can't be null");
        } else {
            final Promise<O> promise = new Promise<>();
            BackgroundTask.BackgroundWork<I, O> work = continuation::apply;
            // SERIAL_EXECUTOR runs all such tasks one at a time in submission order, so a slow
            // continuation delays every other one started here.
            new BackgroundTask<>(promise, work).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, input);
            return promise;
        }
    }

    /**
     * A promise scope will let you watch a list of promises together, allowing to pause, resume
     * and forget all the promises together.
     */
    public static class PromiseScope {
        /**
         * A promise stays listed until it settles (via PromiseRemover) or forget() is called.
         */
        List<Promise<?>> promises = new LinkedList<>();
        ScopeState state = ScopeState.RESUMED;

        /**
         * The remover is added last. For a promise that is already settled and not paused it fires
         * at once, so the entry is removed before this returns.
         */
        public synchronized <T>Promise<T> track(Promise<T> promise) {
            if (state == ScopeState.FORGOTTEN) {
                // On a forgotten scope the promise is stripped of its callbacks and not tracked;
                // callbacks added afterwards still work.
                promise.clearCallbacks();
            } else {
                promises.add(promise);
                if (state == ScopeState.PAUSED) {
                    promise.pause();
                }
                promise.addResultCallback(new PromiseRemover(PromiseScope.this, promise));
            }
            return promise;
        }

        /**
         * Pause all the promises inside this scope.
         */
        public void pause() {
            synchronized (PromiseScope.this) {
                state = ScopeState.PAUSED;
                // iterate over a copy of the promises to avoid concurrent modification.
                for (Promise promise : new LinkedList<>(promises)) {
                    promise.pause();
                }
            }
        }

        /**
         * Resume all the promises inside this scope.
         */
        public void resume() {
            synchronized (PromiseScope.this) {
                state = ScopeState.RESUMED;
                // iterate over a copy of the promises to avoid concurrent modification.
                for (Promise promise : new LinkedList<>(promises)) {
                    promise.resume();
                }
            }
        }

        /**
         * Removes all the listeners from all the promises and clear the scope.
         * The scope will be dead after calling this method.
         */
        public void forget() {
            synchronized (PromiseScope.this) {
                state = ScopeState.FORGOTTEN;
                // clear totally the scope.
                for (Promise promise : new LinkedList<>(promises)) {
                    // Clearing callbacks also drops each PromiseRemover, so the list is emptied
                    // explicitly below.
                    promise.clearCallbacks();
                }
                promises.clear();
            }
        }

        /**
         * All the posible states of the promise scope.
         */
        private enum ScopeState {
            PAUSED,
            RESUMED,
            FORGOTTEN
        }
    }

    /* Instance Methods */

    private State state = State.PENDING;
    // While paused, settling still records state and value, but queued callbacks wait for
    // resume().
    private boolean paused = false;

    private Result result = null;
    private Fault fault = null;
    // Null means no progress has been reported yet.
    private Double progress = null;

    // Success and fault callbacks are removed as they run, so each fires at most once. Progress
    // callbacks are kept and called on every update.
    private List<SuccessCallback<Result>> successCallbacks = new LinkedList<>();
    private List<FaultCallback> faultCallbacks = new LinkedList<>();
    private List<ProgressCallback> progressCallbacks = new LinkedList<>();

    /**
     * Clear all the success, fault and progress callbacks for the promise.
     */
    public synchronized void clearCallbacks() {
        this.successCallbacks.clear();
        this.faultCallbacks.clear();
        this.progressCallbacks.clear();
    }

    /**
     * Returns the fault (if any) of the promise.
     * @return The fault or null if any.
     */
    public synchronized Fault getFault() {
        return fault;
    }

    /**
     * Returns the result (if any) of the promise.
     * @return The result or null if any.
     */
    public synchronized Result getResult() {
        return result;
    }

    /**
     * Checks if the promise has progress.
     * @return true if the promise has progress, false otherwise.
     */
    public synchronized boolean hasProgress() {
        return progress != null;
    }

    /**
     * Checks if the promise is pending.
     * @return true if the promies is pending, false otherwise.
     */
    public synchronized boolean isPending() {
        return state == State.PENDING;
    }

    /**
     * Checks if the promise is rejected.
     * @return true if the promise is rejected, false otherwise.
     */
    public synchronized boolean isRejected() {
        return state == State.REJECTED;
    }

    /**
     * Checks if the promise is resolved.
     * @return true if the promise is resolved, false otherwise.
     */
    public synchronized boolean isResolved() {
        return state == State.RESOLVED;
    }

    /**
     * Pause a promise while its pending. All the callbacks executions will be paused until the promise is resumed.
     */
    public synchronized void pause() {
        // Allowed in any state. On a settled promise, it makes later callbacks queue until
        // resume().
        this.paused = true;
    }

    /**
     * Resumes a promise if pending.
     */
    public void resume() {
        synchronized (Promise.this) {
            this.paused = false;

            // Delivers an outcome stored while paused. Callbacks run on the thread calling
            // resume(), holding this promise's lock.
            if (this.isResolved()) {
                while (!this.successCallbacks.isEmpty()) {
                    this.successCallbacks.remove(0).onSuccess(result);
                }
                this.faultCallbacks.clear();
                this.progressCallbacks.clear();
            }

            if (this.isRejected()) {
                this.successCallbacks.clear();
                this.progressCallbacks.clear();
                while (!this.faultCallbacks.isEmpty()) {
                    this.faultCallbacks.remove(0).onFault(fault);
                }
            }

            // Progress callbacks are cleared when the promise settles, so this replay only does
            // anything while it is pending.
            if (hasProgress()) {
                for (ProgressCallback cb : this.progressCallbacks) {
                    cb.onProgress(progress);
                }
            }
        }
    }

    /**
     * Converts this promise into a promise of Void. This is useful for promises that doesn't need to notify
     * a value although the action that was trying to do was successful.
     * @return The promise of void with no value. This promise will be resolved when the original promise succeeds
     * or will be rejected with the same fault when the original promise fails.
     */
    public Promise<Void> toVoid() {
        // Resolves with null on success and forwards the original fault unchanged.
        return then(input -> null);
    }

    /**
     * Sets the new result of the promise and calls the success callback.
     */
    public Promise<Result> resolve(final Result result) {
        synchronized (Promise.this) {
            // Only the first settle counts; a later resolve or reject leaves state and value
            // untouched.
            if (this.isPending()) {
                this.state = State.RESOLVED;
                this.result = result;
                // When paused, the value is stored and the callbacks stay queued for resume().
                if (!this.paused) {
                    while (!this.successCallbacks.isEmpty()) {
                        this.successCallbacks.remove(0).onSuccess(this.result);
                    }
                    // Fault and progress callbacks are dropped here because they can no longer
                    // fire.
                    this.faultCallbacks.clear();
                    this.progressCallbacks.clear();
                }
            }
            return this;
        }
    }

    /**
     * Resolves the promise in the main thread.
     * @param result The result of the promise.
     */
    public Promise<Result> resolveOnMain(Result result) {
        postResolve(result, Looper.getMainLooper());
        return this;
    }

    /**
     * Rejects the promise with a fault.
     * @param fault The fault that caused the promise to fail.
     */
    public Promise<Result> reject(final Fault fault) {
        synchronized (Promise.this) {
            if (this.isPending()) {
                this.state = State.REJECTED;
                this.fault = fault;
                if (!this.paused) {
                    this.successCallbacks.clear();
                    this.progressCallbacks.clear();
                    while (!this.faultCallbacks.isEmpty()) {
                        this.faultCallbacks.remove(0).onFault(this.fault);
                    }
                }
            }
            return this;
        }
    }

    /**
     * Executes a continuation on our current promise that eventually returns another anonymous promise.
     * @param continuation The piece of code that will be executed once the promise is done.
     * @param <C> The new continuation type.
     * @return The new promise.
     */
    public synchronized <C> Promise<C> flatMap(Continuation<Result, Promise<C>> continuation) {
        // Only a Fault thrown by the continuation becomes a rejection. Any other exception
        // propagates to the code that settled this promise.
        if(continuation == null) throw new IllegalArgumentException("continuation cant be null");

        final Promise<C> next = new Promise<>();

        // Runs on the thread that resolves this promise, while its lock is held.
        SuccessCallback<Result> sc = result -> {
            Promise<C> c;
            try {
                c = continuation.apply(result);
            } catch (Fault f) {
                next.reject(f);
                return;
            }
            c.addCallbacks(
                    nextResult -> next.resolve(nextResult),
                    nextFault -> next.reject(nextFault)
            );
        };

        FaultCallback fc = fault -> next.reject(fault);

        ProgressCallback pc = progress -> next.setProgress(progress);

        addCallbacks(sc, fc);
        addProgressCallback(pc);
        return next;
    }

    private void postResolve(final Result result, Looper looper) {
        // Creates a new Handler each call. The settle happens later on the looper's thread, not on
        // the caller's.
        new Handler(looper).post(() -> resolve(result));
    }

    private void postReject(final Fault fault, Looper looper) {
        new Handler(looper).post(() -> reject(fault));
    }

    // Ignored once the promise is settled. Passing null makes hasProgress() false again. Example:
    // setProgress(0.5), then addProgressCallback reports 0.5 at once.
    public Promise<Result> setProgress(final Double progress) {
        synchronized (Promise.this) {
            if (this.isPending()) {
                this.progress = progress;
                if (!this.paused) {
                    for (ProgressCallback cb : this.progressCallbacks) {
                        cb.onProgress(progress);
                    }
                }
            }
        }
        return this;
    }

    /**
     * Executes a continuation on our current promise that eventually returns a new object.
     * @param continuation The piece of code that will be executed on the background thread once the promise is done.
     * @param <C> The new continuation type.
     * @return The new promise.
     */
    public synchronized <C> Promise<C> thenInBackground(Continuation<Result, C> continuation) {
        if(continuation == null) throw new IllegalArgumentException("continuation cant be null");

        final Promise<C> next = new Promise<>();
        // The continuation runs on the serial background executor, and its outcome is delivered to
        // next from AsyncTask's main-thread callbacks.
        SuccessCallback<Result> sc = result -> {
            Promise<C> nextPromise = Promise.runInBackground(result, continuation);
            nextPromise.addCallbacks(
                    nextResult -> next.resolve(nextResult),
                    nextFault -> next.reject(nextFault)
            );
        };

        FaultCallback fc = fault -> next.reject(fault);

        ProgressCallback pc = progress -> next.setProgress(progress);

        addCallbacks(sc, fc);
        addProgressCallback(pc);
        return next;
    }

    /**
     * Returns a copy of this promise that is tracked by the given scope.
     * @param scope The scope that will track the new promise.
     * @return The tracked promise.
     */
    public synchronized Promise<Result> bindTo(PromiseScope scope) {
        // Tracks a chained copy, not this promise. Forgetting the scope clears only the copy's
        // callbacks, and callbacks on this promise still fire.
        Promise<Result> next = then(IdentityContinuation.INSTANCE);
        scope.track(next);
        return next;
    }

    /**
     * Registers a new success callback if the promise is pending or execute it right away if the promise is already resolved.
     * @param successCallback
     * @return This promise instance.
     */
    public synchronized Promise<Result> addSuccessCallback(SuccessCallback<Result> successCallback) {
        if (successCallback == null) return this;
        // Queued while pending or while paused and resolved, run now when resolved and not paused,
        // and dropped when rejected.
        if ((this.paused && this.isResolved()) || this.isPending()) this.successCallbacks.add(successCallback);
        if (!this.paused && this.isResolved()) successCallback.onSuccess(this.result);
        return this;
    }

    /**
     * Registers a new fault if the promise is pending or execute right away if the promise is already rejected.
     * @param faultCallback
     * @return This promise instance.
     */
    public synchronized Promise<Result> addFaultCallback(FaultCallback faultCallback) {
        if (faultCallback == null) return this;
        if ((this.paused && this.isRejected()) || this.isPending()) this.faultCallbacks.add(faultCallback);
        if (!this.paused && this.isRejected()) faultCallback.onFault(this.fault);
        return this;
    }

    /**
     * TODO: find a better solution for this.
     * @param context
     * @param stringResourceId
     * @param duration
     * @return This promise instance.
     */
    public Promise<Result> toastOnSuccess(Context context, final int stringResourceId, final int duration) {
        // The application context is kept so the callback does not hold on to an Activity.
        final Context c = context.getApplicationContext();

        addSuccessCallback((SuccessCallback<Result>) result -> CommonUtils.showToastResource(c, stringResourceId, duration));

        return this;
    }

    /**
     * Registers a new progress callback if the promise is pending and notifies it right away if the promise already has progress.
     * @param progressCallback
     * @return This promise instance.
     */
    public synchronized Promise<Result> addProgressCallback(ProgressCallback progressCallback) {
        if (progressCallback == null) return this;
        // Retained only while pending, but notified at once with the last progress even when
        // paused or already settled.
        if (this.isPending()) this.progressCallbacks.add(progressCallback);
        if (this.hasProgress()) progressCallback.onProgress(this.progress);
        return this;
    }

    /**
     * Executes a continuation on our current promise that eventually returns a new object.
     * @param continuation The piece of code that will be executed once the promise is done.
     * @param <C> The new continuation type.
     * @return The new promise.
     */
    public synchronized <C> Promise<C> then(Continuation<Result, C> continuation) {
        // The continuation runs synchronously on the thread that resolves this promise.
        if(continuation == null) throw new IllegalArgumentException("continuation cant be null");

        final Promise<C> next = new Promise<>();

        SuccessCallback<Result> sc = result -> {
            C nextResult;
            try {
                nextResult = continuation.apply(result);
            } catch (Fault f) {
                next.reject(f);
                return;
            }
            next.resolve(nextResult);
        };

        FaultCallback fc = fault -> next.reject(fault);

        ProgressCallback pc = progress -> next.setProgress(progress);

        // On an already resolved promise, sc settles next before pc is added, so the replayed
        // progress is ignored by next.
        addCallbacks(sc, fc);
        addProgressCallback(pc);
        return next;
    }

    /**
     * Registers a new success callback and its associated fault callback if this promise is pending or
     * executed them immediatly if the promise is already settled.
     * @param successCallback
     * @param faultCallback
     * @return This promise instance.
     */
    public synchronized Promise<Result> addCallbacks(SuccessCallback<Result> successCallback, FaultCallback faultCallback) {
        // At most one of the two fires, since a promise settles only one way.
        this.addSuccessCallback(successCallback);
        this.addFaultCallback(faultCallback);
        return this;
    }

    /**
     * TODO: find a better solution for this.
     * @param callback The callback to add to the promise.
     * @return This promise instance.
     */
    public synchronized Promise<Result> addResultCallback(final ResultCallback<Result> callback) {
        // A successful call receives (result, null), and the result itself may be null, so test
        // the fault to tell success from failure.
        if (callback == null) return this;
        addCallbacks(
                result -> callback.onComplete(result, null),
                fault -> callback.onComplete(null, fault)
        );
        return this;
    }

    /**
     * TODO: find a better solution for this.
     * @param context
     * @param text
     * @param duration
     * @return This promise instance.
     */
    public Promise<Result> toastTextOnSuccess(Context context, String text, int duration) {
        final Context c = context.getApplicationContext();

        addSuccessCallback((SuccessCallback<Result>) result -> CommonUtils.showToast(c, text, duration));

        return this;
    }

    /**
     * TODO: find a better solution for this.
     * @param context
     * @return This promise instance.
     */
    public Promise<Result> toastError(Context context) {
        toastOnFault(context, com.hello.hello.R.string.common_error_uppercase, Toast.LENGTH_SHORT);
        return this;
    }

    /**
     * TODO: find a better solution for this.
     * @param context
     * @param stringResourceId
     * @param duration
     * @return This promise instance.
     */
    public Promise<Result> toastOnFault(Context context, final int stringResourceId, final int duration) {
        final Context c = context.getApplicationContext();

        addFaultCallback((FaultCallback) fault -> CommonUtils.showToastResource(c, stringResourceId, duration));

        return this;
    }

    /**
     * Waits for all the promises passed and returns a promise For ALL of them with a list of the
     * promises in the order they settled. This promise will be resolved once ALL of the promises
     * are either resolved or rejected.
     * @param promises The list of promises to wait for.
     * @param <T> The type of the results of the promises.
     * @return The promise for all the input promises.
     * @throws IllegalArgumentException when none of the promises were passed to this function.
     */
    @SafeVarargs
    public static <T> Promise<List<Promise<T>>> allSettled(Promise<T>... promises) {
        // Unlike the Collection overload, no promises at all is an error here rather than an empty
        // list.
        if (promises == null || promises.length == 0) throw new IllegalArgumentException("promises cant be empty");

        return allSettled(Arrays.asList(promises));
    }

    /**
     * Waits for all the promises passed and returns a promise For ALL of them with a list of the
     * promises in the order they settled. This promise will be resolved once ALL of the promises
     * are either resolved or rejected.
     * @param promises The list of promises to wait for.
     * @param <T> The result of all the previous promises.
     * @return The promise for all the input promises.
     */
    public static <T> Promise<List<Promise<T>>> allSettled(Collection<Promise<T>> promises) {
        final Promise<List<Promise<T>>> settled = new Promise<>();
        // Collects the promises themselves in settle order. The returned promise never rejects;
        // inspect each entry for its outcome.
        final List<Promise<T>> result = new ArrayList<>(promises.size());

        if (promises.isEmpty()) {
            settled.resolveOnMain(result);
            return settled;
        }
        for (final Promise<T> p : promises) {
            p.addResultCallback((T result1, Fault fault1) -> {
                synchronized (result) {
                    result.add(p);
                    if (result.size() == promises.size()) settled.resolve(result);
                }
            });
        }
        return settled;
    }

    /**
     * Enumeration listing all the possible states of the promise.
     */
    public enum State {
        PENDING, RESOLVED, REJECTED
    }

    public interface SuccessCallback<R> {
        void onSuccess(R result);
    }
    public interface FaultCallback {
        void onFault(Fault fault);
    }
    public interface ResultCallback<R> {
        void onComplete(R result, Fault fault);
    }
    public interface ProgressCallback {
        void onProgress(Double progress);
    }
    public interface Continuation<R, C> {
        /**
         * Throwing a Fault rejects the derived promise with that fault.
         */
        C apply(R result) throws Fault;
    }
}
