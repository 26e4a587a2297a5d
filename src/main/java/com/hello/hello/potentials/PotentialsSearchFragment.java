package com.hello.hello.potentials;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.enums.LocationScope;
import com.hello.hello.folio.jot_composition.PickAnotherPersonaActivity;
import com.hello.hello.friends.FriendsActivity;
import com.hello.hello.friends.views.FriendFooterView;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.fragments.BaseFragment;
import com.hello.hello.helpers.listeners.SimpleTextWatcher;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.helpers.themed.HButton;
import com.hello.hello.helpers.views.ArrowCell;
import com.hello.hello.helpers.views.DiscreteSeekBarCell;
import com.hello.hello.helpers.views.HeaderRecyclerView;
import com.hello.hello.helpers.views.PersonaIconView;
import com.hello.hello.helpers.views.SearchBarView;
import com.hello.hello.models.UserSearchResult;
import com.hello.hello.personas.PersonasView;
import com.hello.hello.service.UserData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The search tab on the potentials
 */
public class PotentialsSearchFragment extends BaseFragment {

    private final int defaultPage = 1;
    /**
     * SearchResultCallback sets both fields when a result for the current text arrives.
     */
    String shownQuery, resultUserIds[];
    /**
     * Results cached by query text. They are recreated empty in every onCreateView, so cached
     * results do not survive a new view.
     */
    Map<String, UserSearchResult> resultsByQuery;
    /**
     * Queries still waiting for a result. SearchResultCallback removes each one when its result
     * arrives.
     */
    Set<String> loadingQueries;
    RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    /**
     * Bound to the main looper so a queued search runs on the UI thread, where it can touch views.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    boolean searching = false;

    // View fields

    SearchBarView searchBar;
    View feedLayout;
    FrameLayout progressBarFrame;
    View errorStateScrollView;
    private TextView errorMessageText;
    HeaderRecyclerView recyclerView;
    private FriendFooterView footerView;

    DiscreteSeekBarCell<LocationScope> distanceSeekBar;
    private ArrowCell languageCell;

    PersonasView personasView;
    private PersonaIconView otherPersonaView;

    // Value indicating the selected persona id of the
    // persona picked from others tab (-1 when none is picked)
    int selectedPersonaId = -1;

    // Pending search runnable, removed from the handler on pause
    final Runnable pendingSearch = new SearchRunnable(this);

    private HButton searchButton;

    final String getSearchText() {
        // Gets the search text from the view
        if (searchBar != null)
            return searchBar.getText();
        // Returns an empty string before onCreateView has set searchBar, so callers can compare
        // without a null check.
        return "";
    }

    final void hideErrorState() {
        restoreStatusBarColor();
        errorStateScrollView.setVisibility(View.GONE);
    }

    private void showErrorState() {
        applyStatusBarColor();
        errorStateScrollView.setVisibility(View.VISIBLE);
    }

    // Watches the text typed in the search bar
    private SimpleTextWatcher searchTextWatcher = new SearchTextWatcher(this);

    private SearchBarView.OnSearchListener searchListener = query -> hideKeyboard();

    // Handles click on search result items
    private final HeaderRecyclerView.OnItemClickListener itemClickListener = new SearchItemClickListener(this);

    private final PersonasView.OnPersonaClickListener personaClickListener = new PersonaSelectionListener(this);

    /**
     * The remove icon and selected styling appear only while a persona is picked. With none
     * picked, -2 is passed to the icon instead of -1.
     */
    final void updateOtherPersona() {
        // Updates other persona icon based on current value
        int personaId = selectedPersonaId != -1 ? selectedPersonaId : -2;
        otherPersonaView.setPersonaId(personaId);
        otherPersonaView.setShowRemoveIcon(selectedPersonaId != -1);
        otherPersonaView.setSelected(selectedPersonaId != -1);
        otherPersonaView.refreshStyle();

    }

    // Handles click on others persona by
    // navigating to pick another persona activity
    private final View.OnClickListener otherPersonaClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // With at least one persona selected and no other persona picked, this clears indexes
            // 1 to 5 before opening the picker. Index 0 is left untouched.
            if (personasView.getSelectedPersonas().size() >= 1 &&
                    (selectedPersonaId == -1 || selectedPersonaId == -2)) {
                for (int index = 1; index <= 5; index++) {
                    personasView.removePersonaAt(index);
                }
            }
            // 109 is the request code that onActivityResult checks for.
            startActivityForResult(PickAnotherPersonaActivity.createIntent((Context) getActivity()), 109);
        }
    };

    private final PersonaIconView.RemoveIconClickListener removeIconListener =
            iconId -> personaClickListener.onPersonaClick(-1, selectedPersonaId);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The picked persona id is delivered as the result code
        if (requestCode == 109 && resultCode != Activity.RESULT_CANCELED) {
            // Any result code other than RESULT_CANCELED (0) is taken as an id. RESULT_OK (-1)
            // would therefore become -1, the same value as "none picked".
            selectedPersonaId = resultCode;
            personaClickListener.onPersonaClick(-1, selectedPersonaId);

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // Handles click on language cell by requesting the
    // language choosing screen
    private final View.OnClickListener languageClickListener = v -> ((PotentialsActivity) getActivity()).showChooseLanguage();

    // Handles click on the search button
    private final View.OnClickListener searchButtonClickListener = new ContinueClickListener(this);


    // Callback handling the success of a search request
    final Promise.SuccessCallback<UserSearchResult> searchResultCallback = new SearchResultCallback(this);

    // Callback handling an error while requesting search results from server
    final Promise.FaultCallback errorCallback = fault -> {
        progressBarFrame.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        errorStateScrollView.setVisibility(View.VISIBLE);

        showErrorState();
    };

    // Initiator methods:

    public static PotentialsSearchFragment newInstance() {
        return new PotentialsSearchFragment();
    }

    public void clearSearch() {
        searching = false;
        shownQuery = null;
        searchBar.clearText();

        CommonUtils.setSoftKeyboardVisible(false, getActivity());
    }

    /**
     * Runs the search for the current text again, replacing any queued run.
     */
    final void refreshSearch() {
        handler.removeCallbacks(pendingSearch);
        handler.post(pendingSearch);
    }

    public boolean isSearching() {
        return searching;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.potentials_search_fragment, container, false);

        searchBar = (SearchBarView) view.findViewById(R.id.potentials_search_search_bar);
        feedLayout = view.findViewById(R.id.potentials_search_feed_layout);
        errorStateScrollView = view.findViewById(R.id.potentials_search_error_state_scroll_view);
        errorMessageText = (TextView) view.findViewById(R.id.potentials_search_error_message_text_view);
        recyclerView = (HeaderRecyclerView) view.findViewById(R.id.potentials_search_recycler_view);
        footerView = new FriendFooterView(getActivity());
        progressBarFrame = (FrameLayout)view.findViewById(R.id.potentials_progress_bar_frame_layout);

        personasView = (PersonasView) view.findViewById(R.id.potentials_search_persona_filter_personas_view);
        otherPersonaView = (PersonaIconView) view.findViewById(R.id.potentials_search_persona_filter_other_persona_view);
        distanceSeekBar = (DiscreteSeekBarCell) view.findViewById(R.id.potentials_search_distance_discrete_seek_bar);
        languageCell = (ArrowCell) view.findViewById(R.id.potentials_search_language_cell);
        searchButton = view.findViewById(R.id.potentials_search_search_button);

        adapter = new SearchResultsAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addHeader(footerView);

        // Header and message are joined with one blank line between them.
        String informativeMessageString = getResources().getString(R.string.generic_connection_issue_empty_state_header) + "\n\n" +
                getResources().getString(R.string.generic_connection_issue_empty_state_message);
        errorMessageText.setText(informativeMessageString);


        // Sets the icons for the personas view
        personasView.setViewData(UserData.getInstance().getPersonaIdsList());

        // Sets the text for the footer
        footerView.setText(R.string.potentials_friend_not_found);

        // Checks whether a searched persona is missing from the personas view
        boolean indefinitePersonaRequired = false;

        // Checked only when saved search personas exist. An empty saved list leaves
        // selectedPersonaId at -1.
        if(UserData.getInstance().getPersonasForSearch().size() > 0) {
            indefinitePersonaRequired = !personasView.getPersonaIds().containsAll(UserData.getInstance().getPersonasForSearch());
            if(indefinitePersonaRequired) {
                // Picks the first searched persona not shown in the personas view
                ArrayList<Integer> personaIds = new ArrayList<Integer>();
                personaIds.addAll(UserData.getInstance().getPersonasForSearch());
                personaIds.removeAll(personasView.getPersonaIds());
                // The list cannot be empty here, because containsAll was false, so at least one
                // saved persona is missing from the view.
                selectedPersonaId = personaIds.get(0);
            }
        }

        // Sets current language

        languageCell.setSubtitle(UserData.getInstance().getLanguageForSearch().getLocalizedName());

        // Sets other persona icon

        updateOtherPersona();

        // Distance scope values
        List<LocationScope> values = new ArrayList<LocationScope>();
        // List order fixes the seek bar positions: index 0 is NEARBY and index 4 is GLOBAL.
        values.add(LocationScope.NEARBY);
        values.add(LocationScope.LOCAL);
        values.add(LocationScope.AREA);
        values.add(LocationScope.REGION);
        values.add(LocationScope.GLOBAL);
        distanceSeekBar.setValues(values);
        // Starts at index 2, which is AREA in the list above.
        distanceSeekBar.setCurrentValue(2);

        // Add listener to the text change and search actions
        searchBar.addTextWatcher(searchTextWatcher);
        searchBar.setOnSearchListener(searchListener);

        // Add listener to the recycler view component
        recyclerView.setOnItemClickListener(itemClickListener);

        // Add listener to view friends to add one

        footerView.setListener(() -> {
            startActivity(FriendsActivity.createIntent(getActivity(), 2));
        });

        // Add listener to the persona filter component
        personasView.setOnPersonaClickListener(personaClickListener);

        // Add listener to the other persona view component
        SingleClickKt.setOnSingleClickListener(otherPersonaView, otherPersonaClickListener);
        otherPersonaView.setOnRemoveIconClickListener(removeIconListener);

        // Add listener to the language cell
        SingleClickKt.setOnSingleClickListener(languageCell, languageClickListener);

        // Add listener to the search button
        SingleClickKt.setOnSingleClickListener(searchButton, searchButtonClickListener);

        // Set search map
        loadingQueries = new HashSet<>();
        // Created here rather than at the field declarations, so both stay null until the view
        // exists.
        resultsByQuery = new HashMap<>();
        return view;
    }

    @Override
    public void onPause() {
        // Drops any queued search so it cannot run while the fragment is paused.
        handler.removeCallbacks(pendingSearch);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the saved search personas on every resume. An empty saved list leaves the
        // view's current selection unchanged.
        if(UserData.getInstance().getPersonasForSearch().size() > 0) {
            personasView.setSelectedPersonas(UserData.getInstance().getPersonasForSearch());
        }
    }
}
