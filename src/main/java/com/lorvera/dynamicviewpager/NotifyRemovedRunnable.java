/*
 * Delivers the removal notice that ShiftAnimationListener posts after a shift animation ends.
 */
package com.lorvera.dynamicviewpager;

class NotifyRemovedRunnable implements Runnable {
    final ShiftAnimationListener source;

    NotifyRemovedRunnable(ShiftAnimationListener source) {
        this.source = source;
    }

    @Override
    public void run() {
        source.pager.animating = false;
        // onRemovedListener is not checked again here; the listener check was made before posting.
        source.pager.onRemovedListener.onPageRemoved(source.position, source.view);
    }
}
