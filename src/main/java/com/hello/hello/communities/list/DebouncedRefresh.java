/*
 * Debounced task for DebouncedSearchList: while a request is still pending it reschedules itself
 * 500 ms later, and otherwise it restarts the load for the current filter.
 */
package com.hello.hello.communities.list;

class DebouncedRefresh implements Runnable {

    final DebouncedSearchList owner;

    DebouncedRefresh(DebouncedSearchList search) {
        this.owner = search;
    }

    @Override
    public void run() {
        if (owner.pending) {
            owner.handler.postDelayed(owner.refreshTask, 500);
        } else if (owner.filter != null) {
            // pending is set before loadStart, so another run that comes before the request
            // finishes keeps waiting instead of starting a second load.
            owner.pending = true;
            owner.resetLoadState();
            owner.loadStart();
        }
    }
}
