/*
 * Reacts to chat bar actions for the fragment. The gift and expression buttons start chooser
 * screens for a result, the image button opens a gallery picker, and a successful send refreshes
 * the chat. Gift choosers use request code 31 and the expression chooser uses 21; their results
 * come back through ChatActivity.onActivityResult, which forwards them to the fragment.
 */
package com.hello.hello.chat;

import android.content.Intent;
import android.text.TextUtils;

import com.hello.hello.expressions.ChooseExpressionActivity;
import com.hello.hello.gifts.choose.ChooseGiftActivity;
import com.hello.hello.helpers.fragments.BaseActivity;
import com.hello.hello.builders.PhotoPicker;

class ChatMenuCallback extends ChatBarFragment.NoOpChatBarListener {
    final ChatFragment chatFragment;

    ChatMenuCallback(ChatFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public void onGiftButtonClicked(ChatBarFragment chatBarFragment) {
        Intent createIntent = ChooseGiftActivity.createIntent(this.chatFragment.getActivity(), this.chatFragment.participantId);
        this.chatFragment.getActivity().startActivityForResult(createIntent, 31);
    }

    @Override
    public void onGiftPopupClosed(ChatBarFragment chatBarFragment) {
        // -1 clears the selected gift when the popup closes.
        this.chatFragment.selectedGiftId = -1;
    }

    @Override
    public void onGiftSelected(ChatBarFragment chatBarFragment, int giftId) {
        // Uses the same request code 31 as the plain gift button but passes the chosen gift id to
        // the chooser.
        Intent createIntent = ChooseGiftActivity.createIntentForGift(this.chatFragment.getActivity(), this.chatFragment.participantId, giftId);
        this.chatFragment.getActivity().startActivityForResult(createIntent, 31);
    }

    @Override
    public void onImageButtonClicked(ChatBarFragment chatBarFragment) {
        PhotoPicker forFragment = PhotoPicker.forFragment((BaseActivity) this.chatFragment.getActivity(), this.chatFragment);
        // Cropping is turned off, and the chosen image is handed to the fragment's resultListener.
        forFragment.setCropEnabled(false);
        forFragment.showGalleryOptions(this.chatFragment.resultListener);
    }

    @Override
    public void onExpressionButtonClicked(ChatBarFragment chatBarFragment) {
        Intent createIntent = ChooseExpressionActivity.FACTORY.createUserIntent(this.chatFragment.getActivity(), this.chatFragment.participantId);
        this.chatFragment.getActivity().startActivityForResult(createIntent, 21);
    }

    @Override
    public void onSendSucceeded(ChatBarFragment chatBarFragment, String conversationId) {
        this.chatFragment.selectedGiftId = -1;
        // A non-empty conversation id returned by the send is loaded into the fragment, so a chat
        // opened without a conversation id picks one up. The gift selection is reset first, and
        // afterwards the list scrolls to the latest message and refreshes.
        if (!TextUtils.isEmpty(conversationId)) {
            this.chatFragment.loadConversation(conversationId);
        }
        this.chatFragment.scrollToLatest();
        this.chatFragment.refreshMessages();
    }

    @Override
    public void onTextFieldClicked(ChatBarFragment chatBarFragment) {
        super.onTextFieldClicked(chatBarFragment);
    }
}
