/*
 * An Exception carrying an integer code (default -1) and a string map of extra data, used to
 * reject promises. Constructors combine a message, cause, code, a ready map, or alternating
 * key/value strings that toMap pairs up. toString joins code, message, cause and data. logError
 * logs that string at error level and returns the same fault for chaining.
 */
package com.hello.hello.helpers.promise;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings({"WeakerAccess", "unused"})
public class Fault extends Exception {

    /* Static Methods */

    private static Map<String, String> toMap(String... vars) {
        if (vars.length % 2 != 0) throw new IllegalArgumentException("Odd number of arguments");

        String key = null;
        final HashMap<String, String> data = new HashMap<>();
        // Strings alternate key then value, so toMap("id", "7", "kind", "x") gives {id=7, kind=x}.
        // A repeated key keeps its last value, and a null anywhere throws
        // IllegalArgumentException.
        for (String val : vars) {
            if (val == null) throw new IllegalArgumentException("Null key or value");

            if (key == null) {
                key = val;
            } else {
                data.put(key, val);
                key = null;
            }
        }
        return data;
    }

    private int code = -1;
    private Map<String, String> data = new HashMap<>(0);

    public Fault(Exception cause) {
        super(cause);
    }

    public Fault(String message) {
        super(message);
    }

    public Fault(String message, String... vars) {
        super(message);
        data = toMap(vars);
    }

    public Fault(String message, Throwable cause, String... vars) {
        super(message, cause);
        this.data = toMap(vars);
    }

    public Fault(String message, Throwable cause) {
        super(message, cause);
    }

    public Fault(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    // Stores the given map itself, so getData returns that same reference.
    public Fault(int code, String message, Map<String, String> data) {
        super(message);
        this.code = code;
        this.data = data;
    }

    public Fault(int code, String message) {
        super(message);
        this.code = code;
    }

    /* Instance Methods */

    public int getCode() {
        return code;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Fault logError(String tag) {
        Log.e(tag, toString());
        return this;
    }

    @Override
    public String toString() {
        return "Code: " + code + " Message: " + getMessage() + " Cause: " + getCause() + " Data: " + getData();
    }
}
