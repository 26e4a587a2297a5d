package com.hello.hello.potentials;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps a UserCell row for SearchResultsAdapter and keeps a reference to that adapter; binding
 * happens in the adapter.
 */
class UserCellViewHolder extends RecyclerView.ViewHolder {
	final SearchResultsAdapter adapter;

	UserCellViewHolder(final SearchResultsAdapter adapter, final View view) {
		super(view);
		this.adapter = adapter;
	}
}
