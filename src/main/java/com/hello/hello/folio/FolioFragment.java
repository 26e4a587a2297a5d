package com.hello.hello.folio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.hello.hello.R;
import com.hello.hello.folio.jot_composition.views.MenuDismissListener;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.fragments.BaseActivity;
import com.hello.hello.helpers.layouts.RefreshingFooterLayout;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.themed.HImageView;
import com.hello.hello.helpers.views.HeaderRecyclerView;
import com.hello.hello.main.BaseScreenFragment;
import com.hello.hello.main.ParentActivity;
import com.hello.hello.models.MilestoneProgressInfo;
import com.hello.hello.personas.PersonaListAdapter;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.UserData;
import com.hello.hello.service.sync.UserSync;
import com.hello.hello.service.list.BaseListLoader;
import com.hello.hello.service.list.RealmListLoader;

import java.util.ArrayList;

/**
 * Folio screen: a list of jots with a collapsible persona filter header above it. It reacts to
 * loader changes, filter selections and folio-change callbacks, and each path ends in
 * updateViews().
 */
public class FolioFragment extends BaseScreenFragment implements RealmListLoader.ChangeListener, PersonaListAdapter.SelectionListener, FolioDataLoader.OnFolioChangedListener {

    /**
     * Delay in milliseconds (7000 = 7 s) before refreshRunnable reloads the feed after a
     * font-scale adjustment.
     */
    private static final int MILLIS_TILL_REFRESH = 7000;

    //Main view
    private HeaderRecyclerView recyclerView;
    private View curvedArrowView;
    private View emptyStateLayout;
    private TextView emptyStateTextView;
    private View createJotButton;
    private HImageView createJotButtonShadow;

    //Swipe refresh layout that controls the refreshing mechanism of the recycler view
    private SwipeRefreshLayout swipeRefreshLayout;

    //Loading component of a recycler view
    private RefreshingFooterLayout failedToRefreshLayout;
    private FolioFooterView footerView;

    //Adapter and loader for the list of items
    private JotAdapter folioAdapter;
    private FolioDataLoader folioDataLoader;

    // Folio Sorting Header
    private boolean showMilestone;
    private ConstraintLayout headerContainer;
    private ExpandableListView personaFilterList;
    /**
     * -1 means nothing was picked since the filter opened. 0 stands for the default option and is
     * turned back into -3 on collapse.
     */
    private int pendingFilterIndex = -1;
    private PersonaListAdapter personaFilterAdapter;
    private ArrayList<Integer> personaIds;
    /**
     * Starts at -3, but selections of the default option arrive here as 0, so the first such pick
     * is not treated as a repeat.
     */
    private int selectedPersonaId = -3; // (current group/persona id)
    private View dummyView;
    private float headerProgress;

    //Currently selected persona
    private int currentPersonaId = 0;

    private boolean initialized = false;
    private Runnable refreshRunnable;
    private Handler handler;

    /**
     * Creates a new folio fragment.
     *
     * @param showMilestone decides whether we should be showing a milestone toast
     * @return a new instance of {@link FolioFragment}
     */
    public static FolioFragment newInstance(boolean showMilestone) {
        Bundle arguments = new Bundle();
        arguments.putBoolean("show_milestone", showMilestone);

        FolioFragment folioFragment = new FolioFragment();
        folioFragment.setArguments(arguments);
        return folioFragment;
    }

    /**
     * Called when persona filter closes
     * handles UI specific updates
     */
    private void onPersonaFilterCollapsed(){

        personaFilterAdapter.setSelectable(false);
        headerContainer.setBackgroundResource(R.drawable.layout_border_bottom);
        // Nothing was chosen while open, so the adapter falls back to the default option -3.
        if (pendingFilterIndex == -1) {
            personaFilterAdapter.setSelectedGroup(-3);
        } else {
            // onGroupItemSelected stores the default option as 0; the adapter identifies it as -3.
            if(pendingFilterIndex==0){
                pendingFilterIndex=-3;
            }
            personaFilterAdapter.setSelectedGroup(pendingFilterIndex);
        }
        dummyView.setVisibility(View.GONE);
    }

    /**
     * Called when persona filter opens.
     * handles UI specific updates
     */
    private void onPersonaFilterExpanded(){

        // Only held while expanded; collapsing always overwrites it with -3 or the pending choice.
        personaFilterAdapter.setSelectedGroup(-12);
        personaFilterAdapter.setSelectedPersonaId(selectedPersonaId);
        personaFilterAdapter.setSelectable(true);
        headerContainer.setBackgroundResource(R.drawable.layout_round_border);
        dummyView.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the list of persona ids, with the default filter option (-3) as the first option
     */
    private void loadPersonaIds() {
        personaIds = UserData.getInstance().getPersonaIdsList();

        if(personaIds.contains(0)) {
            personaIds.remove(Integer.valueOf(0));
        }

        // The default option -3 always goes first, whatever the list held.
        personaIds.add(0,Integer.valueOf(-3));
    }

    private void hideEmptyState(){
        // Visibility is set only when it would actually change.
        if(curvedArrowView.getVisibility()!=View.INVISIBLE || emptyStateLayout.getVisibility()!=View.GONE){

            curvedArrowView.setVisibility(View.INVISIBLE);
            emptyStateLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Updates any views if the data they represent changes.
     */
    private void updateViews() {
        // Views are assigned in onViewCreated, so nothing here can run before that or after the
        // view is gone.
        if (getView() == null) {
            // We are not rendered so ignore any data changes
            return;
        }

        // Make sure only the appropriate views are visible
        curvedArrowView.setVisibility(View.INVISIBLE);
        emptyStateLayout.setVisibility(View.GONE);

        // A null loader leaves the empty state hidden and the headers untouched.
        BaseListLoader openRequesLoader = folioDataLoader;
        if (openRequesLoader == null) {
            return;
        }

        //Show the error state if the load failed, otherwise the empty message once loading is done
        if (openRequesLoader.hasLoadFailed()) {
            showConnectionError();
        } else if (!openRequesLoader.isLoading()) {
            showEmptyMessage();
        }

        //If the loader is empty with no server activity in progress show a no items message
        if (openRequesLoader.getItemCount() == 0 && !openRequesLoader.isLoading()) {
            showEmptyState();
        } else {
            hideEmptyState();
        }

        //If the loader is currently loading more or has failed to load more update the view
        if ((openRequesLoader.isLoadingMore() || openRequesLoader.hasLoadFailed())) {
            // One header serves two states: a spinner while loading more, and a retry view after a
            // failure.
            recyclerView.addHeader(failedToRefreshLayout);
            failedToRefreshLayout.setRefreshing(openRequesLoader.isLoadingMore());
        } else {
            recyclerView.removeHeader(failedToRefreshLayout);
        }

        //Show if the loader is in the process of initializing the view or full screen loading
        swipeRefreshLayout.setRefreshing(openRequesLoader.isLoadingStart());

        // Net effect: the end-of-list footer is present only when hasMore() is false.
        recyclerView.addHeader(footerView);
        if(openRequesLoader.hasMore()){
            recyclerView.removeHeader(footerView);
        }
    }

    /**
     * Attempt to open the Jot composer.
     */
    private void openJotComposer() {
        ((MenuDismissListener)getActivity()).onDismissed();
    }

    @Override
    public void onScreenRefresh() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void markVisible() {
        super.markVisible();
        personaFilterList.collapseGroup(0);
    }

    private final RecyclerView.OnScrollListener scrollListener = new FolioScrollListener(this);


    @Override
    public void onGroupItemSelected(int personaId) {
        personaFilterAdapter.setSelectedGroup(personaId);

        // always collapse on item selection (there is only 1 group)
        pendingFilterIndex = personaId==-3 ? 0 : personaId;
        personaFilterList.collapseGroup(0);

        // tell the history to use the selected group
        selectPersona(personaId==-3 ? 0 : personaId);
    }

    @Override
    public boolean popFragment(int count) {
        // Finishes every activity in the task rather than popping; super runs only when detached.
        if (getActivity() != null) {
            getActivity().finishAffinity();
            return true;
        }
        return super.popFragment(count);
    }

    @Override
    public void onSetup(){

        super.onSetup();
        // The adapter is null before onViewCreated. Ids are reloaded so persona changes since
        // creation appear.
        if(personaFilterAdapter!=null){
            loadPersonaIds();
            personaFilterAdapter.setPersonaIds(personaIds);
        }
    }

    /**
     * Turns a scroll delta into a fraction of header height. Example: height 120, scroll 30 takes
     * progress from 1 to 0.75. A zero height (not laid out yet) leaves progress unchanged.
     */
    public float scrollHeader(int verticalDistanceChange) {
        float newHeaderProgress;
        if (headerContainer.getHeight() != 0) {
            newHeaderProgress = (float)verticalDistanceChange / headerContainer.getHeight();
        } else {
            newHeaderProgress = 0;
        }
        return setHeaderProgress(headerProgress - newHeaderProgress);
    }

    /**
     * Progress is clamped to [0,1], but the hide branch tests the raw argument, so only an exact 0
     * takes it. Returns the pixels hidden, e.g. height 120 at progress 0.25 gives translation -90
     * and returns 90.
     */
    public float setHeaderProgress(float newHeaderProgress) {
        headerProgress = Math.max(0, Math.min(1, newHeaderProgress));
        if (newHeaderProgress == 0) {
            headerContainer.setVisibility(View.INVISIBLE);
            return headerContainer.getHeight();
        } else {
            headerContainer.setVisibility(View.VISIBLE);
            float testAnimationCompletion = 1 - headerProgress;
            float heightAdjustment = headerContainer.getHeight();
            heightAdjustment *= testAnimationCompletion;
            headerContainer.setTranslationY(-heightAdjustment);
            return heightAdjustment;
        }

    }

    /**
     * Shows failed to refresh message
     */
    private void showConnectionError() {
        // The status bar colour changes only when offline; showEmptyMessage restores it.
        if(!CommonUtils.isNetworkConnected()){
            applyStatusBarColor();
        }
        swipeRefreshLayout.setRefreshing(false);
        emptyStateTextView.setText(getString(R.string.generic_connection_issue_empty_state_header) + "\n\n" + getString(R.string.generic_connection_issue_empty_state_message));

        RealmListLoader openRequestsLoader = folioDataLoader;
        // Same empty-state rule as updateViews, rechecked after the text changes.
        if (openRequestsLoader != null && openRequestsLoader.getItemCount() == 0 && !openRequestsLoader.isLoading()) {
            showEmptyState();
        } else {
            hideEmptyState();
        }
    }

    private void selectPersona(int personaId) {
        // Reselecting the current persona does nothing: no reload, no analytics.
        if (selectedPersonaId == personaId) {
            return;
        }
        selectedPersonaId = personaId;
        applyPersona(selectedPersonaId);
    }

    private void applyPersona(int id) {

        // Analytics and the scroll reset fire only on a real change; the feed id and views are
        // updated either way.
        boolean personaChanged = currentPersonaId != id;
        if(personaChanged) AnalyticsEvents.NavigationEvents.logNavigateToSortFolio(id, AnalyticsEvents.ScreenSource.FOLIO);
        currentPersonaId = id;

        //This makes sure that the realm feedId and category information doesn't conflict
        if (folioDataLoader != null) {
            // Keeps the loader's realm query and feed id on the same persona.
            folioDataLoader.setFeedId(currentPersonaId);
        }

        if (recyclerView != null && personaChanged) {
            recyclerView.scrollToPosition(0);
        }

        updateViews();
    }

    /**
     * Create the empty message view for the folio.
     */
    private void showEmptyMessage() {
        restoreStatusBarColor();
        curvedArrowView.setVisibility(View.VISIBLE);
        emptyStateTextView.setText(R.string.folio_empty_message);
    }

    /**
     * Create the empty state message view for the folio
     */
    private void showEmptyState() {
        //Show the layout
        if(emptyStateLayout.getVisibility()!=View.VISIBLE){
            emptyStateLayout.setVisibility(View.VISIBLE);
        }

        //Show the curved arrow view
        if(curvedArrowView.getVisibility()!=View.VISIBLE){
            curvedArrowView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        //Show all the necessary resources on the view
        recyclerView = (HeaderRecyclerView) view.findViewById(R.id.folio_recycler_view);
        curvedArrowView = view.findViewById(R.id.folio_curved_arrow_id);
        emptyStateLayout = view.findViewById(R.id.folio_empty_state_layout_id);
        emptyStateTextView = (TextView) view.findViewById(R.id.empty_state_textView);
        createJotButton = view.findViewById(R.id.folio_create_jot_button_id);
        createJotButtonShadow = (HImageView) view.findViewById(R.id.folio_create_jot_button_shadow);

        // Persona Filter Header
        dummyView = view.findViewById(R.id.dummy_view);
        personaFilterList = (ExpandableListView)view.findViewById(R.id.persona_filter_list);
        headerContainer = (ConstraintLayout) view.findViewById(R.id.expandable_list_container);

        personaFilterAdapter = new PersonaListAdapter();
        personaFilterList.setAdapter(personaFilterAdapter);
        personaFilterList.setGroupIndicator(null);
        personaFilterList.setOnGroupExpandListener(groupPosition -> onPersonaFilterExpanded());
        personaFilterList.setOnGroupCollapseListener(groupPosition -> onPersonaFilterCollapsed());
        loadPersonaIds();
        personaFilterAdapter.setPersonaIds(personaIds);
        personaFilterAdapter.setSelectionListener(this);


        // The header starts fully shown; the 60 offset below reserves room for it as top padding.
        headerProgress = 1;
        int headerOffset = (int) ResourceHelper.from(getActivity()).toDp(60.0F);
        recyclerView.setPadding(recyclerView.getPaddingLeft(), headerOffset, recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());

        //Create the refresh layout which has a callback to load more items if needed
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.folio_swipe_layout_id);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            AnalyticsEvents.JotEvents.logFolioRefreshedManually();
            BaseListLoader openRequestLoader = folioDataLoader;
            if (openRequestLoader != null) {
                // Pull-to-refresh restarts loading rather than paging further.
                openRequestLoader.loadStart();
            }
        });

        //Create the view that lets the user retry loading more items
        failedToRefreshLayout = new RefreshingFooterLayout(getActivity());
        failedToRefreshLayout.getFailedToRefreshView()
                .setOnClickListener(view1 -> {
                    BaseListLoader openRequestsLoader = folioDataLoader;
                    if (openRequestsLoader != null) {
                        // The retry view only asks for the next page; already loaded items stay.
                        openRequestsLoader.loadMore();
                    }
                });

        //The view shown once all of the jots are loaded
        footerView = new FolioFooterView(getActivity());

        //Calculate the offsets of the refresh indicator
        int UPPER_OFFSET = (int) ResourceHelper.from(getActivity()).toDp(5.0F);
        int LOWER_OFFSET = (int) ResourceHelper.from(getActivity()).toDp(80.0F);
        swipeRefreshLayout.setProgressViewOffset(false, UPPER_OFFSET, LOWER_OFFSET);

        //Set up the recycler view and event listeners for the create jot button
        recyclerView.addOnScrollListener(scrollListener);
        SingleClickKt.setOnSingleClickListener(createJotButton, jotCreateClickListener);
        // dummyView is visible only while the filter is expanded, so tapping outside the list
        // collapses it.
        SingleClickKt.setOnSingleClickListener(dummyView, v -> {
            if(personaFilterList.isGroupExpanded(0)){
                personaFilterList.collapseGroup(0);
            }
        });

        //Create a new loader for realm data that handles all the realm data
        folioDataLoader = new FolioDataLoader(currentPersonaId);
        // The cast picks the OnFolioChangedListener overload; the RealmListLoader ChangeListener
        // is attached in onResume.
        folioDataLoader.attachListener((FolioDataLoader.OnFolioChangedListener) this);

        //Setup the arguments for creating the folio adapter
        folioAdapter = new JotAdapter(folioDataLoader, getPromises());
        folioAdapter.setHasStableIds(false);
        recyclerView.setAdapter(folioAdapter);

        // handler and refreshRunnable are created in onCreate, which runs before this; onStop
        // cancels the post.
        if (((ParentActivity) getActivity()).shouldShowAccountCreatedDialog()) {
            // Refresh the feed after a delay
            handler.postDelayed(refreshRunnable, MILLIS_TILL_REFRESH);
        }
    }

    /**
     * Handle activity results from other fragments.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 112 shows the milestone and reloads.
        if (requestCode == 112 && resultCode == Activity.RESULT_OK) {
            MilestoneProgressInfo milestoneProgressInfo = UserData.getInstance().getJotCreateMilestone();

            if (getActivity() != null) {
                ((BaseActivity) getActivity()).showMilestoneToast(milestoneProgressInfo);
            }

            // If the view has been created, update the data.
            if (getView() != null) {
                // getView() guards recyclerView and the loader, which exist only after
                // onViewCreated.
                BaseListLoader openRequestLoader = folioDataLoader;

                if (openRequestLoader != null) {
                    openRequestLoader.loadStart();
                }
                recyclerView.scrollToPosition(0);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the persona saved in onSaveInstanceState; 0 on a fresh start.
        currentPersonaId = savedInstanceState!=null ? savedInstanceState.getInt("current_persona_id") : 0;
        if (UserData.getInstance().getUserId() != null) {
            UserSync.getUser(UserData.getInstance().getUserId());
        }
        // Runs on the main looper. It re-reads currentPersonaId when it runs, so it uses the
        // persona current at that moment.
        this.refreshRunnable = () -> {
            if (folioDataLoader != null) {
                folioDataLoader.updateFeedId(currentPersonaId);
            }
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
            }
            updateViews();
        };
        handler = new Handler(Looper.getMainLooper());

        //Whether the milestones should be shown
        showMilestone = getArguments().getBoolean("show_milestone", true);
        if(showMilestone) {
            UserData.getInstance().broadcastPendingMilestones();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.folio_fragment, container, false);
    }

    @Override
    public void onPause() {
        // Paired with onResume; listeners stay detached while the screen is not in front.
        RealmListLoader openRequestsLoader = folioDataLoader;
        if (openRequestsLoader != null) {
            openRequestsLoader.unbind();
            openRequestsLoader.detachListener();
        }
        // Closes the filter so it never reopens expanded; pendingFilterIndex is applied on
        // collapse.
        personaFilterList.collapseGroup(0);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        RealmListLoader openRequestsLoader = folioDataLoader;
        if (openRequestsLoader != null) {
            // notifyDataSetChanged picks up changes made while the listener was detached in
            // onPause.
            openRequestsLoader.attachListener(this);

            folioAdapter.notifyDataSetChanged();


        }
        updateViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("current_persona_id", currentPersonaId);


    }

    @Override
    public void onStop() {
        super.onStop();
        if (getActivity() != null) {
            // The runnable is posted on handler; both places are cleared so no refresh fires after
            // stop.
            getActivity().getWindow().getDecorView().removeCallbacks(refreshRunnable);
        }
        handler.removeCallbacks(refreshRunnable);


    }

    private View.OnClickListener jotCreateClickListener = v -> {
        // Start the Jot Composition flow.
        openJotComposer();
    };

    @Override
    public void onFolioChanged() {
          updateViews();
    }

    @Override
    public void onChanged(BaseListLoader loader) {
        if (folioAdapter != null) {
            // The footer is added before the notify; updateViews then re-applies the full header
            // rules.
            if(!loader.hasMore()){
                recyclerView.addHeader(footerView);
            }

            folioAdapter.notifyDataSetChanged();
        }
        updateViews();
    }
}
