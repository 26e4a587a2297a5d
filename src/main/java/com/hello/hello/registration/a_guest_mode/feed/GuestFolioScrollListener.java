/*
 * Watches guest folio scrolling on behalf of GuestModeFragment, reading its layout manager and
 * setting its scrolledToEnd and slideInStarted flags. It logs a scrolled-to-end event once. Once
 * the list has moved past its top rows, it also slides in the create-account container a single
 * time.
 */
package com.hello.hello.registration.a_guest_mode.feed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.service.AnalyticsEvents;

class GuestFolioScrollListener extends RecyclerView.OnScrollListener {
    final GuestModeFragment fragment;

    GuestFolioScrollListener(GuestModeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // Log that we've scrolled through all the jots currently available on the folio.
        if (dy > 0 &&
                !fragment.scrolledToEnd &&
                fragment.layoutManager.findLastCompletelyVisibleItemPosition() >= fragment.layoutManager.getItemCount() - 1) {
            // Setting the flag stops the event from firing again on later scrolls.
            fragment.scrolledToEnd = true;
            AnalyticsEvents.guestModeEvents.logGuestModeScrolledToEnd();
        }

        // Triggers when the first fully visible row is index 3 or later, e.g. after scrolling past
        // three rows, and only while the container is still invisible and no slide-in has begun.
        if (fragment.layoutManager.findFirstCompletelyVisibleItemPosition() > 2 && fragment.createAccountContainer.getVisibility() == View.INVISIBLE && !fragment.slideInStarted) {
            final Animation animSlideIn = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.slide_in_bottom);
            animSlideIn.setAnimationListener(new SlideInAnimationListener(this));
            fragment.createAccountContainer.startAnimation(animSlideIn);
            fragment.slideInStarted = true;
        }

    }
}
