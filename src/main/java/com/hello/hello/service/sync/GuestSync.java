package com.hello.hello.service.sync;

import android.util.Log;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.hello.hello.enums.RecordStatus;
import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.models.ListResult;
import com.hello.hello.models.realm.RJot;
import com.hello.hello.models.realm.RJotComment;
import com.hello.hello.service.RegistrationData;
import com.hello.hello.service.api.endpoints.GuestApi;
import com.hello.hello.service.api.paging.PageControl;
import com.hello.hello.service.api.paging.PageControl.PageControlBuilder;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.locator.RealmSync;

import io.realm.RealmList;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * GuestSync
 * <p>
 * Syncs guest data.
 */
public class GuestSync extends ServiceBase {

    private static final String TAG = "if";

    /**
     * Sends the registration data as guest personas and stores the guest ID returned
     * by the server.
     *
     * @return A promise that resolves when the guest ID has been stored.
     */
    public static Promise<Void> createGuest() {
        Trace myTrace = FirebasePerformance.startTrace("syncGuestSetPersonas");
        // Sends the current registration data. The guest id is stored only if the response parses.
        Promise<Void> promise = fetchJson(new GuestApi().setGuestPersonas(RegistrationData.getInstance())).then((Promise.Continuation<JSONObject, Void>) json -> {
            try {
                // getString throws when "id" is missing, which turns into the Fault below.
                String registeringGuestId = json.getString("id");
                Log.d(TAG, "Guest id: " + registeringGuestId);
                RegistrationData.getInstance().setGuestId(registeringGuestId);
                return null;
            } catch (JSONException e) {
                // The JSONException is not attached as the cause; only the message is kept.
                throw new Fault("Error parsing response -- no ID returned for new guest").logError(TAG);
            }
        });
        myTrace.stop();
        return promise;
    }

    /**
     * Marks all local jots as deleted, then syncs the jots of the guest folio.
     *
     * @return A promise that resolves when the guest folio has been retrieved.
     */
    public static Promise<ListResult<Void>> syncGuestFolio() {
        Trace myTrace = FirebasePerformance.startTrace("syncGuestListFolio");
        // Every local jot is marked DELETED before the fetch, whatever its outcome. Only jots
        // returned by the folio are synced again.
        executeTransactionSafely(realm -> {
            for (RJot jot : RealmQueries.forRealm(realm).queryAll(RJot.class)) {
                jot.setSyncStatus(RecordStatus.DELETED);
            }
            return null;
        });

        Promise<ListResult<Void>> promise = fetchJson(new GuestApi().listGuestFolio(
                RegistrationData.getInstance()))
                .thenInBackground((Promise.Continuation<JSONObject, ListResult<Void>>) json -> {
                    ListResult<Void> result = ListResult.newVoidInstanceFromJson(json);
                    JSONArray jots = json.optJSONArray("jot");

                    // With no "jot" array, nothing is synced and every local jot stays marked
                    // DELETED.
                    if (jots == null) {
                        return result;
                    }

                    executeTransaction(realm -> {
                        try {
                            RealmSync.forRealm(realm).syncJots(jots, true);
                        } catch (JSONException err) {
                            throw new Fault("Error parsing jots for guest folio", err);
                        }
                        return null;
                    });

                    return result;
                });
        myTrace.stop();
        return promise;
    }

    /**
     * Requests a jot and its list of comments and stores them in the database.
     *
     * @param jotId       The ID of the jot to retrieve comments for.
     * @param pageControl Optional paging info.
     * @return A promise that completes when retrieval and synchronization is complete.
     */
    public static Promise<Void> syncGuestJotAndComments(final String jotId, PageControl pageControl) {
        Trace myTrace = FirebasePerformance.startTrace("syncGuestGetJotAndListComments");
        Promise<Void> promise = ServiceBase.fetchJson(new GuestApi().getGuestJotAndListComments(RegistrationData.getInstance(), jotId,
                pageControl)).then((Promise.Continuation<JSONObject, Void>) json -> {
            executeTransaction(realm -> {
                try {
                    // getJSONObject throws when "jot" is missing, so the whole sync fails and no
                    // comments are stored.
                    JSONObject jotObject = json.getJSONObject("jot");

                    RealmSync.forRealm(realm).syncJot(jotObject);

                    JSONObject commentsObject = json.optJSONObject("comments");
                    JSONArray comments = commentsObject != null ? commentsObject.optJSONArray("comment") : null;
                    // An empty comment array skips the comment sync entirely.
                    if (comments != null && comments.length() > 0) {
                        RealmSync.forRealm(realm).syncJotComments(comments, jotId, false);
                    }

                    return null;
                } catch (JSONException err) {
                    throw new Fault("Error parsing jot info / comments json", err);
                }
            });

            // Callers get no data; the results live only in the database.
            return null;
        }).toVoid();

        myTrace.stop();
        return promise;
    }

    /**
     * Lists comments for a given jot.
     *
     * @param jotId         The jot to retrieve comments for.
     * @param pageControl   Paging info; its page number and max-date are used.
     * @param firstFetch    Whether this is the first fetch of the comment list; passed on to
     *                      the comment sync.
     * @return A promise that resolves when the comments have been retrieved.
     */
    public static Promise<ListResult<Void>> listJotComments(String jotId, PageControl pageControl, boolean firstFetch) {
        Trace myTrace = FirebasePerformance.startTrace("syncGuestListJotComments");
        final String finalJotId = jotId;
        final boolean finalFirstFetch = firstFetch;

        // If no page number is set, request the first page. Otherwise, use the caller's page control.
        PageControl newPageControl;
        if (pageControl.getPageNum() == null) {
            PageControlBuilder builder = new PageControlBuilder();
            builder.setPageNum(0);
            newPageControl = builder.build();
        } else {
            newPageControl = pageControl;
        }

        // Keeps the caller's control so its max-date can seed the next-max-date calculation.
        final PageControl passedPageControl = pageControl;

        Promise<ListResult<Void>> promise = fetchJson(new GuestApi().getGuestJotAndListComments(RegistrationData.getInstance(), jotId, newPageControl)).thenInBackground((Promise.Continuation<JSONObject, ListResult<Void>>) json -> {
            ListResult<Void> result = ListResult.newVoidInstanceFromJson(json);
            JSONArray comments = json.optJSONArray("comment");

            // Without a "comment" array the database and nextMaxDate are left untouched.
            if (comments == null) {
                return result;
            }

            executeTransaction(realm -> {
                RealmList<RJotComment> syncedComments;
                try {
                    syncedComments = RealmSync.forRealm(realm).syncJotComments(comments, finalJotId, finalFirstFetch);
                } catch (JSONException err) {
                    throw new Fault("Error sync jot comments", err);
                }

                // Compute the max-date for later paging: the oldest comment date, starting from
                // the max-date of the incoming page control if it is set.
                Date maxComputedDate = passedPageControl.getMaxDate();
                // Keeps the oldest date. For example, a caller max-date of 10:00 and comments at
                // 09:30 and 11:00 give 09:30. Without a caller max-date, the first comment's date
                // seeds the search.
                for (RJotComment comment : syncedComments) {
                    Date newDate = comment.getCreatedDate();
                    if (maxComputedDate == null || newDate.before(maxComputedDate)) {
                        maxComputedDate = newDate;
                    }
                }

                Log.d(TAG, "nextMaxDate computed: " + maxComputedDate);
                // Stays at the caller's max-date when no comments were synced.
                result.setNextMaxDate(maxComputedDate);

                return null;
            });
            return result;
        });

        myTrace.stop();
        return promise;
    }

    /**
     * Transfers the guest registration information to staging.
     *
     * @param clearPushId Whether or not to clear the API key / push ID when editing.
     * @return A promise that resolves when the request has completed.
     */
    public static Promise<Void> transferGuestToStaging(boolean clearPushId) {
        Trace myTrace = FirebasePerformance.startTrace("syncGuestTransferToStaging");
        // clearPushId is passed straight through. The response body is discarded.
        Promise<Void> promise = fetchJson(new GuestApi().transferRegistrationToStaging(clearPushId,
                RegistrationData.getInstance())).toVoid();
        myTrace.stop();
        return promise;
    }

}
