/*
 * Realm-backed list of the current user's friends. The query filters stored friends by search text
 * and persona ids together, while new pages of 100 come from FriendSync.listFriendDetails. The
 * constructor runs the query and starts loading. Each setter stores its filter, re-runs the query
 * and notifies the change listener, so a bound list refreshes at once. personaIds starts as null,
 * before any persona filter is set.
 */
package com.hello.hello.friends;

import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.models.ListResult;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.service.UserData;
import com.hello.hello.service.api.paging.PageControl;
import com.hello.hello.service.list.RealmListLoader;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.sync.FriendSync;

import io.realm.RealmResults;

import java.util.List;

public class RealmFriendsLoader extends RealmListLoader<RUser> {

    private List<Integer> personaIds = null;
    private String searchQuery;

    RealmFriendsLoader(){
        super();
        queryItems();
        loadStart();
    }
    @Override
    protected Promise<ListResult<Void>> requestPage(PageControl pageControl, boolean refreshing) {
        return ListResult.toVoid(FriendSync.listFriendDetails(UserData.getInstance().getUserId(), pageControl));
    }

    @Override
    protected RealmResults<RUser> query() {
        return RealmQueries.forDefaultRealm().searchFriendsByIds(searchQuery, personaIds);
    }

    @Override
    public int getPageSize() {
        return 100;
    }

    @Override
    public int getInitialSize() {
        return 100;
    }

    public void setPersonaIds(List<Integer> personaIds) {
        this.personaIds = personaIds;
        queryItems();
        notifyChangeListener();
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery=searchQuery;
        queryItems();
        notifyChangeListener();
    }
}
