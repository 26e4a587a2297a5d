package com.hello.hello.helpers.promise;

/**
 * The promise remover class will automatically remove a promise from a promise scope once its complete.
 */
class PromiseRemover implements Promise.ResultCallback {
    /**
     * Runs as a result callback, so it fires once the promise is either resolved or rejected.
     */
    final Promise.PromiseScope scope;
    final Promise promise;

    PromiseRemover(Promise.PromiseScope scope, Promise promise) {
        this.scope = scope;
        this.promise = promise;
    }

    @Override
    public void onComplete(Object result, Fault fault) {
        // Extra care should be given at this point on the obvious issues this can
        // cause if the user has stored a copy of a promise in a class and not on the scope.
        synchronized (PromiseRemover.this) {
            // The lock taken is this remover, not the scope that PromiseScope's methods lock. Only
            // the first matching entry is removed.
            scope.promises.remove(promise);
        }
    }
}
