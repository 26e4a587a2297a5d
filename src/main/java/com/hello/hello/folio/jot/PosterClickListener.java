/*
 * Forwards a tap to the header's listener as a tagged-users tap at position 0, after checking that
 * the jot still exists locally. With no listener set, the tap is ignored.
 */
package com.hello.hello.folio.jot;

import android.view.View;

import com.hello.hello.models.realm.RJot;
import com.hello.hello.service.locator.RealmQueries;

class PosterClickListener implements View.OnClickListener {
    final JotHeaderView header;

    PosterClickListener(JotHeaderView header) {
        this.header = header;
    }

    @Override
    public void onClick(View view) {
        if(header.headerClickListener != null) {
            if (RealmQueries.forDefaultRealm().findByPrimaryKey(RJot.class, header.jotId) == null) { return; }

            header.headerClickListener.onFriendsClick(header.taggedUserIds, 0);
        }
    }
}
