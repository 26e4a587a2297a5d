/*
 * Finishes the create-account slide-in started by GuestFolioScrollListener, reaching the fragment
 * through that listener.
 */
package com.hello.hello.registration.a_guest_mode.feed;

import android.view.View;
import android.view.animation.Animation;

class SlideInAnimationListener implements Animation.AnimationListener {
    final GuestFolioScrollListener scrollListener;

    SlideInAnimationListener(GuestFolioScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Visibility is set only when the animation ends, so the container stays shown once it
        // completes.
        scrollListener.fragment.createAccountContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) { /* unused */ }

    @Override
    public void onAnimationStart(Animation animation) { /* unused */ }
}
