package com.hello.hello.service;

import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.locator.RealmTransaction;

import io.realm.Realm;

/**
 * Static access to the queries and transactions of the data store: queries on the default Realm
 * (RealmQueries) and transactions on a given Realm (RealmTransaction).
 */
public final class DataStoreHolder {

    private DataStoreHolder() {
    }

    public static RealmQueries forDefaultRealm() {
        return RealmQueries.forDefaultRealm();
    }

    public static RealmQueries getRealmQueries() {
        return forDefaultRealm();
    }

    public static RealmQueries getDefaultRealmQueries() {
        return forDefaultRealm();
    }

    public static RealmQueries queryForDefaultRealm() {
        return forDefaultRealm();
    }

    public static RealmQueries getDataStore() {
        return forDefaultRealm();
    }

    public static RealmTransaction withRealm(Realm realm) {
        return RealmTransaction.withRealm(realm);
    }

    /**
     * A transaction body that returns a value; see RealmTransaction.ResultTransaction.
     */
    public interface ResultTransaction<R> extends RealmTransaction.ResultTransaction<R> {
    }
}
