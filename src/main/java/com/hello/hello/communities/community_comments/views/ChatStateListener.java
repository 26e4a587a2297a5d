/*
 * Refreshes the fragment's send button whenever the soft keyboard shows or hides, so its tint
 * keeps matching whether the current input can be sent.
 */
package com.hello.hello.communities.community_comments.views;

import com.hello.hello.chat.KeyboardVisibilityListener;

class ChatStateListener extends KeyboardVisibilityListener {
    
    final CommunityCommentsFragment fragment;

    ChatStateListener(CommunityCommentsFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onKeyboardVisibilityChanged(boolean visible)
    {
        fragment.updateSendButton();
    }
}
