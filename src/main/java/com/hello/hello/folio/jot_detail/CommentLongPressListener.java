/*
 * Builds the option dialog shown when a comment row is long-pressed, choosing options by the
 * user's role and then sending the chosen option to the fragment. Roles are checked in a fixed
 * order (comment creator, jot creator, community leader, then anyone else), and only the first
 * match applies. The dialog callback captures just the comment id and the link list. When an
 * option is picked, it reloads the comment and jot from the default realm, stores the option's
 * success text in the fragment's errorMessage, and calls the matching fragment action.
 */
package com.hello.hello.folio.jot_detail;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.builders.dialog_builder.OptionSelectListener;
import com.hello.hello.builders.DialogFactory;
import com.hello.hello.enums.JotOption;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.views.HeaderRecyclerView;
import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.models.realm.RJot;
import com.hello.hello.models.realm.RJotComment;
import com.hello.hello.service.UserData;
import com.hello.hello.service.locator.RealmQueries;

import java.util.ArrayList;
import java.util.List;

/**
 * A listener class for when a comment is long pressed on in the Folio Jot Detail View. Handles
 * opening a dialogue with the comment options which differ depending on the permissions of the
 * User. They also handle the actions that each of those options trigger.
 */

class CommentLongPressListener implements HeaderRecyclerView.OnItemLongClickListener {

    final JotDetailFragment fragment;

    CommentLongPressListener(JotDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(RecyclerView parent, View view, int position, long id) {
        RJotComment jotComment = fragment.jotPresenter.getItem(position);

        // A missing comment still returns true, so the long press is consumed with no dialog.
        if (jotComment == null) {
            return true;
        }

        final String commentId = jotComment.getCommentId();

        RJot jot = RealmQueries.forDefaultRealm().findByPrimaryKey(RJot.class, fragment.jotId);

        if (jot == null) {
            // The jot has been removed, so the whole detail screen is closed.
            fragment.getActivity().finish();
            return true;
        }

        // Determine the role of the user, so that the correct dialog options can be shown
        RCommunity community = RealmQueries.forDefaultRealm().findByPrimaryKey(RCommunity.class, jot.getCommunityId());

        List<JotOption> dialogOptions = new ArrayList<>();

        // Creator status counts either a matching user id or the comment's own created-by-me flag.
        boolean isCommentCreator = UserData.getInstance().isUserId(jotComment.getPosterUserId()) || jotComment.isCreatedByMe();
        boolean isJotCreator = UserData.getInstance().isUserId(jot.getCreatorUserId()) || jot.isCreatedByMe();
        // A community not found in the realm means the user is treated as a non-leader.
        boolean isCommunityLeader = community != null && community.requesterIsLeader();

        // Example: a user who wrote both this comment and the jot lands here and gets only
        // DELETE_COMMENT, plus the copy and link options added below.
        if (isCommentCreator) {
            // If the user created the comment, they only see the delete comment option
            dialogOptions.add(JotOption.DELETE_COMMENT);
        } else if (isJotCreator) {
            dialogOptions.add(JotOption.DELETE_COMMENT);


            // Incognito posters are offered a commenting ban instead of a user report.
            if (jotComment.isIncognito()) {
                dialogOptions.add(JotOption.BAN_INCOGNITO_MEMBER);
            } else {
                dialogOptions.add(JotOption.REPORT_USER);
            }
        } else if (isCommunityLeader) {
            dialogOptions.add(JotOption.DELETE_COMMENT);

            if (jotComment.isIncognito()) {
                dialogOptions.add(JotOption.BAN_INCOGNITO_MEMBER);
            } else {
                dialogOptions.add(JotOption.REPORT_USER);
            }

            dialogOptions.add(JotOption.REMOVE_MEMBER);
            dialogOptions.add(JotOption.BAN_MEMBER);
        } else {
            // A basic user is only able to report the comment or its poster
            dialogOptions.add(JotOption.REPORT_COMMENT);
            dialogOptions.add(JotOption.REPORT_USER);
        }

        // Copying is offered to every role.
        dialogOptions.add(JotOption.COPY_TO_CLIPBOARD);

        final List<String> links = CommonUtils.extractUrls(jotComment.getCommentText());

        // VISIT_LINK appears only when at least one URL is found in the comment text.
        if (links.size() > 0) {
            dialogOptions.add(JotOption.VISIT_LINK);
        }

        // Final copy captured by the callback and passed to openLinks.
        final boolean fisCommentCreator = isCommentCreator;
        final DialogFactory dialog = DialogFactory.newInstance(fragment.getActivity(), R.style.DialogTheme);
        dialog.setOptions(dialogOptions, (OptionSelectListener) selectedOption -> {
            // Reloaded by id because the comment may be deleted while the dialog is open; in that
            // case the selection is dropped silently.
            RJotComment jotComment1 = RealmQueries.forDefaultRealm().findByPrimaryKey(RJotComment.class, commentId);
            if (jotComment1 == null) {
                return;
            }

            RJot jot1 = RealmQueries.forDefaultRealm().findByPrimaryKey(RJot.class, fragment.jotId);
            if (jot1 == null) {
                return;
            }

            // Set before the action runs so that a later CopyResultCallback shows this option's
            // success text.
            fragment.errorMessage = selectedOption.getSuccessToastText(fragment.getActivity());

            switch (selectedOption) {
                case DELETE_COMMENT:
                    fragment.confirmDeleteComment(commentId);
                    break;
                case REPORT_USER:
                    fragment.reportUser(jotComment1.getPosterUserId());
                    break;
                case REPORT_COMMENT:
                    fragment.reportComment(commentId);
                    break;
                case BAN_INCOGNITO_MEMBER:
                    fragment.blockUserFromCommenting(fragment.jotId, commentId, jotComment1.getPosterUserId());
                    break;
                case BAN_MEMBER:
                    fragment.banMember(jot1.getCommunityId(), jotComment1.getPosterUserId());
                    break;
                case REMOVE_MEMBER:
                    fragment.removeMember(jot1.getCommunityId(), jotComment1.getPosterUserId());
                    break;
                case COPY_TO_CLIPBOARD:
                    fragment.copyToClipboard(jotComment1.getCommentText());
                    break;
                case VISIT_LINK:
                    fragment.openLinks(links, fisCommentCreator);
                    break;
                default:
                    break;
            }
        });

        dialog.show();

        return true;
    }
}
