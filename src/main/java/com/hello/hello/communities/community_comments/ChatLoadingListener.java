/*
 * Scrolls the comments fragment to its top each time the keyboard becomes visible; a change to
 * hidden does nothing.
 */
package com.hello.hello.communities.community_comments;

import com.hello.hello.chat.KeyboardVisibilityListener;

class ChatLoadingListener extends KeyboardVisibilityListener {

    final CommunityCommentsFragment fragment;

    ChatLoadingListener(CommunityCommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onKeyboardVisibilityChanged(boolean keyboardIsVisible) {
        if (keyboardIsVisible) {
            fragment.scrollToTop();
        }
    }
}
