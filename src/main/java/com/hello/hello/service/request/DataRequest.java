package com.hello.hello.service.request;

import com.hello.hello.helpers.promise.Fault;

import java.util.Locale;

/**
 * This class represents a single data request that can be made to the back End.
 */
public abstract class DataRequest<Result> {

    /**
     * Both defaults are overwritten by every constructor, since all of them end in the
     * two-argument one.
     */
    protected String pathFormat = "";

    protected Object[] formatArgs = null;

    /**
     * This should be treated as the non-format version of the full constructor.
     *
     * @param unformattedPath The path that will be used to request data from the backend.
     */
    DataRequest(String unformattedPath) {
        // The (Object) null cast makes the varargs a one-element array holding null, not a null
        // array. So formatArgs is non-null, and getPath still runs String.format on the path.
        this(unformattedPath, (Object) null);
    }

    /**
     * @param unformattedPath The path that will be used to request data from the backend.
     * @param formatArgs The args that will be used to format unformattedPath into a full path.
     */
    DataRequest(String unformattedPath, Object... formatArgs) {
        pathFormat = unformattedPath;
        this.formatArgs = formatArgs;
    }

    /**
     * Returns pathFormat as is only when formatArgs is a null array. Otherwise it formats with
     * Locale.US so numbers render the same on every device, e.g. "/x/%d" with 5 gives "/x/5".
     */
    public String getPath() {
        if (formatArgs == null) {
            return pathFormat;
        }
        return String.format(Locale.US, pathFormat, formatArgs);
    }

    /**
     * Converts the database result into this request's Result type and may throw a Fault.
     */
    public abstract Result parse(com.google.firebase.database.DataSnapshot snapshot) throws Fault;

}
