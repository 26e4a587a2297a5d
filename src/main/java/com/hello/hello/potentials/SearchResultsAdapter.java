/*
 * Lists the fragment's resultUserIds as UserCell rows. Whoever replaces that array calls
 * notifyDataSetChanged afterwards, as SearchRunnable and SearchTextWatcher do.
 */
package com.hello.hello.potentials;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.friends.UserCell;

class SearchResultsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	final PotentialsSearchFragment fragment;

	SearchResultsAdapter(final PotentialsSearchFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public int getItemCount() {
		// resultUserIds holds the user ids listed here. Null shows an empty list.
		return fragment.resultUserIds == null ? 0 : fragment.resultUserIds.length;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		// Skips binding while resultUserIds is null, leaving the cell as it was.
		if (fragment.resultUserIds != null) {
			final String userId = fragment.resultUserIds[position];
			final UserCell userCell = (UserCell) holder.itemView;
			userCell.bindUserId(userId, false);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
		// Every row uses a fresh UserCell; there is only one view type.
		return new UserCellViewHolder(this, new UserCell(parent.getContext()));
	}
}
