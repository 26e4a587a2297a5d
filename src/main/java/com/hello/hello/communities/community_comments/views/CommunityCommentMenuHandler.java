package com.hello.hello.communities.community_comments.views;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.hello.hello.R;
import com.hello.hello.builders.dialog_builder.OptionsAdapter;
import com.hello.hello.builders.DialogFactory;
import com.hello.hello.enums.JotOption;
import com.hello.hello.enums.UserBadge;
import com.hello.hello.helpers.activities.ImageZoomActivity;
import com.hello.hello.helpers.fragments.BaseActivity;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.item_reception_pager.ItemReceptionPagerActivity;
import com.hello.hello.models.realm.RComment;
import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.profile.headers.cover.badges.UserBadgeDialogView;
import com.hello.hello.report.ReportActivity;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.sync.CommunitySync;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles long presses, image taps and badge taps on comment cells of a community.
 */
public class CommunityCommentMenuHandler implements LeftMediaCommentCell.LeftCellListener {
    private BaseActivity activity;
    private String communityId;
    /**
     * Set from the option picked in the comment menu just before a confirm dialog opens. The
     * confirm callbacks read it only when pressed, so they use the most recently picked option's
     * text.
     */
    private String successToastText;
    /**
     * Holds the latest badge dialog so the badge view's listener can dismiss it. Each badge click
     * replaces it.
     */
    private AlertDialog dialog;

    public CommunityCommentMenuHandler(BaseActivity activity, String communityId){
        this.activity = activity;
        this.communityId = communityId;
    }

    /**
     * Asks for confirmation before removing a member from the community.
     * @param userId the member to remove
     */
    private void confirmRemoveMember(String userId) {
        AlertDialog.Builder builder = DialogFactory.newInstance(activity);
        builder.setTitle(R.string.community_remove_member_title);
        builder.setMessage(R.string.community_remove_member_message);
        builder.setNegativeButton(R.string.common_cancel, null);
        // successToastText is read only when this callback runs, so it carries the text set when
        // REMOVE_MEMBER was picked.
        builder.setPositiveButton(R.string.common_ok, (dialog, which) -> {
            Promise<Void> removePromise = CommunitySync
                    .removeCommunityMember(communityId, userId)
                    .bindTo(activity.getPromiseTracker());
            removePromise.toastTextOnSuccess(activity, successToastText, Toast.LENGTH_SHORT);
            removePromise.bindTo(activity.getPromiseTracker());
        });
        builder.show();
    }

    /**
     * Launch the report activity
     * @param commentId the comment to report
     */
    private void reportComment(String commentId) {
        Intent intent = ReportActivity.createIntent(activity, commentId, ReportActivity.ContentType.COMMUNITY_COMMENT);
        // Comment and member reports both use request code 106, so a result handler cannot tell
        // them apart by code alone.
        activity.startActivityForResult(intent, 106);
    }

    /**
     * Launches the report activity
     * @param userId the member to report
     */
    private void reportMember(String userId) {
        Intent intent = ReportActivity.createIntent(activity, userId, ReportActivity.ContentType.COMMUNITY_MEMBER);
        activity.startActivityForResult(intent, 106);
    }

    /**
     * Shows the comment's option menu; leaders may also delete the comment and remove or ban the poster.
     */
    @Override
    public boolean onLongPressed(LeftMediaCommentCell cell) {
        RComment comment = cell.getRComment();
        // A cell without a comment or comment id gets no menu. Returning false reports the long
        // press as not handled.
        final String commentId = comment != null ? comment.getCommentId() : null;

        if (commentId == null) {
            return false;
        }
        // The community is read fresh from the default realm on every press, so membership and
        // leadership reflect the current stored state.
        RCommunity community = RealmQueries.forDefaultRealm().findByPrimaryKey(RCommunity.class, communityId);

        // Non-members, and communities not found locally, get no menu.
        if (community == null || !community.requesterIsMember()) {
            return false;
        }

        List<JotOption> menuOptions = new ArrayList<>();
        // Leaders get delete, remove and ban, and other members get report comment. REPORT_USER is
        // always added last, so leaders see four options and members see two.
        if (community.requesterIsLeader()) {
            menuOptions.add(JotOption.DELETE_COMMENT);
            menuOptions.add(JotOption.REMOVE_MEMBER);
            menuOptions.add(JotOption.BAN_MEMBER);
        } else {
            menuOptions.add(JotOption.REPORT_COMMENT);
        }
        menuOptions.add(JotOption.REPORT_USER);

        // Build a dialog from the list of menu options offered.
        OptionsAdapter adapter = new OptionsAdapter(this.activity, menuOptions);
        DialogFactory optionsDialog = DialogFactory.newInstance(this.activity, R.style.DialogTheme);
        optionsDialog.setAdapter(adapter, option -> {
                    // The comment is re-read by id when an option is picked, since it may be gone
                    // by then. If it is missing, nothing happens. Poster ids below come from this
                    // fresh copy.
                    RComment currentComment = RealmQueries.forDefaultRealm().findByPrimaryKey(RComment.class, commentId);
                    if (currentComment == null) {
                        return;
                    }
                    // Must be set before the switch, because the confirm dialogs opened below read
                    // this field when they are confirmed.
                    successToastText = option.getSuccessToastText(this.activity);
                    switch (option) {
                        case DELETE_COMMENT:
                            confirmDeleteComment(commentId);
                            break;
                        case REPORT_USER:
                            reportMember(currentComment.getPosterId());
                            break;
                        case REMOVE_MEMBER:
                            confirmRemoveMember(currentComment.getPosterId());
                            break;
                        case BAN_MEMBER:
                            confirmBanMember(currentComment.getPosterId());
                            break;
                        case REPORT_COMMENT:
                            reportComment(commentId);
                            break;
                    }
                });
        optionsDialog.show();
        return true;
    }

    /**
     * Fires an image viewer for the image if we have one.
     * @param cell the cell that was clicked
     * @param imageUrl the image to show
     */
    @Override
    public boolean onImageClicked(LeftMediaCommentCell cell, String imageUrl) {
        // A null or empty URL launches nothing and returns false.
        if (TextUtils.isEmpty(imageUrl)) {
            return false;
        }
        Intent intent = ImageZoomActivity.newCommentIntent(cell.getContext(), imageUrl);
        cell.getContext().startActivity(intent);
        return true;
    }

    /**
     * Shows a dialog confirming the commentId deletion.
     * @param commentId the comment to delete
     */
    private void confirmDeleteComment(String commentId) {
        AlertDialog.Builder builder = DialogFactory.newInstance(activity);
        builder.setTitle(R.string.dialog_delete_jot_comment_title);
        builder.setMessage(R.string.dialog_delete_jot_comment_message);
        builder.setNegativeButton(R.string.common_cancel, null);
        builder.setPositiveButton(R.string.common_delete, (dialog, which) -> {
            // successToastText is read when the delete is confirmed, not when the dialog is built.
            Promise<Void> deletePromise = CommunitySync.deleteComment(commentId)
                    .bindTo(activity.getPromiseTracker());
            deletePromise.toastTextOnSuccess(activity, successToastText, Toast.LENGTH_SHORT);
            deletePromise.bindTo(activity.getPromiseTracker());
        });
        builder.show();
    }

    /**
     * Starts the ItemReceptionPagerActivity with the expression to display.
     * @param cell the cell that was clicked
     * @param imageUrl the image to show
     */
    @Override
    public boolean onExpressionClicked(LeftMediaCommentCell cell, String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return false;
        }
        Intent intent = ItemReceptionPagerActivity.createCommentIntent(cell.getContext(), imageUrl);
        cell.getContext().startActivity(intent);
        return true;
    }

    /**
     * Called when a badge is clicked
     * @param badge The badge associated with our cell's user.
     */
    @Override
    public void onBadgeClicked(UserBadge badge) {
        UserBadgeDialogView badgeDialogView = new UserBadgeDialogView(activity);
        // The listener dismisses the dialog created for this click. The null check covers a call
        // before the holder is assigned below.
        final AlertDialog[] badgeDialog = new AlertDialog[1];
        badgeDialogView.setListener(() -> {
            if (badgeDialog[0] != null) {
                badgeDialog[0].dismiss();
            }
            return null;
        });
        badgeDialogView.setViewData(badge);
        AlertDialog.Builder dialogBuilder = DialogFactory.newInstance(activity);
        dialogBuilder.setView(badgeDialogView);
        dialog = dialogBuilder.create();
        badgeDialog[0] = dialog;
        dialog.show();
    }

    /**
     * Launches a dialog to confirm banning a member.
     * @param userId the member to ban
     */
    private void confirmBanMember(String userId) {
        AlertDialog.Builder builder = DialogFactory.newInstance(activity);
        builder.setTitle(R.string.community_ban_member_title);
        builder.setMessage(R.string.community_ban_member_message);
        builder.setNegativeButton(R.string.common_cancel, null);
        builder.setPositiveButton(R.string.common_ok, (dialog, which) -> {
            // The poster id comes from the stored comment and may be null. In that case confirming
            // sends nothing.
            if (userId != null) {
                Promise<Void> banPromise = CommunitySync
                        .banMember(communityId, userId)
                        .bindTo(activity.getPromiseTracker());
                banPromise.toastTextOnSuccess(activity, successToastText, Toast.LENGTH_SHORT);
                banPromise.bindTo(activity.getPromiseTracker());
            }
        });
        builder.show();
    }
}
