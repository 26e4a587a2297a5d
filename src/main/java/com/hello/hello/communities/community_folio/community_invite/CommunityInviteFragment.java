package com.hello.hello.communities.community_folio.community_invite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.hello.hello.R;
import com.hello.hello.folio.MovingPersonaFilter;
import com.hello.hello.helpers.fragments.BaseFragment;
import com.hello.hello.helpers.listeners.SimpleTextWatcher;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.helpers.views.ActionBarTitleView;
import com.hello.hello.helpers.views.PersonaIconView;
import com.hello.hello.helpers.views.SearchBarView;
import com.hello.hello.models.ListResult;
import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.personas.PersonasView;
import com.hello.hello.service.api.paging.PageControl;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.UserData;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.sync.CommunitySync;
import com.hello.hello.service.sync.FriendSync;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Lists the user's friends, filtered by persona and search text, with an invite action for each
 * friend who is neither a member nor invited. Package-visible fields are read and written by the
 * adapter and the listener classes.
 */
public class CommunityInviteFragment extends BaseFragment {

    static final String TAG = "p";

    private final static String ARG_COMMUNITY_ID = "community_id";
    private final static String ARG_PERSONA_FILTER = "filtered_personas";

    /*package*/ String communityId;
    /*package*/ RCommunity community;
    /*package*/ RecyclerView.Adapter adapter;
    /**
     * Persona id 0 stands for the base persona, which is replaced by the user's own persona ids.
     */
    private ArrayList<Integer> selectedPersonaIds = new ArrayList<>();
    /*package*/ Set<String> memberIds;
    /*package*/ RealmResults<RUser> users;
    /*package*/ Set<String> invitedIds;

    private TextView headerTextView;
    /*package*/ MovingPersonaFilter personaFilter;
    private PersonaIconView allPersonasIcon;
    private PersonasView personasView;
    /*package*/ SearchBarView searchBar;
    /*package*/ RecyclerView recyclerView;
    /*package*/ SwipeRefreshLayout swipeRefresh;

    // The last search query made by the user on the searchbar.
    private String searchQuery;

    // The list of persona ids we want to filter our list of people by.
    private List<Integer> pendingPersonaIds;

    private final Promise.ResultCallback<ListResult<String[]>> friendsCallback = new FriendListCallback(this);

    private final View.OnClickListener allPersonasClickListener = new AllPersonasClickListener(this);

    /*package*/ PersonasView.OnPersonaClickListener personaClickListener = new PersonaSelectionListener(this);

    private final RecyclerView.OnScrollListener scrollListener = new ScrollDismissListener(this);

    private SimpleTextWatcher searchWatcher = new SearchTextWatcher(this);

    // Swipe refresh handling.
    private Promise.SuccessCallback<ListResult<String[]>> refreshSuccessCallback = new FriendListSuccessCallback(this);

    private Promise.FaultCallback refreshFailureCallback = new FriendListFailureCallback(this);

    /**
     * invitedIds is recreated each time the view is created, so invite marks from an earlier view
     * are not kept.
     */
    private void initHeader() {
        headerTextView.setText(R.string.community_invite_friends_to_community_header);

        // Create a set that will hold friends invited to the community.
        invitedIds = new HashSet<>();

        if (community != null) {
            // The title and analytics event are skipped when the community lookup returned null.
            ActionBarTitleView.attachTo(this).setTitle(community.getName());
            AnalyticsEvents.CommunityEvents.logCommunityInviteNewMembersScreen(communityId);
        }
    }

    /**
     * Reloads the users shown on the screen and notifies the adapter.
     */
    /*package*/ final void reloadUsers() {
        // searchQuery stays null until the first edit in the search bar.
        users = RealmQueries.forDefaultRealm().searchFriendsByIds(searchQuery, pendingPersonaIds);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds the current community's personas to the PersonasView.
     */
    private void bindCommunityPersonas() {
        // Does nothing once the view has been destroyed.
        if (getView() == null) {
            return;
        }

        if (community != null) {
            personasView.setViewData(community.getPersonas());
        }
    }

    /*package*/ final void onPersonaFilterChanged(int clickedPersonaId) {
        // An empty selection or id 0 resets to the base persona, using the ids from UserData's
        // persona list.
        if (selectedPersonaIds.size() == 0 || clickedPersonaId == 0) {
            //select base persona
            personasView.selectBase();
            selectedPersonaIds = UserData.getInstance().getPersonaIdsList();
        } else if (selectedPersonaIds.contains(0)) {
            //any persona has been selected
            personasView.setSelectedPersona(clickedPersonaId);
            // When 0 is in the list, the clicked persona is applied to the view first, and then
            // the selection is read back.
            selectedPersonaIds = personasView.getSelectedPersonas();
        } else {
            //some persona has been selected
            selectedPersonaIds = personasView.getSelectedPersonas();
        }

        setSelectedPersonaIds(selectedPersonaIds);
        // The all-personas icon is lit when nothing is selected or the first id is 0.
        allPersonasIcon.setSelected(selectedPersonaIds.isEmpty() || selectedPersonaIds.get(0) == 0);

        // Jumps to the top because the filtered list has changed.
        recyclerView.scrollToPosition(0);
    }

    public static CommunityInviteFragment newInstance(String communityId) {
        final CommunityInviteFragment fragment = new CommunityInviteFragment();
        final Bundle args = new Bundle();
        args.putString(ARG_COMMUNITY_ID, communityId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects arguments from newInstance. community stays null if the id is not found in
        // Realm.
        communityId = getArguments().getString(ARG_COMMUNITY_ID);
        community = RealmQueries.forDefaultRealm().findByPrimaryKey(RCommunity.class, communityId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.header_text_recycler_view_layout, container, false);
    }

    @Override
    public void onResume() {
        // Member ids are fetched again on every resume, so member rows reflect changes made while
        // the screen was away.
        super.onResume();

        // Update our memberIds with the list from our CommunitySync
        CommunitySync.listFriendsInCommunity(communityId)
                .addResultCallback(friendsCallback);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The persona selection is saved here and read back in onViewCreated.
        outState.putIntegerArrayList(ARG_PERSONA_FILTER, selectedPersonaIds);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        headerTextView = (TextView) view.findViewById(R.id.header_text_view);
        personaFilter = (MovingPersonaFilter) view.findViewById(R.id.moving_personas_filter);
        allPersonasIcon = personaFilter.getAllPersonasIconView();
        personasView = personaFilter.getFilterPersonasView();
        searchBar = (SearchBarView) view.findViewById(R.id.search_bar);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        // Add a pull to refresh functionality.
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);

        // Setting up the personas filter
        if (savedInstanceState == null) {
            //when no persona is selected, we still want to filter by base persona
            selectedPersonaIds.add(0);
            // The view is given [0] so it shows the base persona. The fragment's own list is then
            // replaced with the user's persona ids.
            personasView.setSelectedPersonas(selectedPersonaIds);

            //then, we have to update selectedPersonaIds list and use proper personas
            //instead of base
            selectedPersonaIds = UserData.getInstance().getPersonaIdsList();
        } else {
            selectedPersonaIds = savedInstanceState.getIntegerArrayList(ARG_PERSONA_FILTER);
            personasView.setSelectedPersonas(selectedPersonaIds);
        }

        // Setting up listeners.
        SingleClickKt.setOnSingleClickListener(allPersonasIcon, allPersonasClickListener);
        personasView.setOnPersonaClickListener(personaClickListener);

        // Hidden until FriendListCallback or a refresh success shows it.
        recyclerView.setVisibility(View.GONE);
        personaFilter.setVisibility(View.VISIBLE);
        searchBar.setVisibility(View.VISIBLE);

        // Setting up the divider.
        View dividerView = view.findViewById(R.id.divider_view);
        dividerView.setVisibility(View.VISIBLE);

        // Force a refresh on start.
        swipeRefresh.setRefreshing(true);
        // setRefreshing(true) above only shows the spinner, and this listener runs only on a user
        // pull. The first spinner is stopped by the member lookup started in onResume.
        swipeRefresh.setOnRefreshListener(
                () -> FriendSync.listFriends(UserData.getInstance().getUserId(), (PageControl) null)
                        .bindTo(getPromises())
                        .addCallbacks(refreshSuccessCallback, refreshFailureCallback)
        );

        // Runs before onPersonaFilterChanged so invitedIds exists before any reload. The persona
        // view gets its data before selectBase is called on it.
        initHeader();
        bindCommunityPersonas();
        onPersonaFilterChanged(0);

        // Added after setup, so only later user scrolling and typing trigger them.
        recyclerView.addOnScrollListener(scrollListener);
        searchBar.addTextWatcher(searchWatcher);
    }

    /**
     * Sets the selected persona ids and reloads the user list.
     *
     * @param selectedPersonaIds a list of persona ids.
     */
    private void setSelectedPersonaIds(List<Integer> selectedPersonaIds) {
        // The list is stored by reference and read at once by reloadUsers.
        pendingPersonaIds = selectedPersonaIds;
        reloadUsers();
    }

    /**
     * Sets the search query after it's been updated.
     *
     * @param text the text the query should be set to.
     */
    /*package*/ final void setSearchQuery(String text) {
        searchQuery = text;
        reloadUsers();
    }
}
