/*
 * Decides how many grid spans each position takes, based on whether the activity's community list
 * is loading or empty. Positions 0 and 1 span 2 while loading or when empty, and later positions
 * span 2 only when the list is empty and done loading.
 */
package com.hello.hello.communities.choose_community;

import androidx.recyclerview.widget.GridLayoutManager;

import com.hello.hello.helpers.views.HeaderRecyclerView;

class CommunitySpanLookup extends HeaderRecyclerView.HeaderSpanSizeLookup {

    final ChooseCommunityActivity activity;

    CommunitySpanLookup(ChooseCommunityActivity ref, HeaderRecyclerView recycler, GridLayoutManager grid) {
        super(recycler, grid);
        this.activity = ref;
    }

    @Override
    public int getSpanSize(int position) {
        // Example: during the first load with 0 items, positions 0 and 1 get 2 spans; once 5 items
        // are loaded they get 1 span each.
        if (position == 0 || position == 1) {
            // Leading rows take the full width while loading or when the list is empty
            int spanSize = 1;
            if (activity.communityList != null) {
                if (!activity.communityList.isLoading() && activity.communityList.getItemCount() != 0) {
                    spanSize = 1;
                } else {
                    spanSize = 2;
                }
            }
            return spanSize;
        } else {
            // With no loader yet, positions after the first two take a single span.
            if (activity.communityList == null) {
                return 1;
            }
            return (activity.communityList.getItemCount() == 0) ? (activity.communityList.isLoading() ? 1 : 2) : 1;
        }
    }
}
