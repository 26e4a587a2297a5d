/*
 * Pages through strings. A subclass supplies requestItems, which returns each page as a string
 * array, and requestPage appends it to items before passing the result on to BaseListLoader's
 * callbacks. The first load asks for 200 items and each later load for 100. setItems can seed the
 * list from an existing array.
 */
package com.hello.hello.service.list;

import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.models.ListResult;
import com.hello.hello.service.api.paging.PageControl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * List class that ensures the list of items is always a list of the type String.
 */
public abstract class StringListLoader extends BaseListLoader<String> {

    @Override
    public int getInitialSize() {
        // With a page size of 100, BaseListLoader.onLoadStartResult advances pageIndex by 200 /
        // 100 = 2, so the first loadMore asks for page 2.
        return 200;
    }

    @Override
    public int getPageSize() {
        return 100;
    }

    protected void setItems(String[] items) {
        // A seeded list goes on with the next page, while a null array clears items and starts
        // over. Neither call does anything while a load is running.
        if (items != null) {
            this.items = new LinkedList<>();
            Collections.addAll(this.items, items);
            loadMore();
        } else {
            this.items = null;
            loadStart();
        }
    }

    public String[] getItemsArray() {
        final List<String> items = this.items;
        return items != null ? items.toArray(new String[items.size()]) : null;
    }

    public void removeItem(String itemToRemove) {
        final List<String> items = this.items;
        if (items != null) {
            items.remove(itemToRemove);
            notifyListener();
        }
    }

    @Override
    protected Promise<ListResult<Void>> requestPage(PageControl pageControl, boolean startFresh) {
        if (startFresh) {
            final List<String> items = this.items;
            if (items != null) {
                // Clearing leaves items non-null, so the continuation appends to a copy rather
                // than creating a new list.
                items.clear();
            }
        }
        Promise.Continuation<ListResult<String[]>, ListResult<Void>> continuation
                = resolution -> {

            // First page request, create the list of items.
            if (items == null) {
                items = new ArrayList<>(resolution.getResponseData() != null
                        ? resolution.getResponseData().length : 0);

                // 2nd page or more requests.
            } else if (resolution.getResponseData() != null) {
                // Each later page builds a new ArrayList, so a list taken earlier from getItems
                // doesn't see the new entries.
                final List<String> items = new ArrayList<>(this.items.size()
                        + resolution.getResponseData().length);
                items.addAll(this.items);
                this.items = items;
            }

            if (resolution.getResponseData() != null) {
                Collections.addAll(items, resolution.getResponseData());
            }

            return resolution.toVoid();
        };
        return requestItems(pageControl).then(continuation);
    }

    protected abstract Promise<ListResult<String[]>> requestItems(PageControl pageControl);
}
