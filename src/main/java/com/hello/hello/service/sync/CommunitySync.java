/*
 * Wraps the server's community endpoints so callers get promises that also keep the local Realm
 * store in line with each result. Most methods build a request with CommunityApi, send it through
 * fetchJson, and chain a parser that writes the response into Realm inside a transaction, usually
 * on a background thread. Write actions such as leaving, untagging, deleting a comment, flagging
 * and hearting change the local record first and register a fault callback that writes back the
 * saved prior value if the request fails. Joining, removing or banning a member, and editing apply
 * their local changes only inside the parser, after the server has answered. List methods return
 * ListResult wrappers carrying IDs or paging data read from the same response.
 */
package com.hello.hello.service.sync;

import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.hello.hello.builders.CommentBuilder;
import com.hello.hello.builders.CommunityPostBuilder;
import com.hello.hello.builders.ImagePostBuilder;
import com.hello.hello.enums.AbuseType;
import com.hello.hello.enums.FriendStatus;
import com.hello.hello.enums.InputValidation;
import com.hello.hello.enums.OnboardingType;
import com.hello.hello.enums.RecordStatus;
import com.hello.hello.helpers.ValueCallback;
import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.models.Image;
import com.hello.hello.models.ListResult;
import com.hello.hello.models.realm.RComment;
import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.models.realm.RJot;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.UserData;
import com.hello.hello.service.api.endpoints.CommunityApi;
import com.hello.hello.service.api.paging.PageControl;
import com.hello.hello.service.community.CommunityInfoFetch;
import com.hello.hello.service.community.CommunityTopMembersFetch;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.locator.RealmSync;
import com.hello.hello.service.locator.RealmTransaction;

import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunitySync extends ServiceBase {

    /**
     * Tag passed to Fault.logError and the Log calls throughout this class.
     */
    private static final String logTag = CommunitySync.class.getSimpleName();

    /**
     * Sends the new community to the server, stores the returned record in Realm, and resolves
     * with the community ID read back from that stored record rather than from the builder.
     */
    public static Promise<String> createCommunity(ImagePostBuilder imagePostBuilder) {
        Trace trace = FirebasePerformance.startTrace("syncCommunityCreate");

        Promise.Continuation<JSONObject, String> parser = response -> {
            // The ID is returned out of the transaction, so the analytics event is logged only
            // after the sync succeeded; a JSONException becomes a logged Fault that fails the
            // promise.
            return executeTransaction(realm -> {
                try {
                    RCommunity community = RealmSync.forRealm(realm).syncCommunity(response);
                    String communityId = community.getCommunityId();
                    AnalyticsEvents.CommunityEvents.logCommunityCreate(communityId);
                    return communityId;

                } catch (JSONException e) {
                    throw new Fault("Failed to create and sync community", e).logError(logTag);
                }
            });
        };

        Promise<String> promise = fetchJson(new CommunityApi().createCommunity(imagePostBuilder)).thenInBackground(parser);
        trace.stop();
        return promise;
    }

    /**
     * Asks the server to remove a member, then, only on success, adjusts the cached community: the
     * member count drops by one, the requester's friends-among-members count drops by one when the
     * removed user is a friend, and the user is taken out of the leaders and top-members lists.
     */
    public static Promise<Void> removeCommunityMember(final String communityId, final String userId) {
        Trace trace = FirebasePerformance.startTrace("syncCommunityRemoveMember");

        Promise.Continuation<JSONObject, Void> parser = response -> {
            executeTransaction(realm -> {
                RealmQueries queries = RealmQueries.forRealm(realm);
                RCommunity community = queries.findByPrimaryKey(RCommunity.class, communityId);
                RUser removedUser = queries.findByPrimaryKey(RUser.class, userId);
                // When the community is not in the local store, nothing is changed and the promise
                // still resolves.
                if (community != null) {
                    community.setNumMembers(community.getNumMembers() - 1);

                    // If the removed user is a friend of the requester, decrement the requester's friends among members
                    if (removedUser != null && removedUser.getFriendStatus() == FriendStatus.FRIEND) {
                        int requesterFriendsAmongstMembers = community.getNumRequesterFriendsAmongstMembers();
                        community.setNumRequesterFriendsAmongstMembers(requesterFriendsAmongstMembers - 1);
                    }

                    List<String> leaders = community.getLeaders();
                    // List.remove(Object) drops only the first matching entry; the list is then
                    // passed back through the setter so the change is written to the record.
                    if (leaders.contains(userId)) {
                        leaders.remove(userId);
                        community.setLeaders(leaders);
                    }
                    List<String> topMembers = community.getTopMembers();
                    if (topMembers.contains(userId)) {
                        topMembers.remove(userId);
                        community.setTopMembers(topMembers);
                    }
                }
                // The inner null is the transaction's result; the outer return resolves the Void
                // promise.
                return null;
            });
            return null;
        };

        Promise<Void> promise = fetchJson(new CommunityApi().removeMember(communityId, userId)).thenInBackground(parser);
        trace.stop();
        return promise;
    }

    /**
     * Downloads the full community record and syncs it into Realm; fetchDetailsIfNeeded calls this
     * when no local copy exists or the copy asks for a detail refresh.
     */
    public static Promise<Void> fetchCommunityDetails(final String communityId) {
        Trace trace = FirebasePerformance.startTrace("syncCommunityGetDetails");

        Promise.Continuation<JSONObject, Void> parser = responseObject -> {
            executeTransaction(realm -> {
                try {
                    RealmSync.forRealm(realm).syncCommunity(responseObject);
                    return null;
                } catch (JSONException e) {
                    throw new Fault("Failed to sync community info and detail", e).logError(logTag);
                }
            });
            return null;
        };

        Promise<Void> detailPromise = fetchJson(new CommunityApi().getDetails(communityId)).thenInBackground(parser);
        // The flush runs only on success, after the parser's transaction has finished.
        detailPromise.addSuccessCallback(t -> flushRealm());
        trace.stop();
        return detailPromise;
    }

    public static Promise<Void> fetchTopMembers(final String communityId) {
        Trace trace = FirebasePerformance.startTrace("syncCommunityGetTopMembers");

        Promise<Void> promise = new CommunityTopMembersFetch(communityId).load();
        trace.stop();
        return promise;
    }

    /**
     * Unlike leaveCommunity, the local membership flag and count change only after the server
     * accepts the join, so the fault callback has something to undo only when a failure comes
     * after the parser ran.
     */
    public static Promise<Void> joinCommunity(final String communityId) {
        Trace trace = FirebasePerformance.startTrace("syncCommunityJoin");

        // Previous values, restored if the request fails
        final AtomicReference<Boolean> previousBooleanReference = new AtomicReference<>();
        final AtomicReference<Long> previousNumMembersReference = new AtomicReference<>();

        // Revert update if promise fails
        Promise.FaultCallback faultCallback = fault -> {
            // Null references mean the parser never stored prior values, for example when the
            // request itself failed, so there is nothing to revert.
            if (previousBooleanReference.get() == null || previousNumMembersReference.get() == null) return;
            executeOnObjectSafely(RCommunity.class, communityId, (realm, rCommunity) -> {
                rCommunity.setRequesterIsMember(previousBooleanReference.get());
                rCommunity.setNumMembers(previousNumMembersReference.get());
            });
        };

        Promise.Continuation<JSONObject, Void> parser = response -> {

            // log the Joined Community for Analytic purposes
            AnalyticsEvents.CommunityEvents.logCommunityJoin(communityId);
            // Example: a cached count of 10 with requesterIsMember false becomes 11 and true; a
            // later fault restores 10 and false.
            executeOnObjectSafely(RCommunity.class, communityId, (realm, rCommunity) -> {
                previousBooleanReference.set(rCommunity.requesterIsMember());
                rCommunity.setRequesterIsMember(true);
                previousNumMembersReference.set(rCommunity.getNumMembers());
                rCommunity.setNumMembers(previousNumMembersReference.get() + 1);
            });
            return null;
        };

        Promise<Void> parsedPromise = fetchJson(new CommunityApi().join(communityId)).thenInBackground(parser);
        // Attached to the parsed promise rather than the raw request, and before toVoid, so
        // callers get a Void promise with the revert already registered.
        parsedPromise.addFaultCallback(faultCallback);
        Promise<Void> promise = parsedPromise.toVoid();
        trace.stop();
        return promise;
    }

    /**
     * Applies the leave locally before sending the request, so the UI updates at once, and
     * restores the earlier values if the request fails.
     */
    public static Promise<Void> leaveCommunity(final String communityId) {
        Trace trace = FirebasePerformance.startTrace("syncCommunityLeave");

        // Make optimistic update
        final AtomicReference<Boolean> previousBooleanReference = new AtomicReference<>(false);
        final AtomicReference<Long> previousNumMembersReference = new AtomicReference<>(0L);
        // Example: a count of 10 with membership true becomes 9 and false right away; on failure
        // the saved 10 and true are written back.
        executeOnObjectSafely(RCommunity.class, communityId, (realm, rCommunity) -> {
            previousBooleanReference.set(rCommunity.requesterIsMember());
            rCommunity.setRequesterIsMember(false);
            previousNumMembersReference.set(rCommunity.getNumMembers());
            rCommunity.setNumMembers(previousNumMembersReference.get() - 1);
        });

        // Revert optimistic update if promise fails
        Promise.FaultCallback faultCallback = fault -> executeOnObjectSafely(RCommunity.class, communityId, (realm, rCommunity) -> {
            rCommunity.setRequesterIsMember(previousBooleanReference.get());
            rCommunity.setNumMembers(previousNumMembersReference.get());
        });

        // The analytics event is logged only after the server confirmed the leave; the local
        // change was already made above.
        Promise.Continuation<JSONObject, Void> parser = response -> {

            // log the left Community for Analytic purposes.
            AnalyticsEvents.CommunityEvents.logCommunityLeave(communityId);
            return null;
        };

        Promise<Void> parsedPromise = fetchJson(new CommunityApi().leave(communityId)).thenInBackground(parser);
        parsedPromise.addFaultCallback(faultCallback);
        Promise<Void> promise = parsedPromise.toVoid();
        trace.stop();
        return promise;
    }

    /**
     * Only the server call; the cached muted flag is changed separately through
     * setMutedByRequesterLocal.
     */
    public static Promise<Void> muteCommunity(String communityId) {
        Trace trace = FirebasePerformance.startTrace("syncCommunitMute");
        Promise<Void> promise = fetchJson(new CommunityApi().mute(communityId)).toVoid();
        trace.stop();
        return promise;
    }

    /**
     * Unhearts locally first, lowering the count by one, then sends the request.
     */
    public static Promise<Void> removeCommentHeart(String commentId) {
        Trace trace = FirebasePerformance.startTrace("syncCommunityRemoveCommentHeart");

        // Remove local heart
        setCommentHeartedLocal(commentId, false);

        // Set faultCallback
        Promise.FaultCallback faultCallback = fault -> setCommentHeartedLocal(commentId, true);

        // Send request
        Promise<JSONObject> jsonPromise = fetchJson(new CommunityApi().removeCommentHeart(commentId));

        // On failure the heart is added back, which also adds one back to the count, undoing the
        // local change.
        jsonPromise.addFaultCallback(faultCallback);

        Promise<Void> promise = jsonPromise.toVoid();
        trace.stop();
        return promise;
    }

    public static Promise<Void> unmuteCommunity(String communityId) {
        Trace trace = FirebasePerformance.startTrace("syncCommunitUnmute");

        Promise<Void> promise = fetchJson(new CommunityApi().unmute(communityId)).toVoid();
        trace.stop();
        return promise;
    }

    /**
     * Clears the jot's community ID locally before the request and restores the saved ID if the
     * request fails.
     */
    public static Promise<Void> untagJot(final String jotId) {
        Trace trace = FirebasePerformance.startTrace("syncCommunityUntagJot");

        // Make optimistic update
        final AtomicReference<String> previousIdReference = new AtomicReference<>("");
        executeOnObjectSafely(RJot.class, jotId, (realm, rJot) -> {
            previousIdReference.set(rJot.getCommunityId());
            rJot.setCommunityId("");
        });

        // Revert optimistic update if promise fails
        Promise.FaultCallback faultCallback = fault -> executeOnObjectSafely(RJot.class, jotId, (realm, rJot) -> {
            rJot.setCommunityId(previousIdReference.get());
        });

        // No parser is chained; success leaves the local empty ID in place.
        Promise<JSONObject> jsonPromise = fetchJson(new CommunityApi().untag(jotId));
        jsonPromise.addFaultCallback(faultCallback);
        Promise<Void> promise = jsonPromise.toVoid();
        trace.stop();
        return promise;
    }

    /**
     * The analytics event is logged before the request is sent, so it is recorded whatever the
     * server replies.
     */
    public static Promise<Void> deleteCommunity(final String communityId) {
        Trace trace = FirebasePerformance.startTrace("syncCommunityDelete");

        // log the community deletion for the Analytics
        AnalyticsEvents.CommunityEvents.logCommunityDelete(communityId);

        // After the server confirms, the community is marked DELETED and every local jot tagged
        // with it is handled in the same transaction.
        Promise.Continuation<JSONObject, Void> parser = responseObject -> {
            executeOnObject(RCommunity.class, communityId, (realm, rCommunity) -> {
                rCommunity.setSyncStatus(RecordStatus.DELETED);
                final RealmQuery<RJot> query = realm.where(RJot.class);
                query.equalTo("communityId", communityId);
                final RealmResults<RJot> associatedJots = query.findAll();
                for (RJot jot : associatedJots) {
                    // Introduction jots are marked DELETED along with the community; every other
                    // jot is kept and only untagged by clearing its community ID.
                    if (jot.getCommunityJotType() == OnboardingType.INTRODUCTION) {
                        jot.setSyncStatus(RecordStatus.DELETED);
                    } else {
                        jot.setCommunityId("");
                    }
                }
            });

            return null;
        };

        Promise<Void> promise = fetchJson(new CommunityApi().deleteCommunity(communityId)).thenInBackground(parser);
        trace.stop();
        return promise;
    }

    /**
     * Resolves with the IDs of the requester's friends who are members, read from the response's
     * id array; no Realm write is made.
     */
    public static Promise<ListResult<String[]>> listFriendsInCommunity(final String communityId) {
        Trace trace = FirebasePerformance.startTrace("syncCommunityListFriends");

        Promise.Continuation<JSONObject, ListResult<String[]>> parser = responseObject -> {
            JSONArray responseIds = responseObject.optJSONArray("id");
            // A missing array resolves to an empty ID list that still carries the response's
            // paging data.
            if (responseIds == null) {
                return ListResult.newInstanceFromJson(new String[0], responseObject);
            }

            try {
                final int length = responseIds.length();
                final String[] userIds = new String[length];
                for (int i = 0; i < length; i++) {
                    // A non-string entry throws JSONException, which fails the promise through the
                    // Fault below.
                    userIds[i] = responseIds.getString(i);
                }
                return ListResult.newInstanceFromJson(userIds, responseObject);
            } catch (JSONException e) {
                throw new Fault("Error parsing JSON for friends in community", e);
            }
        };

        Promise<ListResult<String[]>> promise = fetchJson(new CommunityApi().listFriends(communityId)).thenInBackground(parser);
        trace.stop();
        return promise;
    }

    /**
     * Marks the comment DELETED locally before the request and writes back the previous sync
     * status if the request fails.
     */
    public static Promise<Void> deleteComment(String commentId) {
        Trace trace = FirebasePerformance.startTrace("syncCommunityDeleteComment");

        // Make optimistic update
        final AtomicReference<RecordStatus> previousRecordStatusReference = new AtomicReference<>(RecordStatus.NONE);
        executeOnObjectSafely(RComment.class, commentId, (realm, rComment) -> {
            previousRecordStatusReference.set(rComment.getSyncStatus());
            rComment.setSyncStatus(RecordStatus.DELETED);
        });

        // Revert optimistic update if promise fails
        Promise.FaultCallback faultCallback = fault -> executeOnObjectSafely(RComment.class, commentId, (realm, rComment) -> {
            rComment.setSyncStatus(previousRecordStatusReference.get());
        });

        Promise<JSONObject> jsonPromise = fetchJson(new CommunityApi().deleteComment(commentId));
        jsonPromise.addFaultCallback(faultCallback);
        Promise<Void> promise = jsonPromise.toVoid();
        trace.stop();
        return promise;
    }

    /**
     * Syncs the communities listed for a user and then replaces that user's community list with
     * the synced IDs.
     */
    public static Promise<Void> listUserCommunities(String userId, PageControl pageControl) {
        Trace trace = FirebasePerformance.startTrace("syncCommunityListUserCommunities");
        Promise.Continuation<JSONObject, Void> parser = response -> {
            JSONArray responseObject = response.optJSONArray("community");
            // With no community array the parser returns before opening a transaction, leaving the
            // user's list untouched.
            if (responseObject == null) return null;
            executeTransaction(realm -> {
                // If syncing throws, the exception is printed and the ID array stays empty, so the
                // user's list is then mapped to an empty list.
                String[] communityIds = new String[0];
                try {
                    communityIds = RealmSync.forRealm(realm).syncCommunityIds(responseObject, true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Arrays.asList returns a fixed-size list; copying into an ArrayList gives
                // mapCommunitiesList a resizable list.
                List<String> mappedCommunityIds = new ArrayList<>(Arrays.asList(communityIds));
                RUser user = RealmTransaction.withRealm(realm).findFirstByKey(RUser.class, userId);
                RUser.mapCommunitiesList(realm, user, mappedCommunityIds);
                return null;
            });
            return null;
        };
        Promise<Void> promise = fetchJson(new CommunityApi().listUserCommunities(userId))
                .then(parser)
                .toVoid();
        trace.stop();
        return promise;
    }

    /**
     * Same local bookkeeping as removeCommunityMember, but sent to the ban endpoint.
     */
    public static Promise<Void> banMember(String communityId, String userId) {
        Trace trace = FirebasePerformance.startTrace("syncCommunityBanMember");

        Promise.Continuation<JSONObject, Void> parser = response -> {
            executeTransaction(realm -> {
                RealmQueries queries = RealmQueries.forRealm(realm);
                RCommunity community = queries.findByPrimaryKey(RCommunity.class, communityId);
                RUser removedUser = queries.findByPrimaryKey(RUser.class, userId);
                if (community != null) {
                    community.setNumMembers(community.getNumMembers() - 1);

                    // If the removed user is a friend of the requester, decrement the requester's friends among members
                    if (removedUser != null && removedUser.getFriendStatus() == FriendStatus.FRIEND) {
                        int requesterFriendsAmongstMembers = community.getNumRequesterFriendsAmongstMembers();
                        community.setNumRequesterFriendsAmongstMembers(requesterFriendsAmongstMembers - 1);
                    }

                    List<String> leaders = community.getLeaders();
                    if (leaders.contains(userId)) {
                        leaders.remove(userId);
                        community.setLeaders(leaders);
                    }
                    List<String> topMembers = community.getTopMembers();
                    if (topMembers.contains(userId)) {
                        topMembers.remove(userId);
                        community.setTopMembers(topMembers);
                    }
                }
                return null;
            });
            return null;
        };
        Promise<Void> promise = fetchJson(new CommunityApi().banMember(communityId, userId)).thenInBackground(parser);
        trace.stop();
        return promise;
    }

    /**
     * Single-user form of inviteFriends, wrapping the ID in a one-element array.
     */
    public static Promise<Void> inviteFriend(String communityId, String userId) {
        return inviteFriends(communityId, new String[]{userId});
    }

    /**
     * Runs a community search and resolves with the matching IDs and paging data from the
     * response.
     */
    private static Promise<ListResult<String[]>> searchCommunities(String query, PageControl pageControl, boolean usePersona) {
        // A query that fails SEARCH validation resolves at once with an empty result and sends no
        // request.
        if (!InputValidation.SEARCH.isValid(query)) {
            return Promise.resolvedOnMain(ListResult.empty());
        }

        Promise.Continuation<JSONObject, ListResult<String[]>> parser = responseObject -> {
            JSONArray responseIds = responseObject.optJSONArray("communityId");
            if (responseIds == null) {
                return ListResult.newInstanceFromJson(new String[0], responseObject);
            }
            try {
                final String[] results = new String[responseIds.length()];
                for (int i = 0; i < responseIds.length(); i++) {
                    results[i] = responseIds.getString(i);
                }
                return ListResult.newInstanceFromJson(results, responseObject);
            } catch (JSONException e) {
                throw new Fault("Error parsing community search response", e);
            }
        };
        return fetchJson(new CommunityApi().listCommunityIdsByQuery(query, pageControl)).thenInBackground(parser);
    }

    /**
     * After a successful edit, copies the changed fields from the builder into the cached
     * community.
     */
    public static Promise<Void> editCommunity(CommunityPostBuilder postBuilder) {
        Trace trace = FirebasePerformance.startTrace("syncCommunityEdit");
        final String communityId = postBuilder.getCommunityId();
        Promise.Continuation<JSONObject, Void> parser = response -> {
            AnalyticsEvents.CommunityEvents.logCommunityEdit(communityId);
            executeTransaction(realm -> {
                RCommunity community = RealmTransaction.withRealm(realm).findFirstByKey(RCommunity.class, communityId);
                // A null image ID means the cover image was not changed.
                if (postBuilder.getImageId() != null)
                    community.setCoverImageId(postBuilder.getImageId());
                // The description is copied only when it passes COMMUNITY_DESCRIPTION validation.
                if (InputValidation.COMMUNITY_DESCRIPTION.isValid(postBuilder.getDescription()))
                    community.setDescription(postBuilder.getDescription());
                String locationId = postBuilder.getLocationId();
                // A null location leaves the cached value as is; the value "000" is stored as an
                // empty string, and any other ID is stored unchanged.
                if (locationId != null)
                    community.setLocationId(locationId.equals("000") ? "" : locationId);
                return null;
            });
            return null;
        };
        Promise<Void> promise = fetchJson(new CommunityApi().editCommunity(postBuilder))
                .thenInBackground(parser).toVoid();
        trace.stop();
        return promise;
    }

    /**
     * Resolves with the integer values from the response's value array; a missing array gives an
     * empty list.
     */
    public static Promise<List<Integer>> listEligiblePersonas() {
        Trace trace = FirebasePerformance.startTrace("syncCommunityListEligiblePersonas");
        Promise.Continuation<JSONObject, List<Integer>> parser = response -> {
            JSONArray personaValues = response.optJSONArray("value");
            if (personaValues == null) {
                return new ArrayList<>();
            }

            List<Integer> eligiblePersonas = new ArrayList<>(personaValues.length());
            try {
                for (int i = 0; i < personaValues.length(); i++) {
                    // A non-integer entry throws JSONException and fails the promise with a logged
                    // Fault.
                    eligiblePersonas.add(personaValues.getInt(i));
                }
            } catch (JSONException e) {
                throw new Fault("Failed to list all eligibile personas", e).logError(logTag);
            }

            return eligiblePersonas;
        };
        Promise<List<Integer>> promise = fetchJson(new CommunityApi().listAllEligiblePersonas())
                .thenInBackground(parser);
        trace.stop();
        return promise;
    }

    /**
     * Fetches one page of members, syncs their user records into Realm, and resolves with the
     * synced user IDs.
     */
    public static Promise<ListResult<String[]>> listMembers(final String communityId, PageControl pageControl) {
        Trace trace = FirebasePerformance.startTrace("syncCommunityListMembers");
        // With no page control given, the first page of up to 200 members is requested.
        if (pageControl == null) {
            PageControl.PageControlBuilder pageControlBuilder = new PageControl.PageControlBuilder();
            pageControlBuilder.setPageNum(0);
            pageControlBuilder.setPageSize(200);
            pageControl = pageControlBuilder.build();
        }
        final PageControl finalPageControl = pageControl;
        Promise.Continuation<JSONObject, ListResult<String[]>> parser = response -> {
            JSONArray responseObject = response.optJSONArray("user");
            if (responseObject == null) {
                return ListResult.newInstanceFromJson(new String[0], response);
            }
            // The IDs come out of the transaction as syncUserInfos returns them; a parse error
            // becomes a logged Fault.
            String[] userIds = executeTransaction(realm -> {
                try {
                    final RealmSync sync = RealmSync.forRealm(realm);
                    return sync.syncUserInfos(responseObject);
                } catch (JSONException e) {
                    throw new Fault("Failed to parse members of community", e).logError(logTag);
                }
            });
            return ListResult.newInstanceFromJson(userIds, response);
        };
        Promise<ListResult<String[]>> promise = fetchJson(new CommunityApi().listMembers(communityId, finalPageControl))
                .thenInBackground(parser);
        trace.stop();
        return promise;
    }

    /**
     * Posts an expression comment, updates the user's milestones from the response metadata, then
     * stores the returned comment under the target ID.
     */
    public static Promise<Void> addExpressionComment(final CommentBuilder commentBuilder) {
        Trace trace = FirebasePerformance.startTrace("syncCommunityAddExpressionComment");
        Promise.Continuation<JSONObject, Void> parser = response -> {
            AnalyticsEvents.CommunityEvents.logCommunityChatExpression(commentBuilder.getTargetId());

            try {
                final UserData userData = UserData.getInstance();
                // Listeners are notified and pending milestones broadcast only when the metadata
                // update reports a change; a metadata parse error is only logged, so the comment
                // is still stored.
                if (userData.updateMilestonesFromMetadata(response, true)) {
                    userData.notifyListeners();
                    userData.broadcastPendingMilestones();
                }

            } catch (JSONException e) {
                Log.e(logTag, "Error parsing metadata", e);
            }

            executeTransaction(realm -> {
                try {
                    // A missing comment object throws JSONException, which fails the promise even
                    // though milestones were already updated.
                    JSONObject jsonComment = response.getJSONObject("comment");
                    RealmSync.forRealm(realm).syncComment(jsonComment, commentBuilder.getTargetId());
                    return null;
                } catch (JSONException e) {
                    throw new Fault("Failed to parse community comment data", e);
                }
            });
            return null;
        };

        Promise<Void> promise = fetchJson(new CommunityApi().addExpressionComment(commentBuilder))
                .thenInBackground(parser);
        trace.stop();
        return promise;
    }

    /**
     * Hides the community locally by marking it DELETED before the flag request, and restores the
     * saved sync status if the request fails.
     */
    public static Promise<Void> flagCommunity(final String communityId, String customReason, List<AbuseType> abuseTypes) {
        Trace trace = FirebasePerformance.startTrace("syncCommunityFlag");
        // Make optimistic update
        final AtomicReference<RecordStatus> recordStatusRef = new AtomicReference<>(RecordStatus.NONE);
        executeOnObjectSafely(RCommunity.class, communityId, (realm, rCommunity) -> {
            recordStatusRef.set(rCommunity.getSyncStatus());
            rCommunity.setSyncStatus(RecordStatus.DELETED);
        });

        final Promise.FaultCallback faultHandler = fault -> {
            // Revert optimistic update if promise fails
            executeOnObjectSafely(RCommunity.class, communityId, (realm, rCommunity) -> {
                rCommunity.setSyncStatus(recordStatusRef.get());
            });
        };

        Promise<JSONObject> fetchPromise = fetchJson(new CommunityApi().flagContent(communityId, customReason, abuseTypes));
        fetchPromise.addFaultCallback(faultHandler);
        Promise<Void> promise = fetchPromise.toVoid();
        trace.stop();
        return promise;
    }

    /**
     * Sends a detail request only when there is no local record or the record asks for a detail
     * sync; otherwise resolves at once with null.
     */
    public static Promise<Void> fetchDetailsIfNeeded(String communityId, RCommunity community) {
        if (community == null || community.shouldSyncDetail()) {
            return fetchCommunityDetails(communityId);
        } else {
            return Promise.resolved(null);
        }
    }

    /**
     * Sets the comment's flagged-by-me state locally before the request and writes back the saved
     * flag if the request fails.
     */
    public static Promise<Void> flagComment(String commentId, String customReason, List<AbuseType> abuseTypes) {
        Trace trace = FirebasePerformance.startTrace("syncCommunityFlagComment");
        // Make optimistic update
        final AtomicReference<Boolean> flaggedRef = new AtomicReference<>(false);
        executeOnObjectSafely(RComment.class, commentId, (realm, rComment) -> {
            flaggedRef.set(rComment.isFlaggedByMe());
            rComment.setFlaggedByMe(true);
        });

        final Promise.FaultCallback faultHandler = fault -> {
            // Revert optimistic update if promise fails
            executeOnObjectSafely(RComment.class, commentId, (realm, rComment) -> {
                rComment.setFlaggedByMe(flaggedRef.get());
            });
        };

        Promise<JSONObject> fetchPromise = fetchJson(new CommunityApi().flagComment(commentId, customReason, abuseTypes));
        fetchPromise.addFaultCallback(faultHandler);
        Promise<Void> promise = fetchPromise.toVoid();
        trace.stop();
        return promise;
    }

    /**
     * Hit the backend to add a comment to a community. Also tracks the comment via our analytics service.
     *
     * @param commentBuilder The comment to add and its target.
     */
    public static Promise<Void> addComment(final CommentBuilder commentBuilder) {
        Trace trace = FirebasePerformance.startTrace("syncCommunityAddComment");
        // Set up parser
        Promise.Continuation<JSONObject, Void> parser = response -> {
            // track the event via our analytics sdk
            AnalyticsEvents.CommunityEvents.logCommunityChatComment(commentBuilder.getTargetId());

            // A metadata parse error is only logged; listeners are notified only when milestones
            // changed.
            UserData userData = UserData.getInstance();
            try {
                if (userData.updateMilestonesFromMetadata(response, true)) {
                    userData.notifyListeners();
                }
            } catch (JSONException e) {
                Log.e(logTag, "Error parsing metadata", e);
            }

            executeTransaction(realm -> {
                try {
                    JSONObject jsonComment = response.getJSONObject("comment");
                    RealmSync.forRealm(realm).syncComment(jsonComment, commentBuilder.getTargetId());
                    return null;

                } catch (JSONException e) {
                    throw new Fault("Error parsing community chat from JSON response", e).logError(logTag);

                }
            });

            // Unlike the expression and image comment paths, pending milestones are broadcast here
            // on every success, after the comment has been stored.
            userData.broadcastPendingMilestones();
            return null;
        };
        Promise<Void> fetchPromise = fetchJson(new CommunityApi().addComment(commentBuilder)).thenInBackground(parser);
        trace.stop();
        return fetchPromise;
    }

    /**
     * Stores the image thumbnail, uploads it, posts a comment pointing at the uploaded image ID,
     * then syncs the returned comment into Realm.
     */
    public static Promise<Void> addImageComment(final Image image, final String targetId) {
        Trace trace = FirebasePerformance.startTrace("syncCommunityAddImageComment");
        // A one-element array lets the continuation hand the uploaded image ID to the parser,
        // which runs later in the same chain.
        final String[] imageIdHolder = new String[1];

        Promise.Continuation<JSONObject, Void> parser = response -> {
            // The holder is filled by the continuation before the comment request is sent, so it
            // is normally set by the time the parser runs.
            if (imageIdHolder[0] != null) {
                ImageSync.updateImageInCloud(imageIdHolder[0], image);
            }

            UserData userData = UserData.getInstance();
            try {
                if (userData.updateMilestonesFromMetadata(response, true)) {
                    userData.notifyListeners();
                    userData.broadcastPendingMilestones();
                }
            } catch (JSONException e) {
                Log.e(logTag, "Error updating milestones from JSON", e);
            }

            executeTransaction(realm -> {
                try {
                    JSONObject jsonComment = response.getJSONObject("comment");
                    RealmSync.forRealm(realm).syncComment(jsonComment, targetId);
                    return null;
                } catch (JSONException e) {
                    throw new Fault("Failed to parse community comment data", e).logError(logTag);
                }
            });
            return null;
        };

        // Receives the image ID from the upload, keeps it for the parser, and builds the comment
        // request around it.
        Promise.Continuation<String, Promise<Void>> continuation = imageId -> {
            imageIdHolder[0] = imageId;
            final CommentBuilder builder = CommentBuilder.forTarget(targetId);
            builder.setImageId(imageId);

            return fetchJson(new CommunityApi().addImageComment(builder))
                    .then(parser);
        };

        // Order of steps: thumbnail storage, then the cloud upload, then the comment post; a
        // failure at any stage stops the rest.
        Promise<Void> promise = image.storeThumbnail().flatMap(i -> ImageSync.putImageToCloud(i).flatMap(continuation));
        trace.stop();
        return promise;
    }

    /**
     * Hearts locally first, adding one to the count, and takes the heart back if the request
     * fails.
     */
    public static Promise<Void> addCommentHeart(String commentId) {
        Trace trace = FirebasePerformance.startTrace("syncCommunityAddCommentHeart");
        // Add local heart
        setCommentHeartedLocal(commentId, true);

        Promise.Continuation<JSONObject, Void> parser = response -> {
            UserData userData = UserData.getInstance();
            try {
                // Unlike the comment paths, a metadata parse error here fails the returned
                // promise, and listeners are notified even when no milestone changed.
                userData.updateMilestonesFromMetadata(response, true);
            } catch (JSONException e) {
                throw new Fault("Failure parsing addCommentHeart for community", e).logError(logTag);
            }
            userData.notifyListeners();
            userData.broadcastPendingMilestones();
            return null;
        };

        Promise.FaultCallback faultCallback = fault -> setCommentHeartedLocal(commentId, false);

        Promise<JSONObject> jsonPromise = fetchJson(new CommunityApi().addCommentHeart(commentId));
        jsonPromise.addFaultCallback(faultCallback);
        // The fault callback is on the raw request promise; the parser is chained after it.
        Promise<Void> promise = jsonPromise.then(parser);
        trace.stop();
        return promise;
    }

    /**
     * Sends the unlock purchase for the given persona value; no local state is changed.
     */
    public static Promise<Void> unlockPersona(int personaValue) {
        Trace trace = FirebasePerformance.startTrace("syncCommunitUnlockPersona");
        Promise<Void> promise = fetchJson(new CommunityApi().purchaseUnlock(personaValue)).toVoid();
        trace.stop();
        return promise;
    }

    /**
     * Writes the muted flag to the cached community only; no request is sent.
     */
    public static void setMutedByRequesterLocal(final String communityId, final boolean requesterHasMuted) {
        Trace trace = FirebasePerformance.startTrace("syncCommunitySetMutedByRequesterLocal");
        executeOnObjectSafely(RCommunity.class, communityId, (realm, rCommunity) -> {
            rCommunity.setMutedByRequester(requesterHasMuted);
        });
        trace.stop();
    }

    /**
     * Sets the hearted flag and moves the count by one in the same direction. Example: 4 hearts
     * becomes 5 when hearting and 3 when unhearting, so calling it with the same value twice
     * shifts the count twice.
     */
    private static void setCommentHeartedLocal(String commentId, boolean isHearted) {
        executeOnObjectSafely(RComment.class, commentId, (realm, rComment) -> {
            rComment.setHeartedByMe(isHearted);
            rComment.setNumHearts(rComment.getNumHearts() + (isHearted ? 1 : -1));
        });
    }

    /**
     * Searches for communities and, before resolving, loads each result's info, so the returned
     * IDs have local records behind them.
     */
    public static Promise<ListResult<String[]>> listCommunitiesByQuery(String query,
                                                                       PageControl pageControl,
                                                                       boolean byCurrentPersona) {
        Trace trace = FirebasePerformance.startTrace("syncCommunityListByQuery");

        Promise<ListResult<String[]>> infoIds = searchCommunities(query, pageControl, byCurrentPersona)
                .flatMap(listResult -> {
                    // A null or empty ID list skips the info loads and resolves with an empty
                    // result.
                    if (listResult.getResponseData() != null &&
                            listResult.getResponseData().length != 0) {
                        List<Promise<Void>> promises =
                                new ArrayList<>(listResult.getResponseData().length);
                        for (String communityId : listResult.getResponseData()) {
                            // One CommunityInfoFetch per ID, all started before waiting on any.
                            promises.add(new CommunityInfoFetch(communityId).load());
                        }

                        // allSettled waits for all info loads, and ListResultMapper then builds
                        // the final result from the search's ListResult.
                        return Promise.allSettled(promises)
                                .thenInBackground(new ListResultMapper(listResult));

                    } else {
                        return Promise.<ListResult<String[]>>resolvedOnMain(ListResult.empty());
                    }
                });

        trace.stop();
        return infoIds;
    }

    /**
     * Asks for communities similar to the builder's content, syncs the returned records, and
     * resolves with their IDs and paging data.
     */
    public static Promise<ListResult<String[]>> listSimilarCommunities(
            ImagePostBuilder builder, PageControl pageControl, boolean byPersona) {

        Trace trace = FirebasePerformance.startTrace("syncCommunityListSimilar");
        Promise.Continuation<JSONObject, ListResult<String[]>> parser = response -> {
            JSONArray responseObject = response.optJSONArray("community");
            if (responseObject == null) {
                return ListResult.newInstanceFromJson(new String[0], response);
            }
            String[] communities = executeTransaction(realm -> {
                try {
                    // The null callback is cast to ValueCallback so the call picks that overload
                    // of syncCommunityList.
                    return RealmSync.forRealm(realm).syncCommunityList(responseObject, (ValueCallback) null);
                } catch (JSONException e) {
                    throw new Fault("Error parsing similar community JSON", e);
                }
            });
            return ListResult.newInstanceFromJson(communities, response);
        };
        Promise<ListResult<String[]>> promise = fetchJson(new CommunityApi()
                .listSimilarCommunities(builder, pageControl))
                .thenInBackground(parser);
        trace.stop();
        return promise;
    }

    /**
     * Public entry point; it always starts from index 0.
     */
    public static Promise<ListResult<Void>> listMyCommunities(PageControl pageControl, boolean setHasMore) {
        return listMyCommunitiesFrom(0, pageControl, setHasMore);
    }

    /**
     * Fetches the requester's communities from a start index, syncs their IDs, and resolves with
     * the paging data only.
     */
    private static Promise<ListResult<Void>> listMyCommunitiesFrom(int startIndex,
                                                                   PageControl pageControl,
                                                                   boolean setHasMore) {
        Trace trace = FirebasePerformance.startTrace("syncCommunityListMine");

        Promise.Continuation<JSONObject, ListResult<Void>> parser = response -> {
            final ListResult<Void> listResult = ListResult.newVoidInstanceFromJson(response);
            JSONArray jsonArray = response.optJSONArray("community");
            // A missing community array is logged and the paging data is still returned, with no
            // Realm write.
            if (jsonArray == null) {
                Log.e(logTag, "listMyCommunities jsonArray is Null");
                return listResult;
            }
            // The flag passed to the sync is true only when the caller asked for it and the server
            // reports more pages; either alone gives false.
            final boolean setHasMaxDate = setHasMore && listResult.hasMore();
            if (setHasMaxDate) Log.d(logTag, "Currently at top of set and listMyCommunities hasMore. Rebasing.");
            executeTransaction(realm -> {
                try {
                    Log.d(logTag, "listMyCommunities jsonArray size is " + jsonArray.length());
                    RealmSync.forRealm(realm).syncCommunityIds(jsonArray, setHasMaxDate);
                    return null;
                } catch (JSONException e) {
                    throw new Fault("Error parsing my communities JSON", e);
                }
            });
            return listResult;
        };

        Promise<ListResult<Void>> promise = fetchJson(new CommunityApi().listMyCommunities(startIndex, pageControl))
                .thenInBackground(parser);
        trace.stop();
        return promise;
    }

    /**
     * Fetches a page of comments, syncs them under the community, and records the oldest comment's
     * date and ID as the cursor for the next page.
     */
    public static Promise<ListResult<Void>> listComments(final String communityId, final PageControl pageControl) {
        Trace trace = FirebasePerformance.startTrace("syncCommunityListComments");
        Promise.Continuation<JSONObject, ListResult<Void>> parser = response -> {
            final ListResult<Void> listResult = ListResult.newVoidInstanceFromJson(response);
            JSONArray jsonArray = response.optJSONArray("comment");
            if (jsonArray == null) {
                return listResult;
            }
            executeTransaction(realm -> {
                final RealmList<RComment> comments;
                try {
                    comments = RealmSync.forRealm(realm).syncComments(jsonArray, communityId);
                } catch (JSONException e) {
                    throw new Fault("Failed to parse community comments", e).logError(logTag);
                }

                // The search starts from the current page's max date, so the cursor never moves
                // later than where this page began.
                Date nextMaxDate = pageControl.getMaxDate();
                String nextMaxCommentId = null;
                for (RComment comment : comments) {
                    Date createdDate = comment.getCreatedDate();
                    String commentId = comment.getCommentId();

                    // Example: with no max date and comments created at times 5, 1 and 3, the
                    // first sets the cursor to 5, then 1 replaces it, and 3 does not, leaving time
                    // 1 and its comment ID.
                    if (nextMaxDate == null) {
                        nextMaxDate = createdDate;
                        nextMaxCommentId = commentId;
                    } else {
                        // Only strictly earlier dates win; when no comment is older than the given
                        // max date, the date stays as given and the comment ID stays null.
                        if (createdDate.before(nextMaxDate)) {
                            nextMaxDate = createdDate;
                            nextMaxCommentId = commentId;
                        }
                    }
                }
                Log.d(logTag, "nextMaxDate computed: " + nextMaxDate);
                listResult.setNextMaxDate(nextMaxDate);
                listResult.setCommentId(nextMaxCommentId);
                // The paging size is the number of comments synced from this response.
                listResult.setPagingSize(comments.size());

                return null;
            });
            return listResult;
        };
        Promise<ListResult<Void>> promise = fetchJson(new CommunityApi().listComments(communityId, pageControl))
                .thenInBackground(parser);
        trace.stop();
        return promise;
    }

    /**
     * Sends invitations for all given users and, on success, logs one analytics event listing
     * them.
     */
    public static Promise<Void> inviteFriends(final String communityId, final String[] userIds) {
        Trace trace = FirebasePerformance.startTrace("syncCommunityInviteFriends");
        Promise.Continuation<JSONObject, Void> parser = response -> {
            // concatenate the userIds to be tracked by analytics
            String userIdsToBeTracked = TextUtils.join(",", userIds);
            // The IDs are joined with commas, e.g. users a and b are sent as "a,b".
            AnalyticsEvents.CommunityEvents.logCommunityInviteSent(communityId, userIdsToBeTracked);
            return null;
        };
        Promise<Void> promise = fetchJson(new CommunityApi().inviteFriends(communityId, userIds))
                .thenInBackground(parser).toVoid();
        trace.stop();
        return promise;
    }
}
