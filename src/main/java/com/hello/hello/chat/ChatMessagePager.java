/*
 * Loads a conversation's messages from the server in pages of 40, going back in time by date, and
 * reads them from Realm through query(). The constructor resets paging to start from the supplied
 * paging date and then runs the first query. getDateAt switches the list away from that initial
 * date once item dates are read.
 */
package com.hello.hello.chat;

import com.hello.hello.models.ListResult;
import com.hello.hello.models.realm.RMessage;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.service.api.paging.PageControl;
import com.hello.hello.service.list.DatePagedList;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.sync.ConversationSync;

import io.realm.RealmResults;

import java.util.Date;

public class ChatMessagePager extends DatePagedList<RMessage>{

    private Date pagingDate;
    private String conversationId;

    private int pageSize = 40;

    public ChatMessagePager(String conversationId, Date pagingDate) {
        super();
        this.conversationId = conversationId;
        this.pagingDate = pagingDate;
        reset();
        resetPaging();
        queryItems();
    }

    @Override
    protected Promise<ListResult<Void>> requestPage(PageControl control, boolean forced) {
        // Each page request is fetched by conversation id with the control supplied by
        // DatePagedList.
        return ConversationSync.listMessagesByConvId(conversationId, control);
    }

    /**
     * Returns the creation date of the item at a certain position.
     *
     * @param position position where to return a date.
     * @return {@link Date}
     */
    @Override
    protected Date getDateAt(int position) {
        // Once an item's date has been read, the initial paging date set in reset is no longer
        // used.
        setUseInitialDate(false);
        RMessage message = getItem(position);
        return message == null ? null : message.getCreatedDate();
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    @Override
    public int getInitialSize() {
        return pageSize;
    }

    @Override
    protected RealmResults<RMessage> query() {
        return RealmQueries.forRealm(realm).queryMessages(conversationId);
    }

    /**
     * Starts paging again from the first page.
     */
    private void resetPaging() {
        pageIndex = 0;
    }

    /**
     * Clears the load state and the page index, turns off automatic loading of more pages and
     * restores the constructor's paging date as the starting point.
     */
    public void reset() {
        resetLoadState();
        resetPaging();
        setAutoLoadMore(false);
        setUseInitialDate(true);
        setInitialDate(pagingDate);
    }
}
