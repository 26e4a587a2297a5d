package com.hello.hello.communities.adapters;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.communities.CommunitiesFragment;

/**
 * Scroll listener to use with the community recycler view.
 */
class CommunityFeedScrollListener extends RecyclerView.OnScrollListener {

    final BrowseCommunitiesFragment fragment;

    CommunityFeedScrollListener(BrowseCommunitiesFragment fragment) { this.fragment = fragment; }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // Passes each vertical scroll delta to the parent CommunitiesFragment so it can move its
        // own views.
        if (this.fragment.getParentFragment() != null &&
                this.fragment.getParentFragment() instanceof CommunitiesFragment) {
            ((CommunitiesFragment) this.fragment.getParentFragment()).computeTranslation(dy);
        }

        // Assumes a LinearLayoutManager; GridLayoutManager also passes this cast.
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();

        // Past this end threshold, refreshLayout is handled by one call while isLoadingNextPage is set and
        // by the other call otherwise. The feed adapter sets isLoadingNextPage while a page request is
        // pending.
        if (this.fragment.communityAdapter != null &&
                manager.findLastVisibleItemPosition() >= this.fragment.communityAdapter.getItemCount() -
                        this.fragment.joinedStore.getItemCount() - 2 +
                        this.fragment.browseStore.getItems().size()) {
            if (this.fragment.isLoadingNextPage) {
                this.fragment.recyclerView.addHeaderAt(0, this.fragment.refreshLayout);
            } else {
                this.fragment.recyclerView.removeHeader(this.fragment.refreshLayout);
            }
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Every scroll-state change hides the keyboard.
        this.fragment.hideKeyboard();
    }
}
