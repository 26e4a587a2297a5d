/*
 * Base for the sync services, giving them static helpers. fetchJson sends an endpoint through the
 * default data manager held by AppSettings. The Realm helpers forward to RealmTransaction, and the
 * Safely variants log a Fault and swallow it instead of throwing.
 */
package com.hello.hello.service.sync;

import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.service.AppSettings;
import com.hello.hello.service.api.endpoint.Endpoint;
import com.hello.hello.service.locator.RealmTransaction;

import io.realm.Realm;
import io.realm.RealmObject;

import org.json.JSONObject;

abstract class ServiceBase {
    /**
     * The data manager's promise is returned as it is, with no parsing or error mapping.
     */
    protected static Promise<JSONObject> fetchJson(Endpoint endpoint) {
        return AppSettings.getDefaultInstance().getDefaultDataManager().sendRequest(endpoint);
    }

    /**
     * Every helper builds a new withoutRealm transaction, so each call gets its own Realm from
     * Realm.getDefaultInstance(), closed when the call ends.
     */
    protected static <T> T executeTransaction(RealmTransaction.ResultTransaction<T> transaction) throws Fault {
        return RealmTransaction.withoutRealm().executeTransaction(transaction);
    }

    /**
     * refresh brings this thread's view of Realm up to date with writes committed elsewhere. The
     * instance is then closed by try-with-resources.
     */
    protected static void flushRealm() {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.refresh();
        }
    }

    /**
     * Looks up the object by its string primary key inside a new transaction. The lambda is
     * skipped when no object matches.
     */
    protected static <T extends RealmObject> void executeOnObject(Class<T> modelType, String primaryKey, RealmTransaction.ObjectTransaction<T> transaction) throws Fault {
        RealmTransaction.withoutRealm().executeOnObject(modelType, primaryKey, transaction);
    }

    /**
     * Returns null when the transaction raises a Fault.
     */
    protected static <T> T executeTransactionSafely(RealmTransaction.ResultTransaction<T> transaction) {
        return RealmTransaction.withoutRealm().executeSafely(transaction);
    }

    protected static <T extends RealmObject> void executeOnObjectSafely(Class<T> modelType, String primaryKey, RealmTransaction.ObjectTransaction<T> transaction) {
        RealmTransaction.withoutRealm().executeOnObjectSafely(modelType, primaryKey, transaction);
    }
}
