package com.hello.hello.service.request;

import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.promise.Fault;

import org.json.JSONArray;

/**
 * DataRequest to parse a single object at a path in Firebase into {@link JSONArray}.
 */
public class ArrayRequest extends DataRequest<JSONArray> {
    /**
     * This should be treated as the non-format version of the full constructor.
     *
     * @param unformattedPath The path that will be used to request data from the backend.
     */
    public ArrayRequest(String unformattedPath) {
        super(unformattedPath);
    }

    /**
     * @param unformattedPath The path that will be used to request data from the backend.
     * @param formatArgs The args that will be used to format unformattedPath into a full path.
     */
    public ArrayRequest(String unformattedPath, Object... formatArgs) {
        super(unformattedPath, formatArgs);
    }

    /**
     * Never returns null. A null conversion result becomes an empty JSONArray, so callers can
     * iterate without checking.
     */
    @Override
    public JSONArray parse(com.google.firebase.database.DataSnapshot response) throws Fault {
        JSONArray jsonArray = CommonUtils.snapshotToJsonArray(response);
        return jsonArray == null ? new JSONArray() : jsonArray;
    }
}
