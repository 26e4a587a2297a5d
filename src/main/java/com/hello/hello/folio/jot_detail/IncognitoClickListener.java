package com.hello.hello.folio.jot_detail;

import android.view.View;

/**
 * A class which listens for clicks of the incognito button in the comment bar.
 */
class IncognitoClickListener implements View.OnClickListener {
    final CommentBarFragment commentBar;

    /**
     * Create a click listener for this comment bar
     *
     * @param commentBar the comment bar this listener is for
     */
    IncognitoClickListener(CommentBarFragment commentBar) {
        this.commentBar = commentBar;
    }

    @Override
    public void onClick(View view) {
        // The flag is flipped first because updateIncognitoState reads it to pick the icon, color
        // and popup.
        commentBar.incognito = !commentBar.incognito;
        commentBar.updateIncognitoState();
    }
}
