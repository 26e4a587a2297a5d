package com.hello.hello.folio.jot_detail;

import com.hello.hello.chat.KeyboardVisibilityListener;

/**
 * A class which listens to changes in the keyboard visibility to apply the required logic to the
 * send button.
 */
class CommentBarKeyboardListener extends KeyboardVisibilityListener {
    final CommentBarFragment commentBar;

    /**
     * Create a keyboard listener for this comment bar
     *
     * @param commentBar the comment bar this listener is for
     */
    CommentBarKeyboardListener(CommentBarFragment commentBar) {
        this.commentBar = commentBar;
    }

    /**
     * Whether the keyboard is shown or hidden, the send button is re-evaluated; the visibility
     * value itself is not used.
     */
    @Override
    public void onKeyboardVisibilityChanged(boolean isVisible) {
        commentBar.updateSendButton();
    }
}
