/*
 * Shows a grid of communities to browse, filtered by a persona id. Two loaders feed it:
 * `browseStore` holds the filtered browse list and `joinedStore` holds the joined list. Each
 * change from either loader is handed to the view model, and the model's observed result replaces
 * `communities`, which the click handler reads. `onViewCreated` builds the stores, header views,
 * listeners and adapter. `onResume` reapplies the persona and reattaches this fragment as
 * listener, and `onPause` unbinds both stores. `refreshViews` shows the loading indicator and a
 * refresh row according to the stores' loading state.
 */
package com.hello.hello.communities.adapters;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.communities.CommunitiesFragment;
import com.hello.hello.communities.community_folio.CommunityFolioActivity;
import com.hello.hello.communities.list.CommunityFilterList;
import com.hello.hello.communities.list.CommunityList;
import com.hello.hello.communities.views.CommunitiesFooterView;
import com.hello.hello.helpers.adapter.PagedBaseAdapter;
import com.hello.hello.helpers.layouts.RefreshingFooterLayout;
import com.hello.hello.helpers.themed.HLoadingIndicator;
import com.hello.hello.helpers.views.HeaderRecyclerView;
import com.hello.hello.main.BaseScreenFragment;
import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.list.BaseListLoader;
import com.hello.hello.service.list.RealmListLoader;

import io.realm.RealmList;

public class BrowseCommunitiesFragment extends BaseScreenFragment
    implements RealmListLoader.ChangeListener, CommunitiesFragment.CommunitiesHost, CommunityHeaderDecoration.Listener, CommunityFilterList.RefreshListener, CommunityList.CommunityListener {
    HeaderRecyclerView recyclerView;

    RefreshingFooterLayout refreshLayout;
    PagedBaseAdapter<RCommunity> communityAdapter;
    CommunityFilterList browseStore;
    CommunityList joinedStore;
    RealmList<RCommunity> communities;
    /**
     * Set to 1 when the adapter is created in `onViewCreated`.
     */
    int stage;

    /**
     * Checked in `onChanged`: while true, the refresh row is not removed there.
     */
    boolean isLoadingNextPage = false;
    long lastTimestamp = 0L;
    /**
     * Recomputed from the joined store's count in `onViewCreated` and `onResume`.
     */
    boolean hasJoinedCommunities = false;

    /**
     * Replaced in `onViewCreated` by the "persona_id" argument (-1 when it is absent) and later by
     * `selectPersona`.
     */
    private int personaId = 0;
    private CommunitiesViewModel viewModel;
    private CommunityHeaderDecoration personaHeader;



    {
        // Starts empty so that `communityAt` and the click handler work before the view model has
        // delivered any data.
        communities = new RealmList<>();
    }

    /**
     * Returns null rather than throwing for an index past the end, so taps on rows beyond the data
     * do nothing; callers clamp negative indices to 0 first.
     */
    private RCommunity communityAt(int index) {
        return index < communities.size() ? communities.get(index) : null;
    }

    private final HeaderRecyclerView.OnItemClickListener itemClickListener = new HeaderRecyclerView.OnItemClickListener() {
        @Override
        public void onItemClick(RecyclerView recyclerView, View view, int position, long id) {
            RCommunity community = null;

            // The position takes into account headers, so it must be adjusted to show where the
            // data is found in the collections.

            if (joinedStore.getItemCount() > 0) {

                // With 3 joined communities, positions up to 4 subtract 1 (position 4 gives index
                // 3), and later positions subtract 2 (position 6 gives index 4).
                if (position <= joinedStore.getItemCount() + 1)
                    community = communityAt(Math.max(position - 1, 0));
                else
                    community = communityAt(Math.max(position - 2, 0));

            } else {
                // With no joined communities, one row is subtracted, and position 0 is clamped to
                // index 0.
                community = communityAt(Math.max(position - 1, 0));
            }

            // Null means the adjusted index fell past the end of `communities`.
            if (community == null) {
                return;
            }
            Intent intent = CommunityFolioActivity.createIntent(getActivity(), community.getCommunityId());
            AnalyticsEvents.CommunityEvents.logCommunityExplore(community.getCommunityId(),
                AnalyticsEvents.ScreenSource.COMMUNITY_BROWSE);
            startActivity(intent);

            // Hides the keyboard as the community screen opens.
            hideKeyboard();
        }
    };

    private final RecyclerView.OnScrollListener scrollListener = new CommunityFeedScrollListener(this);

    private final CommunitiesFooterView.FooterDataSource footerListener = new CommunityFeedEmptyStateCallback(this);
    private HLoadingIndicator loadingIndicator;
    /**
     * Returns early without a view, because `loadingIndicator` and `recyclerView` only exist after
     * `onViewCreated`.
     */
    private void refreshViews() {

        if (getView() == null) {
            return;
        }

        // The indicator shows while either store is loading its first page.
        if (browseStore.isLoadingStart() || joinedStore.isLoadingStart()) {
            loadingIndicator.setVisibility(View.VISIBLE);
        } else {
            loadingIndicator.setVisibility(View.GONE);
        }

        // The refresh row is placed first among the headers while more items load or after a
        // failed load. Passing false to `setRefreshing` after a failure leaves its failed view
        // showing, and tapping that view retries.
        if (browseStore.isLoadingMore()
            || browseStore.hasLoadFailed()) {
            recyclerView.addHeaderAt(0, refreshLayout);

            refreshLayout.setRefreshing(browseStore.isLoadingMore());
        } else {
            recyclerView.removeHeader(refreshLayout);
        }
    }

    /**
     * The id is stored under "persona_id", which `onViewCreated` reads back.
     */
    public static BrowseCommunitiesFragment createForPersona(int id) {

        BrowseCommunitiesFragment f = new BrowseCommunitiesFragment();

        Bundle b = new Bundle();
        b.putInt("persona_id", id);
        f.setArguments(b);

        return f;
    }

    public static BrowseCommunitiesFragment newInstance() {
        // Same as `createForPersona(0)`.
        return createForPersona(0);
    }

    @Override
    public void onListChanged() {
        refreshViews();
    }

    @Override
    public void onRefreshed() {
        refreshViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // `ViewModelProviders.of(this)` scopes the model to this fragment, so it outlives
        // configuration changes. `observe(this, ...)` ties delivery to the fragment's lifecycle.
        viewModel = ViewModelProviders.of(this).get(CommunitiesViewModel.class);
        viewModel.getCommunities().observe(this, communities -> {
            this.communities = communities;
            // The adapter is null when the observer fires before `onViewCreated` has run.
            if (communityAdapter != null)
                communityAdapter.notifyDataSetChanged();
            refreshViews();
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.browse_communities_fragment, container, false);
    }


    @Override
    public void onPause() {

        // Unbinding stops the stores from reporting to a paused fragment; `onResume` attaches them
        // again.
        if (browseStore != null)
            browseStore.unbind();

        if (joinedStore != null)
            joinedStore.unbind();

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stores are null until the first `onViewCreated`. Reapplying `personaId` carries over
        // any change made through `selectPersona`.
        if (browseStore != null) {
            browseStore.setFilterId(personaId);
            browseStore.attachListener(this);
        }

        if (joinedStore != null) {
            joinedStore.setPersonaId(personaId);
            joinedStore.attachListener(this);
            hasJoinedCommunities = joinedStore.getItemCount() > 0;
        }

        if (communityAdapter != null)
            communityAdapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Yields -1 when the argument is missing, and -1 skips the filter call below.
        personaId = getArguments().getInt("persona_id", -1);

        recyclerView = (HeaderRecyclerView) view.findViewById(R.id.browse_communities_recycler_view);
        loadingIndicator = (HLoadingIndicator) view.findViewById(R.id.communities_loading_indicator);

        CommunitiesFooterView footerView = new CommunitiesFooterView(getActivity());
        footerView.bind(CommunitiesFooterView.CommunitiesTab.BROWSE, footerListener);
        // The empty-state footer view is added as a header row of the list.
        recyclerView.addHeader(footerView);

        refreshLayout = new RefreshingFooterLayout(getActivity());
        // Tapping the failed-to-refresh view asks the browse store for its next page.
        refreshLayout.getFailedToRefreshView().setOnClickListener(v -> {
            if(browseStore != null){
                browseStore.loadMore();
            }
        });

        browseStore = new CommunityFilterList();
        joinedStore = new CommunityList();

        if (personaId != -1)
            browseStore.setFilterId(personaId);

        recyclerView.setOnItemClickListener(itemClickListener);
        recyclerView.addOnScrollListener(scrollListener);

        refreshViews();
        hasJoinedCommunities = joinedStore.getItemCount() > 0;

        ((GridLayoutManager) recyclerView.getLayoutManager())
            .setSpanSizeLookup(new CommunitySpanSizeLookup(this));

        browseStore.setRefreshListener(this);
        joinedStore.setCommunityListener(this);

        stage = 1; // Stage 1
        communityAdapter = new CommunityFeedAdapter(this, browseStore);
        // This must be set before `setAdapter` below, because RecyclerView throws if stable ids
        // change while the adapter has observers.
        communityAdapter.setHasStableIds(false);

        personaHeader = new CommunityHeaderDecoration(this.getContext());
        // Header decoration events come back to this fragment.
        personaHeader.setListener(this);

        if (recyclerView != null)
            recyclerView.setAdapter(communityAdapter);
    }

    /**
     * Runs when either store reports a change. Both item lists go to the view model, whose
     * observer in `onCreate` replaces `communities` and redraws.
     */
    @Override
    public void onChanged(BaseListLoader listLoader) {
        if (!isLoadingNextPage) {
            recyclerView.removeHeader(refreshLayout);
        }

        viewModel.setCommunities(joinedStore.getItems(), browseStore.getItems());

        if (communityAdapter != null)
            communityAdapter.notifyDataSetChanged();

        refreshViews();
    }

    @Override
    public boolean isPopularPosition(int position) {

        // True only while browse has items, and then only for the two positions starting at the
        // joined count; with 3 joined, positions 3 and 4 qualify.
        return browseStore.getItemCount() > 0 &&
            (position == joinedStore.getItemCount()
                || position == joinedStore.getItemCount() + 1);

    }

    @Override
    public boolean isJoinedPosition(int position) {
        // When any community is joined, positions 0 and 1 qualify; with none joined, no position
        // does.
        if (joinedStore.getItemCount() > 0)
            return position == 1 || position == 0;

        return false;
    }

    /**
     * The `position` argument is used directly as the persona id for both stores. Nothing happens
     * while there is no view.
     */
    public void selectPersona(int position, String headerTitle) {

        if (getView() == null) {
            return;
        }

        // Kept in `personaId` so that the next `onResume` applies the same persona again.
        personaId = position;

        browseStore.setFilterId(position);
        joinedStore.setPersonaId(position);

        refreshViews();
    }


}
