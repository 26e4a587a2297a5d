package com.hello.hello.service.sync;

import android.util.Log;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.hello.hello.enums.NotificationGroup;
import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.helpers.promise.Promise.Continuation;
import com.hello.hello.helpers.promise.Promise.FaultCallback;
import com.hello.hello.models.ListResult;
import com.hello.hello.models.realm.RNotification;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.UserData;
import com.hello.hello.service.api.endpoint.Endpoint;
import com.hello.hello.service.api.endpoints.NotificationRequests;
import com.hello.hello.service.api.paging.NotificationPreferences;
import com.hello.hello.service.api.paging.PageControl;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.locator.RealmSync;

import io.realm.RealmList;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Server sync for notifications and notification preferences. Local state is changed either before
 * the request, and undone through a fault callback, or only after the server replies.
 */
public class NotificationSync extends ServiceBase {

    private static final String TAG = "mf";

    /**
     * Fetches one page of notifications for the group and stores it locally. With a null page
     * control the request shape depends on what is already stored: a min-date request when the
     * group has notifications, or a first-page max-date request when it has none.
     */
    public static Promise<ListResult<Void>> listNotifications(PageControl pageControl, boolean isNextMaxDate, NotificationGroup group) {
        Trace myTrace = FirebasePerformance.startTrace("syncNotificationList");
        boolean isNewSyncRequired = true;

//        Build a default page control when none was given
        if (pageControl == null) {
//            Check if there are notifications in the database already. This will determine if
//            is for a first sync from the beginning, or just a new sync
            final PageControl.PageControlBuilder pageControlBuilder = new PageControl.PageControlBuilder();
            // The default page of 100 applies only when the caller passes no page control.
            pageControlBuilder.setPageSize(100);

            // The Realm is closed when this block exits, whether or not the query throws.
            try (Realm realm = Realm.getDefaultInstance()) {
                final RealmResults<RNotification> realmNotifications = RealmQueries.forRealm(realm).queryNotificationsSorted(group);
                // The first entry of the sorted query supplies the min date, so the server returns
                // only notifications newer than that one.
                if (realmNotifications.size() > 0) {
//                    Request notifications from the most recent available
                    pageControlBuilder.setMinDate(realmNotifications.first().getDate());
                    // This overrides the caller's flag, because a min-date request is never a
                    // max-date request.
                    isNextMaxDate = false;
                } else {
//                    Request notifications from the most recent to the oldest
                    pageControlBuilder.setPageNum(0);
                    // An empty local store means a full sync, paged backwards from page 0.
                    isNextMaxDate = true;
                }
            } catch (Throwable throwable) {
                // Stops the trace before rethrowing so it is not left running when the Realm query
                // fails.
                myTrace.stop();
                throw throwable;
            }


            pageControl = pageControlBuilder.build();
        }

//        A next max date request that is not for the first page leaves the sync time as it is
        if (isNextMaxDate && (pageControl.getPageNum() == null || pageControl.getPageNum() != 0 || pageControl.getMaxDate() != null)) {
            // Only a max-date request for page 0 with no max date counts as a new sync. Page 2, a
            // null page number or a set max date all keep the stored sync time.
            isNewSyncRequired = false;
        }

        // The sync time is recorded when the request is sent, not when it succeeds, so a failed
        // request still moves it.
        if (isNewSyncRequired) {
//            Update sync time
            SyncState.getInstanceFromApp().setNotificationsSyncTime(new Date());
        }

//        Final copy of isNewSyncRequired for the Continuation class
        final boolean finalIsNewSyncRequired = isNewSyncRequired;

//        Define pageControl as final for the Continuation class
        final PageControl finalPageControl = pageControl;

//        Store the received notifications and compute the next max date
        final Continuation<JSONObject, ListResult> syncNotification = response -> {
            // The paging data is read before the array check, so a reply without notifications
            // still carries it, but with no next max date set.
            final ListResult<Void> listResult = ListResult.newVoidInstanceFromJson(response);
            final JSONArray jsonNotifications = response.optJSONArray("notification");


            // A reply with no "notification" array leaves the database untouched.
            if(jsonNotifications==null){
                return listResult;
            }


            // Only a new sync that has more pages pending passes true here.
            final boolean optionalSync = listResult.hasMore() && finalIsNewSyncRequired;

            executeTransaction(realm -> {
                RealmList<RNotification> rNotifications;
                try {
                    // A JSON error is rethrown as a Fault, so the promise faults instead of
                    // storing a partial page.
                    rNotifications = RealmSync.forRealm(realm).syncNotifications(jsonNotifications, optionalSync, group);
                } catch (JSONException jsonException) {
                    throw new Fault("Error parsing notifications json", jsonException);
                }

                // Starts from the requested max date. If nothing is received, that value, possibly
                // null, is handed on unchanged.
                Date nextMaxDate = finalPageControl.getMaxDate();

                // Keeps the earliest received date. With no max date and dates 10:05, 10:02 and
                // 10:07, the result is 10:02, which becomes the max date for the next page.
                for (RNotification notification : rNotifications) {
                    final Date receivedDate = notification.getDate();
//                    Check if it should update initial date with the new data
                    if (nextMaxDate == null || receivedDate.before(nextMaxDate)) {
                        nextMaxDate = receivedDate;
                    }
                }

                Log.d(TAG, "nextMaxDate computed: " + nextMaxDate);
                listResult.setNextMaxDate(nextMaxDate);
                return null;
            });


            return listResult;
        };

        // The continuation runs in the background, so the Realm write happens off the calling
        // thread.
        final Promise promise = fetchJson(new NotificationRequests().listWithSystemGroup(pageControl, isNextMaxDate, group))
                .thenInBackground(syncNotification);
        // The trace stops as soon as the request is started, so it covers only the setup done here
        // and not the server round trip.
        myTrace.stop();
        return promise;
    }

    /**
     * Sets if the user wants community leader notifications.
     * The new value is stored on the {@link UserData} object right away.
     * In case of failure, the old value is restored.
     *
     * @param receiveCommunityLeader If true, the user will receive community leader notifications.
     * @return A Promise that will be fulfilled when the server confirms the new setting.
     */
    public static Promise<Void> setReceiveCommunityLeader(final boolean receiveCommunityLeader) {
        Trace myTrace = FirebasePerformance.startTrace("syncNotificationSetReceiveCommunityLeader");
        UserData userData = UserData.getInstance();
        userData.setReceiveCommunityLeaderNotifications(receiveCommunityLeader);
        userData.notifyListeners();

        // On fault the flag is set to the opposite of the requested value and listeners are told
        // again.
        FaultCallback rollback = fault -> {
            UserData userData1 = UserData.getInstance();
            userData1.setReceiveCommunityLeaderNotifications(!receiveCommunityLeader);
            userData1.notifyListeners();
        };

        // The whole UserData object is sent, so the new flag must be set on it before this call.
        final Promise<Void> promise = setDevicePrefs(UserData.getInstance());
        promise.addFaultCallback(rollback);
        myTrace.stop();
        return promise;
    }

    /**
     * Sets if the user wants notifications for new connections.
     * The new value is stored on the {@link UserData} object right away.
     * In case of failure, the old value is restored.
     *
     * @param receiveConnections If true, the user will receive new connection notifications.
     * @return A Promise that will be fulfilled when the server confirms the new setting.
     */
    public static Promise<Void> setReceiveConnections(final boolean receiveConnections) {
        Trace myTrace = FirebasePerformance.startTrace("syncNotificationSetReceiveConnections");
        UserData userData = UserData.getInstance();
        userData.setReceiveConnectionNotifications(receiveConnections);
        userData.notifyListeners();

        FaultCallback rollback = fault -> {
            UserData userData1 = UserData.getInstance();
            userData1.setReceiveConnectionNotifications(!receiveConnections);
            userData1.notifyListeners();
        };

        // Sends every device preference, including the flag set just above.
        final Promise<Void> promise = setDevicePrefs(UserData.getInstance());
        promise.addFaultCallback(rollback);
        myTrace.stop();
        return promise;
    }

    /**
     * Sets if the user wants notifications when people accept their friend requests.
     * The new value is stored on the {@link UserData} object right away.
     * In case of failure, the old value is restored.
     *
     * @param receiveFriendAccepts If true, the user will receive notifications when friend
     *                             requests are accepted.
     * @return A Promise that will be fulfilled when the server confirms the new setting.
     */
    public static Promise<Void> setReceiveFriendAccepts(final boolean receiveFriendAccepts) {
        Trace myTrace = FirebasePerformance.startTrace("syncNotificationSetReceiveFriendAccepts");
        UserData userData = UserData.getInstance();
        userData.setReceiveFriendAcceptNotifications(receiveFriendAccepts);
        userData.notifyListeners();

        FaultCallback rollback = fault -> {
            UserData userData1 = UserData.getInstance();
            userData1.setReceiveFriendAcceptNotifications(!receiveFriendAccepts);
            userData1.notifyListeners();
        };

        // Sends every device preference, including the flag set just above.
        final Promise<Void> promise = setDevicePrefs(UserData.getInstance());
        promise.addFaultCallback(rollback);
        myTrace.stop();
        return promise;
    }

    /**
     * Sets if the user wants notifications when they receive friend requests.
     * The new value is stored on the {@link UserData} object right away.
     * In case of failure, the old value is restored.
     *
     * @param receiveFriendRequests If true, the user will receive notifications when they have
     *                              received new friend requests.
     * @return A Promise that will be fulfilled when the server confirms the new setting.
     */
    public static Promise<Void> setReceiveFriendRequests(final boolean receiveFriendRequests) {
        Trace myTrace = FirebasePerformance.startTrace("syncNotificationSetReceiveFriendRequests");
        UserData userData = UserData.getInstance();
        userData.setReceiveFriendRequestNotifications(receiveFriendRequests);
        userData.notifyListeners();

        FaultCallback rollback = fault -> {
            UserData userData1 = UserData.getInstance();
            userData1.setReceiveFriendRequestNotifications(!receiveFriendRequests);
            userData1.notifyListeners();
        };

        // Sends every device preference, including the flag set just above.
        final Promise<Void> promise = setDevicePrefs(UserData.getInstance());
        promise.addFaultCallback(rollback);
        myTrace.stop();
        return promise;
    }

    /**
     * Sets if the user wants hello message notifications.
     * The new value is stored on the {@link UserData} object right away.
     * In case of failure, the old value is restored.
     *
     * @param receiveHelloMessages If true, the user will receive hello message notifications.
     * @return A Promise that will be fulfilled when the server confirms the new setting.
     */
    public static Promise<Void> setReceiveHelloMessages(final boolean receiveHelloMessages) {
        Trace myTrace = FirebasePerformance.startTrace("syncNotificationSetReceiveHelloMessages");
        UserData userData = UserData.getInstance();
        userData.setReceiveHelloNetworkMessages(receiveHelloMessages);
        userData.notifyListeners();

        FaultCallback rollback = fault -> {
            UserData userData1 = UserData.getInstance();
            userData1.setReceiveHelloNetworkMessages(!receiveHelloMessages);
            userData1.notifyListeners();
        };

        // Sends every device preference, including the flag set just above.
        final Promise<Void> promise = setDevicePrefs(UserData.getInstance());
        promise.addFaultCallback(rollback);
        myTrace.stop();
        return promise;
    }

    /**
     * Sets if the user wants icebreaker messages.
     * The new value is stored on the {@link UserData} object right away.
     * In case of failure, the old value is restored.
     *
     * @param receiveIcebreakers If true, the user will receive ice breaker messages.
     * @return A Promise that will be fulfilled when the server confirms the new setting.
     */
    public static Promise<Void> setReceiveIcebreakers(final boolean receiveIcebreakers) {
        Trace myTrace = FirebasePerformance.startTrace("syncNotificationSetReceiveIcebreakers");
        UserData userData = UserData.getInstance();
        userData.setReceiveIcebreakerMessages(receiveIcebreakers);
        userData.notifyListeners();

        FaultCallback rollback = fault -> {
            UserData userData1 = UserData.getInstance();
            userData1.setReceiveIcebreakerMessages(!receiveIcebreakers);
            userData1.notifyListeners();
        };

        // Sends every device preference, including the flag set just above.
        final Promise<Void> promise = setDevicePrefs(UserData.getInstance());
        promise.addFaultCallback(rollback);
        myTrace.stop();
        return promise;
    }

    /**
     * Sets if the user wants notifications when another user updates their Jot.
     * The new value is stored on the {@link UserData} object right away.
     * In case of failure, the old value is restored.
     *
     * @param receiveJotUpdates If true, the user will receive notifications when another user
     *                          updates their jot.
     * @return A Promise that will be fulfilled when the server confirms the new setting.
     */
    public static Promise<Void> setReceiveJotUpdates(final boolean receiveJotUpdates) {
        Trace myTrace = FirebasePerformance.startTrace("syncNotificationSetReceiveJotUpdates");
        UserData userData = UserData.getInstance();
        userData.setReceiveJotUpdateNotifications(receiveJotUpdates);
        userData.notifyListeners();

        FaultCallback rollback = fault -> {
            UserData userData1 = UserData.getInstance();
            userData1.setReceiveJotUpdateNotifications(!receiveJotUpdates);
            userData1.notifyListeners();
        };

        // Sends every device preference, including the flag set just above.
        final Promise<Void> promise = setDevicePrefs(UserData.getInstance());
        promise.addFaultCallback(rollback);
        myTrace.stop();
        return promise;
    }

    /**
     * Sets if the user wants notifications when new Jots are posted in the community.
     * The new value is stored on the {@link UserData} object right away.
     * In case of failure, the old value is restored.
     *
     * @param receiveCommunityJots If true, the user will receive notifications when there is a new
     *                             jot in their community.
     * @return A Promise that will be fulfilled when the server confirms the new setting.
     */
    public static Promise<Void> setReceiveCommunityJots(final boolean receiveCommunityJots) {
        Trace myTrace = FirebasePerformance.startTrace("syncNotificationSetReceiveCommunityJots");
        UserData userData = UserData.getInstance();
        userData.setReceiveNewJotsInCommunityNotifications(receiveCommunityJots);
        userData.notifyListeners();

        FaultCallback rollback = fault -> {
            UserData userData1 = UserData.getInstance();
            userData1.setReceiveNewJotsInCommunityNotifications(!receiveCommunityJots);
            userData1.notifyListeners();
        };

        // Sends every device preference, including the flag set just above.
        final Promise<Void> promise = setDevicePrefs(UserData.getInstance());
        promise.addFaultCallback(rollback);
        myTrace.stop();
        return promise;
    }

    /**
     * Sets if the user wants profile notifications.
     * The new value is stored on the {@link UserData} object right away.
     * In case of failure, the old value is restored.
     *
     * @param receiveProfiles If true, the user will receive profile notifications.
     * @return A Promise that will be fulfilled when the server confirms the new setting.
     */
    public static Promise<Void> setReceiveProfiles(final boolean receiveProfiles) {
        Trace myTrace = FirebasePerformance.startTrace("syncNotificationSetReceiveProfiles");
        UserData userData = UserData.getInstance();
        userData.setReceiveProfileNotifications(receiveProfiles);
        userData.notifyListeners();

        FaultCallback rollback = fault -> {
            UserData userData1 = UserData.getInstance();
            userData1.setReceiveProfileNotifications(!receiveProfiles);
            userData1.notifyListeners();
        };

        // Sends every device preference, including the flag set just above.
        final Promise<Void> promise = setDevicePrefs(UserData.getInstance());
        promise.addFaultCallback(rollback);
        myTrace.stop();
        return promise;
    }

    /**
     * Sets if the user's jot notifications are limited.
     * The new value is stored on the {@link UserData} object right away.
     * In case of failure, the old value is restored.
     *
     * @return A Promise that will be fulfilled when the server confirms the new setting.
     */
    public static Promise<Void> setLimitJots(final boolean limitJots) {
        Trace myTrace = FirebasePerformance.startTrace("syncNotificationSetLimitJots");
        UserData userData = UserData.getInstance();
        userData.setLimitJotNotifications(limitJots);
        userData.notifyListeners();

        FaultCallback rollback = fault -> {
            UserData userData1 = UserData.getInstance();
            userData1.setLimitJotNotifications(!limitJots);
            userData1.notifyListeners();
        };

        // This flag goes through the comment-limit endpoint rather than the device preference
        // endpoint the other setters use.
        final Promise<Void> promise = setInAppPrefs(UserData.getInstance());
        promise.addFaultCallback(rollback);
        myTrace.stop();
        return promise;
    }

    /**
     * Sends the comment notification limit taken from the given preferences. The server reply is
     * dropped.
     */
    private static Promise<Void> setInAppPrefs(NotificationPreferences notificationUserPreferences) {
        Trace trace = FirebasePerformance.startTrace("syncNotificationSetInAppPrefs");
        Promise<Void> promise = fetchJson(new NotificationRequests().updateCommentNotificationLimit(notificationUserPreferences)).toVoid();
        trace.stop();
        return promise;
    }

    /**
     * Fires the delete request without keeping the promise. The pending modals are cleared locally
     * straight away, whatever the server answers.
     */
    public static void deleteModals(){
        Trace trace = FirebasePerformance.startTrace("syncNotificationDeleteModals");
        Endpoint endpoint = new NotificationRequests().deleteModal();
        Log.d("ModalNotifications","deleteModals - endpoint=" + endpoint.toString());
        fetchJson(endpoint);
        UserData userData = UserData.getInstance();
        userData.clearModalsToDelete();
        trace.stop();
    }

    /**
     * Sends the full notification preference set. Callers update UserData first.
     */
    private static Promise<Void> setDevicePrefs(NotificationPreferences notificationUserPreferences) {
        Trace trace = FirebasePerformance.startTrace("syncNotificationSetDevicePrefs");
        Promise<Void> promise = fetchJson(new NotificationRequests().updateNotificationPreferences(notificationUserPreferences)).toVoid();
        trace.stop();
        return promise;
    }

    /**
     * Marks the given notification as viewed, executing the change both in the server and
     * locally; the change is also rolled back to "unviewed" if the server action fails.
     *
     * @param notificationId The ID of the notification to be marked as viewed.
     * @return A Promise that will be fulfilled when the server response is received.
     */
    public static Promise<Void> viewNotification(String notificationId) {
        Trace myTrace = FirebasePerformance.startTrace("syncNotificationView");
        // Marked viewed locally before the request, so the UI changes at once.
        setViewed(notificationId, true);

        // The rollback always sets the notification unviewed, even if it was viewed before this
        // call.
        Promise.FaultCallback rollback = fault -> setViewed(notificationId, false);

        final Promise<JSONObject> promise = fetchJson(new NotificationRequests().viewNotification(notificationId));
        promise.addFaultCallback(rollback);
        final Promise<Void> voidPromise = promise.toVoid();
        myTrace.stop();
        return voidPromise;
    }

    /**
     * Marks all the user's notifications of the given group as viewed in the server, and
     * locally once the server response is received.
     *
     * @return A Promise that will be fulfilled when the server response is received.
     */
    public static Promise<Void> viewAllNotifications(NotificationGroup group) {
        Trace myTrace = FirebasePerformance.startTrace("syncNotificationViewAll");

        final Promise.Continuation<JSONObject, Void> markLocalNotificationsViewed = response ->
        {
            // Runs only after the server succeeds. If the request fails, nothing changes locally.
            executeTransaction(realm -> {
                int countUnread = 0;
                // Every notification the group query returns is counted and marked, and that count
                // is what the analytics event logs.
                for (RNotification notification : RealmQueries.forRealm(realm).queryNotifications(group)) {
                    countUnread++;
                    notification.setViewed(true);
                }
                AnalyticsEvents.NotificationEvents.logMarkAllRead(countUnread);
                return null;
            });
            return null;
        };

        final Promise promise = fetchJson(new NotificationRequests().viewAllWithSystemGroup(group)).then(markLocalNotificationsViewed);
        myTrace.stop();
        return promise;
    }

    /**
     * Looks up the notification by its ID and sets the flag.
     */
    private static void setViewed(String notificationId, final boolean isViewed) {
        executeOnObjectSafely(RNotification.class, notificationId, (realm, rNotification) -> rNotification.setViewed(isViewed));
    }

}
