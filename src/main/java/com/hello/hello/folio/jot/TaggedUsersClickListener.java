package com.hello.hello.folio.jot;

import com.hello.hello.friends.UsersView;

/**
 * Forwards a tagged-user tap to the header listener.
 */
class TaggedUsersClickListener implements UsersView.OnUserClickListener{
    final JotHeaderView header;

    TaggedUsersClickListener(JotHeaderView header) {
        this.header = header;
    }

    @Override
    public void onUserClick(String userId, int index) {
        if (header.headerClickListener != null) {
            // The position passed on is offset by one from the clicked index
            header.headerClickListener.onFriendsClick(header.taggedUserIds, index + 1);
        }
    }
}
