/*
 * Date-paged jot list that loads 25 jots first and 40 per later page, and that tracks the current
 * feed id. Switching feeds resets the load state, sets hasMore, runs clearItems and restarts
 * loading. setFeedId skips all of this when the id is unchanged, while updateFeedId always runs
 * it.
 */
package com.hello.hello.folio;

import com.hello.hello.models.realm.RJot;
import com.hello.hello.service.list.DatePagedList;

public abstract class JotFeedBase extends DatePagedList<RJot> {
    @Override
    public int getPageSize() {
        return 40;
    }

    @Override
    public int getInitialSize() {
        return 25;
    }

    protected int feedId = -1;
    protected String feedName;

    /**
     * feedId starts at -1, so passing -1 here triggers no load.
     */
    protected JotFeedBase(String name, int feed) {
        feedName = name;
        setFeedId(feed);
    }

    public void updateFeedId(int feed) {
        feedId = feed;
        resetLoadState();
        hasMore = true;
        clearItems();
        loadStart();
    }

    public void setFeedId(int feed) {
        if (feedId != feed) {
            feedId = feed;
            resetLoadState();
            hasMore = true;
            clearItems();
            loadStart();
        }
    }

    /**
     * Replaces the jots of the previous feed by the stored jots of the new feed.
     */
    protected void clearItems() {
        queryItems();
    }
}
