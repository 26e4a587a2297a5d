/*
 * Opens the friend card for a comment's poster when its avatar is tapped, reading the poster id
 * from the cell at click time; a row with a null poster id does nothing.
 */
package com.hello.hello.folio.jot_detail;

import android.content.Intent;
import android.view.View;

import com.hello.hello.friends.friend_card.FriendCardPagerActivity;

class PosterClickListener implements View.OnClickListener {

    final JotCommentCell cell;

    PosterClickListener(JotCommentCell cell) {
        this.cell = cell;
    }

    @Override
    public void onClick(View view) {
        if (cell.posterUserId != null) {
            Intent intent = FriendCardPagerActivity.createIntent(cell.getContext(), cell.posterUserId);
            cell.getContext().startActivity(intent);
        }
    }
}
