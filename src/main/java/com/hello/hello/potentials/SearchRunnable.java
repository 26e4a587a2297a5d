/*
 * Runs a name search for the fragment's current text; SearchTextWatcher posts it with a 500 ms
 * delay. A query already loading is skipped, and text that fails the minimum or maximum length
 * check clears the results. Otherwise the query is recorded in loadingQueries, the request is
 * bound to the fragment's promises, and the list and error views are hidden behind the progress
 * frame until a callback answers.
 */
package com.hello.hello.potentials;

import android.view.View;

import com.hello.hello.enums.InputValidation;
import com.hello.hello.enums.NameValidationResult;
import com.hello.hello.service.sync.UserSync;

class SearchRunnable implements Runnable {
	final PotentialsSearchFragment fragment;

	SearchRunnable(final PotentialsSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.searchBar != null) {
			final String query = fragment.getSearchText();
			if (fragment.loadingQueries.contains(query)) {
				return;
			}

			final NameValidationResult result = InputValidation.SEARCH.validateInput(query);
			if (result == NameValidationResult.MINIMUM_LENGTH_INVALID || result == NameValidationResult.MAXIMUM_LENGTH_INVALID) {
				fragment.resultUserIds = null;
				fragment.adapter.notifyDataSetChanged();
				return;
			}

			fragment.loadingQueries.add(query);
			UserSync.searchUsersByName(fragment.getSearchText(), null).bindTo(fragment.getPromises()).addCallbacks(fragment.searchResultCallback, fragment.errorCallback);
			fragment.feedLayout.setVisibility(View.VISIBLE);
			fragment.searching = true;

			fragment.recyclerView.setVisibility(View.INVISIBLE);
			fragment.errorStateScrollView.setVisibility(View.INVISIBLE);
			fragment.progressBarFrame.setVisibility(View.VISIBLE);
		}
	}
}
