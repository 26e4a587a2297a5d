/*
 * Forwards a click on the comment bar, whether on the send view or the input field, to the
 * fragment's send listener, and does nothing while no listener is set.
 */
package com.hello.hello.registration.a_guest_mode.folio.jot_detail;

import android.view.View;

class CommentBarClickListener implements View.OnClickListener {
    final CommentBarFragment commentBar;

    CommentBarClickListener(CommentBarFragment commentBar) {
        this.commentBar = commentBar;
    }

    @Override
    public void onClick(View v) {
        if (commentBar.sendListener != null) {
            commentBar.sendListener.onSend();
        }
    }
}
