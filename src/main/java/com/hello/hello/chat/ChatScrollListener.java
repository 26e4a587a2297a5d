/*
 * Watches the chat list's scrolling to slide the header bar in and out, to tell the fragment when
 * a drag starts, and to show a See earlier button that loads an older page of messages. It reads
 * and changes several ChatFragment fields directly, including the header bar, adapter, pager and
 * visible count.
 */
package com.hello.hello.chat;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.helpers.adapter.RealmBaseAdapter;
import com.hello.hello.models.realm.RMessage;

class ChatScrollListener extends RecyclerView.OnScrollListener {
    final ChatFragment chatFragment;

    ChatScrollListener(ChatFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // All other states are ignored.
        if (newState != RecyclerView.SCROLL_STATE_DRAGGING) {
            return;
        }
        this.chatFragment.onDragStarted();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Header visibility moves by the scrolled fraction of the header's height. With height
        // 200, dy 50 and 0.4 visible, it becomes 0.65. A height of 0 adds nothing, which avoids
        // dividing by zero.
        if (this.chatFragment.resultsLoaded) {
            float percentVisible = this.chatFragment.headerBar.getPercentVisible();
            int height = this.chatFragment.headerBar.getHeight();
            this.chatFragment.headerBar.setPercentVisible(percentVisible + (height != 0 ? (float) dy / height : 0.0f));
        }
        // The See earlier button appears only when the last adapter item is visible, results
        // are loaded, more reads exist, and the pager is idle with pages left. Otherwise it is
        // hidden.
        if (((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() == this.chatFragment.adapter.getItemCount() - 1 && this.chatFragment.resultsLoaded && this.chatFragment.conversationHeader.hasMoreRead() && this.chatFragment.messagePager != null && !this.chatFragment.messagePager.isLoading() && this.chatFragment.messagePager.hasMore()) {
            this.chatFragment.seeEarlierView.setVisibility(View.VISIBLE);
            // The click listener is set again on every scroll event that meets the condition.
            this.chatFragment.seeEarlierView.setOnClickListener(view -> {
                // The loading cell is shown only if it exists; then the pager loads the next page
                // and the button is hidden.
                if (this.chatFragment.loadingCell != null) {
                    this.chatFragment.loadingCell.setVisibility(View.VISIBLE);
                }
                this.chatFragment.messagePager.loadMore();
                this.chatFragment.seeEarlierView.setVisibility(View.GONE);
                ChatFragment chatFragment = this.chatFragment;
                // visibleCount grows by pageSize, for example from 20 to 40 with a page size of
                // 20, and updateLimit then applies the new count to the adapter.
                chatFragment.visibleCount = chatFragment.visibleCount + this.chatFragment.pageSize;
                RealmBaseAdapter<RMessage> realmBaseAdapter = this.chatFragment.adapter;
                if (realmBaseAdapter != null) {
                    ((ChatFragment.MessageAdapter) realmBaseAdapter).updateLimit();
                }
            });
        } else {
            this.chatFragment.seeEarlierView.setVisibility(View.GONE);
        }
    }
}
