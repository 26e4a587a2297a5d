/*
 * Turns taps on a guest community card into navigation. Explore shows the create-account prompt.
 * Tapping a top member or a persona opens the matching pager of cards at the tapped index. The
 * card is asked for its bound community on each tap, so the lists used are whatever the card was
 * last given. When the host is the community pager activity, that activity is finished after the
 * next screen is started.
 */
package com.hello.hello.registration.a_guest_mode.community;

import com.hello.hello.enums.Gender;
import com.hello.hello.helpers.fragments.BaseActivity;
import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.registration.a_guest_mode.prompts.GuestNavigator;
import com.hello.hello.service.RegistrationData;

import java.util.ArrayList;
import java.util.List;

public class GuestCommunityActionListener implements GuestCommunityCardView.GuestCommunityCardListener {

    private final BaseActivity activity;

    public GuestCommunityActionListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onExploreClicked(GuestCommunityCardView card) {
        GuestNavigator.showGuestPrompt(activity);
    }

    @Override
    public void onUserSelected(GuestCommunityCardView card, int position) {
        RCommunity community = card.getCommunity();

        // A card that has not yet been given data by setViewData has no community, so the tap is
        // ignored instead of dereferencing null.
        if (community == null) {
            return;
        }

        List<String> recommendedUsers = community.getTopMembers();
        // The position reported by the users view is passed unchanged as the starting index into
        // this id array.
        String [] recommendedUserIds = recommendedUsers.toArray(new String[recommendedUsers.size()]);

        GuestNavigator.openGuestProfileCards(activity, recommendedUserIds, position);
        if (activity instanceof GuestCommunityCardPagerActivity) {
            activity.finish();
        }
    }

    @Override
    public void onPersonaSelected(GuestCommunityCardView card, int position) {
        RCommunity community = card.getCommunity();

        if (community == null) {
            return;
        }

        // Persona cards are opened for the gender held in the registration singleton.
        Gender gender = RegistrationData.getInstance().getGender();
        ArrayList<Integer> personas = community.getPersonas();

        GuestNavigator.openPersonaCards(activity, personas, position, gender);
        if (activity instanceof GuestCommunityCardPagerActivity) {
            activity.finish();
        }
    }

}
