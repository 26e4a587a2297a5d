package com.hello.hello.service.sync;

import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.models.ListResult;

import java.util.List;

/**
 * Continuation that waits for the settled list of info fetches, then returns the held ListResult.
 */
public final class ListResultMapper implements Promise.Continuation {
    private final ListResult result;

    public ListResultMapper(ListResult result) {
        this.result = result;
    }

    @Override
    public final Object apply(Object object) throws Fault {
        return result;
    }
}
