package com.hello.hello.service.sync;

import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.promise.Promise;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Continuation that matches a JSON response against the cache through
 * UserSync.applyContactMatches. It returns the same results list it was given, not a copy.
 */
public final class ListCollector implements Promise.Continuation {

    private final ArrayList results;
    private final ArrayList cache;

    public ListCollector(ArrayList results, ArrayList cache) {
        this.results = results;
        this.cache = cache;
    }

    @Override
    public final Object apply(Object result) throws Fault {
        ArrayList contacts = results;
        UserSync.applyContactMatches(contacts, cache, (JSONObject) result);
        return contacts;
    }
}
