/*
 * Handles actions on RightCommentCell rows. A long press offers delete and copy, and adds
 * visit-link when the text contains URLs. A heart tap adds or removes a heart, but only when the
 * requester is a community member. The chosen option's success text goes into statusMessage before
 * dispatch and is read later by the delete confirm and the copy toast. Links open in
 * CommentWebViewActivity, directly for one URL or after a choice dialog for several.
 */
package com.hello.hello.communities.community_comments.views;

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
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.activities.CommentWebViewActivity;
import com.hello.hello.helpers.fragments.BaseActivity;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.main.HelloApplication;
import com.hello.hello.models.realm.RComment;
import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.sync.CommunitySync;

import java.util.ArrayList;
import java.util.List;

public class JotCommentActionHandler implements RightCommentCell.RightCommentListener {

    private BaseActivity activity;
    /**
     * Success text of the latest chosen option, read when the delete request succeeds or text is
     * copied.
     */
    private String statusMessage;
    private String communityId;

    public JotCommentActionHandler(BaseActivity activity, String communityId){
        this.activity = activity;
        this.communityId = communityId;

    }

    /**
     * Sends the delete only after the positive button; success toasts statusMessage and failure
     * toasts the error.
     */
    private void confirmDeleteComment(final String commentId) {
        final AlertDialog.Builder dialogBuilder = DialogFactory.newInstance(activity);
        dialogBuilder.setTitle(R.string.dialog_delete_jot_comment_title);
        dialogBuilder.setMessage(R.string.dialog_delete_jot_comment_message);
        dialogBuilder.setNegativeButton(R.string.common_cancel, null);
        dialogBuilder.setPositiveButton(R.string.common_delete, (dialog, which) -> {
            final Promise<Void> promise = CommunitySync
                    .deleteComment(commentId)
                    .bindTo(activity.getPromiseTracker());
            promise.toastTextOnSuccess(activity, statusMessage, Toast.LENGTH_SHORT);
            promise.toastError(activity);
        });
        dialogBuilder.show();
    }

    /**
     * Returns false with no menu when the cell has no comment id; otherwise shows the menu and
     * returns true. Delete and copy are listed on every long press.
     */
    @Override
    public boolean onCommentLongClick(RightCommentCell cell) {

        final String commentId = cell.getCommentId();

        if (commentId == null) {
            return false;
        }

        final List<JotOption> options = new ArrayList<>();

        options.add(JotOption.DELETE_COMMENT);
        options.add(JotOption.COPY_TO_CLIPBOARD);

        final List<String> urls = CommonUtils.extractUrls(cell.getCommentString());

        if (urls.size() > 0) {
            options.add(JotOption.VISIT_LINK);
        }

        final DialogFactory dialogBuilder = DialogFactory.newInstance(activity, R.style.DialogTheme);
        dialogBuilder.setOptions(options, (OptionSelectListener) option -> {
            statusMessage = option.getSuccessToastText(activity);
            switch (option) {
                case DELETE_COMMENT:
                    confirmDeleteComment(commentId);
                    break;
                case COPY_TO_CLIPBOARD:
                    // Only copy reads the stored comment, at pick time; if it has been removed
                    // nothing is copied. Delete and visit-link use the id and URLs captured at
                    // long-press.
                    RComment commentToBeDeleted = RealmQueries.forDefaultRealm().findByPrimaryKey(RComment.class, commentId);
                    if (commentToBeDeleted != null) {
                        copyToClipboard(commentToBeDeleted.getCommentText());
                    }
                    break;
                case VISIT_LINK:
                    visitLinks(commentId, urls);
                    break;
            }
        });
        dialogBuilder.show();

        return true;
    }

    /**
     * Returns false without a request when there is no comment id, or the community is missing, or
     * the requester is not a member. Otherwise it adds a heart when isHeartedByUser is true,
     * removes it when false, and returns true.
     */
    @Override
    public boolean onHeartClick(RightCommentCell cell, boolean isHeartedByUser) {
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

    /**
     * Copies the text as plain clip data through the application context and toasts statusMessage;
     * skipped if no clipboard service is returned.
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
     * Opens one URL directly or lets the user pick among several by list index. The third boolean
     * passed to newIntent is true here, unlike in CommentActionHandler.
     */
    private void visitLinks(final String commentId, final List<String> urls) {

        if (urls.size() == 0) {
            return;
        }

        if (urls.size() == 1) {
            Intent i = CommentWebViewActivity.newIntent(activity, urls.get(0), commentId, true, false);
            activity.startActivity(i);
        } else {
            final List<ChoiceItem> urlItems = new ArrayList<>();
            for (int j = 0; j < urls.size(); j++) {
                urlItems.add(new ChoiceItem(j, urls.get(j)));
            }

            final DialogFactory dialogBuilder = DialogFactory.newInstance(activity);
            dialogBuilder.setItems(urlItems, (DialogSelectionCallback) index -> {
                Intent i = CommentWebViewActivity.newIntent(activity, urls.get(index), commentId, true, false);
                activity.startActivity(i);
            });
            dialogBuilder.show();
        }

    }
}
