/*
 * Opens the friend card pager when a member row is tapped. It passes every non-null member id
 * currently held by the fragment's loader, along with the tapped position.
 */
package com.hello.hello.communities.community_folio.community_members;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.friends.friend_card.FriendCardPagerActivity;
import com.hello.hello.helpers.views.HeaderRecyclerView;

import java.util.ArrayList;

class MemberClickListener implements HeaderRecyclerView.OnItemClickListener {

    final CommunityMembersFragment fragment;

    MemberClickListener(CommunityMembersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position, long id) {
        ArrayList<String> members = new ArrayList<>(fragment.repository.getItemCount());
        for (int i = 0; i < fragment.repository.getItemCount(); i++) {
            String item = fragment.repository.getItem(i);
            // Null entries are left out, so the list passed on can be shorter than getItemCount;
            // the initial capacity is only an upper bound.
            if (item != null) {
                members.add(item);
            }
        }

        Intent intent = FriendCardPagerActivity.createIntent(fragment.getActivity(), members, position);
        fragment.getActivity().startActivity(intent);
    }
}
