package com.hello.hello.service.locator;

import android.util.Log;

import com.hello.hello.helpers.promise.Fault;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.log.RealmLog;

/**
 * RealmTransactions are a means of avoiding the boilerplate required to begin and end a transaction
 * when wishing to write to Realm.
 */
public class RealmTransaction {
    private static final String TAG = "l";

    /**
     * Null for withoutRealm instances. executeTransaction fills it only for the duration of one
     * call and resets it to null afterwards.
     */
    private Realm realm;

    private RealmTransaction(Realm realm) {
        this.realm = realm;
    }

    private RealmTransaction() {
        this.realm = null;
    }

    private boolean hasNoRealm() {
        return realm == null;
    }

    /**
     * Use to fetch using a passed in Realm reference.
     */
    public static RealmTransaction withRealm(Realm realm) {
        return new RealmTransaction(realm);
    }

    /**
     * Use to create a transaction without existing reference to a Realm, a new Realm will be fetched.
     */
    public static RealmTransaction withoutRealm() {
        return new RealmTransaction();
    }

    /**
     * Executes a RealmTransaction in a safe manner that does not propagate Faults.
     * Exceptions that would be normally thrown as a Fault will be swallowed.
     *
     * @see RealmTransaction#executeTransaction(RealmTransaction.ResultTransaction)
     * @param transaction The logic to execute in a RealmTransaction.
     * @param <T> The type of the value returned from the transaction.
     * @return The return value from the RealmTransaction or null if there was an error to prevent crashing.
     */
    public <T> T executeSafely(ResultTransaction<T> transaction) {
        // Only Fault is caught; other exceptions still propagate. A null return cannot be told
        // apart from a transaction that itself returned null.
        try {
            return executeTransaction(transaction);
        } catch (Fault error) {
            Log.e(TAG, "Error executing faultless transaction", error);
            return null;
        }
    }

    /**
     * Executes a RealmTransaction with an object that matches a particular primary key.
     * If the object is not found in Realm, the given logic is not executed.
     *
     * @see RealmTransaction#executeTransaction(RealmTransaction.ResultTransaction) for how
     * RealmTransactions work.
     * @param modelType the type of the RealmObject to find.
     * @param primaryKey the primary key of the RealmObject to find in the given transaction.
     * @param transaction the logic to execute in the RealmTransaction.
     * @param <T> the type of the RealmObject provided. Must extend RealmObject.
     * @throws Fault in case of any errors raised by the transaction logic.
     */
    public <T extends RealmObject> void executeOnObject(final Class<T> modelType,
                                                        final String primaryKey,
                                                        final ObjectTransaction<T> transaction)
            throws Fault {
        // The lookup and the caller's logic run inside one executeTransaction call. A missing key
        // skips the logic, and the call still completes normally with null.
        executeTransaction((transactionRealm) -> {
            final T object = RealmQueries.forRealm(transactionRealm)
                    .findByPrimaryKey(modelType, primaryKey);

            if (object != null) {
                transaction.accept(transactionRealm, object);
            }

            return null;
        });
    }

    /**
     * Executes a RealmTransaction with an object that matches a particular primary key.
     * A faultless version of executeOnObject
     *
     * @see RealmTransaction#executeOnObject(Class, String, RealmTransaction.ObjectTransaction).
     * A faultless version of executeOnObject
     *
     * @param modelType the type of the RealmObject to find.
     * @param primaryKey the primary key of the RealmObject to find in the given transaction.
     * @param transaction the logic to execute in the RealmTransaction.
     * @param <T> the type of the RealmObject provided. Must extend RealmObject.
     */
    public <T extends RealmObject> void executeOnObjectSafely(final Class<T> modelType,
                                                              final String primaryKey,
                                                              final ObjectTransaction<T> transaction) {
        try {
            executeOnObject(modelType, primaryKey, transaction);
        } catch (Fault error) {
            Log.e(TAG, "Error executing faultless transaction", error);
        }
    }

    /**
     * Finds a RealmObject managed by Realm with a primary key, creating one if none exists.
     * The object returned from this method is managed.
     *
     * @param modelType The type of the model to find.
     * @param primaryKey The primary key of the model to find.
     * @param <T> The type of the model to find.
     * @throws IllegalStateException if no Realm instance was passed in.
     * @return the first RealmObject matching the provided primary key.
     */
    public <T extends RealmObject> T findFirstByKey(final Class<T> modelType, final String primaryKey) {
        // A withoutRealm instance passes this check only while one of its own executeTransaction
        // calls is running, because realm is set just for that call.
        if (hasNoRealm()) {
            throw new IllegalStateException("You must pass in a Realm instance using withRealm(realm) to use this method.");
        }

        final T firstByKey = RealmQueries.forRealm(realm).findByPrimaryKey(modelType, primaryKey);

        // Null means no row has this key, so the object is taken from realm.a with the same type
        // and key.
        if(firstByKey == null){
            return realm.createObject(modelType, primaryKey);
        }

        return firstByKey;
    }

    /**
     * Finds a RealmObject managed by Realm with a primary key, creating one if none exists.
     * The object returned from this method is managed.
     *
     * @param modelType The type of the model to find.
     * @param primaryKey The primary key of the model to find.
     * @param <T> The type of the model to find.
     * @throws IllegalStateException if no Realm instance was passed in.
     * @return the first RealmObject matching the provided primary key.
     */
    public <T extends RealmObject> T findFirstById(final Class<T> modelType, final int primaryKey) {
        if (hasNoRealm()) {
            throw new IllegalStateException("You must pass in a Realm instance using withRealm(realm) to use this method.");
        }

        // Same as findFirstByKey, but with an int key looked up through findByPrimaryKeyInt.
        final T firstByKey = RealmQueries.forRealm(realm).findByPrimaryKeyInt(modelType, primaryKey);

        if(firstByKey == null){
            return realm.createObject(modelType, primaryKey);
        }

        return firstByKey;
    }

    /**
     * Executes a RealmTransaction and propagates a Faults.
     * <p>
     * It's important to know that you can return a single value from this transaction, but the
     * value here is not guaranteed to be managed by Realm. Never store or return objects managed
     * by Realm. Copy or transform them to a non-managed instance instead.
     *
     * @param transaction The logic to execute in a RealmTransaction.
     * @param <T> The type of the value returned from the transaction.
     * @return The return value from the RealmTransaction.
     */
    public <T> T executeTransaction(ResultTransaction<T> transaction) throws Fault {
        // Captured before realm is assigned. Only a Realm this call obtained itself is closed, and
        // a Realm given through withRealm stays open for its owner.
        final Boolean shouldCloseRealm = realm == null;

        if (realm == null) {
            realm = Realm.getDefaultInstance();
        }
        try {
            realm.beginTransaction();
        } catch (RuntimeException error) {
            if (shouldCloseRealm) {
                realm.close();
                realm = null;
            }
            throw error;
        }
        // Set only after both the body and realm.e() return without throwing. Any exception from
        // either reaches the !success branch in finally.
        boolean success = false;

        try {
            // When shouldCloseRealm is true, the Realm is closed before the caller receives this
            // value. A managed object returned here would be read through a closed Realm.
            T returnValue = transaction.execute(realm);
            realm.commitTransaction();
            success = true;

            return returnValue;
        } finally {
            if (!success) {
                // realm.c() is called only when realm.s() reports true. Otherwise the failure path
                // just logs, and the original exception still propagates.
                if(realm.isInTransaction())
                    realm.cancelTransaction();
                else {
                    RealmLog.warn("Could not cancel transaction, not currently in a transaction.");
                }
            }
            // Clearing realm makes the next executeTransaction on this instance fetch a fresh
            // Realm instead of reusing a closed one.
            if (shouldCloseRealm) {
                realm.close();
                realm = null;
            }
        }
    }

    /**
     * If a RealmTransaction requires a return value and propagates Faults, try implementing this
     * interface on an ordinary parameter to the executeTransaction methods.
     *
     * @see RealmTransaction#executeTransaction(RealmTransaction.ResultTransaction)
     */
    public interface ResultTransaction<R> {
        /**
         * Executes the logic on a transaction with the Realm to pass in.
         *
         * @param realm An open Realm instance to be used in this transaction.
         * @return A value.
         * @throws Fault as the transaction works in a context that propagates Faults downward.
         */
        R execute(Realm realm) throws Fault;
    }

    /**
     * A Transaction that gets passed into the realm and applied to a Realm Object.
     *
     * @see RealmTransaction#executeOnObject(Class, String, RealmTransaction.ObjectTransaction).
     * @param <T> The type that extends RealmObject that will be maintained.
     */
    public interface ObjectTransaction<T extends RealmObject> {
        /**
         * Executes the logic on a transaction with the Realm to pass in.
         * a found object is passed in if any have been found
         * @param realm An open Realm instance to be used in this transaction.
         * @param data the realmObject that was queried for
         * @throws Fault as the transaction works in a context that propagates Faults downward.
         */
        void accept(Realm realm, T data) throws Fault;
    }
}
