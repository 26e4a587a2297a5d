/*
 * Searches communities by name and lists the matches. Typed text of three or more characters and
 * submitted queries both go to search. search sets the query on a SearchList, shows or hides a
 * progress footer, and refreshes a SearchResultsAdapter that looks up each result id in Realm. The
 * SearchList reports back through onListChanged, which refreshes the adapter and progress again.
 * The list is attached in onViewCreated and onResume and detached in onPause. Tapping a result
 * opens that community, and scrolling hides the keyboard.
 */
package com.hello.hello.communities.adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.communities.list.SearchList;
import com.hello.hello.communities.views.CommunitiesFooterView;
import com.hello.hello.enums.InputValidation;
import com.hello.hello.helpers.adapter.PagedBaseAdapter;
import com.hello.hello.helpers.fragments.BaseFragment;
import com.hello.hello.helpers.listeners.SimpleTextWatcher;
import com.hello.hello.helpers.views.HeaderRecyclerView;
import com.hello.hello.helpers.views.ProgressCell;
import com.hello.hello.helpers.views.SearchBarView;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.list.BaseListLoader;

public class CommunitySearchFragment extends BaseFragment implements BaseListLoader.Listener {

    /*
     * Dependencies and Views.
     */
    SearchList dataSource;
    /**
     * Created in onViewCreated; until then it is null, which search and onListChanged check for.
     */
    private PagedBaseAdapter<String> adapter;

    /*
     * Cached values.
     */
    private String searchQuery = null;

    private HeaderRecyclerView communitiesList;
    private SearchBarView searchBar;
    private ProgressCell progressCell;

    /*
     * Listeners
     */
    private final SimpleTextWatcher textWatcher = new SearchTextWatcher(this);
    /**
     * Runs when the user submits from the search bar, and searches at any length, unlike the text
     * watcher, which waits for three characters.
     */
    private final SearchBarView.OnSearchListener searchListener = query -> {
        searchQuery = query;
        search(query);
        hideKeyboard();
    };
    /**
     * These helpers hold the fragment and read its fields only when they fire, not at
     * construction.
     */
    private final HeaderRecyclerView.OnItemClickListener itemClickListener = new SearchItemClickListener(this);
    private final RecyclerView.OnScrollListener scrollListener = new SearchScrollListener(this);
    private final CommunitiesFooterView.FooterDataSource emptyStateCallback = new SearchEmptyStateCallback(this);

    private void updateProgress() {
        // Without a view, the list and its footer do not exist yet.
        if (getView() == null) {
            return;
        }

        // One ProgressCell is created lazily and reused; it is shown as a footer only while the
        // source reports isLoadingStart.
        if (dataSource.isLoadingStart()) {
            if (this.progressCell == null) {
                this.progressCell = new ProgressCell(getActivity());
            }

            this.communitiesList.addFooter(this.progressCell);
        } else {
            if (this.progressCell != null) {
                this.communitiesList.removeFooter(this.progressCell);
            }
        }
    }

    public void search(String query) {
        // Before onViewCreated creates the source, the query is dropped, but progress and the
        // adapter are still refreshed.
        if (this.dataSource != null) {
            this.dataSource.setQuery(query);
        }

        this.updateProgress();

        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean popFragment(int count) {
        return super.popFragment(count);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.community_search_fragment, container, false);
    }

    @Override
    public void onPause() {
        // Detaching before super.onPause stops list callbacks while the fragment is paused.
        if (this.dataSource != null) {
            this.dataSource.detachListener();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (this.dataSource != null) {
            this.dataSource.attachListener(this);
        }

        // Refreshes the adapter and progress on return, since changes made while detached were not
        // delivered.
        this.onListChanged(this.dataSource);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.communitiesList = (HeaderRecyclerView) view.findViewById(R.id.community_search_recycler_view);
        this.searchBar = (SearchBarView) view.findViewById(R.id.communities_search_fragment_search_bar);
        AnalyticsEvents.NavigationEvents.logNavigateTo(AnalyticsEvents.NavigationEvents.NavigationTarget.CommunitySearch);

        // A new SearchList is made each time the view is created, so results do not survive view
        // recreation.
        this.dataSource = new SearchList();
        this.dataSource.attachListener(this);

        // The footer view is added as a header, so it appears above the results; it reads its
        // state through emptyStateCallback.
        CommunitiesFooterView footer = new CommunitiesFooterView(getActivity());
        footer.bind(CommunitiesFooterView.CommunitiesTab.BROWSE, this.emptyStateCallback);
        this.communitiesList.addHeader(footer);

        this.adapter = new SearchResultsAdapter(this, this.dataSource);

        this.searchBar.addTextWatcher(this.textWatcher);
        this.searchBar.setOnSearchListener(this.searchListener);

        this.communitiesList.setAdapter(this.adapter);
        this.communitiesList.setOnItemClickListener(this.itemClickListener);
        this.communitiesList.addOnScrollListener(this.scrollListener);

        // The hint shows the minimum search length taken from the SEARCH input rule.
        final int MINIMUM_COMMUNITY_NAME_LENGTH = InputValidation.SEARCH.getMinimumRule().getLength();
        String hint = this.getContextTools().formatString(R.string.common_enter_name, MINIMUM_COMMUNITY_NAME_LENGTH);
        this.searchBar.setHint(hint);

        // Sets the progress footer to match the new source's starting state.
        this.updateProgress();
    }

    @Override
    public void onListChanged(BaseListLoader dataSource) {
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }

        this.updateProgress();
    }
}
