/*
 * Shared helpers for loaders that fetch data from the server and write it to the Realm. fetchAsync
 * passes a request to the default data manager from the app settings and returns that manager's
 * promise. executeTransaction and readRealm both go through RealmTransaction.withoutRealm(), so
 * callers supply only the transaction body.
 */
package com.hello.hello.service.api2;

import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.service.AppSettings;
import com.hello.hello.service.request.DataRequest;
import com.hello.hello.service.locator.RealmTransaction;

import io.realm.RealmObject;

public abstract class ServiceRequest<NetworkResult, ServiceResult>{

    protected static <T> Promise<T> fetchAsync(DataRequest<T> request){
        return AppSettings.getDefaultInstance().getDefaultDataManager().fetchData(request);
    }

    protected static <T> T executeTransaction(RealmTransaction.ResultTransaction<T> transaction)
            throws Fault{
        return RealmTransaction.withoutRealm().executeTransaction(transaction);
    }

    protected static <T extends RealmObject> void readRealm(Class<T> clazz, String primaryKey,
                                                  RealmTransaction.ObjectTransaction<T> objectTransaction)
            throws Fault{
        RealmTransaction.withoutRealm().executeOnObject(clazz, primaryKey, objectTransaction);
    }
}
