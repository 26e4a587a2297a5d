package com.hello.hello.helpers.promise;

import android.os.AsyncTask;

/**
 * A BackgroundTask is an AsyncTask that has a promise and that will resolve once the task has ended up
 * executing a block of code on the background thread.
 *
 */
public final class BackgroundTask<Input, Output> extends AsyncTask<Input, Void, Output> {
    /**
     * The CancelledFault is a Fault that will be thrown when a BackgroundTask has been cancelled.
     */
    public static class CancelledFault extends Fault {
        public CancelledFault(String description) {
            // Every cancellation uses this same fixed code; match on it or on the type to tell
            // cancellation from other faults.
            super(656361089, description);
        }
    }

    /**
     * Contians the piece of code to execute on the backgrond thread.
     */
    public interface BackgroundWork<I, O> {
        O run(I input) throws Fault;
    }

    private Fault fault;
    private Promise<Output> promise;
    private BackgroundWork<Input, Output> work;

    public BackgroundTask(Promise<Output> promise, BackgroundWork<Input, Output> work) {
        this.promise = promise;
        this.work = work;
    }

    @Override
    final protected Output doInBackground(Input... inputs) {
        Output o = null;
        try {
            // With no inputs the work gets null; inputs after the first are ignored.
            o = (inputs == null || inputs.length <= 0)?
                    work.run(null):
                    work.run(inputs[0]);
        } catch(Fault error) {
            // Only Fault is caught and passed on; any other exception escapes doInBackground. The
            // stored fault is read in onPostExecute.
            this.fault = error;
        }
        return o;
    }

    @Override
    /**
     * Rejects the promise when the task is cancelled.
     */
    final protected void onCancelled(Output result) {
        // Called instead of onPostExecute after a cancel, so any finished result is discarded and
        // the promise is rejected.
        promise.reject(new CancelledFault("Cancelled BackgroundTask"));
    }

    @Override
    final protected void onPostExecute(Output result) {
        // A recorded fault takes precedence; result is null in that case.
        if (this.fault != null) {
            promise.reject(fault);
        } else {
            promise.resolve(result);
        }
    }

    @Override
    final protected void onPreExecute() {
        // stub
    }

    @Override
    final protected void onProgressUpdate(Void... values) {
        // stub
    }
}
