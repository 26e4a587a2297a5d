/*
 * Loads the user's own communities from the server and filters them locally by either a persona id
 * or a trimmed search query, never both at once. Setting a persona clears the query and may
 * trigger a server reload, while setting a query only reruns the local Realm search and notifies
 * the change listener.
 */
package com.hello.hello.communities.list;

import com.hello.hello.enums.InputValidation;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.models.ListResult;
import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.service.api.paging.PageControl;
import com.hello.hello.service.list.RealmListLoader;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.sync.CommunitySync;

import io.realm.RealmResults;

public class CommunityList extends RealmListLoader<RCommunity> {

    /**
     * Null means no text search; a non-null value is always trimmed and has passed
     * TEXT_TINY_NONEMPTY.
     */
    private String query = null;

    /**
     * 0 means no persona filter, as hasPersonaFilter reports.
     */
    private int personaId = 0;

    public CommunityList.CommunityListener communityListener;

    public CommunityList() {
        queryItems();
        loadStart();
    }

    public void setCommunityListener(CommunityListener communityListener) {
        this.communityListener = communityListener;
    }

    public void setPersonaId(int personaId) {
        this.personaId = personaId;
        query = null;
        queryItems();

        // A server reload only happens when the local result is smaller than one 250-item page.
        if (getItemCount() < getPageSize()) {
            resetLoadState();
            loadStart();
        }
    }

    @Override
    protected void onLoadStartResult(ListResult<Void> result) {
        super.onLoadStartResult(result);

        // The listener is optional here, unlike the one in CommunityFilterList.
        if (communityListener != null) {
            communityListener.onListChanged();
        }
    }

    @Override
    protected RealmResults<RCommunity> query() {
        return RealmQueries.forRealm(realm).searchCommunities(query, personaId);
    }

    public boolean hasPersonaFilter() {
        return personaId != 0;
    }

    public boolean hasQuery() {
        return query != null;
    }

    public void setQuery(String query) {
        // An invalid or null query clears the search but keeps the current persona; a valid one
        // replaces the persona filter with 0.
        if (query == null || !InputValidation.TEXT_TINY_NONEMPTY.isValid(query)) {
            this.query = null;
        } else {
            this.query = query.trim();
            this.personaId = 0;
        }

        queryItems();
        // No server request is made for a query; the search runs against the communities already
        // stored locally.
        notifyChangeListener();
    }

    @Override
    protected Promise<ListResult<Void>> requestPage(PageControl paging, boolean reset) {
        // The server request ignores the persona and query, and always pages through the user's
        // communities.
        return CommunitySync.listMyCommunities(paging, reset);
    }

    @Override
    public int getPageSize() {
        return 250;
    }

    @Override
    public int getInitialSize() {
        return 50;
    }

    public interface CommunityListener {

        void onListChanged();
    }
}
