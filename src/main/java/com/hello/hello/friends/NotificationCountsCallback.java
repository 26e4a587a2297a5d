/*
 * Reacts to notification count updates for the friends screen: a successful update refreshes the
 * requests tab badge, while an error is only logged.
 */
package com.hello.hello.friends;

import android.util.Log;

import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.service.listener.PathListener;

class NotificationCountsCallback implements PathListener.PathListenerCallback {

    final FriendsFragment fragment;

    NotificationCountsCallback(FriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        fragment.updateRequestsBadge();
    }

    @Override
    public void onError(Fault fault) {
        Log.e(FriendsFragment.TAG, "Error update notification counts", fault);
    }
}
