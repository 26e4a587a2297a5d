/*
 * Drives the first step of creating a community: the user types a name, picks a language and
 * chooses up to two personas, and each choice is written into the activity's post builder.
 * onViewCreated binds the views and restores earlier choices from that builder. onResume
 * re-attaches to the activity's search list and requests the eligible personas, whose callback
 * fills the persona grid. Helper listener classes in this package read and change the fragment's
 * package-private fields and re-run updateContinueButton after persona and language picks. onPause
 * writes pending input back to the builder and detaches listeners, and onListChanged moves on to
 * similar communities or to the details step once a search ends.
 */
package com.hello.hello.communities.create_community;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.achievements.view_achievements.ViewAchievementsActivity;
import com.hello.hello.builders.DialogFactory;
import com.hello.hello.builders.ImagePostBuilder;
import com.hello.hello.communities.list.DebouncedSearchList;
import com.hello.hello.enums.ColorRole;
import com.hello.hello.enums.InputValidation;
import com.hello.hello.enums.Language;
import com.hello.hello.enums.NameValidationResult;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.adapter.LanguageAdapter;
import com.hello.hello.helpers.fragments.BaseFragment;
import com.hello.hello.helpers.listeners.SimpleTextWatcher;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.helpers.themed.HButton;
import com.hello.hello.helpers.themed.HEditText;
import com.hello.hello.helpers.themed.HTextView;
import com.hello.hello.helpers.views.ActionBarTitleView;
import com.hello.hello.models.realm.RPersona;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.UserData;
import com.hello.hello.service.list.BaseListLoader;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.sync.CommunitySync;
import com.hello.hello.store.StoreActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CreateCommunityFragment extends BaseFragment implements BaseListLoader.Listener, UnlockPersonaDialog.UnlockListener {
    ProgressBar eligiblePersonasProgressBar;
    ProgressBar similarCommunitiesProgressBar;
    HEditText titleEditText;
    private Spinner languageSpinner;
    HButton continueButton;
    RecyclerView personaRecyclerView;
    private HTextView achievementTextView;
    View unlockLayout;
    private View unlockButtonLayout;
    private HTextView coinCountTextView;
    CreateCommunityActivity activity;
    /**
     * Stays -1 until onUnlock starts a server unlock, then holds the id of the persona being
     * unlocked.
     */
    int unlockPersonaId = -1;
    /**
     * Ids the server reports as usable for a new community. EligiblePersonasCallback replaces this
     * list, and PersonaSelectionAdapter sizes its first section from it.
     */
    List<Integer> eligiblePersonaIds;
    /**
     * Personas picked for the community. PersonaSelectClickListener caps it at two entries, and
     * isFormValid needs at least one.
     */
    Set<Integer> selectedPersonaIds;
    /**
     * Personas from the gender query that are not in the eligible list. The grid shows them as
     * locked cells after the middle header.
     */
    List<RPersona> ownedPersonas;
    /**
     * Set by a spinner pick and by every edit of the name field (LocationTextWatcher). It decides
     * whether Continue runs a similar-communities search before moving on.
     */
    boolean languageChosen;

    UnlockPersonaDialog unlockPersonaDialog;
    /**
     * Live Realm query that EligiblePersonasCallback registers a change listener on. onPause
     * removes all of its listeners.
     */
    io.realm.RealmResults<RPersona> personaResults;
    List<RPersona> personaList;

    LanguageAdapter languageAdapter;

    private SimpleTextWatcher titleTextWatcher = new LocationTextWatcher(this);

    final RecyclerView.Adapter personaAdapter = new PersonaSelectionAdapter(this);

    final View.OnClickListener achievementsClickListener = (View view) -> {
        AnalyticsEvents.communityEvents.logCommunityAchievementReqTapped();

        Intent intent = ViewAchievementsActivity.createIntent(getActivity(), UserData.getInstance().getUserId(), 2);

        getActivity().startActivity(intent);
    };
    private final View.OnClickListener continueClickListener = new ContinueClickListener(this);

    private final AdapterView.OnItemSelectedListener languageSelectedListener = new LanguageSelectedListener(this);

    private final DialogInterface.OnClickListener discardDialogListener = new DiscardDialogListener(this);
    //--------------------------------------- Network related callbacks-----------------------------

    private final Promise.ResultCallback<List<Integer>> eligiblePersonasCallback = new EligiblePersonasCallback(this);

    final View.OnClickListener personaDetailsListener = new PersonaDetailsClickListener(this);

    View.OnClickListener personaSelectListener = new PersonaSelectClickListener(this);



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The cast requires the host to be a CreateCommunityActivity. Every helper listener
        // reaches the post builder and the search list through this field.
        activity = (CreateCommunityActivity) getActivity();

        // Without this, onCreateOptionsMenu is not called, and the title and the close icon are
        // never set.
        setHasOptionsMenu(true);
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        ActionBarTitleView.attachTo(this)
                .setTitle(R.string.communities_create_community_title);

        ActionBar actionBar = getActionBarCompat();
        actionBar.invalidateOptionsMenu();
        actionBar.setHomeAsUpIndicator(R.drawable.vector_x_w);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.create_communities_fragment, container, false);
    }

    /**
     * Continue is allowed only with a VALID name, at least one selected persona and a language
     * other than NONE. A name with an emoji also shows a toast each time this runs, so any later
     * re-validation can show it again.
     */
    private boolean isFormValid() {
        NameValidationResult nameValid = InputValidation.COMMUNITY_NAME.validateInput(titleEditText.getTextTrimmed());
        if (nameValid == NameValidationResult.HAS_EMOJI) {
            CommonUtils.showToastResource(getActivity(), R.string.registration_name_not_allow_emoji, Toast.LENGTH_SHORT);
        }

        return (nameValid == NameValidationResult.VALID)
                && selectedPersonaIds.size() > 0
                && activity.getPostBuilder().getLanguage() != Language.NONE;
    }

    @Override
    public void onPause() {
        // Saves what is on screen into the post builder: the spinner language only if the builder
        // has none yet, the name only when it is non-empty, and the personas only when some are
        // picked.
        ImagePostBuilder imagePostBuilder = activity.getPostBuilder();

        if (imagePostBuilder.getLanguage() == null && languageAdapter.getSelectedLanguage() != null) {
            imagePostBuilder.setLanguage(languageAdapter.getSelectedLanguage());
        }

        if (titleEditText.getTextTrimmed().length() > 0) {
            imagePostBuilder.setName(titleEditText.getTextTrimmed());
        }

        if (selectedPersonaIds.size() > 0) {
            saveSelectedPersonas();
        }

        // Pairs with attachListener in onResume. Removing the Realm listeners stops change
        // callbacks from reaching the grid while the fragment is paused.
        activity.getSearchList().detachListener();
        if (personaResults != null) {
            personaResults.removeAllChangeListeners();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.getSearchList().attachListener(this);

        loadEligiblePersonas();

        // Restores the spinner to the builder's language by matching it against each adapter item.
        // languageAdapter is null when the spinner was hidden, and then nothing is restored.
        Language language = activity.getPostBuilder().getLanguage();

        if (language != Language.NONE && languageAdapter != null) {
            for (int pos = 0; pos < languageAdapter.getCount(); pos++) {
                if (languageAdapter.getItem(pos) == language) {
                    languageSpinner.setSelection(pos);
                    break;
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        titleEditText = (HEditText) view.findViewById(R.id.create_community_fragment_title_edit_text);
        languageSpinner = (Spinner) view.findViewById(R.id.create_community_language_selection_spinner);
        personaRecyclerView = (RecyclerView) view.findViewById(R.id.create_community_persona_selection_recycler_view);
        continueButton = (HButton) view.findViewById(R.id.create_community_continue_button);
        eligiblePersonasProgressBar = (ProgressBar) view.findViewById(R.id.create_community_eligible_personas_progress_bar);
        similarCommunitiesProgressBar = (ProgressBar) view.findViewById(R.id.create_community_similar_communities_progress_bar);
        unlockLayout = view.findViewById(R.id.create_community_unlock_layout);
        achievementTextView = (HTextView) unlockLayout.findViewById(R.id.unlock_achievement_explained_text_view);
        coinCountTextView = (HTextView) unlockLayout.findViewById(com.hello.hello.R.id.coinCountTextView);
        unlockButtonLayout = unlockLayout.findViewById(R.id.linear_layout_unlock_button);

        titleEditText.addTextChangedListener(titleTextWatcher);

        // The hint shows the minimum length taken from the COMMUNITY_NAME rule, so changing that
        // rule also changes the hint.
        String hint = ResourceHelper.from(getActivity()).formatString(
                R.string.placeholder_min_character_lenght_formatted,
                InputValidation.COMMUNITY_NAME.getMinimumRule().getLength());

        titleEditText.setHint(hint);

        SingleClickKt.setOnSingleClickListener(continueButton, continueClickListener);
        // The persona collections are created here, so isFormValid, onPause and popFragment depend
        // on onViewCreated having run first.
        eligiblePersonaIds = new ArrayList<>();
        selectedPersonaIds = new HashSet<>();

        // Persona ids saved in the builder by an earlier visit are restored and the unlock panel
        // is hidden. Otherwise the panel shows the price of the persona with primary key 95 and
        // the achievement link, and its button only hides the panel.
        int[] personaIdsValue = activity.getPostBuilder().getPersonaIds();

        if (personaIdsValue != null && personaIdsValue.length > 0) {
            unlockLayout.setVisibility(View.GONE);
            for (int i = 0; i < personaIdsValue.length; i++) {
                selectedPersonaIds.add(personaIdsValue[i]);
            }
        } else {
            RPersona persona = RealmQueries.forDefaultRealm().findByPrimaryKey(RPersona.class, 95);
            if (persona != null) {
                coinCountTextView.setText(String.valueOf(persona.getCommunityUnlockPrice()));
            }
            achievementTextView.setText(getContextTools().formatString(R.string.communities_persona_achievement_explained, ColorRole.SECONDARY.getId()));
            SingleClickKt.setOnSingleClickListener(achievementTextView, achievementsClickListener);
            coinCountTextView.setTextColor(ColorRole.VIEW_TEXT.getColor(getContext()));
            unlockButtonLayout.setOnClickListener(v-> {
                unlockLayout.setVisibility(View.GONE);
            });
        }

        // Four columns per row. HeaderSpanSizeLookup supplies the span of each item.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 4);
        layoutManager.setSpanSizeLookup(new HeaderSpanSizeLookup(this));

        personaRecyclerView.setLayoutManager(layoutManager);

        // With at least one additional language the user picks from the spinner. Otherwise the
        // primary language is applied directly, falling back to ENGLISH when it is NONE, so the
        // language check in isFormValid can still pass.
        if (UserData.getInstance().getAdditionalLanguages().size() >= 1) {
            languageAdapter = new LanguageAdapter(activity);
            languageSpinner.setAdapter(languageAdapter);
            languageSpinner.setOnItemSelectedListener(languageSelectedListener);
            languageSpinner.setSelection(0);
            languageSpinner.setVisibility(View.VISIBLE);
        } else {
            Language language = UserData.getInstance().getPrimaryLanguage();

            if (language == Language.NONE) {
                language = Language.ENGLISH;
            }

            activity.getPostBuilder().setLanguage(language);
            languageSpinner.setVisibility(View.GONE);
        }

        // Sets the first enabled state from any restored name, personas and language.
        updateContinueButton();

        AnalyticsEvents.communityEvents.logCommunityCreationPersonaScreen();
    }

    @Override
    public void onUnlock(int personaId) {
        RPersona persona = RealmQueries.forDefaultRealm().findByPrimaryKey(RPersona.class, personaId);

        // The server unlock runs only when the coin balance covers the persona's price, and the id
        // is remembered. A known persona the user cannot afford opens the store with that price.
        // An unknown id does nothing.
        if (persona != null && persona.getCommunityUnlockPrice() <= UserData.getInstance().getCoinBalance()) {
            CommunitySync.unlockPersona(personaId).addCallbacks(unlockCallback, unlockErrorCallback);
            unlockPersonaId = personaId;
        } else if (persona != null) {
            startActivity(StoreActivity.createIntent(getActivity(), persona.getCommunityUnlockPrice()));
        }
    }

    /**
     * ****************************** NETWORK REQUESTS  (UNLOCK PERSONA) ***********************************
     */

    private final Promise.SuccessCallback<Void> unlockCallback = new AddPersonaSuccessListener(this);
    /**
     * A failed unlock only shows a toast, and unlockPersonaId keeps the id that was attempted.
     */
    private final Promise.FaultCallback unlockErrorCallback = fault ->
            CommonUtils.showToastResource(getActivity(), R.string.toast_unlock_persona_error, Toast.LENGTH_SHORT);


    final void updateContinueButton() {
        continueButton.setEnabled(isFormValid());
    }

    /**
     * Results go to EligiblePersonasCallback, which hides the progress bar and fills the grid.
     */
    final void loadEligiblePersonas() {
        CommunitySync.listEligiblePersonas()
                .bindTo(getPromises())
                .addResultCallback(eligiblePersonasCallback);
    }

    /**
     * Copies the set into an int array in the HashSet's iteration order, which is unspecified.
     * Picks 12 and 7 may be stored as {7, 12} or as {12, 7}, whatever order they were tapped in.
     */
    final void saveSelectedPersonas() {
        int[] personaIds = new int[selectedPersonaIds.size()];
        Iterator<Integer> iterator = selectedPersonaIds.iterator();
        for (int i = 0; i < selectedPersonaIds.size(); i++) {
            personaIds[i] = iterator.next();
        }

        activity.getPostBuilder().setPersonaIds(personaIds);
    }

    @Override
    public boolean popFragment(int count) {
        // Leaves without asking when nothing was entered: an empty name, no spinner language and
        // no personas. Otherwise a yes/no dialog handled by DiscardDialogListener asks first. It
        // always returns true.
        if (!(titleEditText.getTextTrimmed().length() > 0
                || (languageAdapter != null && languageAdapter.getSelectedLanguage() != null)
                || selectedPersonaIds.size() > 0)) {
            activity.finish();
        } else {
            AlertDialog.Builder builder = DialogFactory.newInstance(activity);
            builder.setMessage(R.string.dialog_create_jot_discard_changes_message);
            builder.setPositiveButton(R.string.common_yes, discardDialogListener);
            builder.setNegativeButton(R.string.common_no, discardDialogListener);
            builder.show();
        }

        return true;
    }

    @Override
    public void onListChanged(BaseListLoader listData) {
        // Reacts only to the similar-communities search, and only after it stops loading. It
        // re-enables Continue, which was disabled when the search began, then goes to the details
        // step on zero hits and to the similar-communities list otherwise.
        if (listData instanceof DebouncedSearchList && !listData.isLoading()) {
            similarCommunitiesProgressBar.setVisibility(View.GONE);
            continueButton.setEnabled(true);

            if (listData.getItemCount() == 0) {
                activity.showCreateDetails();
            } else {
                activity.showSimilarCommunities();
            }
        }
    }
}
