package com.hello.hello.service.sync;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.hello.hello.enums.FriendStatus;
import com.hello.hello.enums.SoundEffect;
import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.models.ListResult;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.service.AnalyticsEvents.FriendEvents;
import com.hello.hello.service.AnalyticsEvents.ScreenSource;
import com.hello.hello.service.SoundPlayer;
import com.hello.hello.service.UserData;
import com.hello.hello.service.api.endpoints.FriendApi;
import com.hello.hello.service.api.paging.PageControl;
import com.hello.hello.service.api.paging.PageControl.PageControlBuilder;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.locator.RealmSync;

import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * FriendSync
 * <p>
 * Retrieves friend lists.
 */
public class FriendSync extends ServiceBase {

    /**
     * Requests for the specific user ID to become a friend of the current user.
     * @param userId        The ID of the other friend to request or add.
     * @param userStatus    The user's new friend status. If null, the local status will be used.
     * @return              A promise that resolves when the request has been successfully made.
     */
    public static Promise<Void> addFriend(final String userId, FriendStatus userStatus) {
        // The local status is changed before the request is sent. previousStatus starts as
        // NOT_FRIEND and keeps that value unless the lambda below runs.
        Trace myTrace = FirebasePerformance.startTrace("syncFriendAdd");
        // Get the current relationship, in case we need to roll it back.
        final AtomicReference<FriendStatus> previousStatus = new AtomicReference<>(FriendStatus.NOT_FRIEND);

        executeOnObjectSafely(RUser.class, userId, (realm, user) -> {
            // An explicit userStatus takes precedence over the stored one. Whichever is chosen is
            // also the value the rollback restores.
            previousStatus.set(userStatus == null ? user.getFriendStatus() : userStatus);
            // Only a prior INCOMING status counts as accepting a request. The analytics event and
            // sound fire before the server has confirmed anything.
            if (previousStatus.get() == FriendStatus.INCOMING) {
                FriendEvents.logFriendRequestAccepted(ScreenSource.FRIENDS_REQUESTS_TAB);
                SoundPlayer.getInstance().play(SoundEffect.ACCEPT_FRIEND_REQUEST);
            }
            // INCOMING becomes FRIEND. Every other prior status becomes OUTGOING.
            user.setFriendStatus(previousStatus.get() == FriendStatus.INCOMING ?
                    FriendStatus.FRIEND : FriendStatus.OUTGOING);
        });

        // Runs only on a fault. It reads previousStatus at that point, after the lambda above has
        // set it.
        Promise.FaultCallback rollback = f -> executeOnObjectSafely(RUser.class, userId, (realm, user) -> user.setFriendStatus(previousStatus.get()));
        Promise<JSONObject> response = ServiceBase.fetchJson(new FriendApi().addFriend(userId));
        // Attached to the raw response, so a failed request puts the local status back.
        response.addFaultCallback(rollback);
        Promise<Void> promise = response.toVoid();
        myTrace.stop();
        return promise;
    }

    /**
     * Passing null makes the stored local status decide between accepting and sending a request.
     */
    public static Promise<Void> addFriend(final String userId) {
        return addFriend(userId, null);
    }

    /**
     * Requests that the specific user ID be removed from the current user's friend list.
     *
     * @param userId The ID of the friend to delete.
     * @return A promise that resolves when the request has been successfully made.
     */
    public static Promise<Void> deleteFriend(final String userId) {
        Trace myTrace = FirebasePerformance.startTrace("syncFriendDelete");
        // Get the current relationship, in case we need to roll it back.
        final AtomicReference<FriendStatus> previousStatus = new AtomicReference<>(FriendStatus.FRIEND);
        executeOnObjectSafely(RUser.class, userId, (realm, user) -> {
            // Any stored status, not only FRIEND, is cleared to NOT_FRIEND locally. The rollback
            // restores whatever was there.
            previousStatus.set(user.getFriendStatus());
            user.setFriendStatus(FriendStatus.NOT_FRIEND);
        });

        // Restores the status captured above if the delete request faults.
        Promise.FaultCallback rollback = f -> executeOnObjectSafely(RUser.class, userId, (realm, user) -> user.setFriendStatus(previousStatus.get()));
        Promise<JSONObject> response = ServiceBase.fetchJson(new FriendApi().deleteFriend(userId));
        response.addFaultCallback(rollback);
        Promise<Void> promise = response.toVoid();
        myTrace.stop();
        return promise;
    }

    /**
     * Syncs all of the friends of the given user.
     * <p>
     * When the list belongs to the current user, the friendStatus of each of the current
     * friends in the database is reset to "NOT_FRIEND"---then the list of friends is updated
     * to the correct status.
     *
     * @param userId The ID of the user to check friends for.
     * @return A promise that resolves when the sync is complete.
     */
    static Promise<ListResult<String[]>> refreshFriends(String userId) {
        return ServiceBase.fetchJson(new FriendApi().listAllFriends(userId)).thenInBackground((Promise.Continuation<JSONObject, ListResult<String[]>>) json -> {

            // Starts with an empty id array, which stays empty when the response has no "friend"
            // array.
            ListResult<String[]> result = ListResult.newInstanceFromJson(new String[0], json);

            // The reset and the apply share one transaction. Friends missing from the response end
            // up as NOT_FRIEND.
            executeTransaction(realm -> {
                // Set all friends to "NOT_FRIEND" before applying the received list.
                if (UserData.getInstance().isUserId(userId)) {
                    // Only the current user's own list is reset. Another user's friend list says
                    // nothing about the current user's relationships.
                    for (RUser user : RealmQueries.forRealm(realm).queryFriends()) {
                        user.setFriendStatus(FriendStatus.NOT_FRIEND);
                    }
                }

                // optJSONArray gives null when "friend" is absent or not an array. The reset above
                // still applies, leaving every former friend NOT_FRIEND.
                JSONArray users = json.optJSONArray("friend");
                String[] userIds = new String[0];
                if (users != null) {
                    try {
                        // Ids here come from syncFriendListUsers, while listFriendsWithReset takes
                        // them from syncUserInfos.
                        userIds = RealmSync.forRealm(realm).syncFriendListUsers(users);
                        //also store user details
                        RealmSync.forRealm(realm).syncUserDetails(users);
                    } catch (JSONException err) {
                        // Rethrown as a Fault so the returned promise fails instead of passing on
                        // a JSONException.
                        throw new Fault("Error parsing friends JSON", err);
                    }
                }
                result.setResponseData(userIds);

                return null;
            });

            return result;
        });
    }

    /**
     * Gets the full details for a given user's friends.
     *
     * @param userId      The user to request friend details for.
     * @param pageControl Optional paging info. Can be <code>null</code>
     * @return A promise that resolves once database updates have been applied.
     */
    public static Promise<ListResult<Void>> listFriendDetails(String userId, PageControl pageControl) {
        Trace myTrace = FirebasePerformance.startTrace("syncFriendListDetails");
        // Make a default page control, if no custom PageCount was provided.
        if (pageControl == null) {
            // Default request: the first page, with 100 entries.
            PageControlBuilder builder = new PageControlBuilder();
            builder.setPageNum(0);
            builder.setPageSize(100);
            pageControl = builder.build();
        }

        // Request the friends of the user.
        Promise<ListResult<Void>> promise = ServiceBase.fetchJson(new FriendApi().listFriendDetails(userId, pageControl)).then(json -> {
            // Parse the response, which is a list of users.
            executeTransaction(realm -> {
                try {
                    // getJSONArray throws when "friend" is missing, so such a response fails the
                    // promise. listFriendsWithReset treats it as an empty list instead.
                    JSONArray friends = json.getJSONArray("friend");

                    // User infos are written before their details.
                    RealmSync.forRealm(realm).syncUserInfos(friends);
                    RealmSync.forRealm(realm).syncUserDetails(friends);
                } catch (JSONException err) {
                    throw new Fault("Error parsing friend details JSON", err);
                }

                return null;
            });
            // The paging result is built from the same JSON after the transaction has run.
            return ListResult.newVoidInstanceFromJson(json);
        });
        myTrace.stop();
        return promise;
    }

    /**
     * Lists all friends for a given user.
     *
     * @param userId      The ID of the user to retrieve friends for.
     * @param pageControl Optional paging info.
     * @return A promise that resolves after list of IDs has been written to the local database.
     */
    public static Promise<ListResult<String[]>> listFriends(String userId, PageControl pageControl) {
        // Always resets, so this should only be used for a first or complete page.
        return listFriendsWithReset(userId, pageControl, true);
    }


    /**
     * Lists all friends for a given user.
     * <p>
     * When resetting and the list belongs to the current user, the friendStatus of each of the
     * current friends in the database is reset to "NOT_FRIEND"---then the list of friends is
     * updated to the correct status.
     *
     * @param userId      The ID of the user to retrieve friends for.
     * @param pageControl Optional paging info.
     * @param shouldReset use to determine whether to reset the status before updating the friendStatus
     * @return A promise that resolves after list of IDs has been written to the local database.
     */
    public static Promise<ListResult<String[]>> listFriendsWithReset(final String userId, PageControl pageControl, final boolean shouldReset) {
        Trace myTrace = FirebasePerformance.startTrace("syncFriendList");
        // Make a default page control, if no custom PageCount was provided.
        if (pageControl == null) {
            PageControlBuilder builder = new PageControlBuilder();
            builder.setPageNum(0);
            builder.setPageSize(100);
            pageControl = builder.build();
        }

        // Request the friends of the user.
        Promise<ListResult<String[]>> promise = fetchJson(new FriendApi().listFriendDetails(userId, pageControl)).thenInBackground(json -> {
            // Parse the response, which is a list of users.
            final ListResult<String[]> result = ListResult.newInstanceFromJson(new String[0], json);

            executeTransaction(realm -> {

                // Set friends to "NOT_FRIEND" before applying the received list.
                if (shouldReset && UserData.getInstance().isUserId(userId)) {
                    // The reset clears every friend, and then only this page is applied. Resetting
                    // on a later page would drop the friends from earlier pages, so pass
                    // shouldReset=false when paging onward.
                    for (RUser user : RealmQueries.forRealm(realm).queryFriends()) {
                        user.setFriendStatus(FriendStatus.NOT_FRIEND);
                    }
                }

                // A missing "friend" array yields an empty id list rather than a fault.
                JSONArray users = json.optJSONArray("friend");
                String[] userIds = new String[0];
                if (users != null) {
                    try {
                        userIds = RealmSync.forRealm(realm).syncUserInfos(users);
                        RealmSync.forRealm(realm).syncUserDetails(users);
                    } catch (JSONException err) {
                        throw new Fault("Error parsing friends JSON", err);
                    }
                }
                result.setResponseData(userIds);

                return null;
            });

            return result;
        });
        myTrace.stop();
        return promise;
    }

    /**
     * Lists incoming friend requests for the user.
     *
     * @param pageControl Optional information on how to page through the result.
     * @return A promise that resolves when the incoming friend requests have been synced.
     */
    public static Promise<ListResult<Void>> listIncomingFriends(PageControl pageControl) {
        Trace myTrace = FirebasePerformance.startTrace("syncFriendListIncoming");
        // Final so the transaction lambda can read it. It is true only for page 0 with a page size
        // of exactly 100, so a first page of custom size leaves stored incoming requests alone.
        final boolean resetIncoming;
        // Make a default page control, if no custom PageCount was provided.
        if (pageControl == null) {
            PageControlBuilder builder = new PageControlBuilder();
            builder.setPageNum(0);
            builder.setPageSize(100);
            pageControl = builder.build();
        }

        // Save the previous incoming friend sync time in case we need to roll-back.
        final Date previousSyncTime = SyncState.getInstanceFromApp().getIncomingFriendSyncTime();

        // If this is the first page of a series, we save the current time in the incoming
        // friend requests sync state.
        if (pageControl.getPageNum() != null && pageControl.getPageNum() == 0) {
            // The time is recorded before the request. The rollback below restores the earlier
            // value if the request faults.
            SyncState.getInstanceFromApp().setIncomingFriendSyncTime(new Date());
        }

        // Reset the incoming requests only when the first page of size 100 is requested.
        resetIncoming = pageControl.getPageSize() == 100 && pageControl.getPageNum() != null && pageControl.getPageNum() == 0;

        // Effectively final copy for the rollback callback.
        final PageControl finalPageControl = pageControl;

        // Request the incoming friend requests, using the prepared page control.
        Promise<ListResult<Void>> listPromise = fetchJson(new FriendApi().listIncomingFriends(pageControl)).thenInBackground(json -> {
            // Parse the response, which is a list of users.
            executeTransaction(realm -> {

                // Set all incoming friends to "NOT_FRIEND" before applying the received list.
                if (resetIncoming) {
                    // Incoming requests absent from the response end as NOT_FRIEND.
                    for (RUser user : RealmQueries.forRealm(realm).queryIncomingFriendRequests()) {
                        user.setFriendStatus(FriendStatus.NOT_FRIEND);
                    }
                }

                JSONArray users = json.optJSONArray("friend");
                if (users != null) {
                    try {
                        RealmSync.forRealm(realm).syncUserInfos(users);
                    } catch (JSONException err) {
                        // Thrown inside the continuation, so it fails listPromise and triggers the
                        // rollback.
                        throw new Fault("Error parsing incoming friends JSON", err);
                    }
                }

                return null;
            });

            return ListResult.newVoidInstanceFromJson(json);
        });

        // If the request is cancelled or returns an error, roll-back the last sync time to the
        // previous one.
        Promise.FaultCallback rollback = f -> {
            // Same page-0 condition that set the sync time, so later pages never touch it.
            if (finalPageControl.getPageNum() != null && finalPageControl.getPageNum() == 0) {
                SyncState.getInstanceFromApp().setIncomingFriendSyncTime(previousSyncTime);
            }
        };
        // Attached after the continuation, so both a failed request and a parse fault restore the
        // earlier time.
        listPromise.addFaultCallback(rollback);

        myTrace.stop();
        return listPromise;
    }
}
