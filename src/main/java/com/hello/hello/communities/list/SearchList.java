/*
 * Searches communities on the server by query text and holds the returned strings in memory. The
 * query is checked against SEARCH first; an invalid query clears the results and stops there, and
 * a valid one restarts loading from the start.
 */
package com.hello.hello.communities.list;

import android.text.TextUtils;

import com.hello.hello.enums.InputValidation;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.models.ListResult;
import com.hello.hello.service.api.paging.PageControl;
import com.hello.hello.service.list.BaseListLoader;
import com.hello.hello.service.sync.CommunitySync;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchList extends BaseListLoader<String> {

    private String query = null;

    public SearchList() {
        setItems((String[]) null);
    }

    /**
     * A null array and an empty array both leave an empty list; items are copied into a new
     * ArrayList.
     */
    protected void setItems(String[] items) {
        if (items != null) {
            this.items = new ArrayList<>();
            Collections.addAll(this.items, items);
        } else {
            this.items = new ArrayList<>();
        }
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        // An invalid query clears the list and tells the listener, without a request.
        if (!InputValidation.SEARCH.isValid(query)) {
            this.query = null;

            if (this.items != null) {
                this.items.clear();
            }

            notifyListener();
            return;
        }

        // An empty query that passed validation clears the old results before the reload.
        if (TextUtils.isEmpty(query) && this.items != null) {
            this.items.clear();
        }

        this.query = query;

        resetLoadState();
        loadStart();
        notifyListener();
    }

    @Override
    protected Promise<ListResult<Void>> requestPage(PageControl paging, boolean reset) {
        if (reset && this.items != null) {
            this.items.clear();
        }

        Promise.Continuation<ListResult<String[]>, ListResult<Void>> continuation = result -> {
            if (items == null) {
                items = new ArrayList<>(result.getResponseData() != null ? result.getResponseData().length : 0);
            } else if (result.getResponseData() != null) {
                List<String> temp = new ArrayList<>(items.size() + result.getResponseData().length);
                temp.addAll(items);
                items = temp;
            }

            // A non-null response replaces the items with this page's strings; a null response
            // leaves the current items as they are.
            if (result.getResponseData() != null) {
                items.clear();
                Collections.addAll(items, result.getResponseData());
            }
            return result.toVoid();
        };

        // The request uses the query stored by setQuery, so it must be set before loadStart runs.
        return CommunitySync.listCommunitiesByQuery(query, paging, reset).then(continuation);
    }

    @Override
    public int getPageSize() {
        return 100;
    }

    @Override
    public int getInitialSize() {
        return 50;
    }
}
