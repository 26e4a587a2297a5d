/*
 * Failure handler for a friend request fetch: it logs the fault, tells the adapter the load
 * failed, stops the swipe spinner and switches the status bar to the accent color, which a later
 * success restores.
 */
package com.hello.hello.friends;

import android.util.Log;

import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.promise.Promise;

class FriendsLoadFailureCallback implements Promise.FaultCallback {

    final FriendRequestsFragment fragment;

    FriendsLoadFailureCallback(FriendRequestsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFault(Fault fault) {
        Log.e(FriendRequestsFragment.TAG, "Error getting friends: " + fault);

        fragment.friendsAdapter.onLoadFailed();
        fragment.swipeLayout.setRefreshing(false);
        fragment.applyAccentStatusBar();
    }
}
