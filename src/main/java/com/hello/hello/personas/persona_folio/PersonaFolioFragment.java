/*
 * Shows one persona's folio: a list of its jots with a footer that stacks description, leaders,
 * compose and communities views, plus a moving top bar and join and options buttons. onCreate
 * reads the persona id, starts the top-communities load and a server refresh of the persona.
 * onCreateView builds the views, reads the persona and its jots from the default Realm, and binds
 * them. Between onResume and onPause, a Realm change listener on the persona's jots rebinds the
 * leaders, empty state and join button. Join, leave and mute requests go through sync promises
 * bound to getPromises(). Their callbacks update sound, toasts and analytics.
 */
package com.hello.hello.personas.persona_folio;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.builders.DialogFactory;
import com.hello.hello.communities.views.CommunitiesFolioView;
import com.hello.hello.enums.ColorRole;
import com.hello.hello.enums.SoundEffect;
import com.hello.hello.folio.FolioFooterView;
import com.hello.hello.helpers.adapter.RealmBaseAdapter;
import com.hello.hello.helpers.fragments.BaseFragment;
import com.hello.hello.helpers.gif.AssetImageLoader;
import com.hello.hello.helpers.listeners.ScrollToTopTouchListener;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.helpers.themed.HImageView;
import com.hello.hello.helpers.themed.HTextView;
import com.hello.hello.helpers.views.HeaderRecyclerView;
import com.hello.hello.helpers.views.MovingTopBar;
import com.hello.hello.main.ParentActivity;
import com.hello.hello.models.ListResult;
import com.hello.hello.models.realm.RJot;
import com.hello.hello.models.realm.RPersona;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.SoundPlayer;
import com.hello.hello.service.UserData;
import com.hello.hello.service.api.paging.PageControl;
import com.hello.hello.service.community.TopCommunitiesPaging;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.sync.PersonaSync;
import com.hello.hello.service.sync.UserSync;
import com.hello.hello.helpers.CommonUtils;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;

public class PersonaFolioFragment extends BaseFragment {

    private static final String TAG = "v";

    /**
     * Package-private so PersonaFolioScrollListener can drive it.
     */
    MovingTopBar topBar;
    private FrameLayout topBarContent;
    private HTextView topBarTitle;
    private ImageView topBarIcon;
    private ImageView topBarBackground;
    private ProgressBar loadingProgress;
    private ImageView mutedImage;
    private HTextView joinButton;
    private HImageView optionsButton;
    private View rootView;
    private HeaderRecyclerView recyclerView;
    private RealmBaseAdapter<RJot> jotAdapter;
    /**
     * Package-private so the scroll listener can read its title and description positions.
     */
    PersonaFolioDescriptionHeader descriptionHeader;
    private PersonaFolioLeadersHeader leadersHeader;
    private PersonaFolioComposeHeader composeHeader;
    private TextView emptyHeader;
    private TextView emptyMessage;
    /**
     * Package-private so PersonaLeadersLoadCallback can fill and reveal it.
     */
    CommunitiesFolioView communitiesView;
    private RealmResults<RJot> jotResults;
    /**
     * Runs on every change to personaJots and rebinds everything that depends on the persona's
     * jots or contributors.
     */
    private RealmChangeListener<RealmResults<RJot>> jotChangeListener = jots -> {
        bindLeaders();
        updateLeaders();
        updateEmptyState();
        updateJoinButton();
    };
    /**
     * Stays -1 until onCreate reads the fragment argument.
     */
    int personaId = -1;
    /**
     * Null when the default Realm has no persona with this id; most binding methods return early
     * in that case.
     */
    RPersona persona;
    /**
     * A separate query from jotResults, used only to attach and detach jotChangeListener.
     */
    private RealmResults<RJot> personaJots;
    /**
     * Reflects the latest refresh, so the compose header stays visible while that refresh has
     * failed.
     */
    private boolean loadFailed = false;

    /**
     * Asks for confirmation first. Only the leave button deactivates the persona, and the stay
     * button just closes the dialog.
     */
    private final View.OnClickListener leaveClickListener = view -> {
        AlertDialog.Builder builder = DialogFactory.newInstance(getActivity());
        builder.setTitle(R.string.persona_leave_dialog_title);
        builder.setMessage(R.string.persona_leave_dialog_description);
        builder.setNegativeButton(R.string.persona_leave_dialog_stay, null);
        builder.setPositiveButton(R.string.persona_leave_dialog_leave, (dialog, which) -> {
            // The sound and the analytics event fire only after the server call succeeds.
            PersonaSync.deactivatePersonas(personaId).bindTo(getPromises()).addSuccessCallback(result -> {
                SoundPlayer.getInstance().play(SoundEffect.REMOVE_PERSONA);
                AnalyticsEvents.PersonaEvents.logPersonaRemoved(personaId, persona.getRawName());
            });
            // Runs right after the request is started, without waiting for its result, so it
            // reflects whatever UserData holds at that moment.
            updateJoinButton();
        });
        builder.show();
    };
    private final View.OnClickListener joinClickListener = view -> {
        // Id 95 cannot be joined here. The tap is only logged, and updateJoinButton labels the
        // button as locked.
        if(personaId == 95){
            Log.d(TAG, "can't join VIP persona");
        } else if (UserData.getInstance().getPersonaIdsList().size() >= 6) {
            ((PersonaFolioActivity) getActivity()).showDialog();
        } else {
            // The analytics event is logged before the request, so it is recorded even if
            // activation then fails.
            AnalyticsEvents.PersonaEvents.logPersonaAdded(personaId, persona.getRawName());
            PersonaSync.activatePersonas(personaId).bindTo(getPromises()).addSuccessCallback(result -> SoundPlayer.getInstance().play(SoundEffect.ADD_PERSONA));
            updateJoinButton();
        }
    };

    private final RecyclerView.OnScrollListener scrollListener = new PersonaFolioScrollListener(this);

    /**
     * After a jot is deleted, a toast is shown and the persona is refreshed from the server.
     */
    Promise.SuccessCallback<Void> deleteSuccessCallback = (result) -> {
        CommonUtils.showToastResource(getContext(), R.string.toast_jot_delete_success, 0);
        refreshPersona(personaId);
    };

    Promise.FaultCallback deleteFailureCallback = (fault) -> {
        Log.e(TAG, "Error deleting jot: " + String.valueOf(fault));
    };

    private View.OnClickListener composeClickListener = view -> {
        openCreateJot();
    };

    /**
     * Builds a one-list dialog whose item array depends on the current mute state. Whichever item
     * is tapped, the listener flips that state.
     */
    private View.OnClickListener optionsClickListener = view -> {
        DialogInterface.OnClickListener listener = (dialog, which) -> {
            // The current user is looked up again at tap time, so the mute check uses the state
            // when the item is chosen rather than when the dialog opened.
            RUser currentUser = RealmQueries.forDefaultRealm().getCurrentUser();
            if(currentUser != null){
                if(currentUser.getMutedPersonaIds().contains(personaId)){
                    UserSync.unmutePersona(personaId, currentUser.getUserId()).bindTo(getPromises()).addSuccessCallback(result -> {
                        CommonUtils.showToastResource(getActivity(), R.string.common_persona_unmuted, 0);
                    });
                } else {
                    UserSync.mutePersona(personaId, currentUser.getUserId()).bindTo(getPromises()).addSuccessCallback(result -> {
                        CommonUtils.showToastResource(getActivity(), R.string.common_persona_muted, 0);
                    });
                }
            }
        };

        RUser currentUser = RealmQueries.forDefaultRealm().getCurrentUser();
        int title;
        if(currentUser != null && currentUser.getMutedPersonaIds().contains(personaId)){
            title = R.array.dialog_persona_unmute;
        } else {
            title = R.array.dialog_persona_mute;
        }

        AlertDialog.Builder builder = DialogFactory.newInstance(getActivity());
        builder.setItems(title, listener);
        builder.show();
    };



    /**
     * Launches ParentActivity with the createJot action instead of opening a composer inside this
     * screen.
     */
    private void openCreateJot() {
        Intent intent = new Intent(getActivity(), ParentActivity.class);
        intent.setAction("createJot");
        getActivity().startActivity(intent);
    }

    /**
     * Fills the compose header's message views with the empty-folio text.
     */
    private void showEmptyState() {
        restoreStatusBarColor();
        emptyHeader.setText(R.string.inline_personas_string_one);
        emptyMessage.setText(R.string.inline_personas_string_two);
    }

    // Methods ---------------------------------------------------------------------------------------------------------

    private void bindLeaders() {
        // A null persona clears the header's contributor list.
        leadersHeader.bindContributors(persona);
    }

    private void showConnectionError() {
        // The status bar is recolored only when the device is offline. The connection texts are
        // shown either way.
        if (!CommonUtils.isNetworkConnected()) {
            applyStatusBarColor();
        }

        emptyHeader.setText(getString(R.string.generic_connection_issue_empty_state_header));
        emptyMessage.setText(getString(R.string.generic_connection_issue_empty_state_message));
    }

    private void updateJoinButton(){
        // Id 0 never shows a join button.
        if(personaId == 0){
            joinButton.setVisibility(View.GONE);
            return;
        }
        joinButton.setVisibility(View.VISIBLE);
        // The button is made visible before this check, so with no persona it shows with whatever
        // text and listener it already had.
        if(persona == null){
            return;
        }
        boolean joined = UserData.getInstance().getPersonaIdsList().contains(personaId);
        boolean locked = personaId == 95;
        // A joined persona gets the outlined Leave style; otherwise it gets the solid style with
        // Join, or the locked label for id 95.
        if(joined){
            joinButton.setText(R.string.common_leave);
            joinButton.setTextColor(ColorRole.ACCENT.getColor(getContext()));
            joinButton.setBackgroundResource(R.drawable.rectangle_yellow_rounded_border);

            SingleClickKt.setOnSingleClickListener(joinButton, leaveClickListener);
        } else {
            joinButton.setText(locked ? R.string.ios_persona_locked : R.string.persona_card_join);
            joinButton.setTextColor(ColorRole.VIEW_TEXT.getColor(getContext()));
            joinButton.setBackgroundResource(R.drawable.rectangle_solid_yellow_rounded);

            SingleClickKt.setOnSingleClickListener(joinButton, joinClickListener);
        }

        final ArrayList<Integer> userPersonaIdsList = UserData.getInstance().getPersonaIdsList();
        // INVISIBLE rather than GONE keeps the layout space while the persona is joined.
        optionsButton.setVisibility(userPersonaIdsList.contains(personaId) ? View.INVISIBLE : View.VISIBLE);

        final RUser currentUser = RealmQueries.forDefaultRealm().getCurrentUser();
        boolean muted = currentUser != null && currentUser.getMutedPersonaIds().contains(personaId);
        // The muted badge follows the current user's muted ids, and it is hidden when there is no
        // current user.
        mutedImage.setVisibility(muted ? View.VISIBLE : View.GONE);
    }


    private void updateEmptyState() {
        // A missing adapter counts as empty. This only toggles the header's inner container; its
        // outer visibility is set in refreshPersona.
        composeHeader.setVisible(jotAdapter == null || jotAdapter.isEmpty());
    }

    private void bindPersonaHeader() {
        if (persona == null) {
            return;
        }

        int color = persona.getBackgroundColor();
        // The page uses the persona's background color, while the top bar content uses its main
        // color.
        rootView.setBackgroundColor(color);
        descriptionHeader.bind(persona);

        topBarTitle.setText(RPersona.getName(persona, UserData.getInstance().getGender()));
        AssetImageLoader.of(topBarIcon).loadPersonaIcon(personaId);
        topBarContent.setBackgroundColor(persona.getColor());
        AssetImageLoader.of(topBarBackground).loadOriginal(persona.getTitle());
    }

    private void loadJots() {
        jotResults = RealmQueries.forDefaultRealm().queryJotsByPersona(personaId);

        // The true flag enables the adapter's automatic update.
        jotAdapter = new PersonaFolioJotAdapter(this, jotResults, true);
        recyclerView.setAdapter(jotAdapter);
    }

    private void updateLeaders() {
        leadersHeader.updateVisibility();
    }

    public static PersonaFolioFragment newInstance(int personaId) {
        PersonaFolioFragment fragment = new PersonaFolioFragment();

        Bundle args = new Bundle();
        // onCreate reads this key. It differs from the activity's intent extra key.
        args.putInt("PERSONA_ID", personaId);
        fragment.setArguments(args);

        return fragment;
    }

    private void refreshPersona(int personaId) {
        // The loading spinner is hidden when the call finishes, whether it succeeded or failed.
        PersonaSync.listDiscovery(personaId).bindTo(getPromises()).addResultCallback((resultOption, fault) -> {
            loadingProgress.setVisibility(View.GONE);
            // The header shows when this refresh failed or when there are no jots. jotAdapter
            // must exist by the time this callback runs.
            loadFailed = fault != null;
            composeHeader.setVisibility(loadFailed || jotAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            if (fault == null) {
                // On success the empty-folio wording is set. It is visible only if the header was
                // just shown.
                this.showEmptyState();
            } else {
                loadFailed = true;
                this.showConnectionError();
            }
        });
    }

    /**
     * Reveals communitiesView after the top communities finish loading.
     */
    private final Promise.SuccessCallback<ListResult<Void>> personaLoadCallback
                    = new PersonaLeadersLoadCallback(this);

    // Lifecycle -------------------------------------------------------------------------------------------------------

    @Override
    public void onSetup() {
        super.onSetup();
        // Refreshes the join button each time the base fragment runs its setup.
        updateJoinButton();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        personaId = getArguments().getInt("PERSONA_ID");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Add in flag to draw status bar
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The status bar color set on the window takes effect only when translucent status is
            // off and system bar backgrounds are drawn.
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // Load the top communities of this persona
        PageControl.PageControlBuilder pageControlBuilder = new PageControl.PageControlBuilder();
        pageControlBuilder.setPageNum(0);
        pageControlBuilder.setPageSize(100);
        // On success, personaLoadCallback reads non-member communities from Realm and reveals
        // communitiesView if there are any.
        new TopCommunitiesPaging(personaId)
                .loadTopCommunities()
                .bindTo(getPromises())
                .addSuccessCallback(personaLoadCallback);
        // Runs before onCreateView, but its callback touches views and jotAdapter, so those are
        // expected to exist by the time it completes.
        refreshPersona(personaId);
        AnalyticsEvents.NavigationEvents.logNavigateToPersonaFolio(personaId);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        ActionBar supportActionBar = getActionBarCompat();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.persona_folio_activity, parent, false);
        recyclerView = (HeaderRecyclerView) rootView.findViewById(R.id.persona_folio_recycler_view);
        joinButton = (HTextView) rootView.findViewById(R.id.persona_folio_join_button_id);
        optionsButton = (HImageView) rootView.findViewById(R.id.persona_folio_options_button);
        mutedImage = (HImageView) rootView.findViewById(R.id.persona_folio_muted_image_view);
        topBar = (MovingTopBar) rootView.findViewById(R.id.persona_folio_moving_topbar);
        // Touching the top bar scrolls the jot list back to the top.
        topBar.setOnTouchListener(new ScrollToTopTouchListener(recyclerView));
        // With attachToRoot set, inflate returns the parent it was given, so topBarContent is the
        // top bar's own content frame.
        topBarContent = (FrameLayout) inflater.inflate(R.layout.persona_folio_top_bar, topBar.getContentFrameLayout(), true);
        topBarTitle = topBarContent.findViewById(R.id.persona_folio_top_bar_title);
        topBarIcon = (ImageView) topBarContent.findViewById(R.id.persona_folio_top_bar_icon);
        topBarBackground = (ImageView) topBarContent.findViewById(R.id.persona_folio_top_bar_background);
        loadingProgress = rootView.findViewById(com.hello.hello.R.id.progressBar);

        // No options for persona id 0. INVISIBLE keeps the button's space.
        optionsButton.setVisibility(personaId == 0 ? View.INVISIBLE : View.VISIBLE);
        SingleClickKt.setOnSingleClickListener(optionsButton, optionsClickListener);

        // A single vertical container holds the four panels and is added as one footer of the
        // recycler view.
        LinearLayout footerContainer = new LinearLayout(getActivity());
        footerContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footerContainer.setOrientation(LinearLayout.VERTICAL);

        descriptionHeader = new PersonaFolioDescriptionHeader(getActivity());
        descriptionHeader.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footerContainer.addView(descriptionHeader);

        leadersHeader = new PersonaFolioLeadersHeader(getActivity());
        leadersHeader.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footerContainer.addView(leadersHeader);

        composeHeader = new PersonaFolioComposeHeader(getActivity());
        composeHeader.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footerContainer.addView(composeHeader);

        communitiesView = new CommunitiesFolioView(getActivity());
        communitiesView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footerContainer.addView(communitiesView);

        // The outer compose view starts GONE, and refreshPersona shows it once the refresh fails
        // or finds no jots.
        composeHeader.setVisibility(View.GONE);
        composeHeader.setJotComposeClickListener(composeClickListener);
        // The empty-state text views are looked up inside the compose header's inflated layout.
        emptyHeader = composeHeader.findViewById(R.id.empty_list_message_header_textview);
        emptyMessage = composeHeader.findViewById(R.id.empty_list_message_textView);

        // Stays hidden unless PersonaLeadersLoadCallback finds at least one community.
        communitiesView.setVisibility(View.GONE);

        recyclerView.addFooter(footerContainer);
        recyclerView.addOnScrollListener(scrollListener);

        FolioFooterView infoView = new FolioFooterView(getActivity());
        recyclerView.addHeader(infoView);

        persona = RealmQueries.forDefaultRealm().findByPrimaryKeyInt(RPersona.class, personaId);
        personaJots = RealmQueries.forDefaultRealm().queryJotsByPersona(personaId);

        // loadJots must run before updateEmptyState, which reads jotAdapter.
        updateJoinButton();
        bindPersonaHeader();
        loadJots();
        updateEmptyState();
        updateLeaders();

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Detaches every listener on personaJots, so jot changes while paused rebind nothing.
        personaJots.removeAllChangeListeners();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reattached on every resume, to match the removal in onPause.
        personaJots.addChangeListener(jotChangeListener);
    }
}
