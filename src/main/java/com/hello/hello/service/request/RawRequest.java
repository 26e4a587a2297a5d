package com.hello.hello.service.request;

import com.hello.hello.helpers.promise.Fault;

/**
 * Returns the raw content of a request.
 */
public class RawRequest extends DataRequest<com.google.firebase.database.DataSnapshot> {

    /**
     * Creates a request that returns the raw content found at the given path.
     *
     * @param unformattedPath The path that will be used to request data from the backend.
     */
    public RawRequest(String unformattedPath) {
        super(unformattedPath);
    }

    /**
     * Creates a request that returns the raw content found at the formatted path.
     *
     * @param unformattedPath The path that will be used to request data from the back end.
     * @param formatArgs The args that will be used to format unformattedPath into a full path.
     */
    public RawRequest(String unformattedPath, Object... formatArgs) {
        super(unformattedPath, formatArgs);
    }

    /**
     * Returns the response object itself, with no conversion and no null check, so a null response
     * gives a null result.
     */
    @Override
    public com.google.firebase.database.DataSnapshot parse(com.google.firebase.database.DataSnapshot response) throws Fault {
        return passThrough(response);
    }

    /**
     * Identity helper: returns its argument unchanged and, unlike parse, declares no Fault.
     */
    public com.google.firebase.database.DataSnapshot passThrough(com.google.firebase.database.DataSnapshot response) {
        return response;
    }
}
