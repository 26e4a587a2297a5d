/*
 * Pages the comments of one jot: items come from a realm query on the jot id, further pages are
 * requested through FolioSync.listComments, and each comment's creation date is the paging key. An
 * optional listener is told after each load-more result is handled.
 */
package com.hello.hello.folio.jot_detail;

import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.models.ListResult;
import com.hello.hello.models.realm.RJotComment;
import com.hello.hello.service.api.paging.PageControl;
import com.hello.hello.service.list.DatePagedList;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.sync.FolioSync;

import io.realm.RealmResults;

import java.util.Date;

/**
 * {@code JotCommentPager} represents a collection of {@link RJotComment} items associated with a
 * given jot.
 */
public class JotCommentPager extends DatePagedList<RJotComment> {

    public interface JotCommentListener {
        void onLoadComplete();
    }

    private final String jotId;
    public JotCommentListener listener;

    public JotCommentPager(String jotId) {
        super();

        this.jotId = jotId;

        // Runs after jotId is assigned, because query() reads it.
        queryItems();
    }

    /**
     * Attach a listener for paging events to be handled by.
     * @param listener the listener to attach
     */
    public void attachListener(JotCommentListener listener) {
        this.listener = listener;
    }

    @Override
    protected RealmResults<RJotComment> query() {
        return RealmQueries.forRealm(realm).queryJotComments(jotId);
    }

    @Override
    protected Promise<ListResult<Void>> requestPage(PageControl control, boolean refresh) {
        return FolioSync.listComments(jotId, control, refresh);
    }

    @Override
    protected Date getDateAt(int index) {
        RJotComment jotComment = getItem(index);
        // An index with no comment yields a null date.
        return jotComment == null ? null : jotComment.getCreatedDate();
    }

    @Override
    protected void onLoadMoreResult(ListResult<Void> result) {
        // The base class processes the result first, so the listener is notified only afterwards.
        super.onLoadMoreResult(result);

        if (listener != null) {
            listener.onLoadComplete();
        }
    }

    @Override
    public int getPageSize() {
        // Pages and the initial load both ask for 100 comments.
        return 100;
    }

    @Override
    public int getInitialSize() {
        return 100;
    }
}
