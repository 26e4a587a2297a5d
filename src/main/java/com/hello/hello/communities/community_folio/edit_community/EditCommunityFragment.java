/*
 * Shows an existing community for editing and keeps the user's pending changes in a
 * CommunityPostBuilder, which is saved to the instance bundle and survives recreation. onCreate
 * reads the community id from the fragment arguments. onViewCreated binds the views, attaches the
 * listener and callback objects built with this fragment, restores or creates the builder, and
 * then calls refreshViews. refreshViews fills each field from the builder first and falls back to
 * the stored Realm community, so unsaved edits win over stored values. updateSaveButton is called
 * again whenever the builder changes, so the Save button always reflects the current draft.
 */
package com.hello.hello.communities.community_folio.edit_community;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.builders.CommunityPostBuilder;
import com.hello.hello.builders.PhotoPicker;
import com.hello.hello.enums.Language;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.fragments.BaseActivity;
import com.hello.hello.helpers.fragments.BaseFragment;
import com.hello.hello.helpers.gif.ImageLoader;
import com.hello.hello.helpers.layouts.ImageProgressLayout;
import com.hello.hello.helpers.listeners.SimpleTextWatcher;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.helpers.themed.HButton;
import com.hello.hello.helpers.themed.HEditText;
import com.hello.hello.helpers.themed.HTextView;
import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.personas.PersonasView;
import com.hello.hello.service.locator.RealmQueries;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class EditCommunityFragment extends BaseFragment {
    private HTextView titleText;
    private HTextView languageText;
    private PersonasView personasView;

    /**
     * Fields without private are visible to the whole package, so the helper objects constructed
     * below with this fragment can read and change them.
     */
    ScrollView scrollView;

    ImageProgressLayout coverImageLayout;
    TextView photoEditText;

    HEditText descriptionEdit;
    TextView charactersLeftText;
    HEditText locationEdit;
    RecyclerView locationRecycler;
    RelativeLayout locationLayout;
    private HButton saveButton;
    private HButton deleteButton;
    private TextView deleteInfoText;

    ProgressDialog progressDialog;

    String communityId;
    CommunityPostBuilder builder;
    boolean dirty;
    long lastEditTime;

    String description;

    String[] cityNames;
    HashMap<String, String> locationNames = new HashMap<>();
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread and can touch
     * views.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Built with this fragment and attached to locationRecycler in onViewCreated, before the first
     * refreshViews.
     */
    RecyclerView.Adapter adapter = new OptionsAdapter(this);

    /**
     * Wrapped by the single-click helper in onViewCreated, together with the Save and Delete
     * listeners.
     */
    private View.OnClickListener coverClickListener = new OpenImageDialogListener(this);

    // Watcher for the EditTexts
    private final SimpleTextWatcher descriptionWatcher = new DescriptionWatcher(this);

    /**
     * Attached only to locationEdit; the description field gets a text watcher but no focus
     * listener.
     */
    private final View.OnFocusChangeListener focusListener = new ClearOnFocusListener(this);

    private final SimpleTextWatcher locationWatcher = new SearchWatcher(this);

    // Runnable used to refresh the suggestion list.
    final Runnable refreshRunnable = new SearchRunnable(this);

    private final View.OnClickListener saveClickListener = new SaveClickListener(this);

    private final View.OnClickListener deleteClickListener = new DeleteClickListener(this);

    /**
     * The callbacks are created once per fragment instance, so every promise or picker result
     * reuses the same object that is tied to this fragment.
     */
    final Promise.SuccessCallback<LinkedHashMap<String, String>> locationLoadCallback = new OptionsLoadedCallback(this);

    final Promise.FaultCallback errorCallback = new ResetLoadingCallback(this);

    /**
     * Handed to a new PhotoPicker on every onActivityResult, so a picked photo reaches this
     * callback even though the picker is rebuilt each time.
     */
    final PhotoPicker.PhotoPickerCallback activityResultCallback = new ImagePickCallback(this);

    final Promise.SuccessCallback<Void> saveCallback = new DeleteSuccessCallback(this);

    final Promise.FaultCallback faultCallback = new DeleteFailureCallback(this);

    public static final String TAG = "x";

    /**
     * Whether enough has changed to save is decided entirely by the builder's hasMultipleParams.
     */
    private boolean canSave() {
        return builder.hasMultipleParams();
    }

    private void refreshViews() {
        // The view fields are assigned only in onViewCreated, so without this check a call made
        // before the view exists would dereference null fields.
        if(getView() == null) {
            return;
        }

        // The community is looked up by primary key on every refresh. If it is missing from the
        // default Realm, the title, language, personas and delete state keep whatever they showed
        // before.
        RCommunity community = RealmQueries.forDefaultRealm().findByPrimaryKey(RCommunity.class, communityId);

        if (community != null) {
            titleText.setText(community.getName());
            personasView.setViewData(community.getPersonas());

            Language language = community.getLanguage();
            language.getFlag().setLeftIcon(languageText, 24.0f, 6.0f);
            languageText.setText(language.getLocalizedName());

            // Update delete
            long numMembers = community.getNumMembers();
            // Deleting is allowed only while the community has at most one member. For example, 1
            // member enables Delete and hides the info text; 2 members disable it and show the
            // text.
            boolean canDelete = numMembers <= 1;
            deleteButton.setEnabled(canDelete);
            deleteInfoText.setVisibility(canDelete ? View.GONE : View.VISIBLE);
        }

        // Load the image
        String imageId = builder.getImageId();
        // A photo picked in this session (held in the builder) overrides the stored cover. If
        // neither exists, the loader receives null.
        if (imageId == null && community != null) {
            imageId = community.getCoverImageId();
        }
        ImageLoader.forView(coverImageLayout.getImageView()).loadSmall(imageId);

        if (community != null) {
            // description caches the stored text. It becomes the fallback below, and when the
            // community is missing it keeps its previous value.
            description = community.getDescription();
        }

        String descriptionText = builder.getDescription();
        if (descriptionText == null) {
            // With no draft in the builder, the cached stored description is used, and that value
            // may itself be null.
            descriptionText = description;
        }
        descriptionEdit.appendText(descriptionText);

        String locationText = builder.getLocationName();
        if (locationText == null && community != null) {
            // A community without a location id shows an empty string; otherwise the display text
            // is built from the community id. If both the builder and the community are missing,
            // locationText stays null.
            locationText = TextUtils.isEmpty(community.getLocationId()) ? "" :
                    RCommunity.createLocationString(getActivity(), communityId);
        }
        locationEdit.appendText(locationText);

        // Run last so the button state matches the builder after a restore.
        updateSaveButton();
    }

    final void updateSaveButton() {
        saveButton.setEnabled(canSave());
    }

    /**
     * Use this factory rather than the bare constructor. onCreate calls getString on
     * getArguments(), which requires the "community_id" entry written here.
     */
    public static EditCommunityFragment newInstance(String communityId) {
        EditCommunityFragment result = new EditCommunityFragment();
        Bundle args = new Bundle();

        args.putString("community_id", communityId);
        result.setArguments(args);
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picker is rebuilt for each result with the same callback and the same 0.75 aspect
        // ratio. The superclass sees the result only when the picker reports it did not handle it.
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

        // Ensure the keyboard isn't open
        CommonUtils.setSoftKeyboardVisible(false, getActivity());

        // Get the community id passed into the fragment
        communityId = getArguments().getString("community_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.edit_community_fragment, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Always save the current status of the builder
        outState.putParcelable("edit_community_builder", builder);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleText = (HTextView) view.findViewById(R.id.edit_community_details_title);
        languageText = (HTextView) view.findViewById(R.id.edit_community_details_language);
        personasView = (PersonasView) view.findViewById(R.id.edit_community_details_personas_view);
        scrollView = (ScrollView) view.findViewById(R.id.edit_community_details_scroll_view);

        coverImageLayout = (ImageProgressLayout) view.findViewById(R.id.edit_community_details_cover_image_layout);
        photoEditText = (TextView) view.findViewById(R.id.edit_profile_hub_edit_photo_text);

        descriptionEdit = (HEditText) view.findViewById(R.id.edit_community_details_description_edit_text);
        charactersLeftText = (TextView) view.findViewById(R.id.edit_community_details_description_characters_left_id);
        locationEdit = (HEditText) view.findViewById(R.id.edit_community_details_location_edit_text);
        locationRecycler = (RecyclerView) view.findViewById(R.id.edit_community_details_location_recycler_view);
        locationLayout = (RelativeLayout) view.findViewById(R.id.edit_community_details_location_relative_layout);

        saveButton = (HButton) view.findViewById(R.id.edit_community_details_save_button);
        deleteButton = (HButton) view.findViewById(R.id.edit_community_details_delete_button);
        deleteInfoText = (TextView) view.findViewById(R.id.edit_community_details_delete_info_text);

        locationEdit.setOnFocusChangeListener(focusListener);
        locationEdit.addTextChangedListener(locationWatcher);
        descriptionEdit.addTextChangedListener(descriptionWatcher);
        SingleClickKt.setOnSingleClickListener(coverImageLayout, coverClickListener);
        SingleClickKt.setOnSingleClickListener(saveButton, saveClickListener);
        SingleClickKt.setOnSingleClickListener(deleteButton, deleteClickListener);

        // Get the last loaded builder, or create a new one if one doesn't exist
        if (savedInstanceState == null) {
            // A first start gets a builder for this community id. On recreation the parcelled
            // builder is restored instead, so unsaved edits come back.
            builder = CommunityPostBuilder.forCommunity(communityId);
        } else {
            builder = savedInstanceState.getParcelable("edit_community_builder");
        }

        // Setup the options
        locationRecycler.setAdapter(adapter);

        refreshViews();
    }

    /**
     * A null id clears the selection: only the Save state is refreshed, and the text and
     * suggestion list are left alone. For a real id, the watcher is detached while the chosen name
     * is written in, so that writing does not count as a new search. After that the keyboard and
     * the suggestion layout are hidden.
     */
    final void onLocationSelected(String locationId, String locationName) {
        builder.setLocation(locationId, locationName);
        if (locationId == null) {
            updateSaveButton();
            return;
        }

        // Hide the location selection view
        locationEdit.removeTextChangedListener(locationWatcher);
        locationEdit.setText("");
        locationEdit.appendText(locationName);
        locationEdit.addTextChangedListener(locationWatcher);
        CommonUtils.setSoftKeyboardVisible(false, locationEdit);
        locationLayout.setVisibility(View.GONE);
        updateSaveButton();
    }
}
