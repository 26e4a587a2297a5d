package com.hello.hello.service.request;

import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.promise.Fault;

import org.json.JSONObject;

/**
 * DataRequest to parse a single object at a path in Firebase into {@link JSONObject}.
 */
public class ObjectRequest extends DataRequest<JSONObject> {
    /**
     * This should be treated as the non-format version of the full constructor.
     *
     * @param unformattedPath The path that will be used to request data from the backend.
     */
    public ObjectRequest(String unformattedPath) {
        super(unformattedPath);
    }

    /**
     * @param unformattedPath The path that will be used to request data from the backend.
     * @param formatArgs The args that will be used to format unformattedPath into a full path.
     */
    public ObjectRequest(String unformattedPath, Object... formatArgs) {
        super(unformattedPath, formatArgs);
    }

    /**
     * Never returns null. A null conversion result becomes an empty JSONObject, so callers can
     * read keys without checking.
     */
    @Override
    public JSONObject parse(com.google.firebase.database.DataSnapshot response) throws Fault {
        JSONObject jsonObject = CommonUtils.snapshotToJson(response);
        return jsonObject == null ? new JSONObject() : jsonObject;
    }
}
