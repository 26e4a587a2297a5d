/*
 * Wraps one page of a listed response: the data of type T, a hasMore flag, and paging fields for
 * the next max date, page size and a comment id. JSON mapping reads only "hasMore", and the paging
 * fields are set only through their setters. toVoid drops the data while keeping hasMore, and its
 * static form applies that step inside a Promise chain.
 */
package com.hello.hello.models;

import com.hello.hello.helpers.promise.Promise;

import java.util.Date;

import org.json.JSONObject;

public class ListResult<T> {
    private T responseData;
    private boolean hasMore;
    private Date nextMaxDate;
    private int pagingSize;
    private String commentId;

    public ListResult(T responseData, boolean hasMore) {
        this.responseData = responseData;
        this.hasMore = hasMore;
    }

    public static <T> ListResult<T> empty() {
        // An empty result has null data and hasMore false.
        return new ListResult<>(null, false);
    }

    public static void mapJson(ListResult result, JSONObject json) {
        // A missing "hasMore" reads as false.
        result.hasMore = json.optBoolean("hasMore");
    }

    public static <T> ListResult<T> newInstanceFromJson(T responseData, JSONObject json) {
        // The false passed here is a placeholder that mapJson overwrites at once.
        ListResult<T> result = new ListResult<>(responseData, false);
        mapJson(result, json);

        return result;
    }

    public static ListResult<Void> newVoidInstanceFromJson(JSONObject json) {
        return newInstanceFromJson(null, json);
    }

    public String getCommentId() {
        return commentId;
    }

    public Date getNextMaxDate() {
        return nextMaxDate;
    }

    public int getPagingSize() {
        return pagingSize;
    }

    public T getResponseData() {
        return responseData;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    /**
     * Returns this so calls can be chained.
     */
    public ListResult<T> setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        return this;
    }

    public void setNextMaxDate(Date nextMaxDate) {
        this.nextMaxDate = nextMaxDate;
    }

    public void setPagingSize(int pagingSize) {
        this.pagingSize = pagingSize;
    }

    public ListResult<T> setResponseData(T responseData) {
        this.responseData = responseData;
        return this;
    }

    public ListResult<Void> toVoid() {
        // Builds a new instance with null data; the paging fields and comment id are not carried
        // over.
        return new ListResult<>(null, hasMore);
    }

    public static boolean hasMore(JSONObject json) {
        // Reads the same flag as mapJson without building a ListResult.
        return json.optBoolean("hasMore");
    }

    /**
     * Returns a chained promise that resolves with a ListResult containing no data but the hasMore value of the
     * provided promise's result.
     *
     * @param p the provided promise
     * @param <T> the original type of the promise
     * @return the chained promise
     */
    public static <T> Promise<ListResult<Void>> toVoid(Promise<ListResult<T>> p) {
        return p.then(result -> result.toVoid());
    }
}
