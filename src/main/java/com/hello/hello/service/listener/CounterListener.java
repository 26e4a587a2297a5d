/*
 * Reads /userPrivate/<current user id>/counter, copies the counters into UserData and then
 * notifies UserData's own listeners; the user id in the path is fixed when the object is built.
 */
package com.hello.hello.service.listener;

import com.hello.hello.service.UserData;

import org.json.JSONObject;

public class CounterListener extends PathListener {

    public CounterListener(PathListenerCallback callback) {
        super(callback, "/userPrivate/%s/counter", UserData.getInstance().getUserId());
    }

    @Override
    public void onResponse(JSONObject response) {
        if (response == null) {
            return;
        }
        // Not to be confused with PathListenerCallback
        UserData userData = UserData.getInstance();
        userData.updateFromCountersJson(response);
        // The notification follows the update, so observers read the new counters.
        userData.notifyListeners();
    }
}
