package com.hello.hello.gifts.choose

import android.app.Activity
import android.content.Intent
import com.hello.hello.R
import com.hello.hello.chat.ChatBarFragment
import com.hello.hello.helpers.themed.HImageView

/**
 * A listener for the ChatBarFragment. Some overrides will cause changes to the data rendered in
 * this activity.
 */
class ChatBarListener internal constructor(
        /**
         * The ChooseGiftActivity that owns this listener.
         */
        private val activity: ChooseGiftActivity
) : ChatBarFragment.NoOpChatBarListener() {

    override fun onSendStarted(chatBarFragment: ChatBarFragment) {

        // Only in result mode, the input field is made non-focusable once sending starts.
        if (activity.intent.getBooleanExtra(ChooseGiftActivity.SHOULD_ACTIVITY_RESULT_GIFT_KEY, false)) {
            chatBarFragment.inputEditText.isFocusable = false
        }
    }

    override fun onTextFieldClicked(chatBarFragment: ChatBarFragment) {

        if (activity.intent.getBooleanExtra(ChooseGiftActivity.SHOULD_ACTIVITY_RESULT_GIFT_KEY, false)) {
            // In result mode, tapping the text field runs the close button's handler, which
            // finishes this screen.
            activity.findViewById<HImageView>(R.id.closeButton).callOnClick()
        }
    }

    /**
     * Closing the gift popup always cancels, even in result mode.
     */
    override fun onGiftPopupClosed(chatBarFragment: ChatBarFragment) {
        // Clear the selected gift and close this screen.
        activity.applySelectedGift(null)
        activity.setResult(Activity.RESULT_CANCELED)
        activity.finish()
    }

    /**
     * A gift id of -1 in an OK result tells the caller the gift was already sent from here. The
     * caller receives the conversation id instead.
     */
    override fun onSendSucceeded(chatBarFragment: ChatBarFragment, conversationId: String?) {
        // Close this dialog too.
        activity.setResult(Activity.RESULT_OK,
                Intent()
                .putExtra(ChooseGiftActivity.GIFT_IN_ACTIVITY_RESULT, -1)
                .putExtra(ChooseGiftActivity.CONVERSATION_ID_IN_ACTIVITY_RESULT, conversationId));
        activity.finish()
    }
}
