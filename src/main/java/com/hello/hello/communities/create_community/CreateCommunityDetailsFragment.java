/*
 * Second step of community creation. It shows the name and personas chosen earlier and lets the
 * user pick a cover photo, write a description, choose a language and search for a location. Every
 * value lives in the hosting CreateCommunityActivity's ImagePostBuilder, so this fragment reads
 * and writes through activity.getPostBuilder(), and updateViews redraws from it on each resume.
 * The helper listeners are built with this fragment and use its package-visible fields. Typing a
 * location feeds a debounced search whose results fill the suggestion recycler, and a picked
 * suggestion comes back through onLocationSelected, which also re-evaluates the Create button.
 */
package com.hello.hello.communities.create_community;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.builders.ImagePostBuilder;
import com.hello.hello.builders.PhotoPicker;
import com.hello.hello.enums.InputValidation;
import com.hello.hello.enums.Language;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.adapter.LanguageAdapter;
import com.hello.hello.helpers.fragments.BaseActivity;
import com.hello.hello.helpers.fragments.BaseFragment;
import com.hello.hello.helpers.layouts.ImageProgressLayout;
import com.hello.hello.helpers.listeners.SimpleTextWatcher;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.helpers.themed.HButton;
import com.hello.hello.helpers.themed.HEditText;
import com.hello.hello.helpers.themed.HTextView;
import com.hello.hello.models.Image;
import com.hello.hello.personas.PersonasView;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.UserData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class CreateCommunityDetailsFragment extends BaseFragment {
    static final String TAG = "E";

    /**
     * Created only when the user has additional languages; otherwise it stays null, which
     * updateViews checks for.
     */
    LanguageAdapter languageAdapter;

    private HTextView titleText;
    HTextView languageText;
    private PersonasView personasView;

    // The scroll view for the create detail fragment. Used to follow the user's list of suggestions
    // when the list is longer than the screen
    ScrollView scrollView;

    Spinner languageSpinner;

    ImageProgressLayout coverImageLayout;

    HEditText descriptionEdit;
    TextView charactersLeftText;
    HEditText locationEdit;
    RecyclerView locationRecycler;
    RelativeLayout locationLayout;
    private HButton createButton;
    CreateCommunityActivity activity;
    ProgressDialog progressDialog;

    private Image coverImage;

    /**
     * Holds the keys of locationNames in the order the loaded map returned them, and is rebuilt on
     * each successful location load.
     */
    String[] suggestions;
    /**
     * Cleared by LocationLoadSuccessListener when the results arrive.
     */
    boolean loadingLocations;
    HashMap<String, String> locationNames = new HashMap<>();
    /**
     * The location watcher debounces searches by posting refreshRunnable here, on the main thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    RecyclerView.Adapter recyclerAdapter = new SelectionAdapter(this);

    // The time in milliseconds when the last location search started
    long lastSearchTime;

    // Runnable used to refresh the suggestion list.
    final Runnable refreshRunnable = new NameCheckRunnable(this);

    private final View.OnClickListener languageClickListener = new ForwardClickListener(this);

    private final AdapterView.OnItemSelectedListener languageSelectedListener = new SpinnerSelectionListener(this);

    private final SimpleTextWatcher descriptionWatcher = new DescriptionLengthTextWatcher(this);

    /**
     * Attached to locationEdit. Every change first clears the selected location, then searches
     * once the trimmed text is longer than two characters. The search runs at once if more than
     * 2000 ms have passed since lastSearchTime, and otherwise after 1000 ms. For example, typing
     * "Par" 500 ms after the last search posts a run 1000 ms later, and each further letter
     * restarts that delay.
     */
    private final SimpleTextWatcher locationWatcher = new DescriptionTextWatcher(this);

    private final View.OnClickListener coverClickListener = new ImagePickerClickListener(this);

    private final View.OnClickListener createClickListener = new CreateClickListener(this);

    Promise.SuccessCallback<LinkedHashMap<String, String>> locationLoadCallback = new LocationLoadSuccessListener(this);

    Promise.FaultCallback faultCallback = new SavingFaultHandler(this);

    final PhotoPicker.PhotoPickerCallback activityResultCallback = new ImageSelectedCallback(this);

    final Promise.ResultCallback<String> photoUploadCallback = new PhotoUploadCallback(this);

    /**
     * CreateClickListener calls this only while UserData reports that no community has been
     * created yet.
     */
    final void markFirstCommunityCreated() {
        // Log the event
        AnalyticsEvents.CommunityEvents.logFirstTimeCommunityCreated();

        // Remember in the user data that a community has been created.
        UserData.getInstance().setHasCommunityCreated(true);
    }

    /**
     * All three must hold. The description must pass validation, an image id must be in the
     * builder, and the location is optional: empty location text passes, but typed text passes
     * only after a suggestion has set a location id. With "Par" typed and nothing picked, Create
     * stays disabled.
     */
    private boolean canCreate() {
        ImagePostBuilder postBuilder = activity.getPostBuilder();

        return InputValidation.COMMUNITY_DESCRIPTION.isValid(postBuilder.getDescription())
                && postBuilder.getImageId() != null
                && (TextUtils.isEmpty(locationEdit.getTextTrimmed()) || postBuilder.getLocationId() != null);
    }

    private void updateViews() {
        ImagePostBuilder postBuilder = activity.getPostBuilder();

        titleText.setText(postBuilder.getName());

        Language language = postBuilder.getLanguage();
        languageText.setText(language.getLocalizedName());
        if (languageAdapter != null) {
            // The spinner is moved to the builder's language by comparing enum identity; a
            // language the adapter lacks leaves the selection unchanged.
            for (int i = 0; i < languageAdapter.getCount(); ++i) {
                if (language == languageAdapter.getItem(i)) {
                    languageSpinner.setSelection(i);
                    break;
                }
            }
        }

        // The first persona id is read unchecked, so the builder must hold at least one by this
        // step. A second is shown when present, and any further ids are ignored.
        int[] personaIds = postBuilder.getPersonaIds();
        ArrayList<Integer> personas = new ArrayList<>();
        personas.add(personaIds[0]);
        if (personaIds.length > 1) {
            personas.add(personaIds[1]);
        }
        personasView.setViewData(personas);
        descriptionEdit.setText(postBuilder.getDescription() != null ? postBuilder.getDescription() : "");
        int minCharacterLenght = InputValidation.COMMUNITY_DESCRIPTION.getMinimumRule().getLength();
        // The hint is formatted with the minimum length of the description rule, so it follows any
        // change to that rule.
        String hint = ResourceHelper.from(getActivity())
                .formatString(R.string.placeholder_min_character_lenght_formatted, minCharacterLenght);
        descriptionEdit.setHint(hint);

        updateCreateButton();
    }

    final void updateCreateButton() {
        createButton.setEnabled(canCreate());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Same handling as the edit screen: a fresh picker with the shared callback and a 0.75
        // aspect ratio. The superclass sees the result only if the picker did not handle it.
        PhotoPicker photoPicker = PhotoPicker.forFragment((BaseActivity) getActivity(), this);
        photoPicker.setCallback(activityResultCallback);
        photoPicker.setAspectRatio(0.75);
        if (photoPicker.onActivityResult(requestCode, resultCode, data)) {
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes items added by the activity or earlier steps, leaving only the back arrow set
        // below.
        menu.clear();

        // Show the back arrow
        ActionBar supportActionBar = getActionBarCompat();
        supportActionBar.invalidateOptionsMenu();
        supportActionBar.setHomeAsUpIndicator(R.drawable.back_arrow);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.create_community_details_fragment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws from the shared builder every time the step becomes visible again, for example
        // after returning from the photo picker.
        updateViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (coverImage != null) {
            // Read back in onViewCreated with Image.getFromBundle, which is also called with a
            // null bundle on a first start.
            Image.addToBundle(outState, coverImage);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The fragment must be hosted by CreateCommunityActivity, because the shared builder comes
        // from it and this cast fails for any other host.
        activity = ((CreateCommunityActivity) getActivity());

        // Ensure the keyboard isn't open
        CommonUtils.setSoftKeyboardVisible(false, getActivity());

        titleText = (HTextView) view.findViewById(R.id.create_community_details_title);
        languageText = (HTextView) view.findViewById(R.id.create_community_details_language);
        languageSpinner = (Spinner) view.findViewById(R.id.create_community_details_language_selection_spinner);
        personasView = (PersonasView) view.findViewById(R.id.create_community_details_personas_view);
        scrollView = (ScrollView) view.findViewById(R.id.create_community_details_scroll_view);

        coverImageLayout = (ImageProgressLayout) view.findViewById(R.id.create_community_details_cover_image_layout);

        descriptionEdit = (HEditText) view.findViewById(R.id.create_community_details_description_edit_text);
        charactersLeftText = (TextView) view.findViewById(R.id.create_community_details_description_characters_left_id);
        locationEdit = (HEditText) view.findViewById(R.id.create_community_details_location_edit_text);
        locationRecycler = (RecyclerView) view.findViewById(R.id.create_community_details_location_recycler_view);
        locationLayout = (RelativeLayout) view.findViewById(R.id.create_community_details_location_relative_layout);

        createButton = (HButton) view.findViewById(R.id.create_community_details_create_button);

        SingleClickKt.setOnSingleClickListener(languageText, languageClickListener);
        locationEdit.addTextChangedListener(locationWatcher);
        descriptionEdit.addTextChangedListener(descriptionWatcher);

        SingleClickKt.setOnSingleClickListener(coverImageLayout, coverClickListener);
        SingleClickKt.setOnSingleClickListener(createButton, createClickListener);

        coverImage = Image.getFromBundle(savedInstanceState);

        // Setup the actual recycler
        locationRecycler.setAdapter(recyclerAdapter);

        // Setup the select language spinner.
        List<Language> list = UserData.getInstance().getAdditionalLanguages();
        // The spinner appears only when the user has at least one additional language. Otherwise
        // the primary language is written straight into the builder, with Language.NONE replaced
        // by Language.ENGLISH.
        if (list.size() >= 1) {
            languageAdapter = new LanguageAdapter(activity);
            languageSpinner.setAdapter(languageAdapter);
            languageSpinner.setOnItemSelectedListener(languageSelectedListener);
            languageSpinner.setVisibility(View.VISIBLE);

        } else {
            // Remove the select language option.
            Language language = UserData.getInstance().getPrimaryLanguage();
            if (language == Language.NONE) {
                language = Language.ENGLISH;
            }
            activity.getPostBuilder().setLanguage(language);
            languageSpinner.setVisibility(View.GONE);
        }

        // Log the screen
        AnalyticsEvents.CommunityEvents.logCommunityCreationDetailsScreen();
    }

    /**
     * The count is ignored; exactly one back-stack entry is popped.
     */
    @Override
    public boolean popFragment(int count) {
        // Simply remove the fragment from the backstack
        getFragmentManager().popBackStack();
        return true;
    }

    /**
     * The location name is stored through setSourceUrl. Clearing with a null id returns before the
     * text, keyboard, list or Create button are touched. For a real id, the watcher is detached
     * while the name is written so that it does not immediately clear the selection just made.
     */
    final void onLocationSelected(String locationId, String locationName) {
        ImagePostBuilder postBuilder = activity.getPostBuilder();
        postBuilder.setLocationId(locationId);
        postBuilder.setSourceUrl(locationName);

        if (locationId == null) {
            return;
        }

        // Hide the location selection view
        locationEdit.removeTextChangedListener(locationWatcher);
        locationEdit.setText("");
        locationEdit.appendText(locationName);
        locationEdit.addTextChangedListener(locationWatcher);
        CommonUtils.setSoftKeyboardVisible(false, locationEdit);
        locationLayout.setVisibility(View.GONE);

        updateCreateButton();
    }
}
