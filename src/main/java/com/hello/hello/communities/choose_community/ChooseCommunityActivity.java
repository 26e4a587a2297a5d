/*
 * Hosts the screen where the user picks one of their own communities, either to return it to the
 * caller or to invite a given user into it. A CommunityList loader feeds a CommunityAdapter in a
 * grid, and the helper listener classes in this package call back into this activity's
 * package-private fields to change the persona filter or the search text. Every filter change ends
 * in applySelection, which reapplies the filter to the loader only when the persona or query has
 * changed. The loader is detached and unbound in onPause, and its listeners are attached again in
 * onResume.
 */
package com.hello.hello.communities.choose_community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import com.hello.hello.R;
import com.hello.hello.builders.DialogFactory;
import com.hello.hello.communities.community_folio.LockedCommunityDialogView;
import com.hello.hello.communities.list.CommunityList;
import com.hello.hello.communities.views.CommunitiesFooterView;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.adapter.PagedBaseAdapter;
import com.hello.hello.helpers.fragments.BaseActivity;
import com.hello.hello.helpers.listeners.SimpleTextWatcher;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.views.HeaderRecyclerView;
import com.hello.hello.helpers.views.PersonaIconView;
import com.hello.hello.helpers.views.ProgressCell;
import com.hello.hello.helpers.views.SearchBarView;
import com.hello.hello.main.ParentActivity;
import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.personas.PersonasView;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.UserData;
import com.hello.hello.service.list.BaseListLoader;
import com.hello.hello.service.list.RealmListLoader;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.sync.CommunitySync;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

public class ChooseCommunityActivity extends BaseActivity implements BaseListLoader.Listener, RealmListLoader.ChangeListener, InviteToCommunityDialog.InviteListener
{

    /**
     * Persona icon that stands for "all personas"; it shows as selected whenever no persona is
     * chosen or a search query is active.
     */
    private PersonaIconView allPersonasIcon;
    PersonasView personasView;
    SearchBarView searchBar;
    private HeaderRecyclerView recyclerView;

    CommunityList communityList;
    private PagedBaseAdapter<RCommunity> adapter;
    /**
     * Set by CommunityClickListener on every tap, before the locked check; onInvite reads it to
     * find the community and clears it once the invite request is sent.
     */
    String invitedCommunityId;
    /**
     * Comes from the "user_id" extra; when empty, a tap returns the chosen community id as the
     * activity result instead of opening the invite dialog.
     */
    String userId;

    /**
     * Persona id and query from the last filter that was actually applied; applySelection compares
     * against them so the same filter is not applied and logged twice.
     */
    private int selectedPersonaId = 0;
    private String selectedPersonaQuery = null;

    // progress cell
    private ProgressCell progressCell;

    /**
     * Current search text; null means no search. The persona and reset listeners set it back to
     * null before calling applySelection.
     */
    String searchQuery = null;

    /**
     * The listener objects hold a back-reference to this activity and work directly on its
     * package-private fields.
     */
    private final HeaderRecyclerView.OnItemClickListener communityClickListener = new CommunityClickListener(this);
    final CommunitiesFooterView.FooterDataSource callbacks = new ChooseCommunityCallbacks(this);

    private final View.OnClickListener allPersonasClickListener = new SearchResetClickListener(this);
    private final PersonasView.OnPersonaClickListener personaSelectListener = new PersonaSelectListener(this);
    final SimpleTextWatcher searchWatcher = new SearchTextWatcher(this);
    private final SearchBarView.OnSearchListener searchListener = new SearchQueryListener(this);

    private LockedCommunityDialogView gotItDialogView;
    private AlertDialog dialog;

    /**
     * Shows the progress cell as a footer while the loader reports a load start and removes it
     * otherwise; onCreate and onListChanged call it.
     */
    private void updateProgressFooter() {
        if (searchBar == null) {
            return;
        }

        if (communityList.isLoadingStart()) {
            if (progressCell == null) {
                progressCell = new ProgressCell(this);
            }

            // An Android view can have only one parent, so the cell is detached from any earlier
            // parent before it is added again as the footer.
            ViewGroup parent = (ViewGroup) progressCell.getParent();
            if (parent != null) {
                parent.removeView(progressCell);
            }

            recyclerView.addFooter(progressCell);
        } else if (progressCell != null) {
            recyclerView.removeFooter(progressCell);
        }
    }

    /**
     * Builds the locked-community dialog and its view once, then reuses them on later taps; the
     * "got it" button only dismisses it.
     */
    final void showLockedCommunityDialog() {
        if (gotItDialogView == null) {
            gotItDialogView = new LockedCommunityDialogView(this);
            gotItDialogView.titleText.setText(R.string.community_locked_community_title);
            gotItDialogView.bodyText.setText(R.string.community_locked_community_message);
            gotItDialogView.getGotItButton().setOnClickListener((v) -> {
                if (dialog != null) {
                    dialog.dismiss();
                }
            });
        }

        if (dialog == null) {
            AlertDialog.Builder dialogBuilder = DialogFactory.newInstance(this);
            dialogBuilder.setView(gotItDialogView);
            dialog = dialogBuilder.create();
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.background_rounded_corner_white_20dp);
        }

        dialog.show();
    }

    /**
     * Asks for confirmation before leaving; Cancel just closes the dialog and Discard opens the
     * main screen.
     */
    final void showDiscardDialog() {
        AlertDialog.Builder builder = DialogFactory.newInstance(this);
        builder.setTitle(R.string.dialog_create_jot_discard_changes_title);
        builder.setMessage(R.string.dialog_create_jot_discard_changes_message);
        builder.setNegativeButton(R.string.common_cancel, null);
        builder.setPositiveButton(R.string.common_discard, (dialog, which) -> {
            openMainScreen();
        });

        builder.show();
    }

    final void openMainScreen() {
        startActivity(ParentActivity.createIntent(this, 2, 1));
    }

    /**
     * Turns the current persona selection and search text into a loader filter, skipping the work
     * when nothing has changed.
     */
    final void applySelection() {
        List<Integer> selectedPersonas = personasView.getSelectedPersonas();

        allPersonasIcon.setSelected(selectedPersonas.size() == 0 || this.searchQuery != null);

        if (recyclerView == null) {
            return;
        }

        // Only the first selected persona is used, and 0 stands for no persona.
        int selectedPersonaId = selectedPersonas.size() == 0 ? 0 : selectedPersonas.get(0);

        // Example: on first entry the fields are 0 and null, so clearing an empty selection with
        // no query returns here, with no analytics event and no requery.
        if (this.selectedPersonaId == selectedPersonaId && TextUtils.equals(selectedPersonaQuery, this.searchQuery)) {
            return;
        }

        this.selectedPersonaId = selectedPersonaId;
        this.selectedPersonaQuery = this.searchQuery;
        AnalyticsEvents.CommunityEvents.logCommunityPersonaSort(selectedPersonaId);

        // The new values are stored before the filter runs, so a repeat call with the same inputs
        // stops at the check above.
        applyFilter(selectedPersonaId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.jot_create_select_community_title);
        setContentView(R.layout.choose_community_activity);
        this.allPersonasIcon = this.findViewById(R.id.choose_community_persona_filter_all_icon_view);
        this.personasView = this.findViewById(R.id.choose_community_persona_filter_personas_view);
        this.searchBar = this.findViewById(R.id.choose_community_search_bar_view);
        this.recyclerView = this.findViewById(R.id.choose_community_recycler_view);
        SingleClickKt.setOnSingleClickListener(allPersonasIcon, this.allPersonasClickListener);
        this.personasView.setOnPersonaClickListener(this.personaSelectListener);
        this.searchBar.addTextWatcher(this.searchWatcher);
        this.searchBar.setOnSearchListener(this.searchListener);
        this.allPersonasIcon.setPersonaId(-3);
        this.allPersonasIcon.setSelected(true);
        personasView.setViewData(UserData.getInstance().getPersonaIdsList());
        communityList = new CommunityList();
        // The casts pick which listener role to register, since this activity implements both
        // BaseListLoader.Listener and RealmListLoader.ChangeListener.
        communityList.attachListener((BaseListLoader.Listener) this);
        communityList.attachListener((RealmListLoader.ChangeListener) this);
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        // The span lookup reads the loader's state so that the empty/footer row can span the full
        // grid width.
        layoutManager.setSpanSizeLookup(new CommunitySpanLookup(this, recyclerView, layoutManager));
        adapter = new CommunityAdapter(this, communityList);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnItemClickListener(communityClickListener);

        userId = getIntent().getStringExtra("user_id");

        // Adds the progress footer straight away if the loader's constructor has already started
        // loading.
        updateProgressFooter();
    }

    @Override
    public void onPause() {
        // Stops change callbacks and releases the loader's binding while the screen is not
        // visible.
        if (communityList != null) {
            communityList.detachListener();
            communityList.unbind();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registers both listener roles again after a pause; the loader object itself is kept
        // across the pause.
        if (communityList != null) {
            communityList.attachListener((BaseListLoader.Listener) this);
            communityList.attachListener((RealmListLoader.ChangeListener) this);
        }
    }

    @Override
    public void onInvite() {
        // Looks up the community that was tapped last; if it is not in the local Realm, nothing is
        // sent and the stored id stays.
        RCommunity community = RealmQueries.forDefaultRealm().findByPrimaryKey(RCommunity.class, invitedCommunityId);

        if (community != null) {
            // Binding to the activity's promise tracker ties the request to this screen; either
            // outcome only shows a toast.
            CommunitySync.inviteFriend(community.getCommunityId(), userId)
                    .bindTo(getPromiseTracker())
                    .addCallbacks(aVoid -> CommonUtils.showToastResource(this, R.string.common_invite_sent, Toast.LENGTH_SHORT), fault -> {
                        CommonUtils.showToastResource(this, R.string.toast_community_invite_error, Toast.LENGTH_SHORT);
                    });

            // Cleared as soon as the request is sent, before its result arrives.
            invitedCommunityId = null;
        }
    }

    /**
     * A non-null search query takes precedence over the persona; CommunityList.setQuery resets the
     * persona to 0 when the query is valid.
     */
    private void applyFilter(int personaId) {
        String query = this.searchQuery;
        if (query == null) {
            communityList.setPersonaId(personaId);
        } else {
            communityList.setQuery(query);
        }
        // Forces a full rebind because the filtered Realm results can differ completely from the
        // previous ones.
        adapter.notifyDataSetChanged();
    }

    /**
     * Callers that use this intent get the discard confirmation from the footer's reload action
     * instead of going straight to the main screen.
     */
    public static Intent createIntentWithBackDialog(Context context) {
        Intent intent = new Intent(context, ChooseCommunityActivity.class);
        intent.putExtra("SHOW_BACK_DIALOG", true);

        return intent;
    }

    @Override
    public void onChanged(BaseListLoader listLoader) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Starts the activity in invite mode for the given user id.
     */
    public static Intent createIntentForUser(Context context, String userId) {
        Intent intent = new Intent(context, ChooseCommunityActivity.class);
        intent.putExtra("user_id", userId);
        return intent;
    }

    @Override
    public void onListChanged(BaseListLoader listLoader) {
        updateProgressFooter();
    }
}
