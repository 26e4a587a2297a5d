/*
 * Lists the communities the user has joined, optionally filtered by a persona id and topped by an
 * empty-state header. `onViewCreated` builds a `CommunityList` from the arguments, wires the click
 * and scroll helpers and sets a `CommunityAdapter` on it. Store changes arrive through
 * `onChanged`, which redraws the rows and updates the progress footer. `onResume` attaches this
 * fragment to the store and `onPause` unbinds it. The helper classes are given this fragment and
 * read its package-private `joinedStore` and `loadMoreListener` fields.
 */
package com.hello.hello.communities.adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.communities.CommunitiesFragment;
import com.hello.hello.communities.list.CommunityList;
import com.hello.hello.communities.views.CommunitiesFooterView;
import com.hello.hello.helpers.adapter.PagedBaseAdapter;
import com.hello.hello.helpers.views.HeaderRecyclerView;
import com.hello.hello.helpers.views.ProgressCell;
import com.hello.hello.main.BaseScreenFragment;
import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.service.list.BaseListLoader;
import com.hello.hello.service.list.RealmListLoader;

public class JoinedCommunitiesFragment extends BaseScreenFragment
    implements RealmListLoader.ChangeListener, CommunitiesFragment.CommunitiesHost {

    private HeaderRecyclerView recyclerView;
    private ProgressCell progressCell;
    private PagedBaseAdapter<RCommunity> adapter;

    /**
     * Package-private so that the footer, click and adapter helpers can read it; it stays null
     * until `onViewCreated`.
     */
    CommunityList joinedStore;
    private boolean showFooter = true;
    /**
     * Invoked by the footer's reload action when it is not null.
     */
    LoadMoreListener loadMoreListener;

    private final HeaderRecyclerView.OnItemClickListener itemClickListener = new JoinedItemClickListener(this);

    private final RecyclerView.OnScrollListener scrollListener = new JoinedScrollListener(this);

    private final CommunitiesFooterView.FooterDataSource footerListener = new JoinedFooterCallbacks(this);

    /**
     * While the first page loads, a single reused `ProgressCell` is shown as a footer; otherwise
     * that footer is removed.
     */
    private void updateProgress() {
        if (getView() == null) {
            return;
        }

        if (joinedStore.isLoadingStart()) {
            if (progressCell == null) {
                progressCell = new ProgressCell(getActivity());
            }

            // A view can have only one parent, and adding a cell that still has one throws, so it
            // is detached first.
            ViewGroup parent = (ViewGroup) progressCell.getParent();
            if (parent != null) {
                parent.removeView(progressCell);
            }

            recyclerView.addFooter(progressCell);
        } else {
            // `progressCell` is null if loading has never been shown.
            if (progressCell != null) {
                recyclerView.removeFooter(progressCell);
            }
        }

    }

    // region Lifecycle Methods
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.joined_communities_fragment, container, false);
    }

    @Override
    public void onPause() {
        if (joinedStore != null) {
            joinedStore.unbind();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (joinedStore != null) {
            // The store is null if `onViewCreated` has not run yet.
            joinedStore.attachListener(this);
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        recyclerView = view.findViewById(R.id.joined_communities_fragment_recycler_view);
        joinedStore = new CommunityList();

        // The fragment needs arguments, as set by `createFragment`; a missing flag reads as false,
        // which hides the header.
        showFooter = getArguments().getBoolean("is_footview_show");
        // -1 means no persona filter is applied.
        int personaId = getArguments().getInt("persona_id", -1);

        if (personaId != -1) {
            joinedStore.setPersonaId(personaId);
        }


        if (showFooter) {
            CommunitiesFooterView footerView = new CommunitiesFooterView(getActivity());
            footerView.bind(CommunitiesFooterView.CommunitiesTab.JOINED, footerListener);

            recyclerView.addHeader(footerView);
        }
        recyclerView.setOnItemClickListener(itemClickListener);
        recyclerView.addOnScrollListener(scrollListener);

        adapter = new CommunityAdapter(this, joinedStore);
        recyclerView.setAdapter(adapter);

        // Sets the initial progress footer for the fresh store.
        updateProgress();
    }
    // endregion Lifecycle Methods

    // region RealmListLoader.ChangeListener Method
    @Override
    public void onChanged(BaseListLoader baseListLoader) {
        // The adapter reads counts and items live from the store, so a full refresh is enough.
        if (adapter != null)
            adapter.notifyDataSetChanged();

        updateProgress();
    }
    // endregion RealmListLoader.ChangeListener Method

    // region Utils

    public static JoinedCommunitiesFragment createFragment(int personaId, boolean isFootViewShow) {

        JoinedCommunitiesFragment f = new JoinedCommunitiesFragment();

        Bundle b = new Bundle();
        b.putInt("persona_id", personaId);
        b.putBoolean("is_footview_show", isFootViewShow);

        f.setArguments(b);
        return f;
    }

    /**
     * Called by the empty-state footer's reload action.
     */
    public interface LoadMoreListener {
        void onLoadMore();
    }
    // endregion Utils
}
