/*
 * Handles a failed swipe-to-refresh friend listing by stopping the refresh spinner and showing a
 * short error toast. The fragment's refresh listener pairs it with FriendListSuccessCallback.
 */
package com.hello.hello.communities.community_folio.community_invite;

import android.widget.Toast;

import com.hello.hello.R;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.promise.Promise;

class FriendListFailureCallback implements Promise.FaultCallback {

    final CommunityInviteFragment fragment;

    FriendListFailureCallback(CommunityInviteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFault(Fault fault) {
        fragment.swipeRefresh.setRefreshing(false);
        CommonUtils.showToastResource(fragment.getActivity(), R.string.toast_list_friends_error, Toast.LENGTH_SHORT);
    }
}
