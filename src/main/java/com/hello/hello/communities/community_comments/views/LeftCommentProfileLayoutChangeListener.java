package com.hello.hello.communities.community_comments.views;

import android.view.View;

import com.hello.hello.R;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.service.locator.RealmQueries;

/**
 * Loads the poster's image of a left cell again when the image view changes size, so the image
 * is drawn at the size the view was laid out with.
 */
class LeftCommentProfileLayoutChangeListener implements View.OnLayoutChangeListener {
    final LeftCommentCell cell;

    LeftCommentProfileLayoutChangeListener(LeftCommentCell cell) {
        this.cell = cell;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        boolean resized = (right - left) != (oldRight - oldLeft) || (bottom - top) != (oldBottom - oldTop);
        if (resized && right > left && this.cell.posterId != null) {
            RUser user = RealmQueries.forDefaultRealm().findByPrimaryKey(RUser.class, this.cell.posterId);
            this.cell.profileImage.bindUserImage(user, R.drawable.vector_hello_ring_black);
        }
    }
}
