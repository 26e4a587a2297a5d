/*
 * Renders one community as a card: cover image, personas, name, member count, join button, leader
 * crown and unread markers. The ProfileSource passed in decides part of the styling and which
 * member-count layout is used. bindCommunity fills the views and records the community id and
 * source. setViewData looks up or accepts a community, binds it with the stored source, then sets
 * the join icon and crown. The join button's listener checks whether another community may be
 * joined, calls CommunitySync.joinCommunity, and either updates the card on success or turns the
 * returned fault code into a dialog.
 */
package com.hello.hello.communities.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;

import com.hello.hello.R;
import com.hello.hello.builders.DialogFactory;
import com.hello.hello.communities.community_folio.LockedCommunityDialogView;
import com.hello.hello.enums.ColorRole;
import com.hello.hello.enums.ImageSize;
import com.hello.hello.enums.ProfileSource;
import com.hello.hello.enums.SoundEffect;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.fragments.BaseActivity;
import com.hello.hello.helpers.gif.ImageLoader;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.helpers.themed.HImageView;
import com.hello.hello.helpers.themed.HTextView;
import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.personas.PersonasView;
import com.hello.hello.service.SoundPlayer;
import com.hello.hello.service.UserData;
import com.hello.hello.service.DataStoreHolder;
import com.hello.hello.service.sync.CommunitySync;

public class CommunityCell extends RelativeLayout {
    private static final String TAG = CommunityCell.class.getSimpleName();
    private AppCompatImageView coverImage;
    private PersonasView personasView;
    private HImageView notificationsView;
    private TextView nameText;
    private TextView membersText;
    private ImageView joinButton;
    private ImageView crownIcon;
    private HTextView newMessageText;
    /**
     * Null until bindCommunity runs. The join listener and CommunitiesFolioView's cell listener
     * both read it to know which community the card shows.
     */
    private String communityId;

    /**
     * Read only inside initViews, so the boolean constructor assigns it before calling initViews.
     * Later calls to bindCommunity set the button's visibility themselves.
     */
    private boolean showJoinButton = true;

    public View.OnClickListener joinClickListener = view -> {
        // This local check runs before any network call. When it fails, an alert is shown with the
        // same formatted message and constant used for the -1006 fault below.
        if (!DataStoreHolder.getRealmQueries().canCreateCommunity()) {
            AlertDialog.Builder dialog = DialogFactory.newInstance(getContext());
            dialog.setTitle(R.string.community_join_too_many_communities_title);
            dialog.setMessage(ResourceHelper.from(getContext())
                    .formatString(R.string.community_create_or_join_too_many_communities_message_formatted, 250));
            dialog.setPositiveButton(R.string.common_ok, null);
            dialog.show();
        } else {
            // The community is fetched again by the stored id. If the store has no such community,
            // the click does nothing.
            RCommunity community = DataStoreHolder.getRealmQueries().findByPrimaryKey(RCommunity.class, communityId);
            if (community != null) {
                // toastError and bindTo are applied to the promise before any callbacks are added.
                // The cast means this cell must live in a BaseActivity, or the cast throws
                // ClassCastException.
                Promise<Void> promise = CommunitySync.joinCommunity(communityId);
                promise.toastError(getContext());
                Promise trackedPromise = promise.bindTo(((BaseActivity)getContext()).getPromiseTracker());
                // On success the member text is first set to the joined string, then replaced by
                // the count computed with the true flag, so the count is what remains. The join
                // button is then hidden.
                trackedPromise.addSuccessCallback((Promise.SuccessCallback<Void>) v -> {
                            SoundPlayer.getInstance().play(SoundEffect.ADD_PERSONA);
                            CommonUtils.showToastResource(getContext(), R.string.common_join_community_success, 1);
                            membersText.setText(R.string.common_joined);
                            String numMembers = RCommunity.getNumMembersText(getContext(), community.getCommunityId(), true);
                            membersText.setText(numMembers);
                            joinButton.setVisibility(GONE);
                        });
                trackedPromise.addFaultCallback((Promise.FaultCallback) fault -> {
                            // A null fault is ignored without any dialog.
                            if (fault == null) {
                                return;
                            }
                            Log.e(TAG, "Error joining community", fault);
                            // Each known code picks a message: -1004 gives language mismatch, 1003
                            // gives deleted, -1006 gives the limit message formatted with 250, and
                            // -1017 opens the invitation-only dialog. Any other code gives the
                            // generic join error.
                            ResourceHelper resources = ResourceHelper.from(getContext());

                            // Server error codes for a rejected join
                            if (fault.getCode() == -1004) {
                                showErrorDialog(resources.getString(R.string.communities_notification_card_language_mismatch_message));
                            } else if (fault.getCode() == 1003) {
                                showErrorDialog(resources.getString(R.string.community_has_been_deleted));
                            } else if (fault.getCode() == -1006) {
                                showErrorDialog(resources.formatString(R.string.community_create_or_join_too_many_communities_message_formatted, 250));
                            } else if (fault.getCode() == -1017) {
                                showInvitationOnlyDialog(R.string.community_invitation_only_title, R.string.community_invitation_only_message);
                            } else {
                                showErrorDialog(resources.getString(R.string.communities_notification_card_join_community_error_message));
                            }
                        });
            }
        }
    };

    /**
     * Chooses how bindCommunity styles the card. Some constructors set it to UNKNOWN, but the
     * AttributeSet constructors leave it null, and setViewData handles that by passing UNKNOWN.
     */
    private ProfileSource contentSource;

    public CommunityCell(final Context context) {
        super(context);
        contentSource = ProfileSource.UNKNOWN;
        initViews();
    }

    /**
     * Layout params and padding are set on this container before the layout is inflated into it.
     * Turning off clip-to-padding lets children draw into the padding area.
     */
    private void initViews() {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        setClipToPadding(false);
        // getDimension returns pixels as a float, and the cast truncates them to whole pixels.
        int horizontalPadding = (int) getContext().getResources().getDimension(R.dimen.spacing_really_small);
        int verticalPadding = (int) getContext().getResources().getDimension(R.dimen.spacing_small);
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

        LayoutInflater.from(getContext()).inflate(R.layout.community_cell, this);

        coverImage = (AppCompatImageView) findViewById(R.id.community_cell_cover_image);
        personasView = (PersonasView) findViewById(R.id.community_cell_personas_view);
        notificationsView = (HImageView) findViewById(R.id.community_cell_notifications_view);
        nameText = (TextView) findViewById(R.id.community_cell_name_text);
        membersText = (TextView) findViewById(R.id.community_cell_members_text);
        joinButton = (ImageView) findViewById(R.id.community_cell_join_button);
        crownIcon = (ImageView) findViewById(R.id.crown_imageView);
        newMessageText = (HTextView) findViewById(R.id.new_message_text);

        // The listener is attached even when the button is about to be hidden.
        SingleClickKt.setOnSingleClickListener(joinButton, joinClickListener);

        if (!showJoinButton) {
            joinButton.setVisibility(GONE);
        }
    }

    public String getCommunityId() {
        return communityId;
    }

    public PersonasView getPersonasView() {
        return personasView;
    }

    /**
     * The id is resolved from the store. If nothing is found, the overload below receives null and
     * returns without changing the card.
     */
    public void setViewData(String communityId) {
        setViewData(DataStoreHolder.getRealmQueries().findByPrimaryKey(RCommunity.class, communityId));
    }

    public void setViewData(RCommunity community) {
        if (community == null) {
            return;
        }
        if (contentSource != null) {
            bindCommunity(community, contentSource);
        } else {
            bindCommunity(community, ProfileSource.UNKNOWN);
        }

        // Runs after binding, so for every source the join icon ends up matching membership and
        // the crown matching leadership.
        if (community.requesterIsMember()) {
            joinButton.setImageResource(R.drawable.join_community_checked_button);

        } else {
            joinButton.setImageResource(R.drawable.join_community_button);
        }

        if (community.requesterIsLeader()) {
            crownIcon.setVisibility(VISIBLE);
        } else{
            crownIcon.setVisibility(GONE);
        }
    }

    public CommunityCell(final Context context, final ProfileSource contentSource, final int visibility) {
        super(context);
        this.contentSource = contentSource;
        initViews();
    }

    /**
     * This is the only constructor that can hide the join button at creation.
     */
    public CommunityCell(final Context context, final boolean showJoinButton) {
        super(context);
        contentSource = ProfileSource.UNKNOWN;
        this.showJoinButton = showJoinButton;
        initViews();
    }

    public CommunityCell(final Context context, final ProfileSource contentSource) {
        super(context);
        this.contentSource = contentSource;
        initViews();
    }

    /**
     * A null community returns early and leaves the card showing whatever it was last bound to.
     */
    public void bindCommunity(RCommunity community, ProfileSource contentSource) {
        if (community == null) {
            return;
        }
        // The id and source are stored first, so the listeners and the styling below act on this
        // community.
        communityId = community.getCommunityId();
        this.contentSource = contentSource;
        ResourceHelper resources = ResourceHelper.from(getContext());

        // There is no default branch. Only FRIEND_PROFILE and PROFILE_WALL recolor the texts;
        // other sources leave the current colors as they are.
        switch (this.contentSource) {
            case FRIEND_PROFILE:
            case PROFILE_WALL:
                nameText.setTextColor(ColorRole.VIEW_BACKGROUND.getColor(getContext()));
                membersText.setTextColor(ColorRole.SUBTLE_TEXT.getColor(getContext()));
        }

        // The loader is given a large size, a drawable placeholder and the base64 thumbnail before
        // the load starts.
        ImageLoader loader = ImageLoader.from(coverImage);
        loader.setSize(ImageSize.LARGE);
        loader.withPlaceholder(R.drawable.jot_placeholder_v2);
        loader.setBase64Placeholder(community.getImageThumbnail());
        loader.loadCommunity(community);
        personasView.setViewData(community.getPersonas());
        nameText.setText(community.getName());

        // A member viewing from BROWSE_COMMUNITIES gets the joined layout: a count computed with
        // the true flag, no join button and no flag icon. The crown follows leadership and the
        // unread markers follow unread content.
        if (community.requesterIsMember() && contentSource == ProfileSource.BROWSE_COMMUNITIES) {
            membersText.setText(R.string.common_joined);
            String numMembers = RCommunity.getNumMembersText(getContext(), community.getCommunityId(), true);
            membersText.setText(numMembers);
            joinButton.setVisibility(GONE);
            membersText.setCompoundDrawables(null, null, null, null);
            coverImage.setAlpha(1f);
            if (community.requesterIsLeader()) {
                crownIcon.setVisibility(VISIBLE);
            } else {
                crownIcon.setVisibility(GONE);
            }
            if (community.hasUnreadContent()) {
                notificationsView.setVisibility(VISIBLE);
                newMessageText.setVisibility(VISIBLE);
            } else {
                notificationsView.setVisibility(GONE);
                newMessageText.setVisibility(GONE);
            }
        } else {
            // Every other case shows the count computed with the false flag and a visible join
            // button, whose icon shows membership.
            String numMembers = RCommunity.getNumMembersText(getContext(), community.getCommunityId(), false);
            membersText.setText(numMembers);
            joinButton.setVisibility(VISIBLE);
            if (community.requesterIsMember()) {
                joinButton.setImageResource(R.drawable.join_community_checked_button);

            } else {
                joinButton.setImageResource(R.drawable.join_community_button);
            }
            // Show the community's language next to the member count when it differs from the user's
            if (UserData.getInstance().getPrimaryLanguage() != community.getLanguage()) {
                community.getLanguage().getFlag().setLeftIcon(membersText, 24, 2);
            } else {
                membersText.setCompoundDrawables(null, null, null, null);
            }
            // Alpha is reset to 1 first, so a dimming from an earlier bind does not carry over.
            // The cover is then dimmed to 0.3 only for announcement-only communities, and only
            // when the card is not in JOINED_COMMUNITIES and the requester does not lead the
            // community.
            coverImage.setAlpha(1f);
            crownIcon.setVisibility(GONE);
            // The crown and unread markers are always hidden on this branch, even for leaders.
            // setViewData later shows the crown if the requester leads the community.
            notificationsView.setVisibility(GONE);
            newMessageText.setVisibility(GONE);
            if (community.isAnnouncementOnly() &&
                    contentSource != ProfileSource.JOINED_COMMUNITIES &&
                    !community.requesterIsLeader()) {
                coverImage.setAlpha(0.3f);
            }
        }
    }

    /**
     * Leaves contentSource null, which setViewData's fallback to UNKNOWN covers.
     */
    public CommunityCell(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CommunityCell(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Builds a message-only alert whose OK button has no listener, so tapping it just closes the
     * dialog.
     */
    private void showErrorDialog(String message) {
        AlertDialog.Builder dialog = DialogFactory.newInstance(getContext());
        dialog.setMessage(message);
        dialog.setNeutralButton(R.string.common_ok, null);
        dialog.show();
    }

    /**
     * Wraps a LockedCommunityDialogView in an AlertDialog. The title and body are set in a
     * runnable posted to the dialog view, and they always use the invitation-only strings.
     */
    public void showInvitationOnlyDialog(int titleResId, int messageResId) {
        LockedCommunityDialogView dialogView = new LockedCommunityDialogView(getContext());
        dialogView.post(() -> {
            dialogView.titleText.setText(R.string.community_invitation_only_title);
            dialogView.bodyText.setText(R.string.community_invitation_only_message);
        });
        AlertDialog.Builder dialogBuilder = DialogFactory.newInstance(getContext());
        dialogBuilder.setView(dialogView);
        AlertDialog dialog = dialogBuilder.create();
        // The window exists once create() has returned, so the rounded background is set after
        // creating the dialog and before show.
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.background_rounded_corner_white_20dp);
        // The got-it button closes the dialog it sits in, which is why the listener is attached
        // after the dialog is created.
        dialogView.getGotItButton().setOnClickListener(view -> dialog.dismiss());
        dialog.show();

    }
}
