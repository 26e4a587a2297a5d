/*
 * When the keyboard opens, scrolls the chat to its latest message and hides the header bar by
 * setting it to zero percent visible; closing the keyboard does nothing.
 */
package com.hello.hello.chat;

class BottomVisibilityListener extends KeyboardVisibilityListener {
    final ChatFragment chatFragment;

    BottomVisibilityListener(ChatFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override // com.hello.hello.chat.KeyboardVisibilityListener
    public void onKeyboardVisibilityChanged(boolean keyboardOpen) {
        if (keyboardOpen) {
            this.chatFragment.scrollToLatest();
            this.chatFragment.headerBar.setPercentVisible(0.0f);
        }
    }
}
