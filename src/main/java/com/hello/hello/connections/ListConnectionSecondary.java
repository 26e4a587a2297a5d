/*
 * Loads the conversations returned by queryNonFriendConversations() from the local Realm, and
 * fetches server pages through ConversationSync. The constructor starts the first load and the
 * local query at once. attachListener must therefore be called before that first result arrives.
 */
package com.hello.hello.connections;

import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.models.ListResult;
import com.hello.hello.models.realm.RConversation;
import com.hello.hello.service.api.paging.PageControl;
import com.hello.hello.service.list.RealmListLoader;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.sync.ConversationSync;

import io.realm.RealmResults;

/**
 * Same as ListConnectionPrimary except that it queries queryNonFriendConversations(). Both request
 * pages through ConversationSync.loadConversations.
 */
public class ListConnectionSecondary extends RealmListLoader<RConversation> {

    private ListLoadedCallback listener;

    /**
     * hasMore is forced true and auto load-more is switched off before loadStart() and
     * queryItems() run, and pageIndex is set last.
     */
    public ListConnectionSecondary() {
        resetLoadState();
        setAutoLoadMore(false);
        hasMore = true;
        loadStart();
        queryItems();
        pageIndex = 1;
    }

    public void attachListener(ListLoadedCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void onLoadStartResult(ListResult resultList) {
        super.onLoadStartResult(resultList);
        // This call has no null check, so the listener set by attachListener has to be in place by
        // the time the first page result comes back.
        listener.onListLoaded();
    }

    @Override
    protected RealmResults query() {
        return RealmQueries.forRealm(realm).queryNonFriendConversations();
    }

    @Override
    protected Promise<ListResult<Void>> requestPage(PageControl pageControl, boolean load) {
        return ConversationSync.loadConversations(pageControl);
    }

    @Override
    public int getPageSize() {
        // Equal to getInitialSize(), so one page of 250 covers the whole list.
        return 250;
    }

    @Override
    public int getInitialSize() {
        return 250;
    }

    /**
     * This interface is package-private, so only classes in the connections package can implement
     * it.
     */
    interface ListLoadedCallback {
        void onListLoaded();
    }
}
