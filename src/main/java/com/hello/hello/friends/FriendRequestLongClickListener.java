/*
 * Offers an ignore option when a friend request row is long-pressed. The user id is taken from the
 * fragment's friendsList at the pressed position before the dialog opens, and choosing the first
 * entry of the option array logs the ignore and deletes the request.
 */
package com.hello.hello.friends;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.builders.DialogFactory;
import com.hello.hello.helpers.views.HeaderRecyclerView;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.sync.FriendSync;

class FriendRequestLongClickListener implements HeaderRecyclerView.OnItemLongClickListener {

    final FriendRequestsFragment fragment;

    FriendRequestLongClickListener(FriendRequestsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(RecyclerView parent, View view, int position, long id) {
        String userId = fragment.friendsList.get(position).getUserId();

        AlertDialog.Builder builder = DialogFactory.newInstance(fragment.getActivity());
        builder.setItems(R.array.dialog_ignore_friend_request, (DialogInterface dialogInterface, int which) -> {
            // Only index 0 acts; any other entry just closes the list.
            if (which == 0) {
                AnalyticsEvents.FriendEvents.logFriendRequestIgnored(AnalyticsEvents.ScreenSource.FRIENDS_REQUESTS_TAB);
                FriendSync.deleteFriend(userId);
            }
        });

        builder.show();
        // Returning true marks the long press as handled.
        return true;
    }
}
