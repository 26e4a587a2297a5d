/*
 * Opens the profile of a tapped search result. Before leaving, one Realm transaction compares
 * stored users with the current result ids: friends missing from the results lose their
 * from-search flag, and non-friends missing from them are marked deleted. Positions index the
 * fragment's resultUserIds, the same array SearchResultsAdapter lists, so the tapped row and the
 * opened profile match.
 */
package com.hello.hello.potentials;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.enums.RecordStatus;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.views.HeaderRecyclerView;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.profile.ProfileActivity;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.locator.RealmTransaction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.realm.RealmResults;

class SearchItemClickListener implements HeaderRecyclerView.OnItemClickListener {
	final PotentialsSearchFragment fragment;

	SearchItemClickListener(final PotentialsSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(final RecyclerView parent, final View view, final int position, final long id) {
		// With no view or no results nothing is listed, so the tap is ignored.
		if (fragment.getView() == null || fragment.resultUserIds == null) {
			return;
		}

		// Make the focus leave the text field
		fragment.getView().requestFocus();

		RealmTransaction.withoutRealm().executeSafely(realm -> {
			// Friend users missing from the results are no longer marked as from search
			final RealmResults<RUser> users = RealmQueries.forDefaultRealm().queryFriendUsers();
			// Copied into a list for contains; each check is linear, so the work grows with the
			// number of results times the number of stored users.
			final List<String> ids = new ArrayList<>(Arrays.asList(fragment.resultUserIds));
			for (final RUser user : users) {
				if (!ids.contains(user.getUserId())) {
					user.setFromSearch(false);
				}
			}
			// Non-friend users missing from the results are marked deleted
			final RealmResults<RUser> nonFriendUsers = RealmQueries.forDefaultRealm().queryNonFriendUsers();
			for (final RUser user : nonFriendUsers) {
				if (!ids.contains(user.getUserId())) {
					user.setSyncStatus(RecordStatus.DELETED);
				}
			}
			return null;
		});

		// The keyboard is hidden before the profile screen starts.
		CommonUtils.setSoftKeyboardVisible(false, fragment.getActivity());

		// Open the profile page for the tapped user
		final Intent intent = ProfileActivity.Companion.createIntent(fragment.getActivity(), fragment.resultUserIds[position]);
		fragment.getActivity().startActivity(intent);
	}
}
