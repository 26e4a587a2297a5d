/*
 * Pages the introduction jots of one community by modification date, fetching pages through
 * FolioSync and reading them back from the local Realm query for that community. The constructor
 * runs the local query and starts the first load.
 */
package com.hello.hello.communities.list;

import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.models.ListResult;
import com.hello.hello.models.realm.RJot;
import com.hello.hello.service.api.paging.PageControl;
import com.hello.hello.service.list.DatePagedList;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.sync.FolioSync;

import io.realm.RealmResults;

import java.util.Date;

public class JotList extends DatePagedList<RJot> {

    private final String communityId;

    public JotList(String communityId) {
        this.communityId = communityId;
        queryItems();
        loadStart();
    }

    @Override
    protected Promise<ListResult<Void>> requestPage(PageControl paging, boolean reset) {
        return FolioSync.listCommunityJots(communityId, paging, reset);
    }

    @Override
    protected Date getDateAt(int index) {
        RJot jot = getItem(index);
        // The date paging uses each jot's modified date; a position with no item gives null.
        return jot == null ? null : jot.getModifiedDate();
    }

    @Override
    protected RealmResults<RJot> query() {
        return RealmQueries.forRealm(realm).queryIntroductionJots(communityId);
    }

    @Override
    public int getPageSize() {
        return 40;
    }

    /**
     * The initial size of 25 is smaller than the 40-item page.
     */
    @Override
    public int getInitialSize() {
        return 25;
    }
}
