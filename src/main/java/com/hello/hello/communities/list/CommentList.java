/*
 * Pages a community's comments by date, fetching pages from CommunitySync and reading them back
 * from the local Realm query for that community. The constructor only runs the local query and
 * does not start a server load.
 */
package com.hello.hello.communities.list;

import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.models.ListResult;
import com.hello.hello.models.realm.RComment;
import com.hello.hello.service.api.paging.PageControl;
import com.hello.hello.service.list.DatePagedList;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.sync.CommunitySync;

import io.realm.RealmResults;

import java.util.Date;

public class CommentList extends DatePagedList<RComment> {

    private String communityId;

    public CommentList(String communityId) {
        this.communityId = communityId;
        queryItems();
    }

    @Override
    protected Promise<ListResult<Void>> requestPage(PageControl paging, boolean append) {
        return CommunitySync.listComments(communityId, paging);
    }

    @Override
    protected Date getDateAt(int index) {
        RComment comment = getItem(index);
        // The date paging uses each comment's creation date; a position with no item gives null.
        return comment == null ? null : comment.getCreatedDate();
    }

    @Override
    protected RealmResults<RComment> query() {
        return RealmQueries.forRealm(realm).queryCommentsFor(communityId);
    }

    public String getCommunityId() {
        return communityId;
    }

    @Override
    public int getPageSize() {
        // Pages and the first load both take 40 comments.
        return 40;
    }

    @Override
    public int getInitialSize() {
        return 40;
    }
}
