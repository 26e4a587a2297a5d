/*
 * Handles what a user does to a comment cell in a community. A long press opens an options menu
 * whose entries depend on whether the requester leads the community. A heart tap adds or removes a
 * heart, and a badge tap opens a badge dialog. The chosen option's success text is stored in
 * statusMessage before dispatch, and the delete, remove, ban and copy paths toast that text later,
 * so the field must be set before those helpers run. Delete, remove-member and ban each go through
 * a confirm dialog, then call CommunitySync with the promise bound to the activity's promise
 * tracker and errors toasted.
 */
package com.hello.hello.communities.community_comments.views;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.hello.hello.R;
import com.hello.hello.builders.DialogFactory;
import com.hello.hello.builders.dialog_builder.OptionSelectListener;
import com.hello.hello.builders.dialog_builder.choice.ChoiceItem;
import com.hello.hello.builders.dialog_builder.choice.DialogSelectionCallback;
import com.hello.hello.enums.JotOption;
import com.hello.hello.enums.UserBadge;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.activities.CommentWebViewActivity;
import com.hello.hello.helpers.fragments.BaseActivity;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.main.HelloApplication;
import com.hello.hello.models.realm.RComment;
import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.profile.headers.cover.badges.UserBadgeDialogView;
import com.hello.hello.report.ReportActivity;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.sync.CommunitySync;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the CommentCellListener for LeftCommentCell, using the activity and community id it was
 * built with for every lookup, dialog and sync call.
 */
public class CommentActionHandler implements LeftCommentCell.CommentCellListener {

    /**
     * Holds the badge dialog made by the latest onBadgeClick so the badge view's listener can
     * dismiss it; null until the first badge tap.
     */
    private AlertDialog dialog;
    private BaseActivity activity;
    private String communityId;
    /**
     * Success toast text of the most recently chosen option; written in the options callback and
     * read when a confirmed request succeeds or text is copied, so it reflects only the latest
     * choice.
     */
    private String statusMessage;

    public CommentActionHandler(BaseActivity activity, String communityId){
        this.activity = activity;
        this.communityId = communityId;
    }

    /**
     * Deletes the comment only when the positive button is pressed; the negative button has no
     * listener, so cancel just closes the dialog.
     */
    private void confirmDeleteComment(final String commentId) {
        AlertDialog.Builder dialogBuilder = DialogFactory.newInstance(activity);
        dialogBuilder.setTitle(R.string.dialog_delete_jot_comment_title);
        dialogBuilder.setMessage(R.string.dialog_delete_jot_comment_message);
        dialogBuilder.setNegativeButton(R.string.common_cancel, null);
        dialogBuilder.setPositiveButton(R.string.common_delete, (dialog, which) -> {
            final Promise<Void> promise = CommunitySync
                    .deleteComment(commentId)
                    .bindTo(activity.getPromiseTracker());
            // On success the text captured from the chosen option is toasted; on failure the error
            // toast is shown instead.
            promise.toastTextOnSuccess(activity, statusMessage, Toast.LENGTH_SHORT);
            promise.toastError(activity);
        });
        dialogBuilder.show();
    }

    /**
     * Same confirm-then-sync flow as delete, but removes the given user from this handler's
     * community.
     */
    private void confirmRemoveMember(final String userId) {
        AlertDialog.Builder dialogBuilder = DialogFactory.newInstance(activity);
        dialogBuilder.setTitle(R.string.community_remove_member_title);
        dialogBuilder.setMessage(R.string.community_remove_member_message);
        dialogBuilder.setNegativeButton(R.string.common_cancel, null);
        dialogBuilder.setPositiveButton(R.string.common_ok, (dialog, which) -> {
                final Promise<Void> promise = CommunitySync
                .removeCommunityMember(communityId, userId)
                .bindTo(activity.getPromiseTracker());
                promise.toastTextOnSuccess(activity, statusMessage, Toast.LENGTH_SHORT);
                promise.toastError(activity);
        });
        dialogBuilder.show();
    }

    /**
     * Opens the report screen for this comment, passing 106 as the request code, the same value
     * reportMember passes.
     */
    private void reportComment(final String commentId) {
        Intent i = ReportActivity.createIntent(activity, commentId, ReportActivity.ContentType.COMMUNITY_COMMENT);
        activity.startActivityForResult(i, 106);
    }

    private void reportMember(final String userId) {
        Intent i = ReportActivity.createIntent(activity, userId, ReportActivity.ContentType.COMMUNITY_MEMBER);
        activity.startActivityForResult(i, 106);
    }

    /**
     * Builds the option list for a long-pressed comment and shows it. Returns false with no menu
     * when the cell has no backing comment, true otherwise.
     */
    @Override
    public boolean onCommentLongClick(LeftCommentCell cell) {
        RComment comment = cell.getRComment();
        // If the community is not stored, the requester is treated as a non-leader below.
        RCommunity community = RealmQueries.forDefaultRealm().findByPrimaryKey(RCommunity.class, communityId);
        if (comment == null) {
            return false;
        }

        final String commentId = comment.getCommentId();
        final List<JotOption> options = new ArrayList<>();

        // Leaders get delete, remove and ban; everyone else gets only report-comment. For example,
        // a non-leader long-pressing a comment with one link sees report comment, report user,
        // copy and visit link.
        if (community != null && community.requesterIsLeader()) {
            options.add(JotOption.DELETE_COMMENT);
            options.add(JotOption.REMOVE_MEMBER);
            options.add(JotOption.BAN_MEMBER);
        } else {
            options.add(JotOption.REPORT_COMMENT);
        }

        options.add(JotOption.REPORT_USER);
        options.add(JotOption.COPY_TO_CLIPBOARD);

        // URLs are extracted once and captured by the callback, so visit-link opens the links
        // found at long-press time.
        final List<String> urls = CommonUtils.extractUrls(cell.getCommentString());

        if (urls.size() > 0) {
            options.add(JotOption.VISIT_LINK);
        }

        final DialogFactory dialogBuilder = DialogFactory.newInstance(activity, R.style.DialogTheme);
        dialogBuilder.setOptions(options, (OptionSelectListener) option -> {
            // The comment is re-read when an option is picked because it may have been removed
            // while the menu was open. If it is gone, no option does anything.
            final RComment commentToBeDeleted = RealmQueries.forDefaultRealm().findByPrimaryKey(RComment.class, commentId);
            if (commentToBeDeleted == null) return;

            // Set before dispatch so the confirm dialogs and copy helper below can toast it on
            // success.
            statusMessage = option.getSuccessToastText(activity);

            switch (option) {
                case DELETE_COMMENT:
                    confirmDeleteComment(commentId);
                    break;
                case REPORT_COMMENT:
                    reportComment(commentId);
                    break;
                case REPORT_USER:
                    reportMember(commentToBeDeleted.getPosterId());
                    break;
                case COPY_TO_CLIPBOARD:
                    copyToClipboard(commentToBeDeleted.getCommentText());
                    break;
                case VISIT_LINK:
                    visitLinks(commentId, urls);
                    break;
                case REMOVE_MEMBER:
                    confirmRemoveMember(commentToBeDeleted.getPosterId());
                    break;
                case BAN_MEMBER:
                    confirmBanMember(commentToBeDeleted.getPosterId());
                    break;
            }
        });
        dialogBuilder.show();
        return true;

    }

    /**
     * Puts the text on the system clipboard as plain data through the application context and
     * toasts statusMessage. Nothing happens if the clipboard service is unavailable.
     */
    private void copyToClipboard (String text){
        ClipboardManager clipboard = (ClipboardManager) HelloApplication.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            final ClipData clip = ClipData.newPlainText("COPY", text);
            clipboard.setPrimaryClip(clip);
            CommonUtils.showToast(activity, statusMessage, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Returns false without a request when the cell has no comment id, or the community is
     * missing, or the requester is not a member. Otherwise it sends the change and returns true:
     * isHeartedByUser true adds a heart, false removes it.
     */
    @Override
    public boolean onHeartClick(LeftCommentCell cell, boolean isHeartedByUser) {
        final String commentId = cell.getCommentId();

        if (commentId == null) {
            return false;
        }

        RCommunity community = RealmQueries.forDefaultRealm().findByPrimaryKey(RCommunity.class, communityId);
        if (community == null || !community.requesterIsMember()) return false;

        if (isHeartedByUser) {
            CommunitySync.addCommentHeart(commentId)
                    .bindTo(activity.getPromiseTracker())
                    .toastError(activity);
        } else {
            CommunitySync.removeCommentHeart(commentId)
                    .bindTo(activity.getPromiseTracker())
                    .toastError(activity);
        }

        return true;
    }

    @Override
    public void onBadgeClick(UserBadge badge) {
        final UserBadgeDialogView view = new UserBadgeDialogView(activity);
        // The listener dismisses whatever dialog the field holds when it fires, which is the one
        // this method stores just below.
        view.setListener(() -> {
            Dialog dialog = this.dialog;
            if (null != dialog) dialog.dismiss();
            return null;
        });
        view.setViewData(badge);
        AlertDialog.Builder dialogBuilder = DialogFactory.newInstance(activity);
        dialogBuilder.setView(view);
        // Stored before showing so the listener set above can reach and dismiss it.
        this.dialog = dialogBuilder.create();
        this.dialog.show();
    }

    /**
     * Confirm-then-ban flow like remove member; a null user id makes the OK button do nothing.
     */
    private void confirmBanMember(final String userId) {
        AlertDialog.Builder dialogBuilder = DialogFactory.newInstance(activity);
        dialogBuilder.setTitle(R.string.community_ban_member_title);
        dialogBuilder.setMessage(R.string.community_ban_member_message);
        dialogBuilder.setNegativeButton(R.string.common_cancel, null);
        dialogBuilder.setPositiveButton(R.string.common_ok, (dialog, which) -> {
            if (userId != null) {
                final Promise<Void> promise = CommunitySync
                        .banMember(communityId, userId)
                        .bindTo(activity.getPromiseTracker());
                promise.toastTextOnSuccess(activity, statusMessage, Toast.LENGTH_SHORT);
                promise.toastError(activity);
            }
        });
        dialogBuilder.show();
    }

    /**
     * Opens a link found in the comment; with several links the user picks one first.
     */

    private void visitLinks(final String commentId, final List<String> urls) {


        // With no links there is nothing to open. With exactly one, the web view opens directly.
        if (urls.size() == 0) {
            return;
        }

        if (urls.size() == 1) {
            Intent i = CommentWebViewActivity.newIntent(activity, urls.get(0), commentId, false, false);
            activity.startActivity(i);
        } else {
            // Each URL becomes a choice whose id is its list index, so the selected index maps
            // straight back into urls; for example, picking the second of three links opens
            // urls.get(1).
            final List<ChoiceItem> urlItems = new ArrayList<>();
            for (int j = 0; j < urls.size(); j++) {
                urlItems.add(new ChoiceItem(j, urls.get(j)));
            }

            final DialogFactory dialogBuilder = DialogFactory.newInstance(activity);
            dialogBuilder.setItems(urlItems, (DialogSelectionCallback) index -> {
                Intent i = CommentWebViewActivity.newIntent(activity, urls.get(index), commentId, false, false);
                activity.startActivity(i);
            });
            dialogBuilder.show();
        }
    }
}
