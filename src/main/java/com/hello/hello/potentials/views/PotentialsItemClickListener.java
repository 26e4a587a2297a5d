/*
 * Handles a tap on a search result. It first tidies the local Realm users against the current
 * result ids inside one transaction, then hides the keyboard and opens FriendCardPagerActivity.
 * That activity pages over every result id and starts at the tapped position.
 */
package com.hello.hello.potentials.views;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.enums.RecordStatus;
import com.hello.hello.friends.friend_card.FriendCardPagerActivity;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.views.HeaderRecyclerView;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.locator.RealmTransaction;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Arrays;

class PotentialsItemClickListener implements HeaderRecyclerView.OnItemClickListener {

    final PotentialConnectionsFragment fragment;

    PotentialsItemClickListener(PotentialConnectionsFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onItemClick(RecyclerView parent, View view, int position, long id) {
        // Taps are ignored when the fragment has no view or no results yet.
        if (fragment.getView() != null && fragment.userIds != null) {
            fragment.getView().requestFocus();
            // Friend users whose ids are not in the results lose their from-search flag.
            // Non-friend users not in the results get sync status DELETED. So a stored user with
            // id "b" and results ["a"] is changed one way or the other, depending on the friend
            // query it came from.
            RealmTransaction.withoutRealm().executeSafely(realm -> {
                RealmResults<RUser> rUserList = RealmQueries.forDefaultRealm().queryFriendUsers();
                // The ids are copied into a list so contains can be used; each check scans the
                // whole list.
                ArrayList<String> userIdList = new ArrayList<>(Arrays.asList(fragment.userIds));
                for (RUser user : rUserList) {
                    if (!userIdList.contains(user.getUserId())) {
                        user.setFromSearch(false);
                    }
                }
                for (RUser nonFriendUser : RealmQueries.forDefaultRealm().queryNonFriendUsers()) {
                    if (!userIdList.contains(nonFriendUser.getUserId())) {
                        nonFriendUser.setSyncStatus(RecordStatus.DELETED);
                    }
                }
                return null;
            });

            CommonUtils.setSoftKeyboardVisible(false, fragment.getActivity());
            // The position is passed as an index into the same userIds array the adapter bound.
            Intent intent = FriendCardPagerActivity.createIntent(fragment.getActivity(), fragment.userIds, position);
            fragment.getActivity().startActivity(intent);
        }

    }
}
