/*
 * Loads friend ids as strings, starting from the given array, and fetches further pages from
 * FriendSync.listFriends using the query fixed at construction.
 */
package com.hello.hello.friends;

import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.models.ListResult;
import com.hello.hello.service.api.paging.PageControl;
import com.hello.hello.service.list.StringListLoader;
import com.hello.hello.service.sync.FriendSync;

public class FriendsListTask extends StringListLoader {

    private String query;

    public FriendsListTask(String query,String[] friendIds) {
        this.query = query;
        setItems(friendIds);
    }

    @Override
    protected Promise<ListResult<String[]>> requestItems(PageControl pageControl) {
        return FriendSync.listFriends(query,pageControl);
    }
}
