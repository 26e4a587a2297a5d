/*
 * Jot feed for guest mode, keyed by the current user's id and a feed id that selects which jots
 * the Realm query returns. Construction turns off automatic paging and starts the first load at
 * once. Every page request runs the same guest folio sync, and each start-load result logs a
 * folio-populated analytics event.
 */
package com.hello.hello.registration.a_guest_mode.feed;

import com.hello.hello.folio.JotFeedBase;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.models.ListResult;
import com.hello.hello.models.realm.RJot;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.UserData;
import com.hello.hello.service.api.paging.PageControl;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.sync.GuestSync;

import io.realm.RealmResults;

import java.util.Date;

public class GuestFolioFeed extends JotFeedBase {

    public GuestFolioFeed(int feedId) {
        super(UserData.getInstance().getUserId(), feedId);
        // Auto load-more is disabled before loadStart, so only the initial load runs on its own.
        setAutoLoadMore(false);
        loadStart();
    }

    @Override
    protected Promise<ListResult<Void>> requestPage(PageControl pageControl, boolean firstPage) {
        return GuestSync.syncGuestFolio();
    }

    @Override
    protected Date getDateAt(int position) {
        RJot item = getItem(position);
        return item == null ? null : item.getModifiedDate();
    }

    @Override
    protected void onLoadStartResult(ListResult<Void> resultInfo) {
        super.onLoadStartResult(resultInfo);
        AnalyticsEvents.guestModeEvents.logGuestModeFolioPopulated();
    }

    @Override
    protected RealmResults<RJot> query() {
        return RealmQueries.forRealm(realm).queryJots(feedId);
    }

    @Override
    public void setFeedId(int feedId) {
        // Passing the same id is a no-op; otherwise load state resets, more pages are assumed, the
        // local query reruns for the new id and listeners are notified.
        if (this.feedId == feedId) {
            return;
        }

        this.feedId = feedId;
        resetLoadState();
        hasMore = true;
        queryItems();

        notifyChangeListener();
    }
}
