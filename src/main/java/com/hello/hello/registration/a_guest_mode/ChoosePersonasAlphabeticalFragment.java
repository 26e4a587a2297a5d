/*
 * Runs a registration step where the user picks personas from a RecyclerView grid made of a header
 * row, one cell per persona loaded from Realm, and an info footer. The selection lives in
 * selectedPersonaIds. This fragment and PersonaListAdapter both change it, and they write each
 * change back to RegistrationData and then refresh the selected-personas strip, the bottom
 * container and the grid. Reaching requiredPersonaCount shows the continue button. Its listener
 * creates a guest, and the result arrives in onPersonasSet, which routes to the screen picked by
 * the skip-guest-mode setting, or in onPersonasSetFault, which shows an error toast. The adapter
 * reads personas, so onCreate must fill it before the grid binds.
 */
package com.hello.hello.registration.a_guest_mode;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.builders.DialogFactory;
import com.hello.hello.enums.SoundEffect;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.helpers.themed.HTextView;
import com.hello.hello.models.realm.RPersona;
import com.hello.hello.personas.PersonasView;
import com.hello.hello.registration.RegistrationActivity;
import com.hello.hello.registration.RegistrationFragment;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.RegistrationData;
import com.hello.hello.service.SoundPlayer;
import com.hello.hello.service.UserData;
import com.hello.hello.service.firebase.RemoteConfigManager;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.sync.AssetSyncService;

import java.util.ArrayList;

import io.realm.Realm;

/**
 * Registration step for picking personas from one grid in alphabetical order, shown for the persona
 * list type "ALPHABETICAL". ChoosePersonasFragment is the category-group variant.
 */
public class ChoosePersonasAlphabeticalFragment extends RegistrationFragment implements PersonasSelectionHeader.TripleDotListener {
    /**
     * Grid of header, persona cells and footer; onCreateView casts its layout manager, so the
     * layout must declare a GridLayoutManager.
     */
    RecyclerView personasList;

    private static final String TAG = "ba";

    /**
     * Visible whenever at least one persona is selected and gone at zero; see
     * updateBottomContainer.
     */
    private LinearLayout bottomContainer;

    TextView chooseFivePersonasText;

    /**
     * The view for the currently selected personas at the top of the screen.
     */
    private PersonasView selectedPersonasView;

    private HTextView updatePersonasText;

    /**
     * The view that governs continue.
     */
    private View continueButton;

    /**
     * The persons available to be chosen.
     */
    io.realm.RealmResults<RPersona> personas;

    /**
     * The single header view that PersonaListAdapter places in row 0; this fragment receives its
     * triple-dot clicks through onTripleDotClicked.
     */
    PersonasSelectionHeader tripleDotView;

    /**
     * The single footer view that PersonaListAdapter places in the last row; its listener opens
     * the activity's suggestion dialog.
     */
    PersonaFooterView infoView;

    /**
     * Selection count at which the screen switches to the full-policy state and shows continue. It
     * comes from UserData, where 0 means no value is stored yet; onCreate then fills it from
     * remote config.
     */
    int requiredPersonaCount;

    private final int MODE_DEFAULT = 0, MODE_UNSET = -1, MODE_SKIP = 1, MODE_SHOW = 2, MODE_HIDDEN = 3;

    /**
     * The array of the selected persons.
     */
    ArrayList<Integer> selectedPersonaIds = new ArrayList<>();

    /**
     * The flag for reporting the progress state.
     */
    boolean saving = false;

    /**
     * Ids that the adapter compares against as the two mature personas: they get their own view
     * type, each is locked while the other is selected, and a click on one opens the guest dialog
     * instead of selecting it.
     */
    int malePersonaId = 45, femalePersonaId = 53;

    /**
     * Set only through newInstance; when true, onCreate skips the choose-personas analytics event.
     */
    private boolean fromOnboarding = false;

    public ChoosePersonasAlphabeticalFragment() {
    }


    /**
     * Returns a new instance of the ChoosePersonasAlphabeticalFragment class.
     *
     * @return a new instance of the ChoosePersonasAlphabeticalFragment class.
     */
    public static ChoosePersonasAlphabeticalFragment newInstance(boolean fromOnBoarding) {
        ChoosePersonasAlphabeticalFragment fragment = new ChoosePersonasAlphabeticalFragment();
        fragment.fromOnboarding = fromOnBoarding;
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!fromOnboarding) {
            // Log events
            AnalyticsEvents.registrationEvents.logRegistrationChoosePersonas("ALPHABETICAL");
        }

        //  Queries the persons to display.
        personas = loadPersonas();
        // A stored choice takes precedence, so the required count stays the same across visits
        // once it has been set.
        requiredPersonaCount = UserData.getInstance().getPersonaCountChoice();
        Log.e(TAG, "UserData value: " + requiredPersonaCount);
        // With no stored count, take the remote-config value, persist it for later visits, and
        // report it once as an analytics event and an A/B property.
        if (requiredPersonaCount == 0) {
            requiredPersonaCount = RemoteConfigManager.getInstance().getPersonaChoiceRequiredCount();
            UserData.getInstance().setPersonaCountChoice(requiredPersonaCount);
            AnalyticsEvents.registrationEvents.logRegistrationPersonaRequiredCount(requiredPersonaCount);
            AnalyticsEvents.abTestProperties.logPersonaChoiceRequiredCount(requiredPersonaCount);
            Log.e(TAG, "FBRC value: " + requiredPersonaCount);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.registration_choose_personas_fragment, container, false);

        personasList = (RecyclerView) view.findViewById(R.id.registration_choose_personas_personas_list);

        selectedPersonasView = (PersonasView) view.findViewById(R.id.registration_choose_personas_selected_personas);
        selectedPersonasView.setSlotMarginHorizontal(16);

        selectedPersonasView.setFromRegistration(true);
        continueButton = view.findViewById(R.id.registration_choose_personas_continue_button);

        updatePersonasText = (HTextView) view.findViewById(R.id.registration_update_personas_text);
        chooseFivePersonasText = (TextView) view.findViewById(R.id.choose_five_personas_text);
        bottomContainer = (LinearLayout) view.findViewById(R.id.registration_choose_personas_bottom_container);

        // With no item animator, the full notifyDataSetChanged after each selection change redraws
        // the rows without change animations.
        personasList.setItemAnimator(null);

        tripleDotView = new PersonasSelectionHeader(getContext());
        tripleDotView.setTripleDotClickEvent(this);

        infoView = new PersonaFooterView(getContext());

        // The cast assumes the host activity is a RegistrationActivity.
        infoView.setListener(() -> ((RegistrationActivity) getActivity()).showSuggestionDialog());

        // The single-click wrapper guards continue; ContinueClickListener starts guest creation
        // and sets saving.
        SingleClickKt.setOnSingleClickListener(continueButton, continueListener);
        // Create the selected personas view
        selectedPersonasView.setOnPersonaClickListener((idx, realmId) -> removePersona(realmId));
        // Tapping a slot in the strip and tapping its remove icon both deselect that persona by
        // its id.
        selectedPersonasView.setOnRemoveIconClickListener(this::removePersona);

        final GridLayoutManager layoutManager = (GridLayoutManager) personasList.getLayoutManager();


        // PersonaSpanSizeLookup gets the fragment so it can size rows on this grid layout manager.
        layoutManager.setSpanSizeLookup(new PersonaSpanSizeLookup(this));


        personasList.addOnScrollListener(new PersonaRecyclerScrollListener(this,layoutManager));

        // personasAdapter is a field initializer, so it already exists here; binding reads the
        // personas that onCreate loaded.
        personasList.setAdapter(personasAdapter);

        // Shows any selection already held in RegistrationData, for example when the user comes
        // back to this step.
        restoreSelection(RegistrationData.getInstance());

        return view;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the listener added in onResume, so each pause and resume cycle leaves exactly
        // one listener attached.
        personas.removeAllChangeListeners();
    }


    @Override
    public void onResume() {
        super.onResume();

        updateContinueState();

        // Replaces the in-memory list with the one RegistrationData holds. The two checks below
        // are complementary, so exactly one of the two states is applied.
        selectedPersonaIds = RegistrationData.getInstance().getPersonaIds();

        if (selectedPersonaIds.size() < requiredPersonaCount) {
            showChangePersonasState();
        }
        if (selectedPersonaIds.size() >= requiredPersonaCount) {
            showFullPolicyState();
        }
        updateSelectedPersonasView();
        updateBottomContainer();

        personasAdapter.notifyDataSetChanged();

        // Realm calls this whenever the query results change, so personas that arrive after the
        // first bind appear without a manual refresh.
        personas.addChangeListener(s -> {
            personasAdapter.notifyDataSetChanged();
        });
        personasList.getRecycledViewPool().clear();
    }


    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * <p>
     * Removes a persona from the selected personas array
     * </p>
     *
     * @param personaId The identification of the persona to remove.
     */
    private void removePersona(int personaId) {

        // The Integer cast makes the list remove by value. Passing 45 removes the id 45, whereas
        // remove(int) would remove the element at index 45. An id that isn't selected leaves the
        // list unchanged.
        selectedPersonaIds.remove((Integer) personaId);

        AnalyticsEvents.registrationEvents.logRegistrationPersonaRemoved(personaId,"ALPHABETICAL-selectedBar");

        // Only the shortfall state needs applying here; dropping below the requirement hides
        // continue again.
        if (selectedPersonaIds.size() < requiredPersonaCount) {
            showChangePersonasState();
        }
        // Emptying the selection also drops a guest id kept in RegistrationData; restoreSelection
        // applies the same rule.
        if(selectedPersonaIds.isEmpty() && RegistrationData.getInstance().getGuestId() != null) {
            RegistrationData.getInstance().setGuestId(null);
        }
        // Keeps RegistrationData in step with the field; onResume and ContinueClickListener read
        // the selection from there.
        RegistrationData.getInstance().setPersonas(selectedPersonaIds);
        updateSelectedPersonasView();
        personasList.getRecycledViewPool().clear();
        personasAdapter.notifyDataSetChanged();
        updateBottomContainer();
    }


    /**
     * Adds without the checks a grid click makes, such as mature pairing or the dialog at five. It
     * stops silently at five selections whatever requiredPersonaCount is, does not check for
     * duplicates, and never applies the shortfall state.
     */
    public void addPersona(final int personaId) {
        if (selectedPersonaIds.size() >= 5) {
            return;
        }

        selectedPersonaIds.add(personaId);
        if (selectedPersonaIds.size() >= requiredPersonaCount) {
            showFullPolicyState();
        }
        RegistrationData.getInstance().setPersonas(selectedPersonaIds);

        updateSelectedPersonasView();
        updateBottomContainer();
        personasList.getRecycledViewPool().clear();
        personasAdapter.notifyDataSetChanged();
    }


    /**
     * Takes the selection from registrationData and redraws the strip and grid. The full-policy
     * state and the bottom container are updated only when enough personas are chosen; below the
     * count the views keep their current state.
     */
    public void restoreSelection(final RegistrationData registrationData) {
        selectedPersonaIds = registrationData.getPersonaIds();
        updateSelectedPersonasView();
        personasList.getRecycledViewPool().clear();
        personasAdapter.notifyDataSetChanged();

        if (selectedPersonaIds.size() >= requiredPersonaCount) {
            showFullPolicyState();
            updateBottomContainer();
        }

        if(selectedPersonaIds.isEmpty() && RegistrationData.getInstance().getGuestId() != null) {
            RegistrationData.getInstance().setGuestId(null);
        }
    }

    /**
     * Handles a click on the continue button.
     */
    private final View.OnClickListener continueListener = new ContinueClickListener(this);

    /**
     * Handles a click on the full policy text.
     */
    private final View.OnClickListener fullPolicyClickListener = view -> getRegistrationActivity().showProfileStep();

    /**
     * The callback method to invoke when the personas have been saved.
     */
    final Promise.SuccessCallback<Void> onPersonasSet = ignored -> {
        Log.d(TAG, "setPersonaSuccess");
        // Cleared first so that updateContinueEnabled below turns continue back on.
        saving = false;
        // Navigation happens only while attached to a RegistrationActivity; the cleanup after this
        // block runs in every case.
        if (getActivity() instanceof RegistrationActivity) {
            SoundPlayer.getInstance().play(SoundEffect.REG_CONTINUE);
            AnalyticsEvents.registrationEvents.logRegistrationPersonasPicked("ALPHABETICAL");

            // A stored skip-guest-mode value takes precedence. When none is stored, the value
            // comes from remote config and is saved and logged, so later passes reuse it.
            String skipGuestMode = UserData.getInstance().getSkipGuestMode();
            Log.e(TAG, "skipGuestMode UserData value: " + skipGuestMode);
            if (skipGuestMode == null) {
                // Load from remote config
                skipGuestMode = RemoteConfigManager.getInstance().getSkipGuestMode();
                UserData.getInstance().setSkipGuestMode(skipGuestMode);
                AnalyticsEvents.registrationEvents.logRegistrationSkipGuestMode(skipGuestMode);
                AnalyticsEvents.abTestProperties.logSkipGuestMode(skipGuestMode);
                Log.e(TAG, "FBRC value: " + skipGuestMode);
            }


            // "SKIP" goes straight to profile setup and logs the create-account event; "SHOW" and
            // any other string open the guest-mode screen.
            switch (skipGuestMode) {
                case "SHOW":
                    ((RegistrationActivity) getActivity()).showGuestModeFragment();
                    break;
                case "SKIP":
                    ((RegistrationActivity) getActivity()).showSetupProfileStep();
                    AnalyticsEvents.registrationEvents.logRegistrationCreateAccountClicked(AnalyticsEvents.ScreenSource.AB_SKIPPED_THIS);
                    break;
                default:
                    ((RegistrationActivity) getActivity()).showGuestModeFragment(); // Go to the guest mode too
                    break;
            }
        }
        updateContinueEnabled();
        hideProgress();

        refreshPersonaViews();
    };


    /**
     * The callback method to invoke when saving the personas fails.
     */
    final Promise.FaultCallback onPersonasSetFault = error -> {
        // When the activity handles the error code itself, the callback returns here, before the
        // toast and the cleanup below.
        if (getRegistrationActivity().handleClientError(error.getCode())) {
            return;
        }

        Log.e(TAG, "Error setting personas", error);
        CommonUtils.showToastResource(getActivity(), R.string.toast_set_persona_error, Toast.LENGTH_LONG);

        // Cleanup
        saving = false;
        updateContinueEnabled();
        hideProgress();
    };

    /**
     * Changes the views to the state we display while the user still needs to pick more personas.
     */
    final void showChangePersonasState() {
        updatePersonasText.setText(R.string.register_personas_change);
        // Detaching the listener stops the text from opening the profile step, which
        // showFullPolicyState turns on.
        updatePersonasText.setOnClickListener(null);
        continueButton.setVisibility(View.GONE);
    }


    /**
     * Changes the views to the state we display after a user has picked the required number of personas.
     */
    final void showFullPolicyState() {
        final ResourceHelper helper = ResourceHelper.from(getActivity());
        // The full-policy string is rendered as HTML, and tapping it opens the profile step
        // through fullPolicyClickListener.
        updatePersonasText.setText(helper.getHtmlText(R.string.register_full_policy));
        SingleClickKt.setOnSingleClickListener(updatePersonasText, fullPolicyClickListener);

        continueButton.setVisibility(View.VISIBLE);
    }


    /**
     * Fetches all of the personas that need to be shown onscreen.
     */
    private io.realm.RealmResults<RPersona> loadPersonas() {
        boolean neededSync = false;
        // Try-with-resources closes this instance once the asset check is done; the query below
        // goes through RealmQueries instead.
        try (Realm realm = Realm.getDefaultInstance()) {
            // neededSync is set to true only when the asset check fails and a persona sync is
            // started. Both events below receive it.
            if (!AssetSyncService.hasMaleAsset(realm)) {
                // Sync the personas when the asset is missing.
                neededSync = true;
                // The sync promise is handed to the activity; updateContinueState reads it back to
                // keep showing progress while the list is empty and the sync is pending.
                getRegistrationActivity().setPersonasLoad(AssetSyncService.syncPersonas());
            }
        }

        // Load the personas from realm.
        final io.realm.RealmResults<RPersona> personas = RealmQueries.forDefaultRealm().queryPersonas();

        if (!personas.isEmpty()) {
            AnalyticsEvents.registrationEvents.logRegistrationPersonasPresented("ALPHABETICAL", neededSync);
        } else {
            AnalyticsEvents.registrationEvents.logRegistrationPersonasMissing("ALPHABETICAL",neededSync);
        }
        return personas;
    }


    /**
     * Notifies the persona recyclerview that its contents have updated.
     */
    private void refreshPersonaViews() {


        // Clear the recycler view's cache so rebound cells show the current state of each persona.
        personasList.getRecycledViewPool().clear();
        personasAdapter.notifyDataSetChanged();

        // Also re-evaluates progress and the bottom container before redrawing the selected strip.
        updateContinueState();
        updateSelectedPersonasView();
    }


    /**
     * Shows the progress while the personas are still loading and updates the bottom container.
     */
    private void updateContinueState() {
        // No need to update the state if we have no views.
        if (getView() == null || getRegistrationActivity() == null) {
            return;
        }

        final RegistrationActivity activity = getRegistrationActivity();
        final Promise<Void> personasLoad = activity == null ? null : activity.getPersonasLoad();
        // Example: an empty list with a pending sync shows progress, and the same empty list after
        // the promise settles hides it; a non-empty list always hides it.
        if (personas.isEmpty() && personasLoad != null && personasLoad.isPending()) {
            showProgress();

        } else {
            hideProgress();
        }
        updateBottomContainer();

    }


    /**
     * Depends only on whether anything is selected, not on requiredPersonaCount: one selection
     * already shows the container.
     */
    final void updateBottomContainer() {
        if (selectedPersonaIds.size() == 0) {
            bottomContainer.setVisibility(View.GONE);

        } else {
            bottomContainer.setVisibility(View.VISIBLE);

        }

    }


    /**
     * Updates the ui's enabled state to disable it while the personas are being saved.
     */
    final void updateContinueEnabled() {
        continueButton.setEnabled(!saving);
    }


    final void updateSelectedPersonasView() {
        // The strip receives the list that RealmQueries.getPersonaIds returns for the selected
        // ids, not the selectedPersonaIds field itself.
        final ArrayList<Integer> allPersonas = RealmQueries.forDefaultRealm().getPersonaIds(selectedPersonaIds);
        selectedPersonasView.applySelection(allPersonas, true);
    }
    /**
     * Created with the fragment, before onCreateView attaches it; when binding it reads personas,
     * selectedPersonaIds, tripleDotView and infoView from this fragment.
     */
    RecyclerView.Adapter personasAdapter = new PersonaListAdapter(this);

    /**
     * Opens a dialog with two buttons. One stores CATEGORY as the list type and reopens the
     * account step; the other shows the explanation prompt and leaves the dialog open.
     */
    @Override
    public void onTripleDotClicked() {
        AnalyticsEvents.registrationEvents.logPersonaListTripleDotClicked("ALPHABETICAL");
        // Inflated with a null root, because the dialog supplies the layout parameters once
        // setView attaches the view.
        @SuppressLint("InflateParams") View view = LayoutInflater.from(getContext()).inflate(R.layout.registration_custom_dialog_view, null);

        AlertDialog.Builder builder = DialogFactory.newInstance(getActivity());
        builder.setView(view);

        AlertDialog dialog = builder.create();

        RegDialogButton button = (RegDialogButton) view.findViewById(R.id.sortButton);
        button.setButtonType(RegButtonType.CATEGORY_TYPE);
        button.setOnClickListener(ignored -> {
            AnalyticsEvents.registrationEvents.logPersonaListSwitchToCategory();
            // CATEGORY is saved before showAccountFragment runs, so the new list type is already
            // stored when the activity switches screens.
            UserData.getInstance().setPersonaListType("CATEGORY");
            ((RegistrationActivity) getActivity()).showAccountFragment(false, false);
            dialog.dismiss();
        });

        RegDialogButton explanationButton = (RegDialogButton) view.findViewById(R.id.explanationButton);
        explanationButton.setButtonType(RegButtonType.EXPLANATION_TYPE);
        explanationButton.setOnClickListener(v -> {
            AnalyticsEvents.registrationEvents.logPersonaListWhyFiveClicked();
            ((RegistrationActivity) getActivity()).showPromptDialog();

        });

        dialog.show();
    }


}
