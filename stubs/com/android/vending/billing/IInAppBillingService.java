// Stand-in for the Play Store's in-app billing service interface (IInAppBillingService, billing API 3).
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface {

    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    abstract class Stub extends Binder implements IInAppBillingService {
        static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

        protected Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the service behind a bound connection. No store process answers on this host, so
         * a connection that carries no local service object is served by {@link UnpaidBillingService}.
         */
        public static IInAppBillingService asInterface(IBinder obj) {
            if (obj != null) {
                IInterface local = obj.queryLocalInterface(DESCRIPTOR);
                if (local instanceof IInAppBillingService) return (IInAppBillingService) local;
            }
            return UnpaidBillingService.get();
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
