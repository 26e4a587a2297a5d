package com.hello.hello.service.list;

import com.hello.hello.models.ListResult;
import com.hello.hello.service.UserData;
import com.hello.hello.service.api.paging.PageControl;

import io.realm.RealmObject;

import java.util.Date;

/**
 * Base class for list used to page through objects fetched from various requests.
 */
public abstract class DatePagedList<T extends RealmObject> extends RealmListLoader<T> {


    // The max date that was used on the previous load more request.
    private Date previousDate = null;

    // The max date for the next page, as returned by the last result.
    private Date nextMaxDate = null;

    // Comment id returned by the last result.
    private String commentId = null;

    // When set to true, initialDate will be used as the maxDate when loading more
    // and no next max date is known.
    private boolean useInitialDate = false;

    // Date to use (in case useInitialDate is true) as the initial date instead of fetching the
    // date for the last item.
    private Date initialDate = null;

    @Override
    public PageControl buildLoadMoreControl(PageControl.PageControlBuilder builder) {
        // Fallback order for the max date: the date from the last result, then initialDate (only
        // when enabled and items exist), then the date of the last item, then UserData's kpDate.
        Date maxDate = nextMaxDate;

        // If the max date was never set, we will use the initial date as the max date,
        // in case the list isn't empty and useInitialDate is set to true.
        if (maxDate == null && getItemCount() > 0 && useInitialDate) {
            maxDate = initialDate;
        }

        // If we don't have the max date from the last loaded page, and we have items loaded,
        // we will attempt to get the date from the oldest entry we have in our list.
        if (maxDate == null && getItemCount() > 0) {
            // The last position is taken as the oldest entry, so the list must be ordered newest
            // first.
            maxDate = getDateAt(getItemCount() - 1);
        }

        // If we don't have any max date at this point, we will
        // use UserData's kpDate as the initial date.
        if (maxDate == null) {
            maxDate = UserData.getInstance().getKpDate();
        }

        // Set the max date to the builder.
        if (maxDate != null) {
            // If every source is null, no maxDate is sent and the request is paged by page number
            // alone.
            builder.setMaxDate(maxDate);
        }

        // When the max date differs from the one of the previous request,
        // the page index starts over.
        final boolean equalToPreviousDate = maxDate == previousDate
                || (maxDate != null && maxDate.equals(previousDate));
        if (!equalToPreviousDate) {
            // A new max date starts its own paging, so it overrides the pageNum that loadMore put
            // on the builder. With the same date, pageIndex is kept and keeps advancing.
            pageIndex = 0;
            builder.setPageNum(pageIndex);
        }
        previousDate = maxDate;

        return builder.build();
    }

    @Override
    public PageControl buildLoadStartControl(PageControl.PageControlBuilder builder) {
        // Remove any previous values.
        previousDate = null;
        // Clearing previousDate means the first loadMore after a start counts any non-null max
        // date as new, which resets the page to 0.
        nextMaxDate = null;

        return builder.build();
    }

    @Override
    protected void onLoadMoreResult(ListResult<Void> result) {
        // super runs first and increments pageIndex. The result can be null here, so nextMaxDate
        // then falls back on the next loadMore.
        super.onLoadMoreResult(result);
        nextMaxDate = result == null ? null : result.getNextMaxDate();
        commentId = result == null ? null : result.getCommentId();
    }

    @Override
    protected void onLoadStartResult(ListResult<Void> result) {
        super.onLoadStartResult(result);
        nextMaxDate = result == null ? null : result.getNextMaxDate();
        commentId = result == null ? null : result.getCommentId();
    }

    public void setUseInitialDate(boolean useInitialDate) {
        this.useInitialDate = useInitialDate;
    }

    public void setInitialDate(Date initialDate) {
        this.initialDate = initialDate;
    }

    protected abstract Date getDateAt(int position);
}
