/*
 * Relays each scroll of the RecyclerView it is attached to by passing only the vertical delta dy
 * to FolioFragment.scrollHeader, and dx is dropped.
 */
package com.hello.hello.folio;

import androidx.recyclerview.widget.RecyclerView;

class FolioScrollListener extends RecyclerView.OnScrollListener {
    final FolioFragment owner;

    FolioScrollListener(FolioFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        owner.scrollHeader(dy);
    }
}
