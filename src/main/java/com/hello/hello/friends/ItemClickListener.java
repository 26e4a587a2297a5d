/*
 * Opens the profile of a tapped friend. It hides the soft keyboard, takes the RUser at the clicked
 * position from the fragment's presenter items, and starts ProfileActivity with that user's id.
 */
package com.hello.hello.friends;

import com.hello.hello.helpers.CommonUtils;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.helpers.views.HeaderRecyclerView;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.profile.ProfileActivity;

/**
 * A simple listener for when items in the recycler view are clicked.
 */

class ItemClickListener implements HeaderRecyclerView.OnItemClickListener {
    final FriendListFragment fragment;

    ItemClickListener(FriendListFragment fragment){
        this.fragment =fragment;
    }
    @Override
    public void onItemClick(RecyclerView parent, View view, int position, long id) {
        CommonUtils.setSoftKeyboardVisible(false, fragment.getActivity());

        RUser model = fragment.presenter.getItems().get(position);
        // A null entry at that position ends the click with no navigation.
        if (model == null) {
            return;
        }

        Intent intent = ProfileActivity.Companion.createIntent(fragment.getContext(), model.getUserId());
        fragment.getActivity().startActivity(intent);
    }
}
