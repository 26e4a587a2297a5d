/*
 * Opens the friend request dialog for a tapped list row. A fresh FriendRequestDialog view is built
 * on each tap, bound to the adapter item at that position and wired to the fragment's action
 * listener. It is then shown inside an AlertDialog whose handle is stored in the fragment, so
 * dismissDialog can close it later.
 */
package com.hello.hello.friends;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.builders.DialogFactory;
import com.hello.hello.helpers.views.HeaderRecyclerView;
import com.hello.hello.notifications.notification_dialogs.FriendRequestDialog;

class FriendRequestClickListener implements HeaderRecyclerView.OnItemClickListener {

    final FriendRequestsFragment fragment;

    FriendRequestClickListener(FriendRequestsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position, long id) {
        fragment.friendDialog = new FriendRequestDialog(fragment.getActivity());
        fragment.friendDialog.setButtonsEnabled(true);
        fragment.friendDialog.setViewData(fragment.friendsAdapter.getItem(position));
        fragment.friendDialog.setListener(fragment.actionListener);
        AlertDialog.Builder builder = DialogFactory.newInstance(fragment.getActivity());
        builder.setView(fragment.friendDialog);
        fragment.dialog = builder.show();
        if (fragment.dialog.getWindow() != null) {
            // A transparent window background leaves only the dialog view's own drawing visible.
            fragment.dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
    }
}
