/*
 * Handles taps on a persona card for guest users. Tapping a leader opens profile cards for the
 * card's top contributors, starting at the tapped position. Explore and options show the
 * create-account prompt instead. When the host is the persona card pager, it is finished after the
 * profile pager is started.
 */
package com.hello.hello.registration.a_guest_mode.persona;

import com.hello.hello.helpers.fragments.BaseActivity;
import com.hello.hello.personas.persona_card.PersonaCardPagerActivity;
import com.hello.hello.personas.persona_card.PersonaCardView;
import com.hello.hello.registration.a_guest_mode.prompts.GuestNavigator;

import java.util.List;

public class GuestPersonaCardListener implements PersonaCardView.PersonaCardListener {

    private BaseActivity activity;

    public GuestPersonaCardListener(BaseActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onLeaderClicked(PersonaCardView card, int position) {
        List<String> recommendedUsers = card.getTopContributorUserIds();
        // The tapped position is used unchanged as the starting index into this id array.
        String [] recommendedUserIds = recommendedUsers.toArray(new String[recommendedUsers.size()]);
        GuestNavigator.openGuestProfileCards(activity, recommendedUserIds, position);
        if (activity instanceof PersonaCardPagerActivity) {
            activity.finish();
        }
    }

    @Override
    public void onJoinClicked(PersonaCardView card) {

    }

    @Override
    public void onExploreClicked(PersonaCardView card) {
        GuestNavigator.showGuestPrompt(activity);
    }

    @Override
    public void onOptionsClicked(PersonaCardView card) {
        GuestNavigator.showGuestPrompt(activity);
    }
}
