/*
 * Sends the icebreaker from the create screen. Unchanged prefilled text is sent as is; edited text
 * is sent only if it is within the length limit.
 */
package com.hello.hello.potentials.create;

import android.view.View;
import android.widget.Toast;

import com.hello.hello.R;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.service.AnalyticsEvents;

class SendClickListener implements View.OnClickListener {

    final CreateIcebreakerFragment owner;

    SendClickListener(CreateIcebreakerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        String message = owner.messageBox.getTextTrimmed();
        // The comparison uses the trimmed text, so adding only leading or trailing spaces still
        // counts as unedited. The unedited path has no length check and leaves messageEdited
        // untouched.
        if (message.equals(owner.icebreakerMessage)) {
            owner.sendIcebreaker(message);
        } else {
            // Edited text must be at most 80 characters after trimming, so 81 shows a toast
            // instead. messageEdited is set before sendIcebreaker() is called.
            if (message.length() <= 80) {
                AnalyticsEvents.potentials.logPotentialsMessageEdited();
                owner.messageEdited = true;
                owner.sendIcebreaker(message);
            } else {
                CommonUtils.showToastResource(owner.getActivity(), R.string.toast_icebreaker_message_too_long, Toast.LENGTH_SHORT);
            }
        }
    }
}
