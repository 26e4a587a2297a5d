/*
 * Pages one group's notifications, reading from a sorted local Realm query and fetching more
 * through NotificationSync. The constructor runs the query, resets the load state and starts
 * loading, in that order. The base list calls requestPage for each page, uses getDateAt to read
 * item dates, and uses the sizes below.
 */
package com.hello.hello.notifications.paging;

import com.hello.hello.enums.NotificationGroup;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.models.ListResult;
import com.hello.hello.models.realm.RNotification;
import com.hello.hello.service.api.paging.PageControl;
import com.hello.hello.service.list.DatePagedList;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.sync.NotificationSync;

import io.realm.RealmResults;

import java.util.Date;

public class NotificationPager extends DatePagedList<RNotification> {
    private NotificationGroup type;

    public NotificationPager(NotificationGroup type) {
        super();
        this.type = type;
        // The local query runs first, so stored items are available before the first request is
        // issued.
        this.queryItems();
        this.resetLoadState();
        this.loadStart();
    }

    @Override
    protected Promise<ListResult<Void>> requestPage(PageControl pageControl, boolean refreshMode) {
        // The flag is inverted: a refresh passes false and a normal page load passes true.
        return NotificationSync.listNotifications(pageControl, !refreshMode, type);
    }

    @Override
    protected Date getDateAt(int position) {
        RNotification model = getItem(position);
        // Returns null when there is no item at the position.
        return model == null ? null : model.getDate();
    }

    @Override
    protected RealmResults<RNotification> query() {
        return RealmQueries.forDefaultRealm().queryNotificationsSorted(type);
    }

    @Override
    public int getPageSize() {
        // Pages after the first request 100 items.
        return 100;
    }

    @Override
    public int getInitialSize() {
        // The first load requests 25 items.
        return 25;
    }
}
