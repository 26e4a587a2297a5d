package com.hello.hello.service.listener;

import android.util.Log;

import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.models.NotificationInfo;
import com.hello.hello.service.UserData;
import com.hello.hello.service.locator.RealmSync;
import com.hello.hello.service.locator.RealmTransaction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to the user's modal Notifications fanout
 * and persists it to Realm for ultimate UI manifestation
 */

public class ModalNotificationListener extends PathListener {

    private final String tag            = ModalNotificationListener.class.getSimpleName();

    /**
     * This field persists across responses and is cleared after a non-empty batch is
     * enqueued or when a JSONException occurs.
     */
    private       ArrayList<NotificationInfo> notifications = new ArrayList<>();

    /**
     * Constructor that builds the listener and sets the path to the notification database.
     *
     * @param callback Callback that will be notified of any asynchronous updates from these listeners.
     */
    public ModalNotificationListener(PathListenerCallback callback) {
        super(
                callback,
                "/userPrivate/%s/modalNotification",
                UserData.getInstance().getUserId()
        );
        // Orders the notifications by the "firebaseSortId" child before listen registers.
        reference = reference.orderByChild("firebaseSortId");
    }

    /**
     * False for an empty list or for a single "LEVELED_UP" notification. Any two or more count as
     * visible. For example, [LEVELED_UP] gives false and [LEVELED_UP, other] gives true. A
     * one-item list needs a non-null type.
     */
    private boolean hasVisibleNotifications() {
        return notifications.size() != 0 && (notifications.size() != 1 || !notifications.get(0).getType().equals(
                "LEVELED_UP"));
    }

    @Override
    public void onResponse(JSONObject response) throws Fault {
        if (response == null) {
            return;
        }
        Log.d("ModalNotifications", "onDataChange: " + response.toString());
        UserData userData = UserData.getInstance();
        RealmTransaction.withoutRealm().executeTransaction(r -> {
            try {
                Iterator keys = response.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();

                    JSONObject obj = response.getJSONObject(key);
                    NotificationInfo info = new NotificationInfo();
                    NotificationInfo.mapJson(info, obj);

                    // skip this key when a stale system message was received
                    if (info.getSystemMessageNotificationInfo() != null &&
                            info.getSystemMessageNotificationInfo().isExpired()) {
                        // Skips only this key. Later notifications in key order are still read,
                        // and the expired one's actor, jot and message are not synced.
                        continue;
                    }
                    else
                        notifications.add(info);

                    // Related records are synced for each kept notification in the same
                    // transaction.
                    JSONObject actorObj = obj.optJSONObject("actor");
                    if (actorObj != null) {
                        RealmSync.forRealm(r).syncUserInfo(actorObj);
                    }
                    JSONObject jotJSON = obj.optJSONObject("jot");
                    if (jotJSON != null) {
                        RealmSync.forRealm(r).syncJot(jotJSON);
                    }

                    JSONObject messageObj = obj.optJSONObject("message");
                    if (messageObj != null) {
                        // The message is saved under the notification's conversation id.
                        RealmSync.forRealm(r).saveMessage(messageObj, info.getConversationId());
                    }
                }

                if(notifications.size() > 0) {
                    // sorts the notifications by firebase sort id, ascending order
                    Collections.sort(notifications, (notificationInfo, t1) ->
                            notificationInfo.getFirebaseSortId().compareTo(t1.getFirebaseSortId())
                    );


                    // hasVisibleNotifications does not depend on i, and the list is not changed in
                    // the loop. So either every notification is enqueued in sort order or none is.
                    for (int i = 0; i < notifications.size(); i++) {
                        if (hasVisibleNotifications()) {
                            String id = notifications.get(i).getNotificationId();
                            userData.enqueueModalAndProcess(notifications.get(i), id);
                            Log.d("ModalNotifications", "saveToRealm: " + notifications.get(i).toString());
                        }
                    }
                    // Emptying the list lets the next response start fresh.
                    notifications.clear();
                }
            } catch (JSONException e) {
                // The error is logged, not rethrown, so the transaction still returns normally.
                Log.e(tag, "Error parsing modal notifications from firebase", e);
                notifications.clear();
            }
            return null;
        });
    }

}
