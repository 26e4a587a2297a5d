/*
 * Date-paged list of comments for the jot identified by commentId, read from Realm and filled by
 * guest sync requests.
 */
package com.hello.hello.registration.a_guest_mode.feed;

import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.models.ListResult;
import com.hello.hello.models.realm.RJotComment;
import com.hello.hello.service.api.paging.PageControl;
import com.hello.hello.service.list.DatePagedList;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.sync.GuestSync;

import io.realm.RealmResults;

import java.util.Date;

public class JotCommentsLoader extends DatePagedList<RJotComment> {
    private final String commentId;

    public JotCommentsLoader(String commentId) {
        this.commentId = commentId;
        // Only the local Realm query runs at construction; no page is requested here.
        queryItems();
    }

    @Override
    protected Promise<ListResult<Void>> requestPage(PageControl pageControl, boolean refresh) {
        // Paging control and refresh flag are passed unchanged to the sync call.
        return GuestSync.listJotComments(commentId, pageControl, refresh);
    }

    @Override
    protected Date getDateAt(int position) {
        final RJotComment item = getItem(position);
        // Paging dates come from each comment's creation date, and a missing item yields null.
        return item == null ? null : item.getCreatedDate();
    }

    @Override
    protected RealmResults<RJotComment> query() {
        return RealmQueries.forRealm(realm).queryJotComments(commentId);
    }

    @Override
    public int getPageSize() {
        // The initial and page sizes are both 100, so each request asks for exactly 100
        // comments.
        return 100;
    }

    @Override
    public int getInitialSize() {
        return 100;
    }
}
