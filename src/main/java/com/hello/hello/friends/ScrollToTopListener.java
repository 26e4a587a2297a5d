package com.hello.hello.friends;

import android.view.View;

/**
 * Forwards clicks to the fragment's persona click listener with no position.
 */
class ScrollToTopListener implements View.OnClickListener {
    final FriendListFragment fragment;

    ScrollToTopListener(FriendListFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
        // Always sends position -1 and persona id 0. The click itself is ignored.
        fragment.personaClickListener.onPersonaClick(-1, 0);
    }
}
