/*
 * Shows the guest-mode folio: a RecyclerView of jots from a GuestFolioFeed, filtered by a persona
 * bar, with a header, footers for spacing and for empty, loading or error states, and a
 * create-account button. onViewCreated builds the feed with the current persona id, wires the
 * adapter, listeners, header and footers, then calls refreshViews and refreshSelection. Persona
 * taps flow through the package-level click listeners into selectPersona, updateSelection and
 * setCurrentPersona, which switches the feed id and scrolls to the top. The feed reports changes
 * through onChanged; it is detached on pause and reattached on resume.
 */
package com.hello.hello.registration.a_guest_mode.feed;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.enums.OverlayType;
import com.hello.hello.enums.SoundEffect;
import com.hello.hello.folio.MovingPersonaFilter;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.fragments.BaseFragment;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.themed.HButton;
import com.hello.hello.helpers.views.HeaderRecyclerView;
import com.hello.hello.helpers.views.PersonaIconView;
import com.hello.hello.personas.PersonasView;
import com.hello.hello.registration.RegistrationActivity;
import com.hello.hello.registration.a_guest_mode.folio.views.GuestFolioFooterView;
import com.hello.hello.registration.a_guest_mode.folio.views.GuestFolioHeaderView;
import com.hello.hello.registration.a_guest_mode.folio.views.EmptyStateView;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.RegistrationData;
import com.hello.hello.service.SoundPlayer;
import com.hello.hello.service.UserData;
import com.hello.hello.service.firebase.RemoteConfigManager;
import com.hello.hello.service.list.BaseListLoader;
import com.hello.hello.service.list.RealmListLoader;

import java.util.ArrayList;
import java.util.List;

public class GuestModeFragment extends BaseFragment implements RealmListLoader.ChangeListener {
    private static final String TAG = "m";
    /**
     * Selected persona id; 0 stands for all personas, the state in which the all-personas icon is
     * marked selected.
     */
    private int currentPersonaId = 0;
    private GuestFolioFeed feed;
    private GuestFolioAdapter adapter;
    private HeaderRecyclerView recyclerView;
    /**
     * Package-visible fields here are read and written by the click and scroll listener classes in
     * this package.
     */
    MovingPersonaFilter personaFilter;
    LinearLayoutManager layoutManager;

    private GuestFolioFooterView spacerFooter;
    private EmptyStateView stateFooter;
    private GuestFolioHeaderView headerView;

    View createAccountContainer;

    /**
     * Set by GuestFolioScrollListener so that its scrolled-to-end event and its slide-in animation
     * each happen only once per fragment instance.
     */
    boolean scrolledToEnd = false;
    boolean slideInStarted = false;

    private PersonaIconView allPersonasIcon;
    private PersonasView personasView;

    // region Initialization and deletion of the Fragment
    /**
     * Default constructor for a fragment to display a guest folio feed view.
     */
    public GuestModeFragment() {
    }

    /**
     * Factory method for the feed fragment.
     *
     * @return A feed fragment.
     */
    public static GuestModeFragment newInstance() {
        return new GuestModeFragment();
    }

    // endregion

    // region Update the UI
    private void setCurrentPersona(int value) {
        // Reselecting the current persona does nothing: no analytics, no feed change and no
        // scroll.
        if (this.currentPersonaId == value) {
            return;
        }

        // Log an analytics event for a new sort type being applied.
        AnalyticsEvents.navigationEvents.logNavigateToSortFolio(value,
                AnalyticsEvents.ScreenSource.GUEST_MODE);

        // Feed and list may be null before onViewCreated has run; the id is still stored.
        if (feed != null) {
            feed.setFeedId(value);
        }

        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }

        this.currentPersonaId = value;
        refreshViews();
    }

    private void refreshViews() {
        if (getView() == null) {
            return;
        }
        if (feed == null) {
            return;
        }

        // Loading adds the state view as a footer, while a failed load and the empty case only set
        // its state and text without adding it.
        if (feed.isLoading()) {
            stateFooter.setState(EmptyStateView.State.LOADING);
            recyclerView.addFooter(stateFooter);
        } else if (feed.hasLoadFailed()) {
            showErrorState();
        } else {
            showEmptyState();
        }

        // The spacer footer is removed and then re-added only for persona 0, so it appears at most
        // once and only in the all-personas view.
        recyclerView.removeFooter(spacerFooter);

        if (currentPersonaId == 0){
            recyclerView.addFooter(spacerFooter);
        }

        // With no items and no load running, the state view replaces a header slot: index 1 for
        // persona 0, otherwise index 0.
        if (adapter.isEmpty() && !feed.isLoading()) {
            // Replace footer with error only if we don't have any data
            if (currentPersonaId == 0) {
                //recyclerview includes header view with index 0
                recyclerView.replaceHeaderAt(1, stateFooter);
            } else {
                recyclerView.replaceHeaderAt(0, stateFooter);
            }
        }

        // The persona bar is refreshed from the registration persona ids, and the create-account
        // container is set visible on every refresh.
        final ArrayList<Integer> ids = RegistrationData.getInstance().getPersonaIds();
        personasView.setViewData(ids);
        createAccountContainer.setVisibility(View.VISIBLE);

    }

    private void showEmptyState() {
        // The empty state restores the status bar colour.
        restoreStatusBarColor();
        stateFooter.setState(EmptyStateView.State.EMPTY);
        stateFooter.setText(R.string.guest_mode_folio_empty_message);
    }

    private void showErrorState() {
        // The status bar colour is applied only when there is no network connection.
        if (!CommonUtils.isNetworkConnected()) {
            applyStatusBarColor();
        }
        stateFooter.setState(EmptyStateView.State.EMPTY);
        stateFooter.setText(
                getString(R.string.generic_connection_issue_empty_state_header)
                        + "\n\n" +
                        getString(R.string.generic_connection_issue_empty_state_message));
    }

    // endregion

    private void updateSelection(){
        // Only the first selected persona drives the feed; selectPersona passes a list holding
        // exactly one id.
        final List<Integer> select = personasView.getSelectedPersonas();
        setCurrentPersona(select.get(0));

        if (currentPersonaId == 0) {
            allPersonasIcon.setSelected(true);
        } else {
            allPersonasIcon.setSelected(false);
        }
    }

    private void refreshSelection(){
        if (getView() == null) {
            return;
        }
        // Reapplies the stored id, e.g. one restored from saved state, falling back to 0 if the
        // persona bar does not list it.
        selectPersonaOrDefault(this.currentPersonaId);
    }

    final void selectPersona(int id){
        // The current selection list is cleared and refilled with the single id before being set
        // back on the view.
        ArrayList<Integer> selection = personasView.getSelectedPersonas();
        selection.clear();
        selection.add(id);
        personasView.setSelectedPersonas(selection);
        updateSelection();
    }


    private void selectPersonaOrDefault(int selected){
        List<Integer> ids = personasView.getPersonaIds();
        boolean found = false;
        for (Integer id : ids){
            // Compares by int value after unboxing the Integer id.
            if (selected == id) {
                selectPersona(selected);
                found = true;
                break;
            }
        }
        if (!found) {
            selectPersona(0);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the id saved under the same key in onSaveInstanceState; a fresh start uses 0.
        currentPersonaId = savedInstanceState != null ? savedInstanceState.getInt("current_persona_id") : 0;
    }

    // region Fragment lifecycle
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       return inflater.inflate(R.layout.guest_folio_fragment, container, false);
    }

    @Override
    public void onPause() {
        // The change listener is detached and the feed unbound while paused, so onChanged is not
        // called by the feed then.
        if (feed != null) {
            feed.detachListener();
            feed.unbind();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (feed != null) {
            // Changes made while detached were not delivered, so the adapter is refreshed in full
            // after reattaching.
            feed.attachListener(this);
            adapter.notifyDataSetChanged();
        }

        refreshViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("current_persona_id", currentPersonaId);
    }
    // endregion

    // region ChangeListener for Realm
    @Override
    public void onChanged(BaseListLoader listLoader) {
        if (adapter != null) {
            // Data and footers are refreshed, and once the loader has items, any state footer that
            // refreshViews added is removed.
            adapter.notifyDataSetChanged();
        }
        refreshViews();
        if (recyclerView !=  null && listLoader.getItemCount() > 0) {
            recyclerView.removeFooter(stateFooter);
        }
    }
    // endregion

    // region Set the listeners for buttons in the fragment.
    private final View.OnClickListener allPersonasClickListener = new AllPersonasClickListener(this);

    final PersonasView.OnPersonaClickListener personaClickListener = new PersonaClickListener(this);

    private final RecyclerView.OnScrollListener scrollListener = new GuestFolioScrollListener(this);

    private final View.OnClickListener createAccountClickListener = v -> {
        // The profile-screen flag is set on every tap, but navigation, sound and analytics happen
        // only inside a RegistrationActivity.
        RegistrationData.getInstance().setProfileScreenReached(true);

        if(getActivity() instanceof RegistrationActivity) {
            ((RegistrationActivity)getActivity()).showSetupProfileStep();
            SoundPlayer.getInstance().play(SoundEffect.REG_CONTINUE);
            AnalyticsEvents.registrationEvents.logRegistrationCreateAccountClicked(AnalyticsEvents.ScreenSource.FOLIO);
        }
    };
    // endregion

    @SuppressWarnings("WeakerAccess")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        ImageView backArrow = view.findViewById(R.id.back_arrow);
        recyclerView = view.findViewById(R.id.folio_recycler_view);
        personaFilter = view.findViewById(R.id.folio_moving_personas_filter);
        allPersonasIcon = personaFilter.getAllPersonasIconView();
        personasView = personaFilter.getFilterPersonasView();
        personasView.setShowBase(false);
        allPersonasIcon.setPersonaIconStyle(OverlayType.GUEST_FOLIO);
        personasView.setPersonaIconStyle(OverlayType.GUEST_FOLIO);
        final View createAccountButton = view.findViewById(R.id.guest_folio_fragment_create_account_button);
        createAccountContainer = view.findViewById(R.id.guest_folio_create_account_container);

        // The button text variant is chosen once: a stored value is reused, otherwise remote
        // config supplies it, and it is stored and recorded in both analytics logs.
        String guestFolioActionButtonText = UserData.getInstance().getGuestFolioActionButtonText();
        if (guestFolioActionButtonText == null) {
            guestFolioActionButtonText = RemoteConfigManager.getInstance().getGuestFolioButtonText();
            UserData.getInstance().setGuestFolioActionButtonText(guestFolioActionButtonText);
            AnalyticsEvents.registrationEvents.logRegistrationGuestFolioActionButtonText(guestFolioActionButtonText);
            AnalyticsEvents.abTestProperties.logGuestFolioActionButtonText(guestFolioActionButtonText);
        }

        // Each branch casts to HButton, so the view with this id must be an HButton.
        switch(guestFolioActionButtonText) {
            case "CREATE_ACCOUNT":
                ((HButton)createAccountButton).setText(R.string.register_create_account_title);
                break;
            case "JOIN_COMMUNITIES":
                ((HButton)createAccountButton).setText(R.string.register_join_communities_title);
                break;
            default:
                ((HButton)createAccountButton).setText(R.string.register_create_account_title);
                // Unknown values fall back to the create account title.
                Log.e(TAG, "unknown AB test value for guestFolioActionButtonText");
                break;
        }

        // Top padding is 60 passed through ResourceHelper.toDp for this activity; the other
        // paddings are kept.
        int paddingTop = (int) ResourceHelper.from(getActivity()).toDp(60);
        recyclerView.setPadding(recyclerView.getPaddingLeft(), paddingTop,
                recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());

        // The layout manager is kept in a field because the scroll listener queries its visible
        // positions.
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        /* Set the all personas click listener and given personas click listener. */
        SingleClickKt.setOnSingleClickListener(allPersonasIcon, allPersonasClickListener);
        personasView.setOnPersonaClickListener(personaClickListener);
        recyclerView.addOnScrollListener(scrollListener);

        // Set up the create account button's click listener.
        SingleClickKt.setOnSingleClickListener(createAccountButton, createAccountClickListener);

        backArrow.setOnClickListener(v -> getActivity().onBackPressed());

        // Create adapter
        feed = new GuestFolioFeed(currentPersonaId);
        // The feed built above already started loading in its constructor with the persona id
        // possibly restored in onCreate, and the adapter reads rows directly from it.
        adapter = new GuestFolioAdapter(feed, getPromises());

        spacerFooter = new GuestFolioFooterView(getActivity());
        stateFooter = new EmptyStateView(getActivity());
        headerView = new GuestFolioHeaderView(getActivity());
        headerView.setViewData(RegistrationData.getInstance());

        // The fragment starts listening for feed changes before the adapter is set on the list.
        feed.attachListener(this);
        recyclerView.setAdapter(adapter);

        // The spacer footer added here is afterwards managed by refreshViews, which removes and
        // re-adds it depending on the persona.
        recyclerView.addFooter(spacerFooter);

        recyclerView.addHeader(headerView);
        // Since the feed already uses currentPersonaId, reselecting that id in refreshSelection
        // returns early in setCurrentPersona and only updates the persona bar and icon.
        refreshViews();
        refreshSelection();

        AnalyticsEvents.guestModeEvents.logGuestModeFolioPresented();
    }
}
