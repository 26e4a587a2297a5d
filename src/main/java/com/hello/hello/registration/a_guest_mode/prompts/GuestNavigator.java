/*
 * Static entry points that send a guest user either to a sign-up prompt dialog or to one of the
 * card pager activities. showGuestPrompt builds a GuestPromptView whose callback moves on to
 * profile setup, then dismisses the dialog. If the context is the registration activity, setup is
 * shown in place; otherwise the registration activity is started. The dialog is kept in one static
 * field, so showing a second prompt replaces the reference to the first.
 */
package com.hello.hello.registration.a_guest_mode.prompts;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.hello.hello.builders.DialogFactory;
import com.hello.hello.enums.Gender;
import com.hello.hello.personas.persona_card.PersonaCardPagerActivity;
import com.hello.hello.registration.RegistrationActivity;
import com.hello.hello.registration.a_guest_mode.community.GuestCommunityCardPagerActivity;
import com.hello.hello.registration.a_guest_mode.profile.GuestProfileCardPagerActivity;
import com.hello.hello.service.RegistrationData;

import java.util.ArrayList;

public class GuestNavigator {


    /**
     * Holds the last dialog shown. It is read inside the prompt callback, which can only run after
     * builder.show() has assigned it.
     */
    private static AlertDialog dialog;

    public static void showGuestPrompt(final Context context) {

        GuestPromptView prompt = new GuestPromptView(context, promptType -> {
            if (context instanceof RegistrationActivity) {
                ((RegistrationActivity) context).showSetupProfileStep();
            } else {
                // Outside the registration activity, this flag is stored in the registration
                // singleton before that activity is started.
                RegistrationData.getInstance().setProfileScreenReached(true);
                context.startActivity(RegistrationActivity.createIntent(context, true, true));
            }
            if (dialog != null) {
                dialog.dismiss();
            }
        });

        DialogFactory builder = DialogFactory.newInstance(context);
        builder.setCancelable(true);
        builder.setView(prompt);

        dialog = builder.show();
    }

    public static void openGuestProfile(Context context, String guestUserId) {
        context.startActivity(GuestProfileCardPagerActivity.createIntent(context, guestUserId));
    }

    public static void openGuestCommunity(Context context, String communityId) {
        context.startActivity(GuestCommunityCardPagerActivity.createIntent(context, communityId));
    }

    public static void openPersonaCards(Context context, ArrayList<Integer> personaIds, int selectedPersonaPosition, Gender gender) {
        context.startActivity(PersonaCardPagerActivity.createShowAllIntent(context, personaIds, selectedPersonaPosition, gender, true));
    }

    public static void openGuestProfileCards(Context activity, String[] recommendedUserIds, int position) {
        activity.startActivity(GuestProfileCardPagerActivity.createIntent(activity, recommendedUserIds, position));
    }

}
