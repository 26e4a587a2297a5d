/*
 * Binds each comment from the paged loader into a JotCommentCell, and hides the fragment's
 * empty-comments view as soon as any row is bound.
 */
package com.hello.hello.folio.jot_detail;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.helpers.adapter.PagedBaseAdapter;
import com.hello.hello.models.realm.RJotComment;
import com.hello.hello.service.list.BaseListLoader;

/**
 * {@code CommentAdapter} is a {@link PagedBaseAdapter} implementation for viewing comments.
 */
class CommentAdapter extends PagedBaseAdapter<RJotComment> {

    final JotDetailFragment fragment;

    CommentAdapter(JotDetailFragment fragment, BaseListLoader listLoader) {
        super(listLoader);
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses a JotCommentCell, which the cast in onBindViewHolder relies on.
        return new CommentViewHolder(this, new JotCommentCell(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ((JotCommentCell) holder.itemView).setViewData(dataSource.getItem(position));

        // The empty view may be null, so it is checked before being hidden on each bind.
        if (fragment.noCommentsView != null) {
            fragment.noCommentsView.setVisibility(View.GONE);
        }
    }
}
