/*
 * Decides on each edit of the search bar what to show at once and whether a network search should
 * follow. Results are cached in resultsByQuery by query text: an exact hit is shown directly, and
 * a query longer than the shown one is filtered locally from the longest cached prefix that has
 * results. Apart from empty text and an exact hit whose last entry is not from a filter, every
 * edit cancels the pending SearchRunnable and posts it again 500 ms later, so only a pause in
 * typing reaches the network.
 */
package com.hello.hello.potentials;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.hello.hello.helpers.listeners.SimpleTextWatcher;
import com.hello.hello.models.UserSearchObject;
import com.hello.hello.models.UserSearchResult;

import java.util.List;
import java.util.Set;

class SearchTextWatcher extends SimpleTextWatcher {
	final PotentialsSearchFragment fragment;

	SearchTextWatcher(final PotentialsSearchFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void afterTextChanged(final Editable s) {
		if (TextUtils.isEmpty(s)) {
			// Empty text hides the results and schedules no search.
			fragment.feedLayout.setVisibility(View.GONE);
		} else if (fragment.resultsByQuery.containsKey(s.toString()) && fragment.resultsByQuery.get(s.toString()) != null) {
			final UserSearchResult results = fragment.resultsByQuery.get(s.toString());

			final List<UserSearchObject> array = results.getResult();
			// A cached result ending in a filtered entry came from local filtering, so a real
			// search is still scheduled.
			if(array.size() > 0 && array.get(array.size() - 1).isFromFilter()){
				fragment.handler.removeCallbacks(fragment.pendingSearch);
				fragment.handler.postDelayed(fragment.pendingSearch, 500);
			}

			fragment.shownQuery = results.getQuery();
			fragment.resultUserIds = results.getUserIdsArray();
			fragment.adapter.notifyDataSetChanged();
		} else if (fragment.resultsByQuery.size() > 0 && !TextUtils.isEmpty(fragment.shownQuery) && !fragment.resultsByQuery.containsKey(s.toString())) {
			//This entry isn't in our list, but does contain 1 we have
			final Set<String> keys = fragment.resultsByQuery.keySet();

			String containingKey = s.toString();
			// Example: with "jo" shown and "john" typed, the loop tries "john", "joh" and "jo" and
			// stops at the first cached key with results. If nothing matches, containingKey ends
			// empty and nothing is filtered; if the shown query is not shorter, containingKey
			// stays the uncached text, whose lookup is null, so the check below also skips
			// filtering.
			if(fragment.shownQuery.length() < s.toString().length()) {
				int i = containingKey.length();
				while (i >= 0) {
					containingKey = containingKey.substring(0, i);
					if (keys.contains(containingKey) && fragment.resultsByQuery.get(containingKey).getResult().size() > 0) {
						break;
					}
					i--;
				}
			}

			if(!TextUtils.isEmpty(containingKey) && fragment.resultsByQuery.get(containingKey) != null){
				final String query = s.toString();
				final UserSearchResult filteredResults = new UserSearchResult();
				final UserSearchResult results = fragment.resultsByQuery.get(containingKey);
				filteredResults.addAll(results.filterBy(s.toString()));
				filteredResults.setQuery(query);
				// The filtered result is cached under the new query, so typing it again takes the
				// exact-hit branch.
				fragment.resultsByQuery.put(query, filteredResults);

				fragment.shownQuery = s.toString();
				fragment.resultUserIds = filteredResults.getUserIdsArray();
				fragment.adapter.notifyDataSetChanged();
			}
			fragment.handler.removeCallbacks(fragment.pendingSearch);
			fragment.handler.postDelayed(fragment.pendingSearch, 500);
		} else {
			fragment.handler.removeCallbacks(fragment.pendingSearch);
			fragment.handler.postDelayed(fragment.pendingSearch, 500);
		}
	}
}
