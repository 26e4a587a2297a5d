package com.hello.hello.folio.jot;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.hello.hello.R;
import com.hello.hello.enums.JotOption;
import com.hello.hello.enums.ProfileSource;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.models.realm.RJot;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.service.UserData;
import com.hello.hello.service.locator.RealmQueries;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the jot menu from the user's relation to the jot, its creator and its community; options
 * are added in the order shown.
 */
class OptionsClickListener implements View.OnClickListener {

    final JotView jotView;

    OptionsClickListener(final JotView jotView) {
        this.jotView = jotView;
    }

    @Override
    public void onClick(View v) {
        RJot jot = RealmQueries.forDefaultRealm().findByPrimaryKey(RJot.class, jotView.jotId);
        if (jot == null) {
            // Could not find matching Jot in Realm.
            CommonUtils.showToastResource(jotView.getContext(), R.string.toast_jot_is_unavailable, Toast.LENGTH_SHORT);
            return;
        }

        UserData userData = UserData.getInstance();
        List<JotOption> options = new ArrayList<>();

        // Add options common to all jots
        boolean isCreatorMe =
                jot.getCreatorUserId().equals(userData.getUserId()) || jot.isCreatedByMe();
        if (isCreatorMe) {
            // Can always delete their own jots
            options.add(JotOption.DELETE_THIS_JOT);

            // If they have tagged users, they can untag them
            boolean hasUsersTagged = jot.getTaggedFriends() != null && jot.getTaggedFriends().size() > 0;
            if (hasUsersTagged) {
                options.add(JotOption.UNTAG_USERS);
            }
        } else {
            // Hide and notification options appear only when the jot is shown from the folio.
            boolean isInFolio = jotView.source == ProfileSource.FOLIO;
            if(isInFolio){
                // always can hide this jot from the folio
                options.add(JotOption.HIDE_THIS_JOT);
                if(!jot.isFollowedByMe()){
                    options.add(JotOption.TURN_ON_NOTIFICATIONS);
                }
                else{
                    options.add(JotOption.TURN_OFF_NOTIFICATIONS);
                }
            }

            // Jot is not created by me
            if(!jot.isIncognito()) {
                RUser creatorUser = RealmQueries.forDefaultRealm().findByPrimaryKey(RUser.class, jot.getCreatorUserId());
                // A missing creator only drops report and mute; the rest of the menu is still
                // built.
                if (creatorUser == null) {
                    // Could not find matching User in Realm.
                    CommonUtils.showToastResource(jotView.getContext(), R.string.toast_user_data_sync_incomplete, Toast.LENGTH_SHORT);
                } else {
                    // can always report the creator and mute or unmute as state allows
                    options.add(JotOption.REPORT_USER);

                    if (creatorUser.isMutedByMe()) {
                        options.add(JotOption.UNMUTE_CREATOR);
                    } else {
                        options.add(JotOption.MUTE_CREATOR);
                    }
                }
            }
            else if(isInFolio){
                // Mute persona (creator) is available on folio jots only
                options.add(JotOption.MUTE_INCOGNITO_POSTER);
            }

            // A null or empty community id falls through to the generic language, persona and
            // report options.
            boolean withCommunity = !TextUtils.isEmpty(jot.getCommunityId());

            // Looked up before the check; the null result is handled in each flag below.
            RCommunity rCommunity = RealmQueries.forDefaultRealm().findByPrimaryKey(RCommunity.class, jot.getCommunityId());
            if(withCommunity) {
                boolean userIsLeaderOfCommunity = rCommunity != null && rCommunity.requesterIsLeader();
                boolean userIsMemberOfCommunity = rCommunity != null && rCommunity.requesterIsMember();
                // Leader is checked first, so a leader who is also a member gets only the leader
                // options.
                if (userIsLeaderOfCommunity) {
                    // Allow community leaders to delete a post in their community.
                    options.add(JotOption.REMOVE_JOT_FROM_COMMUNITY);

                    // only allow Jot creators to be removed from communities if the Jot is not anonymous
                    if (!jot.isIncognito()) {
                        // Allow community leaders to remove the Jot creator from the community.
                        options.add(JotOption.BAN_MEMBER_FROM_COMMUNITY);
                    }
                } else if (userIsMemberOfCommunity) {
                    // Allow community members to mark Jots in that community as off topic.
                    options.add(JotOption.OFF_TOPIC_FOR_COMMUNITY);

                    // If the user is in the community (but not the creator) allow them to report the jot.
                    options.add(JotOption.REPORT_THIS_JOT);
                } else {
                    boolean communityMuted = rCommunity != null && rCommunity.isMutedByRequester();
                    if (communityMuted) {
                        options.add(JotOption.UNMUTE_COMMUNITY);
                    } else {
                        options.add(JotOption.MUTE_COMMUNITY);
                    }
                    options.add(JotOption.WRONG_LANGUAGE);
                    options.add(JotOption.WRONG_PERSONA);

                    // If the user is not in the community allow them to report the jot.
                    options.add(JotOption.REPORT_THIS_JOT);
                }
            }
            else{
                options.add(JotOption.WRONG_LANGUAGE);
                options.add(JotOption.WRONG_PERSONA);
                options.add(JotOption.REPORT_THIS_JOT);
            }

            // If the user is tagged they can untag themselves.
            List tagged = jot.getTaggedFriends();
            if (tagged.contains(userData.getUserId())) {
                options.add(JotOption.UNTAG_ME);
            }
        }
        // Shows every option collected above; a non-creator always gets at least the report
        // option.
        jotView.showOptions(options);
    }
}
