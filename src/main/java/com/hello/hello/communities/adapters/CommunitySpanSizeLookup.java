/*
 * Gives span 2 to title rows and a few edge rows of the browse grid, and span 1 to every other
 * cell. The choice depends on the fragment's joined count and communities size.
 */
package com.hello.hello.communities.adapters;

import androidx.recyclerview.widget.GridLayoutManager;

class CommunitySpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final BrowseCommunitiesFragment fragment;

    CommunitySpanSizeLookup(BrowseCommunitiesFragment fragment) { this.fragment = fragment; }

    @Override
    public int getSpanSize(int position) {
        // Special case for span sizes from given data and position.
        if (this.fragment.joinedStore.getItemCount() > 0) {
            // With an odd joined count, the last joined cell fills its row, so the explore title
            // starts on a new row. Example: 3 joined and 8 communities give span 2 at positions 0,
            // 3, 4, 10 and 11.
            if (this.fragment.joinedStore.getItemCount() % 2 == 1 && position == this.fragment.joinedStore.getItemCount() ||
                    position == this.fragment.communities.size() + 2 ||
                    position == this.fragment.communities.size() + 3 ||
                    position == 0 ||
                    position == this.fragment.joinedStore.getItemCount() + 1) {
                return 2;
            }

            return 1;
        }

        if (this.fragment.joinedStore.getItemCount() % 2 == 1 && position == this.fragment.joinedStore.getItemCount() ||
                position == this.fragment.communities.size() + 2 ||
                position == this.fragment.communities.size() + 1 ||
                position == 0) {
            return 2;
        }

        return 1;
    }
}
