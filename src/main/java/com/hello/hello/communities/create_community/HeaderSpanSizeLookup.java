/*
 * Sizes cells in the persona grid. Items whose adapter view type is 0 or 1 span the full row of
 * four columns; every other item takes one column.
 */
package com.hello.hello.communities.create_community;

import androidx.recyclerview.widget.GridLayoutManager;

class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final CreateCommunityFragment owner;

    HeaderSpanSizeLookup(CreateCommunityFragment owner) {
        this.owner = owner;
    }

    @Override
    public int getSpanSize(int position) {
        int viewType = owner.personaAdapter.getItemViewType(position);
        // View types 0 and 1 take up all four columns
        if (viewType == 0
                || viewType == 1) {
            return 4;
        } else {
            return 1;
        }
    }
}
