/*
 * Lists the members of one community as strings. It starts from the tag array passed to the
 * constructor and then loads member pages from CommunitySync, with the community id kept in the
 * query field.
 */
package com.hello.hello.communities.list;

import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.models.ListResult;
import com.hello.hello.service.api.paging.PageControl;
import com.hello.hello.service.list.StringListLoader;
import com.hello.hello.service.sync.CommunitySync;

public class TagList extends StringListLoader {

    private String query;

    public TagList(String community, String[] tags) {
        super();
        this.query = community;
        // Items must be seeded before loadStart so the loader starts from the given array.
        setItems(tags);
        loadStart();
    }

    @Override
    protected Promise<ListResult<String[]>> requestItems(PageControl paging) {
        return CommunitySync.listMembers(query, paging);
    }
}
