/*
 * Shows a preview of the jot that the hosting activity composed and lets the user attach metadata
 * before posting: personas or a community, tagged friends, a language, and the incognito and
 * popularis powerups. onCreateView takes the jot from the activity through JotProvider and draws
 * it according to its JotType. It then restores the persona, community and friend choices from the
 * arguments or from saved state. Every later change, whether a dialog result, a removal or
 * untagging, goes through refreshViews, which resyncs the views and calls updateMenuState to
 * enable or disable the Post item. Posting runs through warnAndPost or confirmPost into
 * publishJot, which copies the UI choices into jotData and hands it to FolioSync.createJot. When
 * the checked powerups cost more coins than the user has, updateNotification puts a buy-coins
 * popup in place and blocks posting.
 */
package com.hello.hello.folio.jot_composition;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.hello.hello.R;
import com.hello.hello.builders.DialogFactory;
import com.hello.hello.builders.JotBuilder;
import com.hello.hello.communities.choose_community.ChooseCommunityActivity;
import com.hello.hello.enums.CoinPack;
import com.hello.hello.enums.ColorRole;
import com.hello.hello.enums.VerificationLevel;
import com.hello.hello.friends.UsersView;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.adapter.LanguageAdapter;
import com.hello.hello.helpers.ui.BuyCoinsFragment;
import com.hello.hello.helpers.ui.CoinsPurchasedFragment;
import com.hello.hello.helpers.fragments.BaseFragment;
import com.hello.hello.helpers.gif.ImageLoader;
import com.hello.hello.helpers.layouts.FixedAspectFrameLayout;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.helpers.themed.HImageView;
import com.hello.hello.helpers.themed.HTextView;
import com.hello.hello.helpers.themed.ThemedProgressDialog;
import com.hello.hello.helpers.views.PersonaIconView;
import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.models.realm.RJot;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.personas.PersonasView;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.UserData;
import com.hello.hello.service.firebase.RemoteConfigManager;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.sync.CommunitySync;
import com.hello.hello.service.sync.FolioSync;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment responsible for applying meta data to the jot before posting.
 */
public class PreviewJotFragment extends BaseFragment {

    /**
     * Keys for the fragment arguments and the saved state. newInstance writes the two preset keys
     * and onCreateView reads them only on a fresh creation. onSaveInstanceState writes the
     * selection, friend and community keys, and onCreateView reads them back on restore.
     */
    private static final String PRESET_PERSONA_ID_KEY = "preset_persona_id";
    private static final String PRESET_COMMUNITY_ID_KEY = "preset_community_id";
    private static final String SELECTED_PERSONAS_KEY = "selected_personas";
    private static final String TAGGED_FRIENDS_KEY = "tagged_friends";
    private static final String TAGGED_COMMUNITY_KEY = "tagged_community";
    /**
     * Written by newInstance as jotType.getId() and read back in onCreate, which falls back to id
     * 1 when the argument is absent.
     */
    private static final String JOT_TYPE_KEY = "jot_type_key";
    final static String TAG = "z";

    /**
     * The hosting activity must implement this. onCreateView casts getActivity() to it without a
     * check, and if getJot() returns null it finishes the activity.
     */
    public interface JotProvider {
        JotBuilder getJot();
    }

    /**
     * Request codes matched in onActivityResult. For CHOOSE_PERSONA_REQUEST_CODE the result code
     * itself carries the chosen persona id, so an id equal to Activity.RESULT_CANCELED is treated
     * as a cancel.
     */
    static final int CHOOSE_PERSONA_REQUEST_CODE = 103;
    static final int TAG_CONNECTIONS_REQUEST_CODE = 104;
    private static final int TAG_COMMUNITY_REQUEST_CODE = 107;

    /**
     * Container for the persona selector. refreshViews dims it to 0.4 alpha while a community is
     * tagged and restores it to full alpha otherwise.
     */
    private View selectPersonasLayout;
    /**
     * Persona selector whose selected list gets saved in onSaveInstanceState and copied into
     * personasView by refreshViews when no community is tagged.
     */
    PersonasView selectPersonasView;
    /**
     * Shows the extra persona picked through the chooser activity, with a remove icon.
     * refreshViews sets it from selectedPersonaId, or -2 when none is set.
     */
    private PersonaIconView otherPersonaIcon;
    private View notificationLayout;
    private View incognitoLayout;
    private View popularisLayout;
    private FixedAspectFrameLayout jotImageFrame;
    private TextView linkTitleText;
    private TextView linkDescriptionText;
    private TextView linkAddressText;
    private View linkCoverView;
    private TextView powerupsLabel;
    JotType jotType;

    private View tagFriendsEditButton;

    ArrayList<Integer> personaIds = new ArrayList<>();
    /**
     * Id of the extra persona added from the chooser, or -1 when there is none. setSelectedPersona
     * uses the old value to take that persona out of the selector's list before adding the new
     * one.
     */
    private int selectedPersonaId = -1;

    /**
     * The user data from the session.
     */
    private UserData session;

    /**
     * Persona strip on the preview card. Its ids are what publishJot posts and what
     * updateMenuState counts.
     */
    PersonasView personasView;
    /**
     * Holds the tagged friends' user ids. A non-empty list locks the incognito powerup in
     * updatePowerupStates.
     */
    UsersView tagFriendsView;
    HImageView incognitoIcon;
    private TextView incognitoCoinsText;
    private TextView tagCommunityText;
    private PersonasView taggedCommunityPersonas;
    private TextView taggedCommunityNameText;
    private View untagCommunityButton;
    CheckBox incognitoCheckBox;
    private CheckBox popularisCheckBox;
    HImageView popularisIcon;
    TextView popularisText;
    private TextView popularisCoinsText;
    TextView incognitoText;
    TextView selectedPersonasTitle;

    Spinner languageSpinner;
    private LanguageAdapter languageAdapter;
    private HTextView communityLanguageFlag;

    /**
     * The support jot data.
     */
    JotBuilder jotData;
    /**
     * Id of the tagged community, or null for none. When it is set, publishJot posts to the
     * community instead of to personas, and updateMenuState ignores the persona count.
     */
    String communityId;

    /**
     * A view that will show when posting jot.
     */
    ProgressDialog progressDialog;

    /**
     * Boolean representing the jot being posted to server.
     */
    boolean posting = false;
    /**
     * Boolean representing a valid jot state, to be posted.
     */
    private boolean postEnabled = false;
    /**
     * Boolean indicating that the notification (i.e. the buy coins popup shown when the selected powerups cost
     * more than the coin balance) is being shown.
     */
    private boolean notificationShown = false;

    private TextView tagFriendsText;

    /**
     * Set to true when the persona chooser returns a persona. Gates the un-select branch of
     * setSelectedPersona.
     */
    boolean personaChosen = false;

    //////////////////////////////////////
    ///// LISTENERS //////////////////////
    //////////////////////////////////////

    private PersonasView.OnPersonaClickListener personaClickListener = new SelectedPersonasListener(this);

    private final View.OnClickListener personaIconClickListener = new PersonasButtonClickListener(this);

    /**
     * Calls setSelectedPersona(-1) while personaChosen is still true, so the un-select branch
     * pushes the shortened list back to the selector. Only after that is the flag cleared.
     */
    private final PersonaIconView.RemoveIconClickListener personaRemoveListener = viewId -> {
        setSelectedPersona(-1);
        personaChosen = false;
        refreshViews();
    };

    /**
     * Dims the pressed view to 40% alpha and restores it on up or cancel. The event is forwarded
     * to the view's own onTouchEvent so that its click listener still fires, and returning true
     * consumes the event.
     */
    private final View.OnTouchListener touchFeedbackListener = (v, event) -> {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
            v.setAlpha(0.4f);
        else if (event.getActionMasked() == MotionEvent.ACTION_UP
                || event.getActionMasked() == MotionEvent.ACTION_CANCEL)
            v.setAlpha(1.0f);

        v.onTouchEvent(event);
        return true;
    };

    /**
     * Opens the community chooser. onActivityResult reads the picked id from the
     * "chosen_community" extra when the result is RESULT_OK.
     */
    private final View.OnClickListener communityClickListener = v -> {
        Intent intent = ChooseCommunityActivity.createIntentWithBackDialog(getActivity());
        startActivityForResult(intent, TAG_COMMUNITY_REQUEST_CODE);
    };

    /**
     * setCommunity(null) also clears the persona selection and the extra persona, so untagging
     * leaves the user with no personas selected.
     */
    private final View.OnClickListener untagClickListener = v -> {
        setCommunity(null);
        refreshViews();
    };

    private final View.OnClickListener friendsClickListener = new TagFriendsClickListener(this);

    private final CompoundButton.OnCheckedChangeListener incognitoCheckListener = new PrimaryCheckedListener(this);
    private final CompoundButton.OnCheckedChangeListener popularisCheckListener = new ClearCheckedListener(this);

    private final View.OnClickListener incognitoHelpListener = v -> CommonUtils.showToastResource(
            getActivity(),
            R.string.toast_incognito_description,
            1
    );
    private final View.OnClickListener popularisHelpListener = v -> CommonUtils.showToastResource(
            getActivity(),
            R.string.toast_popularis_description,
            1
    );

    private final AdapterView.OnItemSelectedListener languageSelectedListener = new SpinnerItemSelectedListener(this);

    /**
     * When focusing on a {@link BuyCoinsFragment} override the {@link BuyCoinsFragment.PurchaseListener} to
     * indicate a successful purchase.
     */
    private final BuyCoinsFragment.PurchaseListener popupFragmentListener = productId -> {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.preview_jot_notification_layout_id, CoinsPurchasedFragment.newInstance(
                CoinPack.findByProductId(productId).getNumCoins()
        ));
        ft.commit();
    };

    /**
     * Receives the new jot ID once the jot is created.
     */
    private final Promise.SuccessCallback<String> postCallback = new JotCreateSuccessListener(this);
    /**
     * Paired with postCallback when publishJot registers the createJot promise.
     */
    private final Promise.FaultCallback postErrorCallback = new JotCreateErrorListener(this);

    //////////////////////////////////////
    ///// PUBLIC /////////////////////////
    //////////////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, so the fragment has to be created through
        // newInstance. A missing type argument falls back to id 1.
        jotType = JotType.fromId(getArguments().getInt(JOT_TYPE_KEY, 1));
        session = UserData.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.folio_preview_jot_fragment, container, false);

        //////////////////////////////////////
        ///// FIND VIEWS /////////////////////
        //////////////////////////////////////

        selectedPersonasTitle = (TextView) view.findViewById(R.id.preview_jot_selected_personas_title_id);
        selectPersonasLayout = view.findViewById(R.id.preview_jot_select_personas_layout);
        selectPersonasView = (PersonasView) view.findViewById(R.id.preview_jot_select_personas_id);
        selectPersonasView.setFromPreviewJot(true);
        otherPersonaIcon = (PersonaIconView) view.findViewById(R.id.preview_jot_select_other_persona_icon);
        notificationLayout = view.findViewById(R.id.preview_jot_notification_layout_id);
        jotImageFrame = view.findViewById(R.id.jot_image_fix_aspect_frame_layout);

        view.findViewById(R.id.preview_jot_tag_community_layout);
        View tagCommunityHitArea = view.findViewById(R.id.preview_jot_tag_community_container);
        tagCommunityText = (TextView) view.findViewById(R.id.preview_jot_tag_community_text);
        taggedCommunityPersonas = (PersonasView) view.findViewById(R.id.preview_jot_tagged_community_personas);
        taggedCommunityNameText = (TextView) view.findViewById(R.id.preview_jot_tagged_community_name_text);
        untagCommunityButton = view.findViewById(R.id.preview_jot_untag_community_button);
        languageSpinner = (Spinner) view.findViewById(R.id.preview_jot_language_selection_spinner);
        communityLanguageFlag = (HTextView) view.findViewById(R.id.preview_jot_community_language_flag_icon);

        View tagFriendsLayout = view.findViewById(R.id.preview_jot_tag_friends_layout);
        tagFriendsText = (TextView) view.findViewById(R.id.preview_jot_tag_friends_text);
        tagFriendsView = (UsersView) view.findViewById(R.id.preview_jot_tag_friends_users_view);
        tagFriendsEditButton = view.findViewById(R.id.preview_jot_tag_friends_edit_button);

        popularisLayout = view.findViewById(R.id.preview_jot_popularis_layout);
        popularisIcon = (HImageView) popularisLayout.findViewById(R.id.preview_jot_popularis_icon);
        popularisText = (TextView) popularisLayout.findViewById(R.id.preview_jot_popularis_text);
        popularisCoinsText = (TextView) popularisLayout.findViewById(R.id.preview_jot_popularis_coins_text);
        popularisCheckBox = (CheckBox) popularisLayout.findViewById(R.id.preview_jot_popularis_check_box);
        View popularisQuestion = popularisLayout.findViewById(R.id.preview_jot_popularis_question_button);

        incognitoLayout = view.findViewById(R.id.preview_jot_incognito_layout);
        incognitoIcon = (HImageView) incognitoLayout.findViewById(R.id.preview_jot_incognito_icon);
        incognitoText = (TextView) incognitoLayout.findViewById(R.id.preview_jot_incognito_text);
        incognitoCoinsText = (TextView) incognitoLayout.findViewById(R.id.preview_jot_incognito_coins_text);
        incognitoCheckBox = (CheckBox) incognitoLayout.findViewById(R.id.preview_jot_incognito_check_box);
        View incognitoQuestion = incognitoLayout.findViewById(R.id.preview_jot_incognito_question_button);

        powerupsLabel = view.findViewById(R.id.jotPreviewPowerupsLabel);

        HImageView jotImage = (HImageView) view.findViewById(R.id.preview_jot_image);
        ImageView jotWatermark = (ImageView) view.findViewById(R.id.preview_jot_watermark);
        TextView jotText = (TextView) view.findViewById(R.id.preview_jot_text);
        personasView = (PersonasView) view.findViewById(R.id.preview_jot_personas_view);
        personasView.setFromPreviewJot(true);
        linkCoverView = view.findViewById(R.id.link_jot_image_cover);
        linkTitleText = (TextView) linkCoverView.findViewById(R.id.title_text_view);
        linkDescriptionText = (TextView) linkCoverView.findViewById(R.id.description_text_view);
        linkAddressText = (TextView) linkCoverView.findViewById(R.id.link_address_text_view);

        //////////////////////////////////////
        ///// VIEW LISTENERS /////////////////
        //////////////////////////////////////

        selectPersonasView.setOnPersonaClickListener(personaClickListener);

        SingleClickKt.setOnSingleClickListener(otherPersonaIcon, personaIconClickListener);
        otherPersonaIcon.setOnRemoveIconClickListener(personaRemoveListener);
        // refreshViews sets the persona id, the selected state and the remove icon, and then calls
        // refreshStyle itself once.
        otherPersonaIcon.setUpdateOnSet(false);

        // The tag-community area gets both touch feedback and a single-click listener. The touch
        // listener forwards events, so the click still arrives.
        tagCommunityHitArea.setOnTouchListener(touchFeedbackListener);
        SingleClickKt.setOnSingleClickListener(tagCommunityHitArea, communityClickListener);
        SingleClickKt.setOnSingleClickListener(untagCommunityButton, untagClickListener);

        tagFriendsLayout.setOnTouchListener(touchFeedbackListener);
        SingleClickKt.setOnSingleClickListener(tagFriendsLayout, friendsClickListener);
        SingleClickKt.setOnSingleClickListener(tagFriendsEditButton, friendsClickListener);

        popularisCheckBox.setOnCheckedChangeListener(popularisCheckListener);
        SingleClickKt.setOnSingleClickListener(popularisQuestion, popularisHelpListener);

        incognitoCheckBox.setOnCheckedChangeListener(incognitoCheckListener);
        SingleClickKt.setOnSingleClickListener(incognitoQuestion, incognitoHelpListener);

        //////////////////////////////////////
        ///// APPLY JOT DATA /////////////////
        //////////////////////////////////////

        // Get jot data from the hosting activity
        jotData = ((JotProvider) getActivity()).getJot();

        // With no jot there is nothing to preview. The view comes back without jot data or
        // restored state, and refreshViews does not run.
        if (jotData == null) {
            // JotData has not been set.  There is nothing to post.
            getActivity().finish();
            return view;
        }

        RJot.setupJotText(jotText, jotData);

        // TEXT jots show only the background colour. LINK jots use a 2:1 frame with the link
        // image, title, description and domain overlaid. Every other type loads the bitmap
        // asynchronously and shows the watermark only for original jots.
        if (jotType == JotType.TEXT) {
            jotImage.setBackgroundColor(jotData.getBgColor());
        } else if (jotType == JotType.LINK) {
            jotImageFrame.setAspectRatio(2.0f);
            jotImage.setScaleType(ImageView.ScaleType.CENTER);
            ImageLoader.forContext(jotImage)
                    .withListener(resource -> {
                        jotImage.setImageDrawable(resource);
                        return false;
                    })
                    .loadLinkImage(jotData.getImageId());

            linkCoverView.setVisibility(View.VISIBLE);
            linkTitleText.setText(jotData.getLinkTitle());
            linkDescriptionText.setText(jotData.getLinkDescriptionText());
            linkAddressText.setText(CommonUtils.extractDomain(jotData.getLinkUrl()));

            // A faded link image is drawn at 30% alpha under the text overlay.
            if (jotData.isImageFaded()) {
                jotImage.setAlpha(0.3f);
            }
        } else {
            jotData.getImage().getBitmap().addSuccessCallback(jotImage::setImageBitmap);
            jotWatermark.setVisibility(jotData.isOriginal() ? View.VISIBLE : View.GONE);
        }

        // Both persona views first receive the user's full persona list. Further down,
        // personasView is overwritten with the restored selection, and the selector gets its
        // selected subset.
        ArrayList<Integer> initialPersonas = UserData.getInstance().getPersonaIdsList();

        // Setup Spinner
        int accentColor = ColorRole.SECONDARY.getColor(getActivity());
        // Tints the spinner background with the secondary accent colour, using SRC_ATOP so only
        // the drawn pixels take the colour.
        languageSpinner.getBackground().setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
        languageAdapter = new LanguageAdapter(getActivity());
        languageSpinner.setAdapter(languageAdapter);
        languageSpinner.setOnItemSelectedListener(languageSelectedListener);

        personasView.setViewData(initialPersonas);
        selectPersonasView.setViewData(initialPersonas);

        ArrayList<Integer> personas;

        // On a fresh creation the selection is just the preset persona (skipped when it is -1) and
        // the community comes from the arguments, with no friends tagged. On a restore all three
        // come from the saved bundle.
        if (savedInstanceState == null) {
            // Set default personas
            personas = new ArrayList<>();
            int personaIdPreset = getArguments().getInt(PRESET_PERSONA_ID_KEY, -1);
            communityId = getArguments().getString(PRESET_COMMUNITY_ID_KEY, null);

            if (personaIdPreset != -1)
                personas.add(personaIdPreset);

        } else {
            // Get saved values
            personas = savedInstanceState.getIntegerArrayList(SELECTED_PERSONAS_KEY);
            communityId = savedInstanceState.getString(TAGGED_COMMUNITY_KEY, null);
            tagFriendsView.setViewData(savedInstanceState.getStringArrayList(TAGGED_FRIENDS_KEY));
        }

        personasView.setViewData(personas);
        selectPersonasView.setSelectedPersonas(personas);

        // On a new instance selectedPersonaId is -1 and personaChosen is false, so this changes
        // nothing. If the view is rebuilt on a live instance, it re-adds the extra persona on top
        // of the restored selection.
        setSelectedPersona(selectedPersonaId);
        refreshViews();

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the selector's list rather than personasView's, because refreshViews derives
        // personasView from the selector whenever no community is tagged.
        outState.putIntegerArrayList(SELECTED_PERSONAS_KEY, selectPersonasView.getSelectedPersonas());
        outState.putString(TAGGED_COMMUNITY_KEY, communityId);
        outState.putStringArrayList(TAGGED_FRIENDS_KEY, tagFriendsView.getUserIds());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared before inflating so the post item is never duplicated. Its enabled
        // state comes from postEnabled, which updateMenuState keeps current and refreshes through
        // invalidateOptionsMenu.
        menu.clear();
        inflater.inflate(R.menu.preview_jot_fragment, menu);
        menu.findItem(R.id.action_post_jot_id).setEnabled(postEnabled);

        if (getActionBarCompat() != null)
            getActionBarCompat().setTitle(R.string.folio_preview_jot_title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // With no current user in the default realm, the personas warning is skipped and only the
        // base-persona confirmation in confirmPost applies.
        RUser user = RealmQueries.forDefaultRealm().getCurrentUser();

        if (item.getItemId() == R.id.action_post_jot_id) {

            if (user != null) {
                warnAndPost();
            } else {
                confirmPost();
            }
        }

        // Falls through to super for every item, the post item included.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reattach the purchase listener to an existing buy coins popup.
        Fragment fragment = getFragmentManager().findFragmentById(R.id.preview_jot_notification_layout_id);
        if (fragment instanceof BuyCoinsFragment)
            ((BuyCoinsFragment) fragment).setListener(popupFragmentListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // personaChosen is set before setSelectedPersona so that a later removal takes the
        // un-select path.
        if (requestCode == CHOOSE_PERSONA_REQUEST_CODE && resultCode != Activity.RESULT_CANCELED) {
            personaChosen = true;
            setSelectedPersona(resultCode);

        } else if (requestCode == TAG_COMMUNITY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            setCommunity(data.getStringExtra("chosen_community"));

        }  else if (requestCode == TAG_CONNECTIONS_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            ArrayList<String> taggedFriends = data.getStringArrayListExtra("tagged_friends");
            tagFriendsView.setViewData(taggedFriends);
        }
        // Runs for every result, cancels included, so the views always match the current fields.
        refreshViews();
        super.onActivityResult(requestCode, resultCode, data);
    }

    //////////////////////////////////////
    ///// HELPERS ////////////////////////
    //////////////////////////////////////

    private void publishJot() {
        // The progress dialog cannot be cancelled by the user while the jot uploads.
        progressDialog = ThemedProgressDialog.showResource(getActivity(), R.string.dialog_posting_jot);
        progressDialog.setCancelable(false);


        jotData.setIncognito(incognitoCheckBox.isChecked());
        // A checked popularis box maps to VerificationLevel.LEVEL_1 and an unchecked one to
        // LEVEL_0.
        jotData.setPopularisBoost(popularisCheckBox.isChecked()
                ? VerificationLevel.LEVEL_1
                : VerificationLevel.LEVEL_0);
        // The targets are exclusive. With a community tagged, only the community id is set on the
        // jot and its persona ids are left as they were.
        if (communityId == null) {
            jotData.setPersonaIds(personasView.getPersonaIds());
        } else {
            jotData.setCommunityId(communityId);
        }

        // Friend ids go onto the jot only when at least one friend is tagged.
        List<String> userIds = tagFriendsView.getUserIds();
        if (userIds.size() > 0)
            jotData.setTaggedFriendIds(userIds);

        AnalyticsEvents.JotEvents.logJotComposeSend(jotType);
        if(jotType == JotType.LINK)
            AnalyticsEvents.JotEvents.logJotLinkFetchStart();

        // Success goes to postCallback, which receives the new jot id, and failure goes to
        // postErrorCallback. Setting posting makes updateMenuState disable the Post item while the
        // request is in flight.
        FolioSync.createJot(jotData)
                .bindTo(getPromises())
                .addCallbacks(postCallback, postErrorCallback);
        posting = true;
        updateMenuState();
    }


    /**
     * Changes checked state of provided {@link CheckBox}'s based on current UserData Status.
     */
    private void updatePowerupStates(boolean userTagged) {

        // Disable the Incognito Power up if the user has tagged users, or if their level is below lvl 3
        if (userTagged || session.getLevel() <= 2) {
            // Incognito is locked at level 2 or below, or when any friend is tagged.
            // setChecked(false) also fires incognitoCheckListener if the box was checked.
            incognitoLayout.setAlpha(0.5f); // Disable
            incognitoCheckBox.setChecked(false);
            incognitoCheckBox.setEnabled(false);
        } else {
            incognitoLayout.setAlpha(1.0f); // Enable
            incognitoCheckBox.setEnabled(true);
        }

        // Disable the Popularis Power up if the user level is below level 3
        if (session.getLevel() <= 2) {
            // Popularis depends only on level, not on tagged friends, and uses the same level-3
            // threshold as incognito.
            popularisLayout.setAlpha(0.5f); // Disable
            popularisCheckBox.setChecked(false);
            popularisCheckBox.setEnabled(false);
        } else {
            popularisLayout.setAlpha(1.0f); // Enable
            popularisCheckBox.setEnabled(true);
        }
    }

    private void updatePowerupsLabel() {
        // Uses the same threshold as updatePowerupStates: from level 3 up the powerups are offered
        // as optional, and below that the label says they unlock at level three.
        if (session.getLevel() > 2)
            powerupsLabel.setText(R.string.preview_jot_powerups_add_optional);
        else
            powerupsLabel.setText(R.string.preview_jot_powerups_unlock_at_level_three);
    }

    /**
     * Sums the remote-config prices of the checked powerups and subtracts the coin balance. For
     * example, with incognito 10, popularis 20, both checked and a balance of 25, neededCoins is 5
     * and a popup asking for 5 coins appears. With a balance of 30 the result is -5, so nothing is
     * shown.
     */
    final void updateNotification() {
        RemoteConfigManager config = RemoteConfigManager.getInstance();
        int cost = (incognitoCheckBox.isChecked() ? config.getJotIncognitoUpgrade() : 0) +
                (popularisCheckBox.isChecked() ? config.getJotPopularis1Upgrade() : 0);
        int neededCoins = cost - UserData.getInstance().getCoinBalance();
        // While this flag is true, updateMenuState keeps Post disabled.
        notificationShown = neededCoins > 0;
        FragmentManager transactor = getFragmentManager();

        if (notificationShown) {
            notificationLayout.setVisibility(View.VISIBLE);
            powerupsLabel.setVisibility(View.GONE);
            FragmentTransaction ft = transactor.beginTransaction();
            // A new popup is put in place on every call, so the amount shown always matches the
            // latest shortfall.
            ft.replace(R.id.preview_jot_notification_layout_id, BuyCoinsFragment.newInstance(neededCoins));
            ft.commit();
        } else {
            notificationLayout.setVisibility(View.GONE);
            powerupsLabel.setVisibility(View.VISIBLE);
            // Removes whatever fragment is in the slot, whether it is the buy-coins popup or the
            // purchase confirmation.
            Fragment toRemove = transactor.findFragmentById(R.id.preview_jot_notification_layout_id);
            if(toRemove != null) {
                FragmentTransaction ft = transactor.beginTransaction();
                ft.remove(toRemove);
                ft.commit();
            }
        }

        updateMenuState();
    }

    /**
     * Resyncs all views with communityId, selectedPersonaId and the tagged friends, and ends by
     * recomputing the Post item's state.
     */
    final void refreshViews() {

        if (communityId == null) {
            // A community is not tagged, SHOW "Tag Community", HIDE other tag community fields
            tagCommunityText.setVisibility(View.VISIBLE);
            taggedCommunityPersonas.setVisibility(View.GONE);
            taggedCommunityNameText.setVisibility(View.GONE);
            untagCommunityButton.setVisibility(View.GONE);
            // Clears any data left over from a community that was tagged before.
            taggedCommunityPersonas.setViewData("");
            taggedCommunityNameText.setText("");
            communityLanguageFlag.setVisibility(View.INVISIBLE);
            languageSpinner.setVisibility(View.VISIBLE);
            languageSpinner.setEnabled(true);
            // Resets the spinner to its first entry only when the jot has no language yet, so a
            // language chosen earlier is kept.
            if(languageAdapter != null &&
                    languageAdapter.getCount() > 0 &&
                    (jotData == null ||
                            jotData.getLanguage() == null)) {
                languageSpinner.setSelection(0);
            }
            selectPersonasLayout.setAlpha(1.0f);
            selectPersonasView.setEnabled(true);
            otherPersonaIcon.setEnabled(true);

            personasView.setIsCommunity(false);
            personasView.setViewData(selectPersonasView.getSelectedPersonas());
        } else {
            // A community is tagged, HIDE "Tag Community", SHOW other tag community fields
            tagCommunityText.setVisibility(View.GONE);
            taggedCommunityPersonas.setVisibility(View.VISIBLE);
            taggedCommunityNameText.setVisibility(View.VISIBLE);
            untagCommunityButton.setVisibility(View.VISIBLE);

            // Looks up the community in the local realm. When it is missing, its details are
            // requested, and this pass leaves the name, the personas and the language unchanged.
            RCommunity community = RealmQueries.forDefaultRealm().findByPrimaryKey(RCommunity.class, communityId);

            if (community == null) {
                // If we are tagged to a community that we do not have a local copy of, make the
                // call to fetch the details.
                CommunitySync.fetchCommunityDetails(communityId);

            } else {
                taggedCommunityPersonas.setViewData(community.getPersonas());
                taggedCommunityNameText.setText(community.getName());
                communityLanguageFlag.setVisibility(View.VISIBLE);
                community.getLanguage()
                        .getFlag()
                        .setLeftIcon(communityLanguageFlag,
                                36f,
                                6f);
                languageSpinner.setVisibility(View.INVISIBLE);
                // A tagged community forces its own language onto the jot, and the spinner is
                // hidden so it cannot be changed.
                jotData.setLanguage(community.getLanguage());


                personasView.setIsCommunity(true);
                personasView.setViewData(community.getPersonas());
            }

            // Disable the personas section
            selectPersonasLayout.setAlpha(0.4f);
            selectPersonasView.setEnabled(false);
            selectPersonasView.clearSelectionToNone();
            otherPersonaIcon.setEnabled(false);
        }

        boolean personaSelected = selectedPersonaId != -1;
        otherPersonaIcon.setPersonaId(personaSelected ? selectedPersonaId : -2);
        otherPersonaIcon.setSelected(personaSelected);
        otherPersonaIcon.setShowRemoveIcon(personaSelected);
        otherPersonaIcon.refreshStyle();

        // Switches between the "tag friends" prompt and the list of tagged friends with its edit
        // button.
        boolean friendsTagged = tagFriendsView.getUserIds().size() > 0;
        if (friendsTagged) {
            tagFriendsText.setVisibility(View.GONE);
            tagFriendsView.setVisibility(View.VISIBLE);
            tagFriendsEditButton.setVisibility(View.VISIBLE);
        } else {
            tagFriendsText.setVisibility(View.VISIBLE);
            tagFriendsView.setVisibility(View.GONE);
            tagFriendsEditButton.setVisibility(View.GONE);
        }

        updatePowerupsLabel();
        updatePowerupStates(friendsTagged);

        // Refreshes the coin prices shown for both powerups from remote config on every refresh.
        RemoteConfigManager config = RemoteConfigManager.getInstance();
        popularisCoinsText.setText(getContextTools().formatString(R.string.number_coins_formatted,
                config.getJotPopularis1Upgrade()));
        incognitoCoinsText.setText(getContextTools().formatString(R.string.number_coins_formatted,
                config.getJotIncognitoUpgrade()));

        updateMenuState();
    }

    /**
     * Post is enabled only when no post is in flight, no coin popup is showing, and either a
     * community is tagged or 1 to 3 personas are selected. For example, 4 personas and no
     * community disable it, while a community with 0 personas enables it.
     */
    final void updateMenuState() {
        int personaSize = personasView.getPersonaIds().size();
        boolean enabled = !posting
                && !notificationShown
                && (communityId != null
                    || (personaSize > 0 && personaSize <= 3));


        // invalidateOptionsMenu is called only when the state actually changes.
        if (postEnabled == enabled)
            return;

        postEnabled = enabled;

        // The menu state has changed, redraw the options menu.
        getActivity().invalidateOptionsMenu();
    }

    /**
     * The warning appears only while it has been shown fewer than 3 times, the user is below level
     * 2, the base persona 0 is absent from the selection and no community is tagged. The counter
     * goes up before the dialog opens, so cancelling still counts. Choosing Post goes straight to
     * publishJot and skips confirmPost.
     */
    private void warnAndPost() {

        // If the base persona and no community are tagged, display a warning while the user is below lvl 2 and
        // the warning has been shown fewer than 3 times.
        if (session.getNumTimesShownJotPersonasWarning() < 3
                && session.getLevel() < 2
                && personasView.getPersonaIds() != null
                && !personasView.getPersonaIds().contains(0)
                && communityId == null) {

            // Increment the number of times this warning has shown
            session.setNumTimesShownJotPersonasWarning(session.getNumTimesShownJotPersonasWarning() + 1);

            AlertDialog.Builder alertBuilder = DialogFactory.newInstance(getActivity());
            alertBuilder.setTitle(R.string.dialog_initial_personas_warning_title);
            alertBuilder.setMessage(R.string.dialog_initial_personas_warning_message);

            alertBuilder.setPositiveButton(R.string.common_post, (dialog, which) -> {
                // User wants to continue posting.
                publishJot();
            });

            alertBuilder.setNegativeButton(R.string.common_cancel, null);
            alertBuilder.show();

        } else {
            confirmPost();
        }
    }

    /**
     * Warns only when the selection is exactly the single persona 0. Any other selection, or a
     * community post, publishes directly.
     */
    private void confirmPost() {
        // If the user has selected only the Base Persona, show a dialog warning them before posting.
        if (personasView.getPersonaIds() != null
                && personasView.getPersonaIds().size() == 1
                && personasView.getPersonaIds().get(0) == 0) {

            AlertDialog.Builder alertBuilder = DialogFactory.newInstance(getActivity());
            alertBuilder.setTitle(R.string.dialog_preview_jot_only_base_selected_title);
            alertBuilder.setMessage(R.string.dialog_preview_jot_only_base_selected_message);

            alertBuilder.setPositiveButton(R.string.common_post, (dialog, which) -> {
                // User wants to continue with only the base selected.
                publishJot();
            });

            alertBuilder.setNegativeButton(R.string.common_cancel, null);
            alertBuilder.show();

        } else {
            publishJot();
        }
    }

    /**
     * Tagging or untagging a community always drops every selected persona and the extra persona.
     * refreshViews is expected to run afterwards to update the views.
     */
    private void setCommunity(String communityId) {
        this.communityId = communityId;

        // Remove selected personas
        selectPersonasView.clearSelection();

        // Remove selected persona
        setSelectedPersona(-1);
    }

    /**
     * Replaces the extra persona inside the selector's list. For example, with the selector at
     * [1,4], selectedPersonaId 4 and a new id of 7, the list becomes [1], then [1,7], and that
     * list is passed through RealmQueries.getPersonaIds and pushed back. selectedPersonaId ends as
     * 7.
     */
    final void setSelectedPersona(int personaId) {
        List<Integer> personas = selectPersonasView.getSelectedPersonas();

        // The cast makes this List.remove(Object), which removes the value rather than the element
        // at that index.
        personas.remove((Integer) selectedPersonaId);

        if (personaId != -1) {
            // Denotes choosing an unselected persona.
            // Push the updated list back to the persona selector.
            personas.add(personaId);

            ArrayList<Integer> personaIds = RealmQueries.forDefaultRealm().getPersonaIds(personas);
            selectPersonasView.setSelectedPersonas(personaIds);

        } else if (personaChosen && selectedPersonaId != -1) {
            // Denotes un-selecting a previously selected persona.
            // Push the updated list back to the persona selector.
            personas.remove((Integer) selectedPersonaId);

            ArrayList<Integer> personaIds = RealmQueries.forDefaultRealm().getPersonaIds(personas);
            selectPersonasView.setSelectedPersonas(personaIds);
        }

        selectedPersonaId = personaId;
    }

    /**
     * The only place that sets the arguments onCreate and onCreateView depend on. Pass -1 for no
     * preset persona and null for no community.
     */
    public static PreviewJotFragment newInstance(int personaId, String communityId, JotType jotType) {
        PreviewJotFragment fragment = new PreviewJotFragment();
        Bundle args = new Bundle();
        args.putInt(PRESET_PERSONA_ID_KEY, personaId);
        args.putString(PRESET_COMMUNITY_ID_KEY, communityId);
        args.putInt(JOT_TYPE_KEY, jotType.getId());
        fragment.setArguments(args);
        return fragment;
    }
}
