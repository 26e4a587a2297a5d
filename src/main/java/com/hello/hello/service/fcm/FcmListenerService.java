/*
 * Receives Firebase Cloud Messaging callbacks and turns them into app state or system
 * notifications. onNewToken gives each new token to CleverTap and, for a logged-in user, starts a
 * background session through AuthSync, only logging the outcome. onMessageReceived renders
 * CleverTap data payloads through showWzrkNotification whatever the login state. Any other message
 * is dropped when logged out; otherwise its data "type" picks a heartbeat update of UserData and
 * SyncState or a deep-link notification via showDeepLinkNotification. Both builders take their
 * notification id and request code from LocalNotificationIds, so links sharing an identifier reuse
 * one notification slot.
 */
package com.hello.hello.service.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.clevertap.android.sdk.CleverTapAPI;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.hello.hello.R;
import com.hello.hello.enums.ColorRole;
import com.hello.hello.enums.DeepLinkType;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.main.HelloApplication;
import com.hello.hello.main.ParentActivity;
import com.hello.hello.models.DeepLink;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.AppSettings;
import com.hello.hello.service.BroadcastHelper;
import com.hello.hello.service.UserData;
import com.hello.hello.service.sync.AuthSync;
import com.hello.hello.service.sync.PushTokenUtil;
import com.hello.hello.service.sync.SyncState;
import com.hello.hello.service.sync.UserSync;
import com.lorvera.android.realmtypesafequery.constants.Defaults;

import java.util.Date;
import java.util.Map;

import org.apache.commons.text.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FcmListenerService extends FirebaseMessagingService {

    private static final String TAG = FcmListenerService.class.getSimpleName();

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        Log.i(TAG, "onNewToken: " + token);

        // CleverTap gets the token before the login check, so it is registered there even for a
        // logged-out user; a null default instance skips this step.
        CleverTapAPI cleverTap = CleverTapAPI.getDefaultInstance(HelloApplication.getApplication());
        if (cleverTap != null) {
            cleverTap.pushFcmRegistrationId(token, true);
        }

        // When logged out, no server call is made and the token is not stored here.
        if (!UserData.getInstance(this).isLoggedIn()) {
            return;
        }

        // The callback only logs; a failed sync is not retried from here.
        Promise.ResultCallback<Void> cb = (result, fault) -> {
            if (fault != null) {
                Log.e(TAG, "Failed to sync token with server", fault);
            } else {
                Log.d(TAG, "Synced token with server");
            }
        };

        AuthSync.startSessionBackground().addResultCallback(cb);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        AppSettings appSettings = AppSettings.getInstance(this);
        appSettings.getDataManager(this);
        UserData userData = UserData.getInstance(this);
        SyncState syncState = SyncState.getInstance(this);

        // From Clevertap
        if (null != remoteMessage && remoteMessage.getData().size() > 0) {
            // getNotificationInfo needs a Bundle, so each data entry is copied in as a string; a
            // message with an empty data map skips CleverTap detection and goes straight to the
            // login check.
            Map<String, String> extras = remoteMessage.getData();
            Bundle bundle = new Bundle();
            for (String key: extras.keySet()) {
                bundle.putString(key, extras.get(key));
            }
            if (CleverTapAPI.getNotificationInfo(bundle).fromCleverTap) { //Verifies if Notification is from CleverTap


                /*Parse FCM extras to retrieve the various CleverTap specific keys with details of the notification*/
                String notificationType = bundle.getString("nt", "hello");
                String notificationBody = bundle.getString("nm");
                boolean pn = bundle.containsKey("wzrk_pn"); //indicates that this is a notification to be rendered
                String wzrkId = bundle.getString("wzrk_id");
                String wzrkBP = bundle.getString("wzrk_bp");
                String wzrkSound = bundle.getString("wzrk_sound");
                String wzrkDL = bundle.getString("wzrk_dl");
                boolean wzrkD = bundle.containsKey("wzrk_d"); //indicates that this is a dismiss notification. Stops rendering
                String wzrkPivot = bundle.getString("wzrk_pivot");
                String wzrkChannelId = bundle.getString("wzrk_cid");
                String deeplinkUrl = bundle.getString("deeplink");

                // A missing or empty body, or the dismiss flag, ends handling before any analytics
                // event or notification; a payload with only "wzrk_d" posts nothing.
                if (notificationBody == null || notificationBody.isEmpty() || wzrkD) {
                    return;
                }

                AnalyticsEvents.NotificationEvents.logDeeplinkClevertap(deeplinkUrl != null ? deeplinkUrl : "");

                // unescapeJava turns literal escape sequences into characters, so a body sent as
                // the six characters Hi\nyo, with a real backslash, shows on two lines.
                notificationBody = StringEscapeUtils.unescapeJava(notificationBody);

                Log.e(FcmListenerService.class.getSimpleName(), "nt:" + notificationType +
                        "\nbody:" + notificationBody +
                        "\ndeeplink:" + deeplinkUrl +
                        "\nid:" + wzrkId +
                        "\npn:" + pn +
                        "\nbp:" + wzrkBP +
                        "\nsound:" + wzrkSound +
                        "\ndl:" + wzrkDL +
                        "\nd:" + wzrkD +
                        "\npivot:" + wzrkPivot +
                        "\nchannelId:" + wzrkChannelId);

                // Only this exact body text is forced onto "HelloChannel"; any other body uses the
                // channel id sent with the message, or "HelloChannel" when none is sent.
                if (notificationBody.equals("Touch this notification to open your app and view your in-app notification")) {
                    showWzrkNotification(notificationType, notificationBody, deeplinkUrl, wzrkId, pn, wzrkBP, wzrkSound, wzrkDL, wzrkD, wzrkPivot, "HelloChannel");
                } else {
                    showWzrkNotification(notificationType, notificationBody, deeplinkUrl, wzrkId, pn, wzrkBP, wzrkSound, wzrkDL, wzrkD, wzrkPivot, wzrkChannelId != null ? wzrkChannelId : "HelloChannel");
                }

                // Returning keeps CleverTap messages out of the login check and type dispatch
                // below, so they render even when nobody is logged in.
                return;
            }
        }

        /* Only handle events when logged in */
        if (!userData.isLoggedIn()) {
            Log.e(TAG, "Received message when logged out");
            // Any other message arriving while logged out clears the push token before being
            // dropped.
            PushTokenUtil.clearPushToken();
            return;
        }

        // Only messages with a notification body are handled; a data-only message, even one typed
        // HEARTBEAT_UPDATE, passes through with no effect.
        if (remoteMessage != null && remoteMessage.getNotification() != null && remoteMessage.getNotification().getBody() != null) {
            String notificationBody = remoteMessage.getNotification().getBody();
            notificationBody = StringEscapeUtils.unescapeJava(notificationBody);
            if (notificationBody != null && notificationBody.length() == 0) {
                return;
            }

            // The data is pretty-printed with an indent of four only for the debug log; a failure
            // there is logged and handling continues.
            Map<String, String> data = remoteMessage.getData();
            try {
                Log.d(TAG, "data: " + new JSONObject(data).toString(4));
            } catch (JSONException e) {
                Log.e(TAG, "Error parsing remote message data", e);
            }

            Bundle bundle = new Bundle();
            for (Map.Entry<String, String> entry : data.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }

            // A missing or empty type does nothing more; types match exactly and case-sensitively.
            String type = data.get("type");
            if (!TextUtils.isEmpty(type)) {
                switch (type) {
                    case "HEARTBEAT_UPDATE":
                        Log.d(TAG, "Heartbeat update, syncing heartbeat");

                        String heartbeatJson = data.get("heartbeat");
                        try {
                            JSONObject heartbeatObj = new JSONObject(heartbeatJson);

                            // Each get call throws JSONException when its key is absent, so
                            // updates run in order until the first missing field: a payload
                            // lacking num_coins has already applied milestones and kp before
                            // reaching the catch, and listeners are not notified.
                            JSONArray milestonesJson = heartbeatObj.getJSONArray("milestone_progress");
                            userData.addFcmMilestonesFromJson(milestonesJson, false);

                            userData.updateKpFromFcmJson(heartbeatObj.getJSONObject("kp"));
                            userData.setCoinBalance(heartbeatObj.getInt("num_coins"));
                            userData.notifyListeners();

                            // Both timestamps pass Defaults.epoch to optDate as the fallback, and
                            // the sync time recorded below is the device clock at receipt.
                            syncState.setConnectionTimestamp(CommonUtils.optDate(heartbeatObj, "latest_connection_timestamp", Defaults.epoch));
                            syncState.setIncomingFriendLinkTimestamp(CommonUtils.optDate(heartbeatObj, "latest_incoming_friend_link_timestamp", Defaults.epoch));
                            syncState.setHeartBeatSyncTime(new Date());
                        } catch (JSONException e) {
                            e.printStackTrace();

                            // On a parse failure the heartbeat is requested through
                            // UserSync.getHeartbeat() instead.
                            UserSync.getHeartbeat();
                        }
                        break;
                    case "MODAL_UPDATE":
                        Log.d(TAG, "Modal update, setting modal fcm timestamp");
                        break;
                    case "NOTIFICATION_UPDATE":
                        Log.d(TAG, "Notification update");
                        showDeepLinkNotification(remoteMessage);
                        break;
                    default:
                        Log.e(TAG, "Unknown notification type: " + type);
                }
            }
        }

    }

    /**
     * Reads the link from the "delegated_click_action" data key and stops for a link of UNKNOWN
     * type. When BroadcastHelper.sendFcmDeepLink returns true nothing is posted; otherwise a
     * "HelloChannel" notification, titled and bodied from the FCM notification part, opens
     * ParentActivity with the raw link string as an extra.
     */
    private void showDeepLinkNotification(RemoteMessage remoteMessage) {
        String deeplinkStr = remoteMessage.getData().get("delegated_click_action");

        DeepLink deepLink = DeepLink.fromNetworkString(deeplinkStr);
        if (deepLink.getType() == DeepLinkType.UNKNOWN) {
            return;
        }

        if (BroadcastHelper.sendFcmDeepLink(this, deepLink)) {
            return;
        }

        Intent intent = ParentActivity.createIntent(this);
        // If ParentActivity is already in the task, CLEAR_TOP finishes the activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Log.d(TAG, "about to add deeplink to intent: " + deeplinkStr);

        intent.putExtra("delegated_click_action", deeplinkStr);
        // PendingIntent matching ignores extras, so the request code is the per-link notification
        // id; FLAG_CANCEL_CURRENT replaces an earlier pending intent for the same link and the
        // newest deeplink extra wins.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, LocalNotificationIds.getNotificationId(deepLink) /* Request code */, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        // getNotification() is non-null here because the only caller checks it first.
        RemoteMessage.Notification fcmNotification = remoteMessage.getNotification();

        String title = fcmNotification.getTitle();

        String messageBody = fcmNotification.getBody();
        int color = ColorRole.PRIMARY.getColor(this);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat
                .Builder(this, "HelloChannel")
                .setSmallIcon(R.mipmap.hello_notification_icon)
                .setColor(color)
                .setLights(0xffff00ff, 500, 3000)
                .setContentTitle(title)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setChannelId("HelloChannel")
                .setContentIntent(pendingIntent);

        // With an empty body only the title is shown; a non-empty body is also set as BigTextStyle
        // so long text can expand beyond one line.
        if (!TextUtils.isEmpty(messageBody)) {
            notificationBuilder.setContentText(messageBody);
            NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
            bigText.bigText(messageBody);
            notificationBuilder.setStyle(bigText);
        }

        // This is the same stored id used as the request code above, so a later message for the
        // same link replaces the shown notification in place.
        int notificationId = LocalNotificationIds.getNotificationId(deepLink);
        NotificationManager notificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.notify(notificationId, notificationBuilder.build());
        }
    }


    /**
     * Posts the CleverTap notification: each wzrk value goes into the launch intent with the
     * deeplink, the title is the notification type ("hello" when none was sent), and the channel
     * is the caller's. There is no link-type check or broadcast attempt as in
     * showDeepLinkNotification.
     */
    private void showWzrkNotification(String notificationType, String notificationBody, String deeplink, String wzrkId, boolean pn, String wzrkBp, String wzrkSound, String wzrkDl, boolean wzrkD, String wzrkPivot, String channelId) {
        DeepLink deepLink = DeepLink.fromNetworkString(deeplink);

        Intent intent = ParentActivity.createIntent(this);

        intent.putExtra("wzrk_id", wzrkId);
        intent.putExtra("wzrk_pn", pn);
        intent.putExtra("wzrk_bp", wzrkBp);
        intent.putExtra("wzrk_sound", wzrkSound);
        intent.putExtra("wzrk_dl", wzrkDl);
        intent.putExtra("wzrk_d", wzrkD);
        intent.putExtra("wzrk_pivot", wzrkPivot);

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("delegated_click_action", deeplink);
        // FLAG_UPDATE_CURRENT keeps an existing pending intent for the same request code but
        // replaces its extras with these, and FLAG_ONE_SHOT lets it be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, LocalNotificationIds.getNotificationId(deepLink) /* Request code */, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        int color = ColorRole.PRIMARY.getColor(this);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The builder starts without a channel; setChannelId below then applies the caller's
        // channel.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat
                .Builder(this)
                .setSmallIcon(R.mipmap.hello_notification_icon)
                .setColor(color)
                .setLights(0xffff00ff, 500, 3000)
                .setContentTitle(notificationType)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
                .setChannelId(channelId);

        if (!TextUtils.isEmpty(notificationBody)) {
            notificationBuilder.setContentText(notificationBody);
            NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
            bigText.bigText(notificationBody);
            notificationBuilder.setStyle(bigText);
        }

        // Two CleverTap messages whose deeplinks share an identifier get the same id, so the later
        // replaces the earlier notification.
        int notificationId = LocalNotificationIds.getNotificationId(deepLink);
        NotificationManager notificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.notify(notificationId, notificationBuilder.build());
        }
    }
}
