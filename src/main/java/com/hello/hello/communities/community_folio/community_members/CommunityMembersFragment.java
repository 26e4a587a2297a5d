/*
 * Shows a refreshable, paged list of a community's member ids, with the community name and member
 * count in the header. onCreate builds a TagList loader from the "community_id" argument and
 * registers itself as its listener. onViewCreated finds the views and calls loadCommunity, which
 * reads the stored community, records its leader ids and whether the requester leads it, and wires
 * up the adapter, the long-click handler and pull-to-refresh. The package-private fields
 * communityId, repository, requesterIsLeader and leaderIds are read by the adapter and the click
 * listeners. While the fragment is resumed, both the loader listener and a Realm listener on all
 * stored users refresh the adapter.
 */
package com.hello.hello.communities.community_folio.community_members;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.hello.hello.R;
import com.hello.hello.communities.list.TagList;
import com.hello.hello.helpers.adapter.PagedBaseAdapter;
import com.hello.hello.helpers.fragments.BaseFragment;
import com.hello.hello.helpers.themed.HTextView;
import com.hello.hello.helpers.views.ActionBarTitleView;
import com.hello.hello.helpers.views.HeaderRecyclerView;
import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.list.BaseListLoader;
import com.hello.hello.service.locator.RealmQueries;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashSet;

public class CommunityMembersFragment extends BaseFragment implements BaseListLoader.Listener {

    String communityId;

    private HeaderRecyclerView recyclerView;

    /**
     * Set by loadCommunity, and false when no community is stored. MemberLongClickListener reads
     * it to choose between the leader options and the report option.
     */
    boolean requesterIsLeader;

    TagList repository;

    /**
     * Starts empty, so every member binds as a plain member until loadCommunity finds the stored
     * community. Each load replaces the set instead of adding to it.
     */
    HashSet<String> leaderIds = new HashSet<>(0);

    private PagedBaseAdapter<String> adapter;

    private SwipeRefreshLayout swipeRefresh;
    private HTextView headerText;

    // Automatically update UI on changes to the users stored in the Realm
    private RealmResults<RUser> users = RealmQueries.forDefaultRealm().queryAllUsersSorted();
    /**
     * Clearing the recycled view pool before notifying drops cached cells, so every row is rebuilt
     * from the changed user data. The null check covers a change that arrives before any adapter
     * exists.
     */
    private RealmChangeListener<RealmResults<RUser>> usersChangeListener = changedUsers -> {
        if (adapter != null) {
            recyclerView.getRecycledViewPool().clear();
            adapter.notifyDataSetChanged();
        }
    };

    private final HeaderRecyclerView.OnItemLongClickListener longClickListener
            = new MemberLongClickListener(this);
    private final HeaderRecyclerView.OnItemClickListener clickListener
            = new MemberClickListener(this);

    /**
     * Must run after onViewCreated finds headerText, recyclerView and swipeRefresh, because it
     * writes to all three. When no community with communityId is stored, the title, header text
     * and leader set are left untouched, but the adapter and refresh handler are still installed.
     */
    private void loadCommunity() {
        RCommunity community = RealmQueries.forDefaultRealm().findByPrimaryKey(RCommunity.class, communityId);
        if (community != null) {
            ActionBarTitleView.attachTo(this).setTitle(community.getName());

            headerText.setText(RCommunity.getNumMembersText(getActivity(), communityId, false));

            ArrayList<String> leaders = community.getLeaders();
            leaderIds = new HashSet<>(leaders.size());
            for (String id : leaders) {
                leaderIds.add(id);
            }
        }

        requesterIsLeader = community != null && community.requesterIsLeader();
        // A new adapter over the same loader is built on each call, so each created view gets its
        // own adapter.
        adapter = new MembersAdapter(this, repository);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnItemLongClickListener(longClickListener);

        swipeRefresh.setOnRefreshListener(() -> {
            if (repository != null) {
                repository.loadStart();
            }
        });
        // Matches the spinner to the loader's current state, so a load already running when the
        // view is built shows as refreshing.
        swipeRefresh.setRefreshing(repository.isLoadingStart());
    }

    public static CommunityMembersFragment newInstance(String communityId) {
        CommunityMembersFragment fragment = new CommunityMembersFragment();
        Bundle args = new Bundle();
        args.putString("community_id", communityId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created through newInstance. Without that, getArguments returns
        // null and this line fails.
        communityId = getArguments().getString("community_id");
        repository = new TagList(communityId, null);
        // The listener is attached here and again in each onResume, after onPause has detached it.
        repository.attachListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.header_text_recycler_view_layout, container, false);
    }

    @Override
    public void onPause() {
        // Detached while paused and reattached in onResume, so onListChanged only arrives while
        // resumed.
        if (repository != null) {
            repository.detachListener();
        }
        // This removes every listener on the users results, not only usersChangeListener, so
        // onResume has to add it back.
        users.removeAllChangeListeners();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (repository != null) {
            repository.attachListener(this);
        }
        // Detect changes in the user store and reload the UI accordingly
        users.addChangeListener(usersChangeListener);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.recycler_view);
        headerText = view.findViewById(R.id.header_text_view);
        swipeRefresh = view.findViewById(R.id.swipe_refresh_layout);

        loadCommunity();

        View moveView = view.findViewById(R.id.moving_personas_filter);
        // The persona filter in this shared layout is hidden on this screen.
        moveView.setVisibility(View.GONE);

        recyclerView.setOnItemClickListener(clickListener);

        AnalyticsEvents.CommunityEvents.logCommunityCurrentMembers(communityId);
    }

    @Override
    public void onListChanged(BaseListLoader dataSource) {
        // The loader calls this after its list changes. The spinner follows isLoadingStart, and
        // every row is rebound.
        swipeRefresh.setRefreshing(dataSource.isLoadingStart());
        adapter.notifyDataSetChanged();
    }
}
