/*
 * Holds optional paging arguments (page number, page size, direction and a date window), built
 * through PageControlBuilder and rendered as JSON. Each field stays null until its setter is
 * called. toJson writes only the fields that are set, with dates as ISO date-time strings from
 * CommonUtils. equals and hashCode compare all five fields, and toString returns the JSON text.
 */
package com.hello.hello.service.api.paging;

import com.hello.hello.helpers.CommonUtils;

import java.util.Date;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Container for various arguments used to page through several requests
 */
public class PageControl {

    protected Integer pageNum = null;
    protected Integer pageSize = null;
    protected Boolean startsFromBack = null;
    protected Date maxDate = null;
    protected Date minDate = null;

    /**
     * The constructor is package-private, so outside code gets instances only through
     * PageControlBuilder.build. The Date objects are shared with the builder, not copied.
     */
    PageControl(PageControlBuilder builder) {
        pageNum = builder.pageNum;
        pageSize = builder.pageSize;
        startsFromBack = builder.startsFromBack;
        maxDate = builder.maxDate;
        minDate = builder.minDate;
    }

    public Date getMaxDate() {
        return maxDate;
    }

    public Integer getPageNum() {
        return pageNum;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public JSONObject toJson() {
        try {
            // putOpt skips null values, so a control built with only setPageNum(2) and
            // setPageSize(100) yields {"pageNum":2,"pageSize":100}.
            final JSONObject json = new JSONObject()
                    .putOpt("pageNum", pageNum)
                    .putOpt("pageSize", pageSize)
                    .putOpt("startsFromBack", startsFromBack);
            if (maxDate != null) {
                json.put("maxDate", CommonUtils.formatIsoDateTime(maxDate));
            }
            if (minDate != null) {
                json.put("minDate", CommonUtils.formatIsoDateTime(minDate));
            }
            return json;
        } catch (JSONException e) {
            // Only boxed ints, a Boolean and strings are written, under literal keys. Any
            // JSONException is rethrown as an AssertionError, so callers handle no checked
            // exception.
            throw new AssertionError("Failed to generate json for page control", e);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || PageControl.class != obj.getClass()) {
            return false;
        }

        PageControl that = (PageControl) obj;

        return !(
                !Objects.equals(pageNum, that.pageNum)
                        || !Objects.equals(pageSize, that.pageSize)
                        || !Objects.equals(startsFromBack, that.startsFromBack)
                        || !Objects.equals(maxDate, that.maxDate)
                        || !Objects.equals(minDate, that.minDate)
        );

    }

    @Override
    public int hashCode() {
        return Objects.hash(pageNum, pageSize, startsFromBack, maxDate, minDate);
    }

    @Override
    public String toString() {
        // Gives the same keys as toJson, so unset fields don't appear.
        return toJson().toString();
    }

    @SuppressWarnings("UnusedDeclaration")
    public static class PageControlBuilder {

        protected Integer pageNum = null;
        protected Integer pageSize = null;
        protected Boolean startsFromBack = null;
        protected Date maxDate = null;
        protected Date minDate = null;

        /**
         * The setters take primitives, so once a field is set the builder can't reset it to null.
         */
        public PageControlBuilder setPageNum(int pageNum) {
            this.pageNum = pageNum;
            return this;
        }

        public PageControlBuilder setPageSize(int pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        public PageControlBuilder setStartsFromBack(boolean startsFromBack) {
            this.startsFromBack = startsFromBack;
            return this;
        }

        public PageControlBuilder setMinDate(Date minDate) {
            this.minDate = minDate;
            return this;
        }

        public PageControlBuilder setMaxDate(Date maxDate) {
            this.maxDate = maxDate;
            return this;
        }

        public PageControl build() {
            return new PageControl(this);
        }
    }
}
