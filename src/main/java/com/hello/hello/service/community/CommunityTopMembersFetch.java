/*
 * Fetches a community's top members and stores their user ids, in response order, on the matching
 * local community record. load() fetches the object, then in a background step opens the community
 * by its id through readRealm and parses the "communityAffinityLinkInfo" array inside that
 * callback. Along the way it copies each member's profile image id onto that member's local user
 * record.
 */
package com.hello.hello.service.community;

import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.service.api2.ServiceRequest;
import com.hello.hello.service.request.DataRequest;
import com.hello.hello.service.request.ObjectRequest;
import com.hello.hello.service.locator.RealmTransaction;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityTopMembersFetch extends ServiceRequest<JSONObject, Void> {

    private String communityId;

    public CommunityTopMembersFetch(String communityId) {
        this.communityId = communityId;
    }

    public DataRequest<JSONObject> buildRequest() {
        return new ObjectRequest("/communityTopMembers/%s", communityId);
    }

    public Promise<Void> load() {
        return fetchAsync(buildRequest()).thenInBackground(data -> {
            readRealm(RCommunity.class, communityId, (realm, community) -> {
                try {
                    JSONArray memberArray = data.optJSONArray("communityAffinityLinkInfo");
                    // A missing or non-array "communityAffinityLinkInfo" writes an empty CSV, so
                    // any earlier stored list is replaced instead of kept.
                    if (memberArray == null) {
                        community.setTopMembersCSV("");
                        return;
                    }

                    ArrayList<String> userIds = new ArrayList<>(memberArray.length());
                    for (int i = 0; i < memberArray.length(); i++) {
                        JSONObject memberJson = memberArray.getJSONObject(i);
                        JSONObject user = memberJson.optJSONObject("user");
                        // Entries without a "user" object are skipped, so the id list can be
                        // shorter than the array, while a missing "userId" makes getString throw
                        // and aborts the whole parse.
                        if (user != null) {
                            String userId = user.getString("userId");
                            String profileImageId = user.optString("profileImageId");
                            // optString yields an empty string for a missing key, so only image
                            // ids that are present overwrite the local user's value.
                            if (!profileImageId.isEmpty()) {
                                RealmTransaction.withRealm(realm).findFirstByKey(RUser.class, userId).setProfileImageId(profileImageId);
                            }
                            userIds.add(userId);
                        }
                    }

                    community.setTopMembers(userIds);

                } catch (JSONException e) {
                    // Any JSON error stops the loop before setTopMembers runs and is rethrown as a
                    // Fault, so the stored top members are left unchanged.
                    Fault fault = new Fault("Error parsing persona stats", e);
                    throw fault;
                }
            });
            return null;
        });
    }
}
