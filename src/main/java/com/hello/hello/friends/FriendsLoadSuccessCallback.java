/*
 * Success handler for a friend request fetch: it stops the swipe spinner and restores the status
 * bar color saved by an earlier failure, ignoring the result because the list is read from Realm.
 */
package com.hello.hello.friends;

import android.util.Log;

import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.models.ListResult;

class FriendsLoadSuccessCallback implements Promise.SuccessCallback<ListResult<Void>> {

    final FriendRequestsFragment fragment;

    FriendsLoadSuccessCallback(FriendRequestsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ListResult<Void> result) {
        Log.d(FriendRequestsFragment.TAG, "Got Friends!");
        fragment.swipeLayout.setRefreshing(false);
        fragment.restorePreAccentStatusBarColor();
    }
}
