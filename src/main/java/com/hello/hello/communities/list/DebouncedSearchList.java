/*
 * Fetches similar communities for an ImagePostBuilder filter as a list of strings, and keeps at
 * most one request in flight at a time. A filter change during a pending request is deferred
 * through a 500 ms handler task, DebouncedRefresh, which keeps rescheduling until the request
 * settles; otherwise the load restarts at once.
 */
package com.hello.hello.communities.list;

import android.os.Handler;

import com.hello.hello.builders.ImagePostBuilder;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.models.ListResult;
import com.hello.hello.service.api.paging.PageControl;
import com.hello.hello.service.list.BaseListLoader;
import com.hello.hello.service.sync.CommunitySync;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DebouncedSearchList extends BaseListLoader<String> {

    public ImagePostBuilder filter = null;
    public boolean pending = false;
    Runnable refreshTask = new DebouncedRefresh(this);
    /**
     * Created with the no-argument Handler constructor, so it posts to the Looper of the thread
     * that built this object.
     */
    final Handler handler = new Handler();

    public DebouncedSearchList() {
        items = new ArrayList<>();
    }

    public void setFilter(ImagePostBuilder filter) {
        // Old items are cleared only when moving from no filter to a filter.
        if (this.filter == null && this.items != null) {
            this.items.clear();
        }

        this.filter = filter;

        if (this.pending) {
            // Removing the queued task first means repeated changes during one request leave a
            // single refresh, 500 ms after the last change.
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, 500);
        } else {
            resetLoadState();
            loadStart();
        }

        notifyListener();
    }

    @Override
    protected Promise<ListResult<Void>> requestPage(PageControl paging, boolean reset) {
        if (reset && this.items != null) {
            this.items.clear();
        }

        // pending stays true until the response arrives or the fault callback resets it, so
        // DebouncedRefresh cannot start an overlapping request.
        this.pending = true;

        Promise.Continuation<ListResult<String[]>, ListResult<Void>> continuation = result -> {
            pending = false;
            if (items == null) {
                items = new ArrayList<>(result.getResponseData() != null ? result.getResponseData().length : 0);
            } else if (result.getResponseData() != null) {
                // New items are added to a fresh list that copies the old ones, so the list that
                // was there before is not changed in place.
                List<String> temp = new ArrayList<>(items.size() + result.getResponseData().length);
                temp.addAll(items);
                items = temp;
            }

            if (result.getResponseData() != null) {
                Collections.addAll(items, result.getResponseData());
            }
            return result.toVoid();
        };

        // The fault callback clears pending on failure; without it every later filter change would
        // keep being postponed.
        return CommunitySync.listSimilarCommunities(filter, paging, reset)
                .addFaultCallback(fault -> pending = false).then(continuation);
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
