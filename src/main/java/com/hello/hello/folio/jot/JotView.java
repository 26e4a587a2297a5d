/*
 * Binds one jot's hearts and comments counts, its label row and its framed content, and carries
 * out the actions picked from the jot's options menu. setJot stores the jotId, source and
 * promiseScope that later actions read, so menu actions act on whichever jot was last bound. Each
 * menu pick records a success text and calls a helper that starts a FolioSync, UserSync or
 * CommunitySync request, bound either to the view's promiseScope or to the host BaseActivity's
 * promise tracker. Most of these toast the text on success and toast errors on failure. Reporting,
 * hiding and muting also unsubscribe from the jot.
 */
package com.hello.hello.folio.jot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.hello.hello.R;
import com.hello.hello.builders.dialog_builder.OptionsAdapter;
import com.hello.hello.communities.community_folio.CommunityFolioActivity;
import com.hello.hello.builders.DialogFactory;
import com.hello.hello.enums.AbuseType;
import com.hello.hello.enums.JotOption;
import com.hello.hello.enums.Language;
import com.hello.hello.enums.ProfileSource;
import com.hello.hello.enums.VerificationLevel;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.fragments.BaseActivity;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.helpers.themed.HImageView;
import com.hello.hello.helpers.views.HeartToggleView;
import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.models.realm.RJot;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.report.ReportActivity;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.UserData;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.sync.CommunitySync;
import com.hello.hello.service.sync.FolioSync;
import com.hello.hello.service.sync.UserSync;

import java.util.ArrayList;
import java.util.List;

public class JotView extends LinearLayout {
    // Menu options
    private String successToastText;
    /**
     * Called with this view before a report screen opens from hideJot or reportUser, so the owner
     * can drop the jot from its list at once.
     */
    private View.OnClickListener removeJotImmediateCallback;
    private Promise.SuccessCallback<Void> deleteSuccessCallback;
    /**
     * Used only by the delete confirmation in showDeleteDialog; set through setDeleteCallbacks.
     */
    private Promise.FaultCallback deleteFaultCallback;

    // Views
    JotFrameView frameView;
    private TextView relationshipView;
    private ImageView incognitoImage;
    private ImageView popularisImage;
    public ImageView optionsImage;
    private HImageView shareButton;
    public ImageView commentsImage;
    public HeartToggleView heartView;
    private TextView commentsCount;
    TextView heartsCount;
    /**
     * Public so JotCardView can attach its own comments tap listener to it.
     */
    public LinearLayout commentsContainer;


    // Used to track Promises
    private Promise.PromiseScope promiseScope;

    // State Holders
    String jotId;
    ProfileSource source;
    Runnable pendingRunnable;
    /**
     * Passed to every unsubscribe call the menu actions make.
     */
    private Promise.SuccessCallback<Void> successCallback;
    private Promise.FaultCallback faultCallback;
    /**
     * Refreshed on every setJot, even when the rest of the binding is skipped for the same jot.
     */
    public int numComments = 0;

    public JotView(Context context) {
        super(context);
        init();
    }

    public JotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public JotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Field initializers like this run after the superclass constructor and before init, so init
     * can attach them.
     */
    private View.OnClickListener heartClickListener = new HeartClickListener(this);

    private View.OnClickListener imageCropClickListener = new ImageCropClickListener(this);

    Promise.SuccessCallback<Uri> shareCallback = uri -> {
        // Launch intent which asks user which app to use to share the image
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.setType("image/*");
        getContext().startActivity(share);
    };

    private View.OnClickListener optionsClickListener = new OptionsClickListener(this);

    /**
     * Renders the view at its current size into a new ARGB_8888 bitmap at 4 bytes a pixel, so 1080
     * by 600 takes 2,592,000 bytes. Bitmap.createBitmap throws if the view has not been laid out
     * and either size is 0.
     */
    public Bitmap getBitmap() {
        Bitmap b = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        this.draw(canvas);
        return b;
    }

    public void setJotClickListener(View.OnClickListener listener) {
        frameView.setJotClickListener(listener);
    }

    public void setRemoveJotImmediateCallback(View.OnClickListener callback) {
        removeJotImmediateCallback = callback;
    }

    private void init() {
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.jot_view, this);

        setOrientation(VERTICAL);

        frameView = (JotFrameView)findViewById(R.id.jot_view_jot_frame);

        relationshipView = (TextView)findViewById(R.id.jot_view_relationship_id);
        incognitoImage = (ImageView) findViewById(R.id.jot_view_incognito_image_id);
        popularisImage = (ImageView) findViewById(R.id.jot_view_popularis_image_id);
        optionsImage = (ImageView) findViewById(R.id.jot_view_options_image_id);

        shareButton = (HImageView)findViewById(R.id.share_jot_button);

        commentsImage = (ImageView) findViewById(R.id.jot_view_comments_image_id);
        heartView = (HeartToggleView) findViewById(R.id.jot_view_hearts_image_id);

        commentsCount = (TextView) findViewById(R.id.jot_view_comments_num_id);
        heartsCount = (TextView) findViewById(R.id.jot_view_hearts_num_id);

        View heartsContainer = findViewById(R.id.jot_view_hearts_container_id);
        commentsContainer = (LinearLayout) findViewById(R.id.jot_view_comments_container_id);

        // The share button is hidden here, and nothing in this class shows it again.
        shareButton.setVisibility(View.GONE);

        // Make the options button visible
        optionsImage.setVisibility(VISIBLE);

        SingleClickKt.setOnSingleClickListener(optionsImage, optionsClickListener);

        // Only the options button and the hearts container get listeners here; comments taps are
        // left to the enclosing card.
        SingleClickKt.setOnSingleClickListener(heartsContainer, heartClickListener);

    }

    /**
     * Counts are rebound on every call, so heart and comment changes show on the same jot. The
     * label row, frame, source and promise scope are rebound only when the jot id changes, so a
     * second call for the same jot keeps the first source and promiseScope.
     */
    public void setJot(RJot jot, ProfileSource source, Promise.PromiseScope promiseScope) {

        heartView.setChecked(jot.isHeartedByMe(), false);

        heartsCount.setText(String.valueOf(jot.getNumHearts()));


        // INVISIBLE rather than GONE keeps the count's space in the layout, so zero hearts leaves
        // an empty slot.
        heartsCount.setVisibility(jot.getNumHearts() > 0 ? VISIBLE : INVISIBLE);

        commentsCount.setText(String.valueOf(jot.getNumComments()));
        // Zero comments swaps in the plus icon and hides the number; one or more shows the stroke
        // icon with the number.
        if (jot.getNumComments() > 0) {
            commentsImage.setImageResource(R.drawable.vector_comment_stroke);
            commentsCount.setVisibility(VISIBLE);
        } else {
            commentsImage.setImageResource(R.drawable.vector_comment_plus);
            commentsCount.setVisibility(INVISIBLE);
        }

        numComments = jot.getNumComments();

        // Do not re-bind the rest of the view if this jot is already set
        if (TextUtils.equals(this.jotId, jot.getJotId()))
            return;

        this.jotId = jot.getJotId();
        this.source = source;
        this.promiseScope = promiseScope;

        // A null community id and an empty one both count as no community.
        final boolean hasCommunityName = !TextUtils.isEmpty(jot.getCommunityId());

        frameView.setJot(jot, this.jotId);

        final Language jotLanguage = RJot.getLanguage(jot);
        // Starts empty. In the origin branch a leading space is added, so a display text X becomes
        // " X".
        String labelText = "";

        // Every branch sets the relationship, incognito and popularis visibility, so a recycled
        // view shows the current jot's state.
        if(hasCommunityName) {
            relationshipView.setVisibility(VISIBLE);
            incognitoImage.setVisibility(GONE);
            popularisImage.setVisibility(GONE);
            // If there's a community name present, start with that
            labelText += jot.getCommunityName();

            // Detect whether or not this is a folio that we want the relationship view to be clickable or not.
            if (this.source != ProfileSource.COMMUNITY_FOLIO) {
                // Set listener to get to the community tapped
                relationshipView.setOnClickListener(v -> getContext().startActivity(
                        CommunityFolioActivity.createIntent(getContext(), jot.getCommunityId())));
            } else {
                // If this is the community folio make this not clickable
                relationshipView.setOnClickListener(null);
            }

        } else if(this.source == ProfileSource.PROFILE_WALL
                || this.source == ProfileSource.COMMUNITY_FOLIO) {
            // On a profile wall or community folio, hide the relationship label
            relationshipView.setVisibility(GONE);
            incognitoImage.setVisibility(jot.isIncognito() ? VISIBLE: GONE);
            // The popularis icon shows for any level other than LEVEL_0.
            popularisImage.setVisibility(RJot.getPopularisLevel(jot) == VerificationLevel.LEVEL_0 ? GONE : VISIBLE);
        } else {
            // Otherwise show the origin
            relationshipView.setVisibility(VISIBLE);
            incognitoImage.setVisibility(GONE);
            popularisImage.setVisibility(GONE);
            labelText += " " + jot.getOrigin().getDisplayText();
        }

        // Set relationship or announce text
        relationshipView.setText(labelText);

        boolean jotLanguageDiffersFromPrimaryLanguage = jotLanguage != UserData.getInstance().getPrimaryLanguage();

        if(jotLanguageDiffersFromPrimaryLanguage) {
            jotLanguage.getFlag().setLeftIcon(relationshipView, 24, 6);
        } else {
            // Note that setting resources here doesn't effect the OnClick Listener.
            relationshipView.setCompoundDrawables(null, null, null, null);
        }

        // The language decides the listener only when there is no community. With a community, the
        // listener chosen above for the community is kept, so a community jot never shows the
        // language dialog.
        if(jotLanguageDiffersFromPrimaryLanguage && !hasCommunityName) {
            relationshipView.setOnClickListener(v -> {
                final String bodyText = ResourceHelper.from(getContext()).formatString(R.string
                        .folio_jot_different_language_body_formatted, jotLanguage.getLocalizedName(), jotLanguage.getLocalizedName());
                final AlertDialog.Builder builder = DialogFactory.newInstance(getContext());
                builder.setTitle(R.string.folio_jot_different_language_title);
                builder.setMessage(bodyText);
                builder.setPositiveButton(R.string.common_ok, null);
                builder.show();
            });
        } else if (!hasCommunityName) {
            // Clear the click listener so no language dialog is shown.
            relationshipView.setOnClickListener(null);
        }
    }

    /**
     * Runs the removal callback, then the same report flow as reportJot, so the report screen and
     * the unsubscribe follow.
     */
    private void hideJot() {
        if (removeJotImmediateCallback != null) {
            removeJotImmediateCallback.onClick(this);
        }
        reportJot();
    }

    private void reportJot() {
        // Requires the view to live in an Activity context; any other context makes this cast
        // throw ClassCastException.
        Activity activity = (Activity) getContext();
        Intent intent = ReportActivity.createIntent(activity, jotId, ReportActivity.ContentType.JOT);
        activity.startActivityForResult(intent, 106);
        // The unsubscribe starts as soon as the report screen is launched, without waiting for its
        // result.
        FolioSync.unsubscribe(jotId).bindTo(promiseScope).addCallbacks(successCallback, faultCallback);
    }

    /**
     * Flag requests are bound to the host BaseActivity's tracker rather than the view's scope. In
     * any other context nothing is sent and no toast appears. markWrongLanguage and
     * markWrongPersona follow the same pattern and differ only in the abuse type.
     */
    private void markOffTopic() {
        List<AbuseType> abuseTypeList = new ArrayList<>();
        abuseTypeList.add(AbuseType.OFF_TOPIC);
        if (getContext() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) getContext();
            Promise<Void> offTopicPromise = FolioSync.flagJot(jotId, "", abuseTypeList).bindTo(activity.getPromiseTracker());
            offTopicPromise.toastTextOnSuccess(getContext(), successToastText, Toast.LENGTH_SHORT);
            offTopicPromise.toastError(getContext());
        }
    }

    private void markWrongLanguage() {
        List<AbuseType> abuseTypeList = new ArrayList<>();
        abuseTypeList.add(AbuseType.WRONG_LANGUAGE);
        if (getContext() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) getContext();
            Promise<Void> wrongLanguagePromise = FolioSync.flagJot(jotId, "", abuseTypeList).bindTo(activity.getPromiseTracker());
            wrongLanguagePromise.toastTextOnSuccess(getContext(), successToastText, Toast.LENGTH_SHORT);
            wrongLanguagePromise.toastError(getContext());
        }
    }

    private void markWrongPersona() {
        List<AbuseType> abuseTypeList = new ArrayList<>();
        abuseTypeList.add(AbuseType.WRONG_PERSONA);
        if (getContext() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) getContext();
            Promise<Void> wrongPersonaPromise = FolioSync.flagJot(jotId, "", abuseTypeList).bindTo(activity.getPromiseTracker());
            wrongPersonaPromise.toastTextOnSuccess(getContext(), successToastText, Toast.LENGTH_SHORT);
            wrongPersonaPromise.toastError(getContext());
        }
    }

    /**
     * Both directions read the local isFollowedByMe at tap time, which is why TURN_ON and TURN_OFF
     * share this method. A jot missing from the local Realm does nothing.
     */
    private void toggleNotifications() {
        RJot jot = RealmQueries.forDefaultRealm().findByPrimaryKey(RJot.class, jotId);
        if (jot == null)
            return;

        Promise<Void> notificationsPromise;
        if (jot.isFollowedByMe()) {
            notificationsPromise = FolioSync.unfollowJot(jotId).bindTo(promiseScope);
            notificationsPromise.toastTextOnSuccess(getContext(), successToastText, Toast.LENGTH_SHORT);
            notificationsPromise.toastError(getContext());
        } else {
            notificationsPromise = FolioSync.followJot(jotId).bindTo(promiseScope);
            notificationsPromise.toastTextOnSuccess(getContext(), successToastText, Toast.LENGTH_SHORT);
            notificationsPromise.toastError(getContext());
        }

    }

    /**
     * Muting logs the change, mutes the creator and unsubscribes from the jot at once, without
     * waiting for the mute to succeed; unmuting leaves the subscription alone. Nothing happens
     * outside a BaseActivity or when the user is not stored locally.
     */
    private void toggleMuteUser(String userId) {
        RUser user = RealmQueries.forDefaultRealm().findByPrimaryKey(RUser.class, userId);
        if (user == null)
            return;
        if (getContext() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) getContext();
            Promise<Void> mutePromise;
            if (user.isMutedByMe()) {
                AnalyticsEvents.UserActionEvents.logUserMutedChanged(false, AnalyticsEvents.ScreenSource.JOT);
                mutePromise = UserSync.unmute(userId).bindTo(activity.getPromiseTracker());
                mutePromise.toastTextOnSuccess(getContext(), successToastText, Toast.LENGTH_SHORT);
                mutePromise.toastError(getContext());
            } else {
                AnalyticsEvents.UserActionEvents.logUserMutedChanged(true, AnalyticsEvents.ScreenSource.JOT);
                mutePromise = UserSync.mute(userId).bindTo(activity.getPromiseTracker());
                mutePromise.toastTextOnSuccess(getContext(), successToastText, Toast.LENGTH_SHORT);
                mutePromise.toastError(getContext());
                FolioSync.unsubscribe(jotId).bindTo(promiseScope).addCallbacks(successCallback, faultCallback);
            }
        }
    }

    private void toggleMuteCommunity(String communityId) {
        RCommunity community = RealmQueries.forDefaultRealm().findByPrimaryKey(RCommunity.class, communityId);
        if (community == null)
            return;
        if (getContext() instanceof  BaseActivity) {
            BaseActivity activity = (BaseActivity) getContext();
            Promise mutePromise;
            if (community.isMutedByRequester()) {
                mutePromise = CommunitySync.unmuteCommunity(communityId).bindTo(activity.getPromiseTracker());
                // The local muted flag changes only after the server call succeeds, so a failed
                // request leaves the stored state as it was.
                mutePromise.addSuccessCallback(ignore -> CommunitySync.setMutedByRequesterLocal(communityId, false));
                mutePromise.toastTextOnSuccess(getContext(), successToastText, Toast.LENGTH_SHORT);
                mutePromise.toastError(activity);
            } else {
                mutePromise = CommunitySync.muteCommunity(communityId).bindTo(activity.getPromiseTracker());
                mutePromise.addSuccessCallback(ignore -> {
                    CommunitySync.setMutedByRequesterLocal(communityId, true);
                    // The unsubscribe starts only after the mute succeeds, unlike in
                    // toggleMuteUser.
                    FolioSync.unsubscribe(jotId).bindTo(promiseScope).addCallbacks(successCallback, faultCallback);
                });
                mutePromise.toastTextOnSuccess(getContext(), successToastText, Toast.LENGTH_SHORT);
                mutePromise.toastError(activity);
            }
        }
    }

    private void showRemoveFromCommunityDialog() {
        AlertDialog.Builder builder = DialogFactory.newInstance(getContext());
        builder.setTitle(R.string.dialog_remove_from_community_jot_title);
        builder.setMessage(R.string.dialog_remove_from_community_jot_message);
        builder.setNegativeButton(R.string.common_cancel, null);
        builder.setPositiveButton(R.string.common_remove, (dialog, which) -> {
            Promise<Void> untagPromise = CommunitySync.untagJot(jotId).bindTo(promiseScope);
            untagPromise.toastError(getContext());
            untagPromise.toastTextOnSuccess(getContext(), successToastText, Toast.LENGTH_SHORT);

            // The report flow starts right after the untag request, without waiting for it. On a
            // FOLIO source the jot is also dropped first through the removal callback.
            if (source == ProfileSource.FOLIO) {
                hideJot();
            } else {
                reportJot();
            }
        });
        builder.show();
    }

    private void showMuteIncognitoPosterDialog() {
        AlertDialog.Builder builder = DialogFactory.newInstance(getContext());
        builder.setTitle(R.string.dialog_mute_incognito_poster_title);
        builder.setMessage(R.string.dialog_mute_incognito_poster_message);
        builder.setNegativeButton(R.string.common_cancel, null);
        builder.setPositiveButton(R.string.common_mute_user, (dialog, which) -> {
            // Both requests start together on confirm, and neither waits for the other.
            FolioSync.unsubscribe(jotId).bindTo(promiseScope).addCallbacks(successCallback, faultCallback);
            Promise<Void> mutePromise = FolioSync.muteIncognitoPoster(jotId).bindTo(promiseScope);
            mutePromise.toastTextOnSuccess(getContext(), successToastText, Toast.LENGTH_SHORT);
            mutePromise.toastError(getContext());
        });
        builder.show();
    }

    private void banMember(RJot jot) {
        if (getContext() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) getContext();
            AlertDialog.Builder builder = DialogFactory.newInstance(activity);
            builder.setTitle(R.string.community_ban_member_from_community_title);
            builder.setMessage(R.string.community_ban_member_message);
            builder.setNegativeButton(R.string.common_cancel, null);
            builder.setPositiveButton(R.string.common_ok, (dialog, which) -> {
                Promise promise = CommunitySync.banMember(jot.getCommunityId(), jot.getCreatorUserId()).bindTo(promiseScope);
                // The jot is untagged from the community only after the ban succeeds; the toasts
                // report the ban, not the untag.
                promise.addSuccessCallback(ignore -> CommunitySync.untagJot(jotId).bindTo(promiseScope));
                promise.toastTextOnSuccess(activity, successToastText, Toast.LENGTH_SHORT);
                promise.toastError(activity);
            });
            builder.show();
        }
    }

    /**
     * Same order as hideJot, but it reports the creator: the screen opens first, then the removal
     * callback runs, then the unsubscribe starts.
     */
    private void reportUser(String userId) {
        Activity activity = (Activity) getContext();
        Intent intent = ReportActivity.createIntent(activity, userId, ReportActivity.ContentType.USER);
        activity.startActivityForResult(intent, 106);

        if (removeJotImmediateCallback != null) {
            removeJotImmediateCallback.onClick(this);
        }
        FolioSync.unsubscribe(jotId).bindTo(promiseScope).addCallbacks(successCallback, faultCallback);
    }

    void showOptions(List<JotOption> optionList) {
        OptionsAdapter adapter = new OptionsAdapter(getContext(), optionList);

        DialogFactory dialogFactory = DialogFactory.newInstance(getContext(), R.style.DialogTheme);
        dialogFactory.setAdapter(adapter, item -> {
            // The jot is looked up again when an item is picked, so a jot deleted while the menu
            // was open makes the pick do nothing.
            RJot jot = RealmQueries.forDefaultRealm().findByPrimaryKey(RJot.class, jotId);
            if (jot == null)
                return;

            // Set before the switch because the helpers read it when toasting success, including
            // dialog-based ones that read it only once the user confirms.
            successToastText = item.getSuccessToastText(getContext());
            switch (item) {
                case DELETE_THIS_JOT:
                    showDeleteDialog();
                    break;
                case UNTAG_ME:
                    untagUser(jotId, UserData.getInstance().getUserId());
                    break;
                case UNTAG_USERS:
                    untagUsers(jotId, jot.getTaggedFriends());
                    break;
                case REPORT_THIS_JOT:
                    // Same split as the remove-from-community confirmation: on a FOLIO source the
                    // jot is also dropped through the removal callback before the report flow.
                    if (source == ProfileSource.FOLIO) {
                        hideJot();
                    } else {
                        reportJot();
                    }
                    break;
                case TURN_ON_NOTIFICATIONS:
                case TURN_OFF_NOTIFICATIONS:
                    toggleNotifications();
                    break;
                case MUTE_COMMUNITY:
                case UNMUTE_COMMUNITY:
                    toggleMuteCommunity(jot.getCommunityId());
                    break;
                case MUTE_CREATOR:
                case UNMUTE_CREATOR:
                    toggleMuteUser(jot.getCreatorUserId());
                    break;
                case WRONG_LANGUAGE:
                    markWrongLanguage();
                    break;
                case WRONG_PERSONA:
                    markWrongPersona();
                    break;
                case REMOVE_JOT_FROM_COMMUNITY:
                    showRemoveFromCommunityDialog();
                    break;
                case BAN_MEMBER_FROM_COMMUNITY:
                    banMember(jot);
                    break;
                case OFF_TOPIC_FOR_COMMUNITY:
                    markOffTopic();
                    break;
                case HIDE_THIS_JOT:
                    hideJot();
                    break;
                case MUTE_INCOGNITO_POSTER:
                    showMuteIncognitoPosterDialog();
                    break;
                case REPORT_USER:
                    reportUser(jot.getCreatorUserId());
                    break;
                // Any option not handled above only shows the not-supported toast.
                default:
                    CommonUtils.showToastResource(getContext(), R.string.toast_menu_option_not_supported, Toast.LENGTH_SHORT);
                    break;

            }
        });
            dialogFactory.show();
    }

    private void showDeleteDialog() {
        AlertDialog.Builder builder = DialogFactory.newInstance(getContext());
        builder.setTitle(R.string.dialog_delete_jot_title);
        builder.setMessage(R.string.dialog_delete_jot_message);
        builder.setNegativeButton(R.string.common_cancel, null);
        builder.setPositiveButton(R.string.common_delete, (dialog, which) -> {
            // Delete results go only to the callbacks from setDeleteCallbacks; no toast is shown
            // here.
            Promise<Void> promise = FolioSync.deleteJot(jotId).bindTo(promiseScope);
            promise.addCallbacks(deleteSuccessCallback, deleteFaultCallback);
        });
        builder.show();
    }

    /**
     * Wraps one id in a list so both untag options share one request path.
     */
    private void untagUser(String jotId, String userId) {
        List<String> ids = new ArrayList<>();
        ids.add(userId);
        untagUsers(jotId, ids);
    }

    private void untagUsers(String jotId, List<String> userIds) {
        Promise<Void> promise = FolioSync.untagUsers(jotId, userIds).bindTo(promiseScope);
        promise.toastTextOnSuccess(getContext(), successToastText, Toast.LENGTH_SHORT);
        promise.toastError(getContext());
    }

    public void setDeleteCallbacks(Promise.SuccessCallback<Void> success, Promise.FaultCallback fault) {
        deleteSuccessCallback = success;
        deleteFaultCallback = fault;
    }
}
