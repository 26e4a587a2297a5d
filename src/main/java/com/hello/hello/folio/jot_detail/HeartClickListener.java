package com.hello.hello.folio.jot_detail;

import android.view.View;

import com.hello.hello.helpers.fragments.BaseActivity;
import com.hello.hello.models.MilestoneProgressInfo;
import com.hello.hello.service.UserData;
import com.hello.hello.service.sync.FolioSync;

/**
 * A class which listens for clicks of the heart on the specified holder
 */
class HeartClickListener implements View.OnClickListener {
    final JotCommentCell holder;

    /**
     * Create a click listener for this list item
     *
     * @param holder the holder this listener is for
     */
    HeartClickListener(JotCommentCell holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The action follows the comment's current hearted state: hearted removes the heart,
        // otherwise one is added.
        if (holder.comment.isHeartedByMe()) {
            FolioSync.removeCommentHeart(holder.comment.getCommentId());
        } else {
            // The milestone toast is shown only when adding a heart, read before the add request
            // is made.
            MilestoneProgressInfo milestone = UserData.getInstance().getJotCommentHeartMilestone();

            if (holder.getContext() != null) {
                ((BaseActivity) holder.getContext()).showMilestoneToast(milestone);
            }

            FolioSync.addCommentHeart(holder.comment.getCommentId());
        }
    }
}
