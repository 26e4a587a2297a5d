/*
 * Binds paged RJotComment items from a BaseListLoader into CommentView rows for the jot detail
 * list, and gives every row the fragment's comment click handler.
 */
package com.hello.hello.registration.a_guest_mode.folio.jot_detail;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.helpers.adapter.PagedBaseAdapter;
import com.hello.hello.models.realm.RJotComment;
import com.hello.hello.registration.a_guest_mode.folio.views.CommentView;
import com.hello.hello.service.list.BaseListLoader;

class CommentListAdapter extends PagedBaseAdapter<RJotComment> {
    final JotDetailFragment fragment;

    CommentListAdapter(JotDetailFragment fragment, BaseListLoader dataSource) {
        super(dataSource);
        this.fragment = fragment;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ((CommentView) holder.itemView).setViewData(dataSource.getItem(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CommentView commentView = new CommentView(parent.getContext());
        // The handler is read from the fragment each time a row is created; JotDetailFragment
        // assigns it in its field initializer, so it exists before any row is built.
        commentView.setListener(fragment.commentClickHandler);
        return new CommentViewHolder(this, commentView);
    }
}
