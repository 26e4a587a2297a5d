/*
 * Loads the communities the user is not a member of, filtered by filterId, from the local Realm
 * query, and refreshes them from the server only when the top-communities id hash has changed or
 * nothing is cached. The constructor starts a load at once, and each first-page result is passed
 * on to the refresh listener.
 */
package com.hello.hello.communities.list;

import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.models.ListResult;
import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.service.UserData;
import com.hello.hello.service.api.paging.PageControl;
import com.hello.hello.service.list.RealmListLoader;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.community.TopCommunitiesPaging;
import com.hello.hello.service.community.TopCommunityIdsFetch;
import com.hello.hello.service.sync.CommunitySync;

import io.realm.RealmResults;

public class CommunityFilterList extends RealmListLoader<RCommunity> {

    /**
     * Called without a null check in onLoadStartResult, so setRefreshListener must run before the
     * first page result arrives.
     */
    public RefreshListener refreshListener;

    public int filterId = 0;

    public CommunityFilterList() {
        queryItems();
        loadStart();
    }

    public void setRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * Changing the filter reruns the local query and fetches again only when fewer than a full
     * page is cached. Example: with 30 cached matches it resets and reloads, but with 120 (page
     * size 100) it only shows the local results.
     */
    public void setFilterId(int persona) {
        this.filterId = persona;
        queryItems();

        if (getItemCount() < getPageSize()) {
            resetLoadState();
            loadStart();
        }
    }

    @Override
    protected void onLoadStartResult(ListResult<Void> result) {
        // The base class handles the result first, and then the listener is told that the refresh
        // is done.
        super.onLoadStartResult(result);
        refreshListener.onRefreshed();
    }

    @Override
    protected RealmResults<RCommunity> query() {
        return RealmQueries.forRealm(realm).queryNonMemberCommunities(filterId);
    }

    /**
     * Uses queryCommunities, not the queryNonMemberCommunities call that query() uses.
     */
    public RealmResults<RCommunity> buildMembershipQuery() {
        return RealmQueries.forRealm(realm).queryCommunities(filterId);
    }

    @Override
    protected Promise<ListResult<Void>> requestPage(PageControl paging, boolean reset) {
        // Skips the reload when the hash is unchanged and cached communities exist
        Promise.Continuation<String, Promise<ListResult<Void>>> continuation = ids -> {
            boolean isEmpty = RealmQueries.forRealm(realm).queryNonMemberCommunities(filterId).size() == 0;
            final String lastTopCommunitiesHash = UserData.getInstance().getLastTopCommunitiesHash();

            if (lastTopCommunitiesHash != null && lastTopCommunitiesHash.equals(ids) && !isEmpty) {
                Promise<ListResult<Void>> promise = new Promise<>();
                promise.resolve(ListResult.empty());
                return promise;
            }

            // The new hash is saved before TopCommunitiesPaging loads the communities for the
            // current filterId.
            UserData.getInstance().setLastTopCommunitiesHash(ids);
            return new TopCommunitiesPaging(filterId).loadTopCommunities();
        };

        return new TopCommunityIdsFetch().load().flatMap(continuation);
    }

    @Override
    public int getPageSize() {
        return 100;
    }

    @Override
    public int getInitialSize() {
        return 50;
    }

    public interface RefreshListener {

        void onRefreshed();
    }
}
