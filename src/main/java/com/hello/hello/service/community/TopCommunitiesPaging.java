/*
 * Refreshes which locally stored communities are tagged as top communities for one persona,
 * fetching one ranked list per user language. loadTopCommunities starts over: after all
 * per-language fetches settle, it untags every community returned by the non-member query and then
 * re-tags each one matched in a successful response. loadMoreTopCommunities fetches from a given
 * position and only adds tags. Both methods resolve to an empty ListResult, because the data
 * itself lands in Realm.
 */
package com.hello.hello.service.community;

import android.util.Log;

import com.hello.hello.enums.Language;
import com.hello.hello.helpers.ValueCallback;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.models.ListResult;
import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.service.AppSettings;
import com.hello.hello.service.UserData;
import com.hello.hello.service.api2.ServiceRequest;
import com.hello.hello.service.request.ArrayRequest;
import com.hello.hello.service.request.DataRequest;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.locator.RealmSync;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class TopCommunitiesPaging extends ServiceRequest<Void, ListResult<Void>> {

    private static final String LOG_TAG = TopCommunitiesPaging.class.getSimpleName();
    /**
     * Persona whose tag is cleared and set; when it is zero or below, the community query uses 0
     * instead.
     */
    private int personaId;

    public TopCommunitiesPaging(int personaId) {
        this.personaId = personaId;
    }

    /**
     * Fills the path with the language's network string and the persona id, so persona 5 gives
     * "/topCommunities/<language network string>/5".
     */
    public DataRequest<JSONArray> buildRequest(Language language) {
        return new ArrayRequest("/topCommunities/%s/%d", language.getNetworkString(), personaId);
    }

    public Promise<ListResult<Void>> loadTopCommunities() {
        List<Language> languages = UserData.getInstance().getAllLanguages();
        List<Promise<JSONArray>> promises = new ArrayList<>(languages.size());
        for (Language language : languages) {
            // The first load passes 0 here, where loadMoreTopCommunities passes its from value.
            long lastSyncTimestamp = 0;
            Promise<JSONArray> languagePromise = AppSettings
                    .getDefaultInstance()
                    .getDefaultDataManager()
                    .fetchRankedData(buildRequest(language), lastSyncTimestamp);

            promises.add(languagePromise);
        }

        // allSettled waits for every language, so one failed fetch does not discard the others;
        // each result is checked for a fault below.
        return Promise.allSettled(promises).thenInBackground(results -> {
            Log.d(LOG_TAG, "start top communities paging promises complete");
            ServiceRequest.executeTransaction(realm -> {
                List<RCommunity> topCommunities;
                // Both branches query non-member communities, and an id of zero or below becomes 0
                // for the query, while the untagging below still uses the field's own value.
                if (personaId > 0) {
                    topCommunities = RealmQueries.forRealm(realm).queryNonMemberCommunities(personaId);
                } else {
                    topCommunities = RealmQueries.forRealm(realm).queryNonMemberCommunities(0);
                }

                // Untagging runs in the same transaction before re-tagging, so among the queried
                // communities, those missing from every ranking lose this persona's tag and those
                // still ranked get it back.
                for (RCommunity community : topCommunities) {
                    community.removeTopCommunityPersona(personaId);
                }

                for (Promise<JSONArray> result : results) {
                    if (result.getFault() != null) {
                        Log.e(LOG_TAG, "Discovery promise fault", result.getFault());
                        continue;
                    }

                    // RealmSync calls this for each community it matches in the response, and each
                    // matched community gains this persona's tag.
                    ValueCallback<RCommunity> onMatch = new ValueCallback<RCommunity>() {
                        @Override
                        public void accept(RCommunity community) {
                            community.addTopCommunityPersona(personaId);
                        }
                    };

                    RealmSync.forRealm(realm).syncCommunityInfos(result.getResult(), onMatch);
                }

                return null;
            });
            return ListResult.empty();
        });
    }

    /**
     * Fetches each language starting at from and tags the returned communities without clearing
     * any existing tags, so tags from earlier loads stay in place.
     */
    public Promise<ListResult<Void>> loadMoreTopCommunities(final long from) {
        List<Language> languages = UserData.getInstance().getAllLanguages();
        List<Promise<JSONArray>> promises = new ArrayList<>(languages.size());
        for (Language language : languages) {
            Promise<JSONArray> languagePromise = AppSettings
                    .getDefaultInstance()
                    .getDefaultDataManager()
                    .fetchRankedData(buildRequest(language), from);

            promises.add(languagePromise);
        }

        return Promise.allSettled(promises).thenInBackground(results -> {
            Log.d(LOG_TAG, "more top communities paging promises complete");
            ServiceRequest.executeTransaction(realm -> {

                // Failed languages are logged and skipped, and the rest are still synced in this
                // one transaction.
                for (Promise<JSONArray> result : results) {
                    if (result.getFault() != null) {
                        Log.e(LOG_TAG, "Discovery promise fault", result.getFault());
                        continue;
                    }

                    ValueCallback<RCommunity> onMatch = new ValueCallback<RCommunity>() {
                        @Override
                        public void accept(RCommunity community) {
                            community.addTopCommunityPersona(personaId);
                        }
                    };

                    RealmSync.forRealm(realm).syncCommunityInfos(result.getResult(), onMatch);
                }

                return null;
            });
            return ListResult.empty();
        });
    }
}
