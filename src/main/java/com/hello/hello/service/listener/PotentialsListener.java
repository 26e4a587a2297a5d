/*
 * Reads /userPrivate/<current user id>/potentials, syncs the suggestion lists into Realm in one
 * transaction and then calls UserSync.getConnectionSuggestionInfos.
 */
package com.hello.hello.service.listener;

import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.service.UserData;
import com.hello.hello.service.locator.RealmSync;
import com.hello.hello.service.locator.RealmTransaction;
import com.hello.hello.service.sync.UserSync;

import org.json.JSONObject;

/**
 * Listens to the user's potentials fanout
 */

public class PotentialsListener extends PathListener {

    public PotentialsListener(PathListenerCallback callback) {
        super(
                callback,
                "/userPrivate/%s/potentials",
                UserData.getInstance().getUserId()
        );
    }

    @Override
    public void onResponse(JSONObject response) throws Fault {
        if (response == null) {
            return;
        }
       RealmTransaction.withoutRealm()
            .executeTransaction(r -> {
               RealmSync.forRealm(r).syncSuggestionLists(response);
               return null;
            });

        // This call follows the transaction and is skipped, along with the sync, when the response
        // is null.
        UserSync.getConnectionSuggestionInfos();
    }
}
