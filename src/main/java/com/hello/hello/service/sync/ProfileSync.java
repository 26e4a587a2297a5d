package com.hello.hello.service.sync;

import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.hello.hello.enums.RelationshipStatus;
import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.helpers.promise.Promise.Continuation;
import com.hello.hello.helpers.promise.Promise.FaultCallback;
import com.hello.hello.models.GiftInfo;
import com.hello.hello.models.ListResult;
import com.hello.hello.models.realm.RExpression;
import com.hello.hello.models.realm.RProfileFact;
import com.hello.hello.models.realm.RProfileFactAnswer;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.models.realm.RUserHeadline;
import com.hello.hello.service.UserData;
import com.hello.hello.service.api.endpoints.ProfileRequests;
import com.hello.hello.service.api.paging.PageControl;
import com.hello.hello.service.api.paging.PageControl.PageControlBuilder;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.locator.RealmSync;

import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileSync extends ServiceBase
{
    private static final String TAG = "of";

    /**
     * Loads all profile facts for the specified user.
     */
    public static Promise<Void> listAllFacts(final String userId, final int personaId) {
        Trace myTrace = FirebasePerformance.startTrace("syncProfileListAllFacts");

        // Stores the returned answers in the background. A reply without "profileFact" stores
        // nothing and still fulfils.
        final Continuation<JSONObject, Void> afterSync = response ->
        {
            executeTransaction(realmTransactor -> {
                final JSONArray answers = response.optJSONArray("profileFact");

                if(answers!=null) {
                    try {
                        RealmSync.forRealm(realmTransactor).syncProfileFactAnswers(answers,userId, personaId);
                    } catch (JSONException e) {
                        // Rethrown as a Fault so the promise faults instead of storing a partial
                        // set.
                        throw new Fault("Error parsing profile facts json",e);
                    }
                }

                return null;
            });

            return null;
        };


        final Promise p = fetchJson(new ProfileRequests().listAllFacts(personaId,userId)).thenInBackground(afterSync);
        myTrace.stop();
        return p;
    }


    /**
     * For the specified user, get a list of all of the gifts that have been opened. This returns the
     * GiftInfo objects, which encapsulate more information than just the giftInfoId.
     * @param userId Owner of profile.
     * @return List of gifts that have been opened.
     */
    public static Promise<ListResult<ArrayList<GiftInfo>>> listOpenedGifts(final String userId, final PageControl pageControlIn) {
        Trace myTrace = FirebasePerformance.startTrace("syncProfileListOpenedGifts");

        final PageControl pageControl;

        if(pageControlIn==null)
        {
            final PageControlBuilder pageControlBuilder = new PageControlBuilder();
            // The default is page 0 with up to 1000 gifts, used only when no page control is
            // given.
            pageControlBuilder.setPageNum(0);
            pageControlBuilder.setPageSize(1000);

            pageControl = pageControlBuilder.build();
        }
        else
        {
            pageControl=pageControlIn;
        }


        final Continuation<JSONObject, ListResult> afterSync = response ->
        {
            try {
                // A missing "gift" array throws here, so the promise faults with a logged error.
                final JSONArray json = response.getJSONArray("gift");
                final ArrayList<GiftInfo> openedGifts = new ArrayList<>(json.length());

                for(int i = 0; i < json.length(); i++){
                    final JSONObject jsonGiftInfo = json.getJSONObject(i);
                    final GiftInfo giftInfo = new GiftInfo();
                    GiftInfo.mapJson(giftInfo, jsonGiftInfo);
                    openedGifts.add(giftInfo);
                }

                return ListResult.newInstanceFromJson(openedGifts, response);
            } catch(JSONException e){
                throw new Fault("Failed to parse openedGifts", e).logError(TAG);
            }
        };


        final Promise p = fetchJson(new ProfileRequests().listOpenedGifts(userId, pageControl)).thenInBackground(afterSync);
        myTrace.stop();
        return p;
    }

    /**
     * Update the value of the headline based on persona. Returns the previous headline for the current persona.
     *  @param headline The new headline.
     * @param personaId The current persona of the user.
     */
    private static String updateHeadlineForPersona(String headline, int personaId)  {
        // Returns "" when there is no current user or no headline yet for this persona, so a
        // rollback then writes "".
        return executeTransactionSafely(realmTransactor -> {
            final RUser user = RealmQueries.forRealm(realmTransactor).getCurrentUser();
            String previousHeadline = "";
            if(user!=null) {

                RUserHeadline perPersonaHeadlineInfo = user.getPerPersonaHeadlineInfo(personaId);

                if (perPersonaHeadlineInfo == null) {
                    // Creates the per-persona entry the first time a headline is set for this
                    // persona.
                    perPersonaHeadlineInfo = realmTransactor.createObject(RUserHeadline.class);
                    perPersonaHeadlineInfo.setPersonaId(personaId);
                    user.getHeadlines().add(perPersonaHeadlineInfo);
                } else {
                    previousHeadline = perPersonaHeadlineInfo.getHeadline();
                }

                perPersonaHeadlineInfo.setHeadline(headline);
                user.setHeadlines(user.getHeadlines());

//                Logs the current name
                Log.d(TAG,user.getFirstName() + " " + user.getLastName());

            }
            return previousHeadline;
        });
    }

    /**
     * Sets the user's answer to a profile fact. The answer is saved locally right away and again
     * once the server responds.
     *
     * @param questionId The question Id for which the user wants to change the response
     * @param answer The new user response
     * @return A Promise that will be fulfilled when the server confirms the action.
     */
    public static Promise<Void> setFacts(final int questionId, final int personaId, final String answer) {
        // Saves the answer twice: once before the request and again once the server replies.
        Trace myTrace = FirebasePerformance.startTrace("syncProfileSetFacts");

        final Continuation<JSONObject, Void> afterSync = response ->
        {
            saveFactAnswer(questionId, personaId, answer);
            return null;
        };

        try {
            // A failed local save is only printed, so the request is still sent.
            saveFactAnswer(questionId, personaId, answer);
        } catch (Fault fault) {
            fault.printStackTrace();
        }

        final Promise p = fetchJson(new ProfileRequests().setFact(questionId, personaId, answer)).thenInBackground(afterSync);
        myTrace.stop();
        return p;
    }

    /**
     * Updates the headline based on the Persona and offers a rollback to the previous value in case of a failure.
     * @param headline The new headline.
     * @param personaId The current persona of the user.
     * @return A Promise that will be fulfilled when the server confirms the action.
     */
    public static Promise<Void> setHeadline(String headline, int personaId) {
        Trace myTrace = FirebasePerformance.startTrace("syncProfileSetHeadline");
        // Trimmed before saving. A headline of only spaces becomes "", which goes to the clear
        // endpoint.
        final String finalHeadline = headline.trim();
        final String previousHeadline = updateHeadlineForPersona(finalHeadline, personaId);

        // Restores the headline that was there before, or "" if there was none.
        FaultCallback rollback = fault -> updateHeadlineForPersona(previousHeadline, personaId);

        final Promise<JSONObject> promise = fetchJson(TextUtils.isEmpty(finalHeadline)
                ? new ProfileRequests().clearHeadline(personaId)
                : new ProfileRequests().setHeadline(personaId, finalHeadline));

        promise.addFaultCallback(rollback);
        final Promise<Void> voidPromise = promise.toVoid();
        myTrace.stop();
        return voidPromise;
    }

    /**
     * Clears the user's answer to a profile fact, locally once the server responds.
     *
     * @param questionId The question Id for which the user wants to clear the response
     * @return A Promise that will be fulfilled when the server confirms the action.
     */
    public static Promise<Void> clearFact(final int questionId, final int personaId) {
        Trace myTrace = FirebasePerformance.startTrace("syncProfileClearFact");

        final Continuation<JSONObject, Void> afterSync = response ->
        {
            executeTransaction(realmTransactor -> {
                final String currentUserId = UserData.getInstance().getUserId();
                final RProfileFactAnswer answer = RealmQueries.forRealm(realmTransactor).findProfileFactAnswer(currentUserId, personaId, questionId);
                if(answer!=null) {
                    // The answer is blanked rather than deleted. Nothing happens if no answer is
                    // stored.
                    answer.setAnswer("");
                }
                return null;
            });

            return null;
        };

        final Promise p = fetchJson(new ProfileRequests().clearFact(questionId,personaId)).thenInBackground(afterSync);
        myTrace.stop();
        return p;
    }

    /**
     * Updates the stored answer for this user, persona and question, or creates one keyed by the
     * same three values.
     */
    private static void saveFactAnswer(final int questionId, final int personaId, final String answer) throws Fault {
        executeTransaction(realmTransactor -> {
            final String currentUserId = UserData.getInstance().getUserId();
            final String uniqueId = RProfileFactAnswer.getUniqueId(currentUserId, personaId, questionId);
            final RProfileFactAnswer potentialAnswer = RealmQueries.forRealm(realmTransactor).findProfileFactAnswer(currentUserId, personaId, questionId);

            if (potentialAnswer != null) {
                potentialAnswer.setAnswer(answer);
            } else {
                final RProfileFactAnswer newPotentialAnswer = realmTransactor.createObject(RProfileFactAnswer.class);
                newPotentialAnswer.setUniqueId(uniqueId);
                newPotentialAnswer.setUserId(currentUserId);
                newPotentialAnswer.setAnswer(answer);
                newPotentialAnswer.setPersonaId(personaId);
                newPotentialAnswer.setProfileFactUniqueId(RProfileFact.getUniqueId(personaId, questionId));
            }
            return null;
        });
    }

    /**
     * For the specified user, get a list of all of the gift ids that have been opened.
     * The top giftInfosIds are also cached in the users database for easy retrieval.
     * @param userId Owner of profile.
     * @return List of gift Ids that have been opened.
     */
    public static Promise<ListResult<List<Integer>>> listOpenedGiftIds(final String userId, final PageControl pageControl) {
        Trace myTrace = FirebasePerformance.startTrace("syncProfileListOpenedGiftIds");

        final Continuation<JSONObject, ListResult> afterSync = response ->
        {
            List<Integer> openedGiftIds;
            String topGiftsCSV = "";

            try {
                // A missing "giftId" array faults the promise, and the cached CSV is left
                // unchanged.
                final JSONArray json = response.getJSONArray("giftId");
                openedGiftIds = new ArrayList<>(json.length());


                for(int i = 0; i < json.length(); i++){
                    int value = json.getInt(i);
                    openedGiftIds.add(value);

                    // Only the first six IDs are cached. [12, 7, 30] gives "12,7,30", and eight
                    // IDs give the first six. An empty list caches "".
                    if(i<6) {
                        topGiftsCSV += ((i == 0 ? "" : ",") + value);
                    }
                }

            } catch(JSONException e){
                throw new Fault("Failed to parse openedGiftIds", e).logError(TAG);
            }

            final ListResult<List<Integer>> response1 = ListResult.newInstanceFromJson(openedGiftIds, response);
            final String topGiftsCSV1 = topGiftsCSV;

            // This runs in the same continuation, so the cache is written before the result is
            // returned.
            executeOnObject(RUser.class, userId, (realm, rUser) -> rUser.setTopGiftIdsCSV(topGiftsCSV1));

            return response1;
        };


        final Promise p = fetchJson(new ProfileRequests().listOpenedGiftIds(userId, pageControl)).then(afterSync);
        myTrace.stop();
        return p;
    }

    public static Promise<ListResult<Void>> listPurchasedExpressions(final PageControl pageControlIn) {
        Trace myTrace = FirebasePerformance.startTrace("syncProfileListPurchasedExpressions");
        final PageControl pageControl;

        if(pageControlIn==null)
        {
            final PageControlBuilder pageControlBuilder = new PageControlBuilder();
            // The default is page 0 with up to 400 expressions.
            pageControlBuilder.setPageNum(0);
            pageControlBuilder.setPageSize(400);

            pageControl = pageControlBuilder.build();
        }
        else
        {
            pageControl=pageControlIn;
        }


        final Continuation<JSONObject, ListResult> afterSync = response ->
        {
            executeTransaction(realmTransactor -> {
                final List<String> expressionTitles;

                try {
                    // A parse error rethrows as a Fault inside the transaction, so no expression
                    // is marked.
                    final JSONArray json = response.getJSONArray("expressionTitle");
                    expressionTitles = new ArrayList<>(json.length());

                    for(int i = 0; i < json.length(); i++){
                        String expressionTitle = json.getString(i);
                        expressionTitles.add(expressionTitle);
                    }

                } catch(JSONException e) {
                    throw new Fault("Error parsing purchases expressions json", e);
                }

                //Find the expressions that correspond to the received titles, and mark them as purchased
                RealmQuery<RExpression> query = realmTransactor.where(RExpression.class);

                for(int i = 0; i < expressionTitles.size(); i++){
                    query.equalTo("title", expressionTitles.get(i));
                    if(i < expressionTitles.size() - 1){
                        query.or();
                    }
                }

                final RealmResults<RExpression> results1 = query.findAll();
                for(int j = results1.size() - 1; j >= 0; j--){
                    final RExpression rExpression = results1.get(j);
                    if(rExpression!=null) {
                        rExpression.setPurchased(true);
                    }
                }

                return null;
            });

            return ListResult.newVoidInstanceFromJson(response);
        };


        final Promise p = fetchJson(new ProfileRequests().listPurchasedExpressions(pageControl)).then(afterSync);
        myTrace.stop();
        return p;
    }

    /**
     * Buy the given expression using Coins.
     *
     * @param expressionTitle The title of the expression to be purchased.
     * @return Promise that is fulfilled after server responds.
     */
    public static Promise<Void> purchaseExpression(final String expressionTitle) {
        Trace myTrace = FirebasePerformance.startTrace("syncProfilePurchaseExpression");

        final Continuation<JSONObject, Void> afterSync = response ->
        {
            executeTransaction(realmTransactor -> {
                //Find the expressions that correspond to the given title, and mark them as purchased
                RealmQuery<RExpression> query = realmTransactor.where(RExpression.class);
                query.equalTo("title", expressionTitle);
                final RealmResults<RExpression> results = query.findAll();

                // Every local expression with this title is marked purchased.
                for (int j = results.size() - 1; j >= 0; j--) {
                    results.get(j).setPurchased(true);
                }

                // The balance drops once, by the price of the first match, even when several
                // match. A balance of 500 and a price of 120 gives 380. Nothing is deducted when
                // no local match exists.
                if(results.size()>0) {
//                    Update the user's balance.
                    UserData userData = UserData.getInstance();
                    int newBalance = userData.getCoinBalance() - results.first().getPrice();
                    userData.setCoinBalance(newBalance);
                    userData.notifyListeners();
                }
                return null;
            });
            // Runs after the transaction, so the coin balance is already updated locally when the
            // sync is requested.
            UserSync.requestHeartBeatSync();
            return null;
        };

        final Promise p = fetchJson(new ProfileRequests().purchaseExpression(expressionTitle)).then(afterSync);

        myTrace.stop();
        return p;

    }

    /**
     * Sets the user's relationship status.
     *
     * @param relationshipStatus The current relationship status of the user.
     * @return Promise that is fulfilled after server responds.
     */
    public static Promise<Void> setRelationshipStatus(final RelationshipStatus relationshipStatus) {
        Trace myTrace = FirebasePerformance.startTrace("syncProfileSetRelationshipStatus");

        final Continuation<JSONObject, Void> afterSync = response ->
        {
            // The status is stored only after the server accepts it. Without a current user
            // nothing is stored.
            executeTransaction(realmTransactor -> {
                //Update relationship status for current user.
                final RUser currentUser = RealmQueries.forRealm(realmTransactor).getCurrentUser();
                if (currentUser != null) {
                    currentUser.setRelationshipStatus(relationshipStatus);
                }

                return null;
            });
            return null;
        };

        final Promise promise = fetchJson(new ProfileRequests().setRelationshipStatus(relationshipStatus)).then(afterSync);

        myTrace.stop();
        return promise;

    }

    /**
     * Sends the class quiz answers to the server and stores the returned hero class.
     * @return A Promise fulfilled with the hero class. Faulted if there is an error parsing the response.
     */
    public static Promise<Integer> takeClassQuiz(int[] answers) {
        Trace myTrace = FirebasePerformance.startTrace("syncProfileTakeClassQuiz");
        final Continuation<JSONObject, Integer> getHeroClassId = response ->
        {
            final int heroId;
            try {
                // A missing or non-integer "result" faults the promise, and nothing is stored.
                heroId  = response.getInt("result");
            }
            catch (JSONException e) {
                throw new Fault("Failed to parse hero class from survey response",e);
            }

//            Update the hero class in the database.
            executeTransaction(realmTransactor -> {
                final RUser currentUser = RealmQueries.forRealm(realmTransactor).getCurrentUser();
                if(currentUser!=null) {
                    // The cast keeps only the low 16 bits, so 70000 would be stored as 4464. The
                    // promise still yields the full int.
                    currentUser.setHeroClassId((short) heroId);
                }
                return null;
            });

            return heroId;
        };

        final Promise promise = fetchJson(new ProfileRequests().takeSurvey(answers)).then(getHeroClassId);
        myTrace.stop();
        return promise;
    }
}
