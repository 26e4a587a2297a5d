/*
 * Supplies GuestCommunityCardView pages to an animated view pager, one page for each entry in a
 * community list it shares with its caller. The list is held by reference, so entries the owner
 * adds show up after notifyDataSetChanged, and getCount reads the list's current size.
 */
package com.hello.hello.registration.a_guest_mode.community;

import android.view.ViewGroup;

import com.hello.hello.helpers.fragments.BaseActivity;
import com.hello.hello.models.realm.RCommunity;
import com.lorvera.dynamicviewpager.AnimatedPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuestCommunityPagerAdapter extends AnimatedPagerAdapter {
    private List<RCommunity> communities = new ArrayList<>();
    private GuestCommunityCardView.GuestCommunityCardListener listener;

    public GuestCommunityPagerAdapter(List<RCommunity> communities, BaseActivity activity) {
        // Wraps the activity in the standard guest action listener.
        this(communities, new GuestCommunityActionListener(activity));
    }

    public GuestCommunityPagerAdapter(List<RCommunity> communities, GuestCommunityCardView.GuestCommunityCardListener listener) {
        this.communities = communities;
        this.listener = listener;
    }

    @Override
    public void bindViewHolder(AnimatedPagerAdapter.ViewHolder viewHolder, int position) {
        GuestCommunityCardView view = (GuestCommunityCardView) viewHolder.view;

        view.setViewData(communities.get(position));
        // The listener is set both when a view is created and each time it is bound, so every card
        // reports to this adapter's listener.
        view.setListener(listener);
    }

    @Override
    public AnimatedPagerAdapter.ViewHolder createViewHolder(ViewGroup parent, int position, int viewType) {
        GuestCommunityCardView view = new GuestCommunityCardView(parent.getContext());
        view.setListener(listener);
        return new GuestCommunityViewHolder(this, view);
    }

    @Override
    public int getCount() {
        return communities.size();
    }
}
