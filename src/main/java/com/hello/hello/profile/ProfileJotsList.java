/*
 * A jot feed for one wall, identified by feedName and feedId. Pages are fetched through
 * FolioSync.listWall, and rows come from the Realm query of jots by that user. getDateAt gives the
 * created date of the jot at a position, or null when there is no item there.
 */
package com.hello.hello.profile;

import com.hello.hello.folio.JotFeedBase;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.models.ListResult;
import com.hello.hello.models.realm.RJot;
import com.hello.hello.service.api.paging.PageControl;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.sync.FolioSync;

import io.realm.RealmResults;

import java.util.Date;

public class ProfileJotsList extends JotFeedBase {

    public ProfileJotsList(String feedName, int feedId) {
        super(feedName, feedId);
    }

    @Override
    protected Promise<ListResult<Void>> requestPage(final PageControl pageControl, final boolean pullToRefresh) {
        return FolioSync.listWall(feedName, feedId, pageControl, pullToRefresh);
    }

    @Override
    protected Date getDateAt(int position) {
        RJot jotResult = getItem(position);
        return jotResult == null ? null : jotResult.getCreatedDate();
    }

    @Override
    protected RealmResults<RJot> query() {
        // Uses the realm field inherited from JotFeedBase; this query takes feedId before
        // feedName, while listWall takes feedName first.
        return RealmQueries.forRealm(realm)
                .queryJotsByUser(feedId, feedName);
    }

}
