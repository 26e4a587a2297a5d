/*
 * Callback for the fragment's ChatCommentListener watcher that writes into the fragment's
 * package-private state. It raises newCommentArrived on refresh, and on a count change it
 * refreshes the adapter and turns autoScroll off.
 */
package com.hello.hello.communities.community_comments;

import android.util.Log;

import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.service.listener.ChatListenerBase;

class NewCommentObserver implements ChatListenerBase.ChatListenerCallback {
    final CommunityCommentsFragment fragment;

    NewCommentObserver(CommunityCommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        this.fragment.newCommentArrived = true;
    }

    @Override
    public void onError(Fault fault) {
        // Only the fixed message is logged; the fault itself is not passed on.
        Log.e(CommunityCommentsFragment.TAG, "NewCommentValObserver fetching error");
    }

    @Override
    public void onCountChanged(int count) {
        // This uses the same threshold as the fragment's onCountChanged. With pageOffset 1, the
        // loader must hold more than pageSize (40) items.
        if (this.fragment.commentsLoader != null && this.fragment.commentsLoader.getItemCount() > this.fragment.pageOffset * this.fragment.pageSize) {
            this.fragment.updateAdapter();
        }
        this.fragment.autoScroll = false;
    }
}
