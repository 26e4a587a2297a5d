package com.hello.hello.communities.community_comments.views;

import android.view.View;

/**
 * Keeps the poster's image frame of a left cell round: its corner radius follows half its width
 * whenever the width changes.
 */
class LeftCommentLayoutChangeListener implements View.OnLayoutChangeListener {
    final LeftCommentCell cell;

    LeftCommentLayoutChangeListener(LeftCommentCell cell) {
        this.cell = cell;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int width = right - left;
        if (width > 0 && width != oldRight - oldLeft) {
            this.cell.profileImageLayout.setCornerRadius(width / 2f);
        }
    }
}
