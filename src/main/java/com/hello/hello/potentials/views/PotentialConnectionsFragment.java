/*
 * Shows the users matching a search by persona ids, distance and language, which newInstance packs
 * into the fragment arguments. onCreateView builds the views, then shows the progress frame and
 * starts UserSync.searchUsersByCriteria with those arguments. On success, SearchResultCallback
 * caches the result by query and puts its ids in userIds; PotentialsAdapter and
 * PotentialsItemClickListener read that array straight from the fragment. On failure,
 * faultCallback replaces the progress frame with the error overlay. The package-private fields are
 * the state these helper classes share, so renaming or retyping them affects all of them.
 */
package com.hello.hello.potentials.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.enums.Language;
import com.hello.hello.enums.LocationScope;
import com.hello.hello.friends.FriendsActivity;
import com.hello.hello.friends.views.FriendFooterView;
import com.hello.hello.helpers.fragments.BaseFragment;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.helpers.views.ActionBarTitleView;
import com.hello.hello.helpers.views.HeaderRecyclerView;
import com.hello.hello.models.UserSearchResult;
import com.hello.hello.service.sync.UserSync;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PotentialConnectionsFragment extends BaseFragment {

    /**
     * Built when the fragment is constructed, so the listener holds this fragment before any view
     * exists; it does nothing until userIds is set.
     */
    private final HeaderRecyclerView.OnItemClickListener itemClickListener = new PotentialsItemClickListener(this);

    HeaderRecyclerView resultsRecyclerView;
    FriendFooterView footerView;
    /**
     * Keyed by the query string of each result; onCreateView replaces it with a new empty map
     * every time the view is built.
     */
    Map<String, UserSearchResult> resultsCache;
    /**
     * Stays null until the first successful search; the adapter shows zero rows and clicks are
     * ignored until then.
     */
    String[] userIds;
    RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    private View errorStateView;
    private TextView errorMessageView;
    private FrameLayout progressFrame;



    private final Promise.SuccessCallback<UserSearchResult> searchCallback = new SearchResultCallback(this);

    /**
     * Shows the recycler and the error overlay together. showErrorState and showError both make
     * the overlay visible, and showError also applies the status bar colour.
     */
    private final Promise.FaultCallback faultCallback = fault -> {
        hideProgress();
        showRecyclerView();
        showErrorState();
        showError();
    };

    /**
     * INVISIBLE keeps the overlay's space in the layout, while showResults uses GONE and removes
     * it from layout.
     */
    private void hideErrorState() {
        errorStateView.setVisibility(View.INVISIBLE);
    }

    final void hideProgress() {
        progressFrame.setVisibility(View.GONE);
    }

    final void showResults() {
        restoreStatusBarColor();
        errorStateView.setVisibility(View.GONE);
    }

    private void showError() {
        applyStatusBarColor();
        errorStateView.setVisibility(View.VISIBLE);
    }

    private void showErrorState() {
        errorStateView.setVisibility(View.VISIBLE);
    }

    private void showProgress() {
        hideErrorState();
        progressFrame.setVisibility(View.VISIBLE);
    }

    final void showRecyclerView() {
        resultsRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * When a fragment manager is available, this pops exactly one back-stack entry whatever count
     * is. The base class handles count only when there is no manager.
     */
    @Override
    public boolean popFragment(int count) {
        if (getFragmentManager() != null) {
            return getFragmentManager().popBackStackImmediate();
        }
        return super.popFragment(count);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.potential_connections_fragment, container, false);

        ActionBarTitleView.attachTo(this).setTitle(R.string.potentials_potential_connections);

        errorStateView = rootView.findViewById(R.id.potentials_search_error_state_scroll_view);
        errorMessageView = (TextView) rootView.findViewById(R.id.potentials_search_error_message_text_view);
        resultsRecyclerView = (HeaderRecyclerView) rootView.findViewById(R.id.potentials_search_recycler_view);
        footerView = new FriendFooterView(getActivity());
        progressFrame = (FrameLayout) rootView.findViewById(R.id.potentials_progress_bar_frame_layout);
        resultsRecyclerView.setOnItemClickListener(itemClickListener);
        // A footer tap opens FriendsActivity with the fixed value 2.
        footerView.setListener(() -> startActivity(FriendsActivity.createIntent(getActivity(), 2)));
        Bundle args = getArguments();
        // Without arguments no search runs, the progress frame is never shown and the list stays
        // empty.
        if (args != null) {
            ArrayList<Integer> selectedPersonaIds = args.getIntegerArrayList("persona_ids");
            showProgress();
            // Missing distance or language arguments read back as null and are passed on as null.
            // The promise is bound to the fragment's promise collection before the callbacks are
            // added.
            UserSync.searchUsersByCriteria(null, args.getString("distance", null), args.getString("language", null), selectedPersonaIds)
                    .bindTo(getPromises())
                    .addCallbacks(searchCallback, faultCallback);
        }
        adapter = new PotentialsAdapter(this);
        resultsRecyclerView.setAdapter(adapter);
        String emptyStateErrorHeader = getResources().getString(R.string.generic_connection_issue_empty_state_header);
        String emptyStateMessage = getResources().getString(R.string.generic_connection_issue_empty_state_message);
        // The header and message are joined with a blank line into one text, giving
        // "header\n\nmessage".
        emptyStateErrorHeader = emptyStateErrorHeader + "\n\n" + emptyStateMessage;
        errorMessageView.setText(emptyStateErrorHeader);
        footerView.setText(R.string.potentials_friend_not_found);
        resultsCache = new HashMap<>();

        return rootView;

    }



    /**
     * A null distanceScope or language is stored as a null string, which onCreateView then reads
     * back as null.
     */
    public static PotentialConnectionsFragment newInstance(ArrayList<Integer> userPersonaIds, LocationScope distanceScope, Language language) {
        PotentialConnectionsFragment fragment = new PotentialConnectionsFragment();
        Bundle args = new Bundle();
        args.putIntegerArrayList("persona_ids", userPersonaIds);
        args.putString("distance", distanceScope == null ? null : distanceScope.getNetworkString());
        args.putString("language", language == null ? null : language.getNetworkString());

        fragment.setArguments(args);
        return fragment;
    }
}
