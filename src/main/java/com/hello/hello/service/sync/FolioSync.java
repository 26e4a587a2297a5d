/*
 * Keeps the local Realm copies of jots and their comments in step with the Folio endpoints on the
 * server. Most write actions (hearts, follows, flags, deletes, unsubscribe, mute, ban) change the
 * local record first so the screen updates at once. They then send the request through
 * ServiceBase.fetchJson and attach a fault callback to that request promise, which puts the local
 * state back if the request fails. Create, comment and list calls work the other way: they wait
 * for the JSON response, write it into Realm inside ServiceBase.executeTransaction, and for lists
 * also work out the date to page from next. Every public call wraps its setup in a Firebase
 * Performance trace.
 */
package com.hello.hello.service.sync;

import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.lorvera.android.realmtypesafequery.constants.Defaults;
import com.hello.hello.builders.CommentBuilder;
import com.hello.hello.builders.JotBuilder;
import com.hello.hello.enums.AbuseType;
import com.hello.hello.enums.RecordStatus;
import com.hello.hello.enums.SoundEffect;
import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.models.Image;
import com.hello.hello.models.ListResult;
import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.models.realm.RJot;
import com.hello.hello.models.realm.RJotComment;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.SoundPlayer;
import com.hello.hello.service.UserData;
import com.hello.hello.service.api.endpoints.FolioApi;
import com.hello.hello.service.api.paging.PageControl;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.locator.RealmSync;
import com.hello.hello.service.locator.RealmTransaction;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * API calls related to Folio.
 */
public class FolioSync extends ServiceBase {
    /**
     * Log tag used for every Log call and every Fault.logError in this class.
     */
    private static final String TAG = "gf";

    /**
     * Posts a comment and, once the server answers, saves the returned comment and bumps the
     * parent jot's comment count, so nothing changes locally until the request succeeds.
     */
    public static Promise<Void> addComment(CommentBuilder comment) {
        // The trace is stopped right after the promise chain is built, so it spans the synchronous
        // setup rather than the wait for the response; the same holds for every trace below.
        Trace trace = FirebasePerformance.startTrace("syncFolioAddComment");
        final Promise<Void> returnPromise = ServiceBase.fetchJson(new FolioApi().addJotComment(comment))
                .then((Promise.Continuation<JSONObject, Void>) result -> {
                    final UserData userData = UserData.getInstance();

                    // A milestone parse error is only logged here, so a bad metadata block does
                    // not stop the comment from being stored below.
                    try {
                        // Listeners are told only when updateMilestonesFromMetadata reports that
                        // something changed.
                        if (userData.updateMilestonesFromMetadata(result, true)) {
                            userData.notifyListeners();
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, "Error updating milestones from JSON", e);
                    }

                    ServiceBase.executeTransaction(realm -> {
                        try {
                            // The response must hold a "comment" object; getJSONObject throws when
                            // it is missing, and the throw becomes a Fault that fails the returned
                            // promise.
                            JSONObject commentJson = result.getJSONObject("comment");
                            RealmSync.forRealm(realm).syncJotComment(commentJson, comment.getTargetId());
                        } catch (JSONException e) {
                            throw new Fault("Error parsing jot comment from JSON response", e);
                        }

                        // The parent jot is looked up by the comment's target id. Its count is
                        // summed as an int and narrowed back to short, so 4 becomes 5.
                        RJot jotComp = RealmTransaction.withRealm(realm).findFirstByKey(RJot.class, comment.getTargetId());
                        jotComp.setNumComments((short) (jotComp.getNumComments() + 1));

                        return null;
                    });
                    // Pending milestones are broadcast only after the transaction has stored the
                    // comment.
                    userData.broadcastPendingMilestones();

                    return null;
                });

        trace.stop();
        return returnPromise;
    }

    /**
     * Hearts a comment optimistically: the local flag and count change and the sound plays before
     * any request is made.
     */
    public static Promise<Void> addCommentHeart(final String commentId) {
        Trace trace = FirebasePerformance.startTrace("syncFolioAddCommentHeart");
        updateCommentHeart(commentId, true);
        SoundPlayer.getInstance().play(SoundEffect.HEARTING);

        // Runs only on success: it logs analytics, then applies and announces milestones from the
        // response metadata.
        final Promise.Continuation<JSONObject, Void> thenImplementation = metadata -> {
            final UserData userData = UserData.getInstance();
            AnalyticsEvents.JotEvents.logJotCommentHeart();
            try {
                userData.updateMilestonesFromMetadata(metadata, true);
            } catch (JSONException e) {
                // A metadata parse error becomes a logged Fault that fails the returned promise.
                // The heart is not undone in that case, because the undo callback is attached to
                // the request promise and not to this step.
                throw new Fault("Failure parsing addJotCommentHeart", e).logError(TAG);
            }
            userData.notifyListeners();
            userData.broadcastPendingMilestones();
            return null;
        };

        // Undoes the optimistic heart by calling the same helper with false, which clears the flag
        // and lowers the count by one.
        final Promise.FaultCallback onFaultImplementation = fault -> updateCommentHeart(commentId, false);

        final Promise<JSONObject> addCommentHeartPromise = ServiceBase.fetchJson(new FolioApi().addJotCommentHeart(commentId));
        // The undo is attached before then() is chained, so it reacts to the request itself
        // failing.
        addCommentHeartPromise.addFaultCallback(onFaultImplementation);

        final Promise<Void> returnPromise = addCommentHeartPromise.then(thenImplementation);

        trace.stop();
        return returnPromise;
    }

    /**
     * Does for a jot what addCommentHeart does for a comment: a local heart first, then the
     * request, with milestones and analytics handled on success.
     */
    public static Promise<Void> addHeart(final String jotId) {
        Trace trace = FirebasePerformance.startTrace("syncFolioAddHeart");
        updateJotHeart(jotId, true);
        SoundPlayer.getInstance().play(SoundEffect.HEARTING);

        final Promise.Continuation<JSONObject, Void> then = result -> {
            UserData userData = UserData.getInstance();

            try {
                userData.updateMilestonesFromMetadata(result, true);
            } catch (JSONException e) {
                throw new Fault("Failure parsing addJotHeart", e).logError(TAG);
            }

            userData.notifyListeners();
            userData.broadcastPendingMilestones();
            AnalyticsEvents.JotEvents.logJotHearted();

            return null;
        };

        // Rolls back the local heart when the request fails; for example a count raised from 7 to
        // 8 goes back to 7.
        final Promise.FaultCallback onFault = f -> updateJotHeart(jotId, false);

        final Promise<JSONObject> addHeartPromise = ServiceBase.fetchJson(new FolioApi().addJotHeart(jotId));
        addHeartPromise.addFaultCallback(onFault);
        final Promise<Void> returnPromise = addHeartPromise.then(then);

        trace.stop();
        return returnPromise;
    }

    /**
     * Hides a comment locally by marking it DELETED, which also lowers the parent jot's comment
     * count, before asking the server to delete it.
     */
    public static Promise<Void> deleteComment(final String commentId) {
        Trace trace = FirebasePerformance.startTrace("syncFolioDeleteComment");
        updateCommentSyncStatus(commentId, RecordStatus.DELETED);

        // On failure the status is set to NONE rather than to the value it had before, and the
        // helper raises the jot count by one again, so 5 becomes 4 and then 5.
        final Promise.FaultCallback onFaultImplementation = fault ->
                updateCommentSyncStatus(commentId, RecordStatus.NONE);

        final Promise<JSONObject> deleteCommentPromise = ServiceBase.fetchJson(new FolioApi().deleteJotComment(commentId));
        deleteCommentPromise.addFaultCallback(onFaultImplementation);
        // toVoid drops the response body, because nothing in it is stored.
        final Promise<Void> returnPromise = deleteCommentPromise.toVoid();

        trace.stop();
        return returnPromise;
    }

    /**
     * Marks the jot DELETED locally before the delete request. Unlike comment deletion, no
     * counters change.
     */
    public static Promise<Void> deleteJot(final String jotId) {
        Trace trace = FirebasePerformance.startTrace("syncFolioDeleteJot");
        updateJotSyncStatus(jotId, RecordStatus.DELETED);

        // A failed request restores the status to NONE.
        final Promise.FaultCallback onFaultImplementation = f -> updateJotSyncStatus(jotId, RecordStatus.NONE);

        final Promise<JSONObject> deleteJotPromise = ServiceBase.fetchJson(new FolioApi().deleteJot(jotId));
        deleteJotPromise.addFaultCallback(onFaultImplementation);
        final Promise<Void> returnPromise = deleteJotPromise.toVoid();

        trace.stop();
        return returnPromise;
    }

    /**
     * Sets followedByMe at once and clears it again if the follow request fails.
     */
    public static Promise<Void> followJot(final String jotId) {
        Trace trace = FirebasePerformance.startTrace("syncFolioFollowJot");
        updateJotFollowed(jotId, true);

        final Promise.FaultCallback onFaultImplementation = f -> updateJotFollowed(jotId, false);

        final Promise<JSONObject> followJotPromise = ServiceBase.fetchJson(new FolioApi().followJot(jotId));
        followJotPromise.addFaultCallback(onFaultImplementation);
        final Promise<Void> returnPromise = followJotPromise.toVoid();

        trace.stop();
        return returnPromise;
    }

    /**
     * Fetches one jot together with its comments and stores both in a single transaction.
     */
    public static Promise<Void> getJotAndListComments(final String jotId) {
        Trace trace = FirebasePerformance.startTrace("syncFolioGetJotAndListComments");
        final Promise<Void> promise = ServiceBase.fetchJson(new FolioApi().getJotAndListComments(jotId))
                .then((Promise.Continuation<JSONObject, Void>) info -> {
                    ServiceBase.executeTransaction(realm -> {
                        try {
                            // "jot" is required and a missing key throws, while "comments" and its
                            // inner "comment" array are optional and read with opt*.
                            JSONObject jotObject = info.getJSONObject("jot");
                            RealmSync.forRealm(realm).syncJot(jotObject);
                            JSONObject commentsObject = info.optJSONObject("comments");
                            JSONArray commentArray = commentsObject != null ? commentsObject.optJSONArray("comment") : null;

                            // Comments are synced only when the array is present and not empty, so
                            // a response with no comments leaves the stored comments as they are.
                            // The false argument is passed as the refresh flag that listComments
                            // forwards.
                            if (commentArray != null && commentArray.length() > 0) {
                                RealmSync.forRealm(realm).syncJotComments(commentArray, jotId, false);
                            }
                        } catch (JSONException e) {
                            throw new Fault("Error parsing jot info / comments json", e);
                        }
                        return null;
                    });
                    return null;
                }).toVoid();
        trace.stop();
        return promise;
    }

    /**
     * Returns the raw link-preview response to the caller and stores nothing locally.
     */
    public static Promise<JSONObject> getLinkInfo(String link) {
        Trace trace = FirebasePerformance.startTrace("syncFolioGetLinkInfo");
        final Promise<JSONObject> promise = ServiceBase.fetchJson(new FolioApi().putLinkPreview(link));
        trace.stop();
        return promise;
    }

    /**
     * Shared by addHeart, removeHeart and their undo callbacks. It sets the flag and moves the
     * count by one, summing as an int and narrowing back to short.
     */
    private static void updateJotHeart(final String jotId, final boolean hearted) {
        // executeOnObjectSafely receives the class and key and hands the matching record to the
        // lambda. The lambda only touches the record it is given.
        executeOnObjectSafely(RJot.class, jotId, (realm, rJot) -> {
            rJot.setHeartedByMe(hearted);
            rJot.setNumHearts((short) (rJot.getNumHearts() + (hearted ? 1 : -1)));
        });
    }

    /**
     * Comment version of updateJotHeart, used by addCommentHeart, removeCommentHeart and their
     * undo callbacks.
     */
    private static void updateCommentHeart(final String commentId, final boolean hearted) {
        executeOnObjectSafely(RJotComment.class, commentId, (realm, realmJotComment) -> {
            realmJotComment.setHeartedByMe(hearted);
            realmJotComment.setNumHearts((short) (realmJotComment.getNumHearts() + (hearted ? 1 : -1)));
        });
    }

    /**
     * Sets only the followedByMe flag; followJot and unfollowJot each call it with opposite values
     * for the change and the undo.
     */
    private static void updateJotFollowed(final String jotId, final boolean followed) {
        executeOnObjectSafely(RJot.class, jotId, (realm, jotComp) -> jotComp.setFollowedByMe(followed));
    }

    /**
     * Mirror of followJot: it clears the flag first and sets it again if the request fails.
     */
    public static Promise<Void> unfollowJot(final String jotId) {
        Trace trace = FirebasePerformance.startTrace("syncFolioUnfollowJot");
        updateJotFollowed(jotId, false);

        final Promise.FaultCallback onFaultImplementation = fault -> updateJotFollowed(jotId, true);

        final Promise<JSONObject> unfollowJotPromise = ServiceBase.fetchJson(new FolioApi().unfollowJot(jotId));
        unfollowJotPromise.addFaultCallback(onFaultImplementation);
        final Promise<Void> returnPromise = unfollowJotPromise.toVoid();

        trace.stop();
        return returnPromise;
    }

    /**
     * Mirror of addCommentHeart without the sound, analytics or milestone handling; on success the
     * response is discarded.
     */
    public static Promise<Void> removeCommentHeart(final String commentId) {
        Trace trace = FirebasePerformance.startTrace("syncFolioRemoveCommentHeart");
        updateCommentHeart(commentId, false);

        final Promise.FaultCallback onFaultImplementation = f -> updateCommentHeart(commentId, true);

        final Promise<JSONObject> removeCommentHeartPromise = ServiceBase.fetchJson(new FolioApi().removeJotCommentHeart(commentId));
        removeCommentHeartPromise.addFaultCallback(onFaultImplementation);
        final Promise<Void> returnPromise = removeCommentHeartPromise.toVoid();

        trace.stop();
        return returnPromise;
    }

    /**
     * Mirror of addHeart without the sound, analytics or milestone handling; a failed request
     * gives the heart and the count back.
     */
    public static Promise<Void> removeHeart(final String jotId) {
        Trace trace = FirebasePerformance.startTrace("syncFolioRemoveHeart");
        updateJotHeart(jotId, false);

        final Promise.FaultCallback onFaultImplementation = fault -> updateJotHeart(jotId, true);

        final Promise<JSONObject> removeHeartPromise = ServiceBase.fetchJson(new FolioApi().removeJotHeart(jotId));
        removeHeartPromise.addFaultCallback(onFaultImplementation);
        final Promise<Void> returnPromise = removeHeartPromise.toVoid();

        trace.stop();
        return returnPromise;
    }

    /**
     * Unsubscribes from a jot. It keeps the old subscribed date and sync status so a failure can
     * restore them exactly, rather than resetting to fixed values as the other undo callbacks do.
     */
    public static Promise<Void> unsubscribe(final String jotId) {
        Trace trace = FirebasePerformance.startTrace("syncFolioUnsubscribe");
        // AtomicReference lets the lambdas write to and read from the same holders. If the first
        // callback never runs, the defaults (epoch and NONE) are what the undo writes back.
        final AtomicReference<Date> previousSubscribedDate = new AtomicReference<>(Defaults.epoch);
        final AtomicReference<RecordStatus> previousSyncStatus = new AtomicReference<>(RecordStatus.NONE);

        ServiceBase.executeOnObjectSafely(RJot.class, jotId, (realm, jot) -> {
            previousSubscribedDate.set(jot.getSubscribedDate());
            previousSyncStatus.set(jot.getSyncStatus());
            // The subscribed date is reset to the epoch constant and the jot is marked DELETED so
            // it drops out of local lists right away.
            jot.setSubscribedDate(Defaults.epoch);
            jot.setSyncStatus(RecordStatus.DELETED);
        });

        // Writes back the values captured above, read when the fault arrives.
        final Promise.FaultCallback onFaultImplementation = fault ->
                ServiceBase.executeOnObjectSafely(RJot.class, jotId, (realm, jot) -> {
                    jot.setSubscribedDate(previousSubscribedDate.get());
                    jot.setSyncStatus(previousSyncStatus.get());
                });

        final Promise<JSONObject> unsubscribeJotPromise = ServiceBase.fetchJson(new FolioApi().unsubscribeJot(jotId));
        unsubscribeJotPromise.addFaultCallback(onFaultImplementation);
        final Promise<Void> returnPromise = unsubscribeJotPromise.toVoid();

        trace.stop();
        return returnPromise;
    }

    /**
     * Creates a jot and resolves with the new jot id. When the builder has an image, the thumbnail
     * is stored and the image uploaded first, and the jot is created only after that, with the
     * uploaded file name.
     */
    public static Promise<String> createJot(final JotBuilder builder) {
        Trace trace = FirebasePerformance.startTrace("syncFolioCreateJot");
        final Promise.Continuation<JSONObject, String> then = result -> {
            final UserData userData = UserData.getInstance();

            // optString returns an empty string when "id" is absent, so both a missing and an
            // empty id fail the promise with a Fault that carries the raw response.
            String jotId = result.optString("id");

            // In the image path the builder's image id was set to the uploaded file name before
            // the request, so this branch is taken for image jots that have no link URL.
            if (TextUtils.isEmpty(jotId)) {
                throw new Fault("id missing in response", "Result", result.toString()).logError(TAG);
            }

            // If there is an incremental image, set it to the fullSizeImage while the full
            // resolution image is uploaded.
            if (!TextUtils.isEmpty(builder.getImageId()) && TextUtils.isEmpty(builder.getLinkUrl())) {
                setFullSizeImage(jotId, builder.getImage());

                // When updateImageInCloud succeeds, the temporary full-size image is cleared to
                // null. A Fault from that write is only logged, because the jot id has already
                // been returned by then.
                ImageSync.updateImageInCloud(builder.getImageId(), builder.getImage())
                        .addSuccessCallback(voided -> {
                            try {
                                setFullSizeImage(jotId, (Image) null);
                            } catch (Fault fault) {
                                Log.e(TAG, "Error setting full size image on jot", fault);
                            }
                        });
            }

            try {
                // Milestones are applied after the image handling; a parse error fails the
                // returned promise even though the jot already exists on the server.
                userData.updateMilestonesFromMetadata(result, true);
            } catch (JSONException e) {
                throw new Fault("Failure parsing createJot", e).logError(TAG);
            }

            userData.notifyListeners();
            userData.broadcastPendingMilestones();
            return jotId;
        };

        // Is there an image to upload?
        final Promise<JSONObject> promise;
        // The order is thumbnail, then upload, then create. A failure at any step skips the later
        // ones and fails the returned promise.
        if (builder.getImage() != null) {
            // If so, start by processing and storing the thumbnail
            promise = builder.getImage().storeThumbnail().flatMap(resultImage -> {
                // First upload the image, then create the jot
                Promise<String> uploadPromise = ImageSync.putImageToCloud(resultImage);
                // Upload failures are counted in analytics; the fault still travels on through
                // flatMap to the caller.
                uploadPromise.addFaultCallback(fault -> AnalyticsEvents.JotEvents.logJotImageUploadFail());
                // The continuation receives the file name the upload resolved with, which
                // createJot needs on the builder.
                return uploadPromise.flatMap((Promise.Continuation<String, Promise<JSONObject>>) fileName -> {
                    AnalyticsEvents.JotEvents.logJotImageUpload();
                    // The file name of the uploaded image must be set on the builder
                    builder.setImageId(fileName);
                    return ServiceBase.fetchJson(new FolioApi().createJot(builder));
                });
            });
        } else {
            // If there's no image, just create the jot
            promise = ServiceBase.fetchJson(new FolioApi().createJot(builder));

            // Link-fetch analytics are recorded only for jots without an image, and only when the
            // builder has a non-null link URL.
            if (builder.getLinkUrl() != null) {
                promise.addSuccessCallback(response -> AnalyticsEvents.JotEvents.logJotLinkFetch());
                promise.addFaultCallback(fault -> AnalyticsEvents.JotEvents.logJotLinkFetchFail());
            }
        }

        // Both branches feed the same continuation, so the id check and milestone handling run the
        // same way for image and text jots.
        final Promise<String> returnPromise = promise.then(then);
        trace.stop();
        return returnPromise;
    }

    /**
     * Loads one page of a jot's comments, stores them, and returns paging info whose next max date
     * is the oldest created date among the comments on this page.
     */
    public static Promise<ListResult<Void>> listComments(final String jotId, final PageControl pageControl, final boolean refresh) {
        Trace trace = FirebasePerformance.startTrace("syncFolioListComments");
        Promise.Continuation<JSONObject, ListResult<Void>> then = result -> {
            // Built from the response before the comment array is checked, so paging info is still
            // returned when the array is missing.
            final ListResult<Void> listResult = ListResult.newVoidInstanceFromJson(result);
            JSONArray commentArray = result.optJSONArray("comment");

            if (commentArray == null) {
                // The API didn't return an inner list
                return listResult;
            }

            ServiceBase.executeTransaction(realm -> {
                RealmList<RJotComment> comments;
                try {
                    // The refresh flag goes straight to syncJotComments; unlike the jot lists, it
                    // is not combined with hasMore.
                    comments = RealmSync.forRealm(realm).syncJotComments(commentArray, jotId, refresh);
                } catch (JSONException e) {
                    throw new Fault("Error sync jot comments", e);
                }

                // The page's max date is the starting value, and a comment only replaces it when
                // it is earlier. For example, with a start of 10:00 and comments at 9:50 and 9:30
                // the result is 9:30. With a null start the first comment's date is used, and an
                // empty page keeps the start value.
                Date nextMaxDate = pageControl.getMaxDate();
                for (RJotComment comment : comments) {
                    Date createdDate = comment.getCreatedDate();
                    if (nextMaxDate == null || createdDate.before(nextMaxDate)) {
                        nextMaxDate = createdDate;
                    }
                }
                Log.d(TAG, "nextMaxDate computed: " + nextMaxDate);
                listResult.setNextMaxDate(nextMaxDate);
                return null;
            });

            return listResult;
        };

        // The continuation is chained with thenInBackground instead of then.
        final Promise<ListResult<Void>> returnPromise = ServiceBase.fetchJson(new FolioApi().listJotComments(jotId, pageControl)).thenInBackground(then);
        trace.stop();
        return returnPromise;
    }

    /**
     * Sets flaggedByMe on the comment at once and clears it if the flag request fails. The reason
     * and abuse types go only to the server.
     */
    public static Promise<Void> flagComment(String commentId, String reason, List<AbuseType> abuseTypes) {
        Trace trace = FirebasePerformance.startTrace("syncFolioFlagComment");
        updateCommentFlag(commentId, true);

        final Promise.FaultCallback onFaultImplementation = fault -> updateCommentFlag(commentId, false);

        final Promise<JSONObject> flagCommentPromise = ServiceBase.fetchJson(new FolioApi().flagJotComment(commentId, reason, abuseTypes));
        flagCommentPromise.addFaultCallback(onFaultImplementation);
        final Promise<Void> returnPromise = flagCommentPromise.toVoid();

        trace.stop();
        return returnPromise;
    }

    /**
     * Loads one page of a user's wall for the given persona. It stores the jots and works out the
     * next max date from their created dates, in the same way as listComments.
     */
    public static Promise<ListResult<Void>> listWall(final String userId, final int personaId, final PageControl pageControl, final boolean refresh) {
        Trace trace = FirebasePerformance.startTrace("syncFolioListWall");
        Promise.Continuation<JSONObject, ListResult<Void>> then = result -> {
            ListResult<Void> listResult = ListResult.newVoidInstanceFromJson(result);
            JSONArray jotArray = result.optJSONArray("jot");

            if (jotArray == null) {
                // The API didn't return anything
                return listResult;
            }

            // Indicate a rebase operation if it's a refresh and the listResult has more results.
            boolean rebaseToExisting = refresh && listResult.hasMore();

            ServiceBase.executeTransaction(realm -> {
                RealmList<RJot> jots;
                try {
                    // The persona id, user id and rebase flag all go to syncWallJots, which
                    // returns the jots it stored for this page.
                    jots = RealmSync.forRealm(realm).syncWallJots(jotArray, personaId, userId, rebaseToExisting);
                } catch (JSONException e) {
                    throw new Fault("Error parsing profile jots", e);
                }

                Date nextMaxDate = pageControl.getMaxDate();
                for (RJot jot : jots) {
                    Date createdDate = jot.getCreatedDate();
                    if (nextMaxDate == null || createdDate.before(nextMaxDate)) {
                        nextMaxDate = createdDate;
                    }
                }
                Log.d(TAG, "nextMaxDate computed: " + nextMaxDate);
                listResult.setNextMaxDate(nextMaxDate);
                return null;
            });

            return listResult;
        };

        // The null and false arguments are passed to listWall as they stand; this method does not
        // use them anywhere else.
        final Promise<ListResult<Void>> returnPromise = ServiceBase.fetchJson(new FolioApi().listWall(userId, personaId, pageControl, null, false)).thenInBackground(then);
        trace.stop();
        return returnPromise;
    }

    /**
     * Loads one page of a folio's jots. The paging date comes from each jot's
     * subscription-modified date rather than its created date.
     */
    public static Promise<ListResult<Void>> listJots(final String folioId, final int folioType, final PageControl pageControl, final boolean refresh) {
        Trace trace = FirebasePerformance.startTrace("syncFolioList");
        final Promise.Continuation<JSONObject, ListResult<Void>> then = result -> {
            final ListResult<Void> listResult = ListResult.newVoidInstanceFromJson(result);
            JSONArray jotArray = result.optJSONArray("jot");

            if (jotArray == null) {
                // The API didn't return anything
                return listResult;
            }

            // Indicate a rebase operation if it's a refresh and the listResult has more results.
            boolean rebaseToExisting = refresh && listResult.hasMore();
            if (rebaseToExisting) {
                Log.d(TAG, "Currently at top of set and listResult hasMore. Rebasing.");
            }


            ServiceBase.executeTransaction(realm -> {
                RealmList<RJot> jots;
                try {
                    // folioType is passed to syncFolioJots together with the rebase flag worked
                    // out above.
                    jots = RealmSync.forRealm(realm).syncFolioJots(jotArray, folioType, rebaseToExisting);
                } catch (JSONException e) {
                    throw new Fault("error parsing folio jot JSON", e);
                }

                // The earliest subscription-modified date wins; the page's own max date is the
                // seed, and a null seed means the first jot's date is used.
                Date nextMaxDate = pageControl.getMaxDate();
                for (RJot jot : jots) {
                    // Next max date should reference subscription time, not modified date.
                    Date subscriptionModifiedDate = jot.getSubscriptionModifiedDate();
                    if (nextMaxDate == null || subscriptionModifiedDate.before(nextMaxDate)) {
                        nextMaxDate = subscriptionModifiedDate;
                    }
                }
                Log.d(TAG, "nextMaxDate computed: " + nextMaxDate);
                listResult.setNextMaxDate(nextMaxDate);
                return null;
            });

            return listResult;
        };

        // The trailing null argument is passed to listWithFreshenOnTheFly as it stands.
        final Promise<ListResult<Void>> returnPromise = ServiceBase.fetchJson(new FolioApi().listWithFreshenOnTheFly(folioId, folioType, pageControl, null)).thenInBackground(then);
        trace.stop();
        return returnPromise;
    }

    /**
     * Loads one page of a community's jots. The paging date comes from each jot's modified date,
     * and the community's unread counters are cleared in the same transaction.
     */
    public static Promise<ListResult<Void>> listCommunityJots(final String communityId, final PageControl pageControl, final boolean refresh) {
        Trace trace = FirebasePerformance.startTrace("syncCommunityFolioList");
        Promise.Continuation<JSONObject, ListResult<Void>> then = result -> {
            final ListResult<Void> listResult = ListResult.newVoidInstanceFromJson(result);
            JSONArray jotArray = result.optJSONArray("jot");

            if (jotArray == null) {
                // The API didn't return anything
                return listResult;
            }

            // Indicate a rebase operation if it's a refresh and the listResult has more results.
            boolean rebaseToExisting = refresh && listResult.hasMore();
            if (rebaseToExisting) {
                Log.d(TAG, "Currently at top of set and listResult hasMore. Rebasing.");
            }

            ServiceBase.executeTransaction(realm -> {
                RealmList<RJot> jots;
                try {
                    // Community jots are stored through syncUserJots with the community id as the
                    // key.
                    jots = RealmSync.forRealm(realm).syncUserJots(jotArray, communityId, rebaseToExisting);
                } catch (JSONException e) {
                    throw new Fault("Error syncing community folio JSON", e);
                }

                Date nextMaxDate = pageControl.getMaxDate();
                for (RJot jot : jots) {
                    // The variable is named createdDate, but it holds the modified date.
                    Date createdDate = jot.getModifiedDate();
                    if (nextMaxDate == null || createdDate.before(nextMaxDate)) {
                        nextMaxDate = createdDate;
                    }
                }
                Log.d(TAG, "nextMaxDate computed: " + nextMaxDate);
                listResult.setNextMaxDate(nextMaxDate);

                // Reset the community's unread counters.
                RealmTransaction databaseAccessor = RealmTransaction.withRealm(realm);
                // findFirstByKey's result is used directly, so this step relies on the community
                // already being stored locally.
                RCommunity community = databaseAccessor.findFirstByKey(RCommunity.class, communityId);

                // Both counters are set to zero only when hasUnreadContent reports unread content,
                // so a community that is already read is not written again.
                if (community.hasUnreadContent()) {
                    community.setNumJotsSinceLastVisit(0L);
                    community.setNumCommentsSinceLastVisit(0L);
                }

                return null;
            });

            return listResult;
        };

        final Promise<ListResult<Void>> returnPromise = ServiceBase.fetchJson(new FolioApi().listCommunityFolio(communityId, pageControl)).thenInBackground(then);
        trace.stop();
        return returnPromise;
    }

    /**
     * Removes tags from a jot on the server and then from the local tagged-friends list. An empty
     * list returns at once with a resolved promise and sends no request.
     */
    public static Promise<Void> untagUsers(final String jotId, final List<String> userIds) {
        Trace trace = FirebasePerformance.startTrace("syncFolioUntagUsers");
        if (userIds.size() == 0) {
            Log.d(TAG, "untagUsers called with empty array -- returning");
            final Promise<Void> returnPromise = Promise.resolved(null);
            trace.stop();
            return returnPromise;
        }

        Promise.Continuation<JSONObject, Void> then = result -> {
            // Unlike the optimistic helpers, this callback goes through executeOnObject rather
            // than executeOnObjectSafely, and it runs only after the server has accepted the
            // change.
            ServiceBase.executeOnObject(RJot.class, jotId, (realm, rJotComp) -> {
                ArrayList<String> friendList = rJotComp.getTaggedFriends();

                // ArrayList.remove(Object) drops the first equal entry and ignores ids that are
                // not in the list, so an id passed twice removes at most two matching entries.
                for (String id : userIds) {
                    friendList.remove(id);
                }

                // The edited list is written back through the setter so the change is stored on
                // the record.
                rJotComp.setTaggedFriends(friendList);
            });
            return null;
        };

        final Promise<Void> returnPromise = ServiceBase.fetchJson(new FolioApi().untagUsers(jotId, userIds)).thenInBackground(then);

        trace.stop();
        return returnPromise;
    }

    /**
     * Used by deleteJot and muteIncognitoPoster to hide a jot locally and to restore it to NONE if
     * their request fails.
     */
    private static void updateJotSyncStatus(final String jotId, final RecordStatus status) {
        ServiceBase.executeOnObjectSafely(RJot.class,
                jotId,
                (realm, realmJot) -> realmJot.setSyncStatus(status));
    }

    /**
     * Changes a comment's status and moves the parent jot's comment count to match: DELETED
     * subtracts one and any other status adds one. Calling it twice with DELETED lowers the count
     * twice.
     */
    private static void updateCommentSyncStatus(final String commentId, final RecordStatus status) {
        executeOnObjectSafely(RJotComment.class, commentId, (realm, realmComment) -> {
            realmComment.setSyncStatus(status);

            int previousNumComments;
            int newNumComments;

            String commentJotId = realmComment.getJotId();
            // The jot is found through findByPrimaryKey and may be null, in which case only the
            // comment's status changes.
            RJot jot = RealmQueries.forRealm(realm).findByPrimaryKey(RJot.class, commentJotId);
            if (jot != null) {
                previousNumComments = jot.getNumComments();
                // The count is worked out as an int and narrowed to short when stored; for example
                // 3 with DELETED gives 2.
                newNumComments = previousNumComments + (status == RecordStatus.DELETED ? -1 : 1);

                jot.setNumComments((short) newNumComments);
            }
        });
    }

    /**
     * Finds the default realm's comments for the jot that match the given realName and runs
     * updateCommentSyncStatus on each. Every match also changes the jot's comment count, so three
     * matches mean three decrements.
     */
    private static void updateIncognitoCommentsStatus(String jotId, String realName, RecordStatus status) {
        RealmQueries databaseAccessor = RealmQueries.forDefaultRealm();

        for (RJotComment comment : databaseAccessor.queryJotCommentsByPair(jotId, realName)) {
            updateCommentSyncStatus(comment.getCommentId(), status);
        }
    }

    /**
     * Used by flagJot and by its undo callback.
     */
    private static void updateJotFlag(final String jotId, final boolean flagged) {
        executeOnObjectSafely(RJot.class, jotId, (realm, realmJot) -> realmJot.setFlaggedByMe(flagged));
    }

    private static void updateCommentFlag(final String commentId, final boolean flagged) {
        executeOnObjectSafely(RJotComment.class, commentId, (realm, realmJotComment) -> realmJotComment.setFlaggedByMe(flagged));
    }

    /**
     * Writes the full-size image on a stored jot inside its own transaction. createJot calls it
     * with the picked image and later with null; a Fault thrown here propagates to that caller.
     */
    private static void setFullSizeImage(final String jotId, final Image resultImage) throws Fault {
        ServiceBase.executeTransaction(realm -> {
            RealmTransaction.withRealm(realm)
                    .findFirstByKey(RJot.class, jotId)
                    .setFullSizeImage(resultImage);
            return null;
        });
    }

    /**
     * Hides the jot locally by marking it DELETED before the mute request and restores it to NONE
     * if the request fails.
     */
    public static Promise<Void> muteIncognitoPoster(final String jotId) {
        Trace trace = FirebasePerformance.startTrace("syncFolioMuteIncognitoPoster");
        updateJotSyncStatus(jotId, RecordStatus.DELETED);

        final Promise.FaultCallback onFaultImplementation = fault ->
                updateJotSyncStatus(jotId, RecordStatus.NONE);

        final Promise<JSONObject> muteIncognitoPromise = ServiceBase.fetchJson(new FolioApi().muteIncognito(jotId));
        muteIncognitoPromise.addFaultCallback(onFaultImplementation);
        final Promise<Void> returnPromise = muteIncognitoPromise.toVoid();

        trace.stop();
        return returnPromise;
    }

    /**
     * Hides the matching comments locally, then sends the ban request, which carries only the user
     * id. realName is used only to find the local comments.
     */
    public static Promise<Void> banIncognitoCommenter(final String jotId,
                                                      final String realName,
                                                      final String userId) {
        Trace trace = FirebasePerformance.startTrace("syncFolioBanIncognitoCommenter");
        updateIncognitoCommentsStatus(jotId, realName, RecordStatus.DELETED);

        // The undo sets every matched comment back to NONE, which also raises the jot's comment
        // count once for each comment.
        final Promise.FaultCallback onFaultImplementation = fault ->
                updateIncognitoCommentsStatus(jotId, realName, RecordStatus.NONE);

        final Promise<JSONObject> banIncognitoPromise = ServiceBase.fetchJson(new FolioApi().banIncognitoCommenter(userId));
        banIncognitoPromise.addFaultCallback(onFaultImplementation);
        final Promise<Void> returnPromise = banIncognitoPromise.toVoid();

        trace.stop();
        return returnPromise;
    }

    /**
     * Sets flaggedByMe on the jot at once and clears it if the request fails. The reason and abuse
     * types are sent only to the server.
     */
    public static Promise<Void> flagJot(String jotId, String reason, List<AbuseType> abuseTypes) {
        Trace trace = FirebasePerformance.startTrace("syncFolioFlagJot");
        updateJotFlag(jotId, true);

        final Promise.FaultCallback onFaultImplementation = fault -> updateJotFlag(jotId, false);

        final Promise<JSONObject> flagJotPromise = ServiceBase.fetchJson(new FolioApi().flagJot(jotId, reason, abuseTypes));
        flagJotPromise.addFaultCallback(onFaultImplementation);
        final Promise<Void> returnPromise = flagJotPromise.toVoid();

        trace.stop();
        return returnPromise;
    }
}
