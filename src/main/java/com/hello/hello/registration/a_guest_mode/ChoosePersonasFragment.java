/*
 * Runs the registration screen where the user picks personas from an expandable list grouped by
 * category, with the chosen ones shown in a bottom bar. The current choice lives in
 * selectedPersonaIds and is copied to the RegistrationData singleton on every add or remove, and
 * PersonasListAdapter reports taps back through the listener methods. onCreate loads personas,
 * categories and the required count, and onResume attaches the Realm change listeners that onPause
 * removes. Reaching requiredPersonaCount swaps the header text for the policy link and shows
 * continue. Continue runs SaveClickListener, whose result arrives in setPersonaCallback or
 * setPersonaErrorCallback.
 */
package com.hello.hello.registration.a_guest_mode;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.hello.hello.R;
import com.hello.hello.builders.DialogFactory;
import com.hello.hello.enums.Gender;
import com.hello.hello.enums.SoundEffect;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.helpers.themed.HTextView;
import com.hello.hello.models.realm.RPersona;
import com.hello.hello.models.realm.RPersonaCategories;
import com.hello.hello.personas.PersonasView;
import com.hello.hello.registration.RegistrationActivity;
import com.hello.hello.registration.RegistrationFragment;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.AppSettings;
import com.hello.hello.service.RegistrationData;
import com.hello.hello.service.SoundPlayer;
import com.hello.hello.service.UserData;
import com.hello.hello.service.firebase.RemoteConfigManager;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.sync.AssetSyncService;

import java.util.ArrayList;

/**
 * Acts as the PersonasListAdapter listener, so the adapter's selection, binding, header and menu
 * events all come back into this fragment.
 */
public class ChoosePersonasFragment extends RegistrationFragment implements PersonasListAdapter.PersonasListAdapterListener {

    private static final String TAG = "T";

    private ExpandableListView personasList;
    private PersonasListAdapter<Integer> personaAdapter;
    private PersonasView selectedPersonasView;
    private View continueButton;
    private HTextView updatePersonasText;
    TextView chooseFiveText;

    private RPersonaCategories categories;
    private io.realm.RealmResults<RPersona> personasResults;

    /**
     * Compared with tapped persona ids in onPersonasSelected; tapping it while femaleId is
     * selected is ignored, otherwise it sets the registration gender to MALE.
     */
    private int maleId = 45;
    /**
     * Mirror of maleId for Gender.FEMALE; tapping it while maleId is selected is ignored.
     */
    private int femaleId = 53;
    /**
     * Read from UserData, where 0 means no value has been chosen yet; onCreate then takes the
     * remote config value and stores it so later runs reuse it.
     */
    private int requiredPersonaCount;
    /**
     * childGroup through childParent hold the arguments of the most recent onChildBound call so
     * updateChildSelection can rebind that one row.
     */
    private int childGroup;
    private int childIndex;
    private boolean childIsLast;
    private View childView;
    private ViewGroup childParent;
    /**
     * Last visible flat list position, written by ChooseScrollListener on every scroll and read by
     * onGroupHeaderClicked.
     */
    int lastVisible;
    /**
     * Set only by newInstance; when true, onCreate skips the choose-personas analytics event.
     */
    private boolean fromSettings = false;
    /**
     * Replaced by RegistrationData's list in onResume and applySelection, while addPersona and
     * removePersona change it in place and then write it back.
     */
    private ArrayList<Integer> selectedPersonaIds = new ArrayList<>();
    private ArrayList<PersonaCategory<Integer>> categoryGroups = new ArrayList<>();
    private LinearLayout selectedBar;

    /**
     * True from the continue click until either save callback runs; updateContinueEnabled keeps
     * the button disabled while it is set.
     */
    boolean saving = false;

    public ChoosePersonasFragment(){}

    /**
     * Clearing the listener stops the text acting as the policy link that showFullPolicy installs.
     */
    private void showChangeTitle() {
        updatePersonasText.setText(R.string.register_personas_change);
        updatePersonasText.setOnClickListener(null);
        continueButton.setVisibility(View.GONE);
    }

    /**
     * The text becomes an HTML link whose single click opens the profile step through
     * policyClickListener.
     */
    private void showFullPolicy() {
        ResourceHelper resourceHelper = ResourceHelper.from(getActivity());
        updatePersonasText.setText(resourceHelper.getHtmlText(R.string.register_full_policy));
        SingleClickKt.setOnSingleClickListener(updatePersonasText, policyClickListener);
        continueButton.setVisibility(View.VISIBLE);

    }

    /**
     * Returns null when no categories are stored yet; onResume handles that case by syncing them.
     */
    private RPersonaCategories loadCategories() {
        AppSettings appSettings = AppSettings.getDefaultInstance();
        return appSettings.getRealm().where(RPersonaCategories.class).findFirst();
    }

    /**
     * The short-lived Realm is closed by try-with-resources; only the asset check needs it.
     */
    private io.realm.RealmResults<RPersona> loadPersonas() {
        boolean isDownload;
        try (io.realm.Realm realm = io.realm.Realm.getDefaultInstance()) {
            if (!AssetSyncService.hasMaleAsset(realm)) {
                // Without the male asset a persona sync starts, and its promise goes to the
                // activity so updateContinueState can show progress while it is pending.
                getRegistrationActivity().setPersonasLoad(AssetSyncService.syncPersonas());
                isDownload = true;
            } else {
                isDownload = false;
            }
        }

        // isDownload tells the presented or missing analytics event whether this call started a
        // download.
        io.realm.RealmResults<RPersona> personas = RealmQueries.forDefaultRealm().queryPersonas();
        if (!personas.isEmpty())
        {
            AnalyticsEvents.registrationEvents.logRegistrationPersonasPresented("CATEGORY", isDownload);
        }
        else
        {
            AnalyticsEvents.registrationEvents.logRegistrationPersonasMissing("CATEGORY", isDownload);
        }
        return personas;
    }

    /**
     * Needs personaAdapter to exist, which is why onCreate builds the adapter before calling this.
     */
    private void refreshCategories() {
        categories = loadCategories();
        categoryGroups = CommonUtils.buildPersonaCategoryList(getResources(), categories);
        personaAdapter.setItems(categoryGroups);
    }

    /**
     * Rebinds the recorded row by passing its view back as the convertView, then pushes the
     * current selection into it; does nothing until some child has been bound.
     */
    private void updateChildSelection() {
        if (childView != null && childParent != null) {
            PersonaChildView personaChildView = (PersonaChildView) personaAdapter.getChildView(childGroup, childIndex, childIsLast, childView, childParent);
            if (personaChildView != null) {
                personaChildView.setSelectedPersonas(selectedPersonaIds);
            }
        }
    }

    /**
     * Redraws the rows, then brings progress, the bar and the selected view in line with the data.
     */
    private void refreshAdapter() {
        personaAdapter.notifyDataSetChanged();

        updateContinueState();
        updateSelectedView();
    }

    /**
     * Shows progress only while no personas are stored and the personas load promise is still
     * pending. It does nothing once the view or activity is gone.
     */
    private void updateContinueState() {
        if (getView() == null || getRegistrationActivity() == null)
        {
            return;
        }

        RegistrationActivity activity = getRegistrationActivity();
        Promise<Void> resolution = activity == null ? null : activity.getPersonasLoad();
        // Uses personasResults from onCreate, so this must not run before onCreate.
        if (personasResults.isEmpty() && resolution != null && resolution.isPending())
        {
            showProgress();
        }
        else
        {
            hideProgress();
        }

        updateSelectedBarVisibility();
    }

    /**
     * Rebuilds from the categories field rather than the changed element, and skips the rebuild
     * until the adapter exists.
     */
    private io.realm.RealmChangeListener<RPersonaCategories> categoriesListener = element -> {
        if (personaAdapter != null) {
            categoryGroups = CommonUtils.buildPersonaCategoryList(getResources(), categories);
            personaAdapter.setItems(categoryGroups);
        }
    };

    /**
     * Wired to continue with a single-click guard in onCreateView.
     */
    private final View.OnClickListener continueListener = new SaveClickListener(this);

    /**
     * Success handler for the guest creation started by SaveClickListener.
     */
    final Promise.SuccessCallback<Void> setPersonaCallback = result -> {
        Log.d(TAG, "setPersonaSuccess");
        saving = false;

        // Navigation and the picked event happen only when the host is a RegistrationActivity; the
        // reset steps at the end run either way.
        if (getActivity() instanceof RegistrationActivity) {
            SoundPlayer.getInstance().play(SoundEffect.REG_CONTINUE);
            AnalyticsEvents.registrationEvents.logRegistrationPersonasPicked("CATEGORY");
            String skipGuestMode = UserData.getInstance().getSkipGuestMode();

            Log.e(TAG, "skipGuestMode UserData value: " + skipGuestMode);

            // The first run stores the remote config value in UserData, so later runs keep the
            // same branch and the A/B property is logged once.
            if (skipGuestMode == null)
            {
                skipGuestMode = RemoteConfigManager.getInstance().getSkipGuestMode();
                UserData.getInstance().setSkipGuestMode(skipGuestMode);
                AnalyticsEvents.registrationEvents.logRegistrationSkipGuestMode(skipGuestMode);
                AnalyticsEvents.abTestProperties.logSkipGuestMode(skipGuestMode);
                Log.e(TAG, "FBRC value: " + skipGuestMode);
            }

            // "SKIP" goes straight to profile setup; "SHOW" and any other value show the guest
            // mode screen.
            switch(skipGuestMode)
            {
                case "SHOW":
                    ((RegistrationActivity) getActivity()).showGuestModeFragment();
                    break;

                case "SKIP":
                    ((RegistrationActivity) getActivity()).showSetupProfileStep();
                    AnalyticsEvents.registrationEvents.logRegistrationCreateAccountClicked(AnalyticsEvents.ScreenSource.AB_SKIPPED_THIS);
                    break;

                default:
                    ((RegistrationActivity) getActivity()).showGuestModeFragment();
                    break;
            }
        }
        updateContinueEnabled();
        hideProgress();
        refreshAdapter();
    };

    final Promise.FaultCallback setPersonaErrorCallback = fault -> {
        // When the activity handles the fault code, this returns before the reset below, so saving
        // and the progress state stay as they are.
        if (getRegistrationActivity().handleClientError(fault.getCode())) {
            return;
        }
        Log.e(TAG, "Error setting personas", fault);
        CommonUtils.showToastResource(getActivity(), R.string.toast_set_persona_error, Toast.LENGTH_LONG);
        saving = false;
        updateContinueEnabled();
        hideProgress();
    };

    /**
     * Opens the profile step when the policy text is tapped.
     */
    private final View.OnClickListener policyClickListener = view -> getRegistrationActivity().showProfileStep();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fromSettings flag must be set through newInstance before onCreate for this check to
        // see it.
        if (!fromSettings)
        {
            AnalyticsEvents.registrationEvents.logRegistrationChoosePersonas("CATEGORY");
        }
        // Personas are loaded first so updateContinueState has results to test; the adapter then
        // exists before refreshCategories calls setItems on it.
        personasResults = loadPersonas();
        personaAdapter = new PersonasListAdapter<>();
        refreshCategories();
        personaAdapter.setListener(this);

        requiredPersonaCount = UserData.getInstance().getPersonaCountChoice();
        Log.e(TAG, "UserData value: " + requiredPersonaCount);
        // Zero is treated as no choice yet and falls through to remote config.
        if (requiredPersonaCount == 0)
        {
            requiredPersonaCount = RemoteConfigManager.getInstance().getPersonaChoiceRequiredCount();
            UserData.getInstance().setPersonaCountChoice(requiredPersonaCount);
            AnalyticsEvents.registrationEvents.logRegistrationPersonaRequiredCount(requiredPersonaCount);
            AnalyticsEvents.abTestProperties.logPersonaChoiceRequiredCount(requiredPersonaCount);
            Log.e(TAG, "FBRC value: " + requiredPersonaCount);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.registration_choose_personas_expand_page, container, false);

        personasList = (ExpandableListView) view.findViewById(R.id.registration_choose_personas_personas_list);
        selectedPersonasView = (PersonasView) view.findViewById(R.id.registration_choose_personas_selected_personas);
        selectedPersonasView.setSlotMarginHorizontal(16);
        selectedPersonasView.setFromRegistration(true);
        continueButton = view.findViewById(R.id.registration_choose_personas_continue_button);
        updatePersonasText = (HTextView) view.findViewById(R.id.registration_update_personas_text);
        chooseFiveText = (TextView) view.findViewById(R.id.choose_five_personas_text);
        selectedBar = (LinearLayout) view.findViewById(R.id.registration_choose_personas_bottom_container);

        // The footer sits below the last group, and its suggest tap opens the activity's
        // suggestion dialog.
        PersonaFooterView footer = new PersonaFooterView(getActivity());
        personasList.addFooterView(footer);

        footer.setListener(() -> {
            ((RegistrationActivity) getActivity()).showSuggestionDialog();
        });

        SingleClickKt.setOnSingleClickListener(continueButton, continueListener);

        // Add callbacks to selected persona removes
        selectedPersonasView.setOnPersonaClickListener((personasView, personaId) -> removePersona(personaId));
        selectedPersonasView.setOnRemoveIconClickListener(this::removePersona);

        personasList.setAdapter(personaAdapter);
        // Passing null removes the default expand arrow from group rows.
        personasList.setGroupIndicator(null);

        personasList.setOnScrollListener(new ChooseScrollListener(this));

        selectedPersonasView.setViewData("");

        // Restores the stored selection once the views exist, since applySelection touches the
        // selected view and the adapter.
        applySelection(RegistrationData.getInstance());

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Removes every listener, including the lambda onResume adds, so each resume starts with
        // exactly one of each.
        if (personasResults != null)
            personasResults.removeAllChangeListeners();
        if (categories != null)
            categories.removeAllChangeListeners();
    }

    /**
     * Running total used by countExpandedGroupsBefore; onGroupHeaderClicked resets it to 0 after
     * each click so counts do not carry over.
     */
    private int expandedCount = 0;

    @Override
    public void onResume() {
        super.onResume();
        updateContinueState();

        refreshCategories();

        // A change to stored personas only redraws the list.
        personasResults.addChangeListener(t -> {
            personaAdapter.notifyDataSetChanged();
        });

        if (categories != null) {
            categories.addChangeListener(categoriesListener);
            ((RegistrationActivity) getActivity()).isBackPressed = true;
        } else {
            // No categories stored yet: they are synced and the list rebuilt in the result
            // callback, which receives both the value and any fault.
            AssetSyncService.syncPersonaCategories().bindTo(getPromises()).addResultCallback((aVoid, categoriesFault) -> {
                ((RegistrationActivity) getActivity()).isBackPressed = true;
                refreshCategories();
            });
        }
        // Reloads the stored selection, which may have changed while the fragment was paused.
        selectedPersonaIds = RegistrationData.getInstance().getPersonaIds();

        // Below requiredPersonaCount, the change title shows and continue is hidden; at or above
        // it, the policy link and continue show.
        if (selectedPersonaIds.size() < requiredPersonaCount) {
            showChangeTitle();
        }
        if (selectedPersonaIds.size() >= requiredPersonaCount) {
            showFullPolicy();
        }

        updateSelectedView();
        updateSelectedBarVisibility();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    final void updateContinueEnabled() {
        // Continue stays disabled while a save is in flight.
        continueButton.setEnabled(!saving);
    }

    /**
     * The flag lives only in the field, so an instance the system recreates through the empty
     * constructor has fromSettings false.
     */
    public static ChoosePersonasFragment newInstance(boolean fromSettings) {
        ChoosePersonasFragment fragment = new ChoosePersonasFragment();
        fragment.fromSettings = fromSettings;
        return fragment;
    }

    /**
     * Loads a stored selection into the views. A selection below requiredPersonaCount leaves the
     * title as it was, and an empty selection clears the guest id.
     */
    public void applySelection(RegistrationData selection) {
        selectedPersonaIds = selection.getPersonaIds();
        updateSelectedView();
        personaAdapter.notifyDataSetChanged();

        if (selectedPersonaIds.size() >= requiredPersonaCount) {
            showFullPolicy();
            updateSelectedBarVisibility();
        }
        if (selectedPersonaIds.isEmpty()) {
            if (RegistrationData.getInstance().getGuestId() != null) {
                RegistrationData.getInstance().setGuestId(null);
            }
        }
    }

    /**
     * A mature tap does not change the selection here; it may open a dialog and set the
     * registration gender, while other taps adopt the adapter's list.
     */
    @Override
    public void onPersonasSelected(ArrayList<Integer> selected, boolean maturePersonaTapped, Integer personaId) {
        if (personaAdapter != null)
            personaAdapter.notifyDataSetChanged();

        if (maturePersonaTapped && personaId != null) {

            // With five already selected, a mature tap shows the personas dialog and goes no
            // further.
            if (selected.size() == 5) {
                ((RegistrationActivity) getActivity()).showPersonasDialog();
                return;
            }
            // maleId and femaleId exclude each other: tapping one while the other is selected
            // returns without a dialog.
            if (selected.contains(maleId) && personaId == femaleId) {
                return;
            }
            if (selected.contains(femaleId) && personaId == maleId) {
                return;
            }
            if(personaId == femaleId) {
                RegistrationData.getInstance().setGender(Gender.FEMALE);
            }
            if(personaId == maleId){
                RegistrationData.getInstance().setGender(Gender.MALE);
            }

            ((RegistrationActivity) getActivity()).showGuestDialog(personaId);
        } else {
            // The adapter's list becomes the selection, so later addPersona and removePersona
            // calls change that same list.
            selectedPersonaIds = selected;
            if (selected.size() < requiredPersonaCount) {
                showChangeTitle();
            }
            if (selected.size() >= requiredPersonaCount) {
                showFullPolicy();
            }
            RegistrationData.getInstance().setPersonas(selectedPersonaIds);
            updateSelectedView();
            updateSelectedBarVisibility();
        }
    }

    /**
     * Only the latest bound child is kept. childIsLast holds the isLastChild flag and is passed
     * back in that position by updateChildSelection.
     */
    @Override
    public void onChildBound(int groupPosition, int childPosition, boolean lastChild, View view, ViewGroup parent) {
        childGroup = groupPosition;
        childIndex = childPosition;
        childIsLast = lastChild;
        childView = view;
        childParent = parent;
    }

    @Override
    public void onGroupHeaderClicked(int index, boolean headerExpanded, View headerView) {
        if (personaAdapter != null) {
            // Toggles the group's active flag, which countExpandedGroupsBefore reads.
            personaAdapter.getGroup(index).toggle();
        }

        if (headerExpanded) {
            personasList.collapseGroup(index);
        } else {
            personasList.expandGroup(index);
        }

        // Rows of four: 8 sub-filters give 2.0 and stay at 2, while 9 give 2.25, which becomes
        // 3. The scroll is 2.2 × header height × that value, over 200 ms.
        double numRows = 0;
        if (personaAdapter != null) {
            numRows = (double) personaAdapter.getGroup(index).getSubFilters().size() / 4;
            if ((int) numRows < numRows) {
                numRows = (int) numRows + 1;
            }
            AnalyticsEvents.registrationEvents.logPersonaListCategoryClicked(!headerExpanded, personaAdapter.getGroup(index).getTitle());
        }
        // Flat position of the header, counting one extra row per active group from 1 to index
        // minus 1; index 3 with groups 1 and 2 active gives 5.
        int effectiveIndex = index + countExpandedGroupsBefore(index);

        // Compares against a copy so the stored last visible position stays unchanged
        int lastVisibleIndex = lastVisible;
        // Matches when the header is the last visible row or the one before it; with lastVisible
        // 6, effective positions 6 and 5 match, and only an expanding click scrolls.
        if (lastVisibleIndex == effectiveIndex || --lastVisibleIndex == effectiveIndex) {
            if (!headerExpanded) {
                personasList.smoothScrollBy((int) (2.2 * (double) headerView.getHeight() * numRows), 200);
                personaAdapter.notifyDataSetChanged();
            }
        }
        expandedCount = 0;
    }

    /**
     * Adds active groups 1 to index minus 1 onto the field and returns the total, so the caller
     * must reset expandedCount before the next call.
     */
    private int countExpandedGroupsBefore(int index) {

        for (int i = 1; i < index; i++) {
            if (personaAdapter.getGroup(i).isActive()) {
                expandedCount++;
            }
        }
        return expandedCount;
    }

    private void updateSelectedBarVisibility() {
        // The bar is hidden only when nothing is selected.
        if (selectedPersonaIds.size() == 0) {
            selectedBar.setVisibility(View.GONE);
        } else {
            selectedBar.setVisibility(View.VISIBLE);
        }
    }

    private void removePersona(int personaId) {
        // The Integer cast selects remove(Object), so the id is removed by value; an int would be
        // taken as a list position.
        selectedPersonaIds.remove((Integer) personaId);
        AnalyticsEvents.registrationEvents.logRegistrationPersonaRemoved(personaId, "CATEGORY-selectedBar");
        if (selectedPersonaIds.size() < requiredPersonaCount) {
            showChangeTitle();
        }
        if(selectedPersonaIds.isEmpty()){
            if (RegistrationData.getInstance().getGuestId() != null) {
                RegistrationData.getInstance().setGuestId(null);
            }
        }
        // Refreshes the last bound row before the new list is stored and the views redraw.
        updateChildSelection();
        RegistrationData.getInstance().setPersonas(selectedPersonaIds);
        updateSelectedView();
        personaAdapter.notifyDataSetChanged();
        updateSelectedBarVisibility();
    }

    /**
     * Hard cap of five regardless of requiredPersonaCount; further adds are dropped without notice.
     */
    public void addPersona(int personaId) {
        if (selectedPersonaIds.size() >= 5) return;
        selectedPersonaIds.add(personaId);
        AnalyticsEvents.registrationEvents.logRegistrationPersonaAdded(personaId, "CATEGORY");
        // Adding can only reach the count, so only the policy view is switched on here.
        if (selectedPersonaIds.size() >= requiredPersonaCount) {
            showFullPolicy();
        }
        RegistrationData.getInstance().setPersonas(selectedPersonaIds);
        updateSelectedView();
        updateSelectedBarVisibility();
        updateChildSelection();
    }

    @Override
    public void onTripleDotClicked()
    {
        AnalyticsEvents.registrationEvents.logPersonaListTripleDotClicked("CATEGORY");
        // Builds a dialog with two buttons; sort switches the list and closes the dialog, while
        // the explanation button leaves it open.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.registration_custom_dialog_view, null);
        AlertDialog.Builder dialogBuilder = DialogFactory.newInstance(getActivity());

        dialogBuilder.setView(view);
        AlertDialog dialog = dialogBuilder.create();
        RegDialogButton sortButton = view.findViewById(R.id.sortButton);
        sortButton.setButtonType(RegButtonType.SORT_TYPE);
        sortButton.setOnClickListener(innerView -> {
            AnalyticsEvents.registrationEvents.logPersonaListSwitchToAlphabetical();
            // Stores the alphabetical choice in UserData before the activity switches screens.
            UserData.getInstance().setPersonaListType("ALPHABETICAL");
            ((RegistrationActivity) getActivity()).showAccountFragment(true, false);
            dialog.dismiss();
        });
        RegDialogButton explanationButton = view.findViewById(R.id.explanationButton);
        explanationButton.setButtonType(RegButtonType.EXPLANATION_TYPE);
        explanationButton.setOnClickListener(innerView -> {
            AnalyticsEvents.registrationEvents.logPersonaListWhyFiveClicked();
            ((RegistrationActivity) getActivity()).showPromptDialog();
        });
        dialog.show();
    }

    private void updateSelectedView() {
        // Resolves the ids through RealmQueries and hands the result to the bottom bar, passing
        // true as the second argument.
        selectedPersonasView.applySelection(RealmQueries.forDefaultRealm().getPersonaIds(selectedPersonaIds), true);
    }
}
