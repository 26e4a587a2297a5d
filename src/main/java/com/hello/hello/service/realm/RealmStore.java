package com.hello.hello.service.realm;

import com.hello.hello.service.locator.RealmQueries;

/**
 * Entry point to the queries on the app's Realm.
 */
public final class RealmStore {

    private RealmStore() {
    }

    public static RealmQueries forDefaultRealm() {
        return RealmQueries.forDefaultRealm();
    }
}
