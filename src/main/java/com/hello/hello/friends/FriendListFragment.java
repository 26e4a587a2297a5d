/*
 * Shows the user's friends in a header recycler view that can be narrowed by persona and pulled to
 * refresh. A RealmFriendsLoader holds the list: onViewCreated creates it, registers this fragment
 * as its listener and feeds it to a RequestsAdapter, and onDestroyView detaches and unbinds it.
 * Persona taps go through applyPersonaFilter, which keeps filteredPersonas, the persona icons and
 * the loader's persona ids in step. onSaveInstanceState saves filteredPersonas and re-creation
 * reads it back. applyPersonaFilter and updateHeaderVisibility rely on views and the loader set up
 * in onViewCreated.
 */
package com.hello.hello.friends;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.hello.hello.R;
import com.hello.hello.folio.MovingPersonaFilter;
import com.hello.hello.friends.views.FriendFooterView;
import com.hello.hello.helpers.adapter.PagedBaseAdapter;
import com.hello.hello.helpers.fragments.BaseFragment;
import com.hello.hello.helpers.listeners.SimpleTextWatcher;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.themed.HRelativeLayout;
import com.hello.hello.helpers.views.HeaderRecyclerView;
import com.hello.hello.helpers.views.PersonaIconView;
import com.hello.hello.helpers.views.SearchBarView;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.personas.PersonasView;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.UserData;
import com.hello.hello.service.api.paging.PageControl;
import com.hello.hello.service.list.BaseListLoader;
import com.hello.hello.service.list.RealmListLoader;
import com.hello.hello.service.sync.ConversationSync;

import java.util.ArrayList;

public class FriendListFragment extends BaseFragment implements BaseListLoader.Listener, RealmListLoader.ChangeListener {
    // Persona Filter
    MovingPersonaFilter filter;
    SearchBarView searchBar;
    /**
     * Persona ids passed to the loader and saved across re-creation. After a reset to all
     * personas, this list is replaced by the full id list from UserData.
     */
    ArrayList<Integer> filteredPersonas = new ArrayList<>();

    // Persona and Search
    private PersonaIconView allPersonasIcon;
    private PersonasView personasView;

    // Header
    private HRelativeLayout header;

    // RecyclerView
    private HeaderRecyclerView recyclerView;
    private SwipeRefreshLayout swipeLayout;

    // Presenter
    RealmFriendsLoader presenter;

    private PagedBaseAdapter<RUser> adapter;

    public FriendListFragment() {
        // Required empty constructor
    }

    /**
     * Hides the persona and search header only when fewer than 5 friends are loaded and either no
     * persona or only id 0 is selected. For example, 3 friends with [0] hides it, while 3 friends
     * with [2] or 5 friends with [0] shows it. With no item list yet the header stays visible, and
     * before the view exists nothing happens.
     */
    private void updateHeaderVisibility() {
        if (getView() == null) {
            return;
        }

        personasView.setViewData(UserData.getInstance().getPersonaIdsList());
        if (presenter.getItems() != null && presenter.getItems().size() < 5 &&
                (personasView.getSelectedPersonas().size() == 0 ||
                        (personasView.getSelectedPersonas().size() == 1 &&
                                personasView.getSelectedPersonas().get(0) == 0))) {
            header.setVisibility(View.GONE);
        } else {
            header.setVisibility(View.VISIBLE);
        }
    }

    /* BaseFragment Lifecycle Methods */

    public static FriendListFragment newInstance() {
        return new FriendListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.friend_list_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // presenter is only created in onViewCreated, so it is checked before being detached and
        // unbound.
        if (presenter != null) {
            presenter.detachListener();
            presenter.unbind();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows on each resume; adapter stays null until onViewCreated has run.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Refreshes the conversations with the default first page (null page control).
        ConversationSync.loadConversations((PageControl) null);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only the persona filter is saved; onViewCreated reads it back under the same key.
        outState.putIntegerArrayList("filtered_personas", filteredPersonas);
    }

    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        // Get Views
        filter = view.findViewById(R.id.friend_list_moving_personas_filter);
        allPersonasIcon = filter.getAllPersonasIconView();
        personasView = filter.getFilterPersonasView();
        searchBar = view.findViewById(R.id.friend_list_search_bar);
        header = view.findViewById(R.id.persona_and_search_header);
        recyclerView = view.findViewById(R.id.friend_list_recycler_view);
        swipeLayout = view.findViewById(R.id.friend_list_swipe_layout);

        // Recycler View Header
        FriendFooterView footerView = new FriendFooterView(getActivity());
        recyclerView.addHeader(footerView);
        footerView.setText(R.string.inline_friends_string_invite_one);

        // Tapping the invite footer switches a parent FriendsFragment to tab index 2; under any
        // other parent the tap does nothing.
        footerView.setListener(() -> {
            Fragment parentFragment = getParentFragment();
            if (parentFragment instanceof FriendsFragment) {
                ((FriendsFragment) parentFragment).showTab(2);
            }
        });

        // Set up personas view
        if (savedInstanceState == null) {
            // Default is to have all personas for this view
            filteredPersonas = new ArrayList<>();
            // On a fresh start the personas view shows only id 0 as selected, while
            // filteredPersonas itself is then set to the full persona id list.
            filteredPersonas.add(0);
            personasView.setSelectedPersonas(filteredPersonas);
            filteredPersonas = UserData.getInstance().getPersonaIdsList();
        } else {
            filteredPersonas = savedInstanceState.getIntegerArrayList("filtered_personas");
            personasView.setSelectedPersonas(filteredPersonas);
        }

        // Listeners
        SingleClickKt.setOnSingleClickListener(allPersonasIcon, allPersonasClickListener);
        personasView.setOnPersonaClickListener(personaClickListener);
        recyclerView.setOnItemClickListener(itemClickListener);

        presenter = new RealmFriendsLoader();
        // The loader is attached once for each listener interface this fragment implements. Its
        // events therefore reach both onChanged, which redraws rows, and onListChanged, which
        // stops the refresh spinner.
        presenter.attachListener((BaseListLoader.Listener) this);
        presenter.attachListener((RealmListLoader.ChangeListener) this);

        adapter = new RequestsAdapter(this, presenter);
        recyclerView.setAdapter(adapter);

        // Pull-to-refresh calls loadStart. onListChanged turns the spinner off.
        swipeLayout.setOnRefreshListener(() -> presenter.loadStart());

        // Must come after the presenter is created, since it reads presenter.getItems().
        updateHeaderVisibility();

        // Id 0 always takes the reset branch, so this selects all personas and logs no event.
        // A restored filter other than all personas is passed to the loader as it was saved.
        if (savedInstanceState == null || filteredPersonas.contains(0)) {
            applyPersonaFilter(0, false);
        } else {
            presenter.setPersonaIds(filteredPersonas);
        }

        recyclerView.addOnScrollListener(scrollListener);

        searchBar.addTextWatcher(searchWatcher);

        AnalyticsEvents.FriendEvents.logFriendsFriendsTab();
    }

    /* Presenter Listener Methods */

    @Override
    public void onChanged(BaseListLoader loader) {
        // adapter is assigned only after both listeners are attached, so a callback arriving in
        // that gap would find it null.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onListChanged(final BaseListLoader loader) {
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
    }

    /* Package-local Helper Methods */

    final void applyPersonaFilter(final int personaId, final boolean logEventIfFilterChanged) {
        // Chooses between resetting and narrowing. It resets to all personas when nothing is
        // filtered, when id 0 is tapped, or when the tapped id is the only one selected, e.g.
        // filter [3] and tap 3. If the filter still holds 0, tapping 3 selects just persona 3.
        // Otherwise it copies whatever the personas view has selected at that moment. Every case
        // then sends the ids to the loader and scrolls to the top.
        if (filteredPersonas.isEmpty()
                || personaId == 0
                || (filteredPersonas.size() == 1 && filteredPersonas.contains(personaId))) {
            personasView.selectBase();
            // Regardless of what was clicked, set filter to all
            filteredPersonas = UserData.getInstance().getPersonaIdsList();
            allPersonasIcon.setSelected(true);
        } else {
            // If all personas is selected, change to just this persona
            if (filteredPersonas.contains(0)) {
                personasView.setSelectedPersona(personaId);
                filteredPersonas = personasView.getSelectedPersonas();
                allPersonasIcon.setSelected(false);
            } else {
                filteredPersonas = personasView.getSelectedPersonas();
                allPersonasIcon.setSelected(false);
            }
        }

        presenter.setPersonaIds(filteredPersonas);
        recyclerView.scrollToPosition(0);

        // The call from onViewCreated passes false, so opening the screen is not logged as a
        // filter change.
        if (logEventIfFilterChanged) {
            AnalyticsEvents.FriendEvents.logFriendsPersonaFilter(filteredPersonas);
        }
    }

    /* Listeners */

    private final View.OnClickListener allPersonasClickListener = new ScrollToTopListener(this);

    /**
     * These listener objects are built along with the fragment, before any view exists;
     * onViewCreated attaches them to views.
     */
    PersonasView.OnPersonaClickListener personaClickListener = new PersonaSelectionListener(this);

    private HeaderRecyclerView.OnItemClickListener itemClickListener = new ItemClickListener(this);

    private final RecyclerView.OnScrollListener scrollListener = new ScrollStateListener(this);

    private SimpleTextWatcher searchWatcher = new SearchTextWatcher(this);
}
