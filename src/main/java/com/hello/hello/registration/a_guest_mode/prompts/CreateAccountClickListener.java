/*
 * Handles the create-account button on a guest prompt. It logs two analytics events and plays the
 * continue sound, then passes the prompt's randomly chosen type to the prompt's listener.
 */
package com.hello.hello.registration.a_guest_mode.prompts;

import android.view.View;

import com.hello.hello.enums.SoundEffect;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.SoundPlayer;

class CreateAccountClickListener implements View.OnClickListener {
    final GuestPromptView prompt;

    CreateAccountClickListener(GuestPromptView prompt) {
        this.prompt = prompt;
    }

    @Override
    public void onClick(View v) {
        AnalyticsEvents.GuestModeEvents.logGuestJoinModalClicked(prompt.promptType);
        AnalyticsEvents.RegistrationEvents.logRegistrationCreateAccountClicked(AnalyticsEvents.ScreenSource.MODAL);
        SoundPlayer.getInstance().play(SoundEffect.REG_CONTINUE);
        prompt.listener.onPromptSelected(prompt.promptType);
    }
}
