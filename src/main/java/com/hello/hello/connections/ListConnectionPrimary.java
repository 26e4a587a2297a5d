/*
 * Loads the conversations returned by queryFriendConversations() into a Realm-backed list. query()
 * reads the matching RConversation rows from the local Realm, and requestPage() fetches server
 * pages through ConversationSync. The attached listener is told when the first load result
 * arrives. The constructor already starts that load, so attachListener must run before its result
 * comes back.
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

public class ListConnectionPrimary extends RealmListLoader<RConversation> {

    private ListLoadedListener listener;

    /**
     * The first load and the local query start at construction, with auto load-more off and
     * hasMore forced true.
     */
    public ListConnectionPrimary() {
        resetLoadState();
        setAutoLoadMore(false);
        hasMore = true;
        loadStart();
        queryItems();
        pageIndex = 1;
    }

    public void attachListener(ListLoadedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLoadStartResult(ListResult resultList) {
        super.onLoadStartResult(resultList);
        // The listener is called with no null check, so a result that arrives before
        // attachListener would have no listener to call.
        listener.onListLoaded();
    }

    @Override
    protected RealmResults query() {
        return RealmQueries.forRealm(realm).queryFriendConversations();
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
    interface ListLoadedListener {
        void onListLoaded();
    }
}
