/*
 * Scroll listener for the comments list that tells the fragment when the user starts dragging and
 * manages the fragment's see-earlier view. After each scroll, the view is shown only while the
 * last adapter row is visible, a loader and an adapter exist, and the fragment reports earlier
 * comments; otherwise it is hidden. A tap on the view turns off auto-scroll, fetches from the
 * timestamp of the last adapter row, counts a page and hides the view.
 */
package com.hello.hello.communities.community_comments;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.models.realm.RComment;

class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    final CommunityCommentsFragment fragment;

    LoadMoreScrollListener(CommunityCommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            fragment.onScrollDragging();
        }
    }

    @Override
    public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // Requires a LinearLayoutManager on the list; any other manager type throws
        // ClassCastException here.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int lastVisiblePosition =  layoutManager.findLastVisibleItemPosition();

        // Offers loading earlier comments once the end of the list is reached
        if (fragment.commentsLoader != null &&
                fragment.commentsAdapter != null &&
                lastVisiblePosition == fragment.commentsAdapter.getItemCount() - 1 &&
                fragment.hasEarlierComments()) {

            fragment.seeEarlierView.setVisibility(View.VISIBLE);
            // Set anew on every qualifying scroll, replacing the previous click listener.
            fragment.seeEarlierView.setOnClickListener(view -> {

                fragment.autoScroll = false;

                RComment lastVisibleComment =
                        fragment.commentsAdapter.getComment(fragment.commentsAdapter.getItemCount() - 1);
                if (fragment.commentsAdapter != null && lastVisibleComment != null) {
                    long lastVisibleCommentTimeStamp = lastVisibleComment.getTimestamp();
                    fragment.startCommentFetch(lastVisibleCommentTimeStamp);
                    // pageCount only grows when a fetch was actually started.
                    fragment.pageCount++;
                }

                fragment.seeEarlierView.setVisibility(View.GONE);

            });
        } else {
            fragment.seeEarlierView.setVisibility(View.GONE);
        }


    }
}
