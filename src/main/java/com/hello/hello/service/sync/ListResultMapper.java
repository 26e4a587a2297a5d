package com.hello.hello.service.sync;

import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.models.ListResult;

import java.util.List;

/**
 * Continuation that hands the held ListResult and the incoming value, cast to List, to
 * CommunitySync.access$1400, then returns that same ListResult.
 */
public final class ListResultMapper implements Promise.Continuation {
    private final ListResult result;

    public ListResultMapper(ListResult result) {
        this.result = result;
    }

    @Override
    public final Object apply(Object object) throws Fault {
        ListResult result = this.result;
        CommunitySync.access$1400(result, (List) object);
        return result;
    }
}
