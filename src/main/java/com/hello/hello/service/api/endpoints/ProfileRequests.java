package com.hello.hello.service.api.endpoints;

import com.hello.hello.enums.RelationshipStatus;
import com.hello.hello.service.api.endpoint.Endpoint;
import com.hello.hello.service.api.endpoint.EndpointBuilder;
import com.hello.hello.service.api.paging.PageControl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Some actions are related to a user's profile: setting facts and headlines,
 * listing gifts and expressions, taking surveys.
 * These actions are grouped together in a ProfileRequests object
 */
public class ProfileRequests {

    /**
     * Creates an endpoint for clearing a user's ProfileFact for a given PersonaId
     *
     * @param factId    the id of the profile fact
     * @param personaId the id of the profile persona
     * @return an endpoint for the clear fact request
     */
    public Endpoint clearFact(int factId, int personaId) {
        // Both ids are sent. clearFact and setFact take them as (factId, personaId); listAllFacts
        // takes personaId first, so check argument order when calling.
        EndpointBuilder builder = new EndpointBuilder();
        builder.usePost();
        builder.setPath("/profile/clearfact");
        builder.addParam("factId", factId);
        builder.addParam("personaId", personaId);
        return builder.build();
    }

    /**
     * Creates an endpoint for listing the Gifts you have opened on another user's profile
     *
     * @param userId the id of the user whose profile is shown
     * @param pageControl the pageControl for the request
     * @return an endpoint for the list gift request
     */
    public Endpoint listOpenedGifts(String userId, PageControl pageControl) {
        // listOpenedGiftIds sends the same two parameters and differs only in path.
        EndpointBuilder builder = new EndpointBuilder();
        builder.useGet();
        builder.setPath("/profile/listopenedgifts");
        builder.addParam("targetUserId", userId);
        builder.addParam("pageControl", pageControl);
        return builder.build();
    }

    /**
     * Creates an endpoint for listing all the ProfileFacts on a given user.
     *
     * @param personaId the id of the profile persona
     * @param userId the id of the target user
     *
     * @return an endpoint for the list facts request
     */
    public Endpoint listAllFacts(int personaId, String userId) {
        // Argument order is (personaId, userId). Unlike the other list calls in this class, this
        // one is sent as POST.
        EndpointBuilder builder = new EndpointBuilder();
        builder.usePost();
        builder.setPath("/profile/listallfacts");
        builder.addParam("targetUserId", userId);
        builder.addParam("personaId", personaId);
        return builder.build();
    }

    /**
     * Creates an endpoint for setting the Headline of a given ProfilePersona.
     *
     * @param personaId the id of the profile persona
     * @param headline the user's headline
     *
     * @return an endpoint for the set Headline request
     */
    public Endpoint setHeadline(int personaId, String headline) {
        EndpointBuilder builder = new EndpointBuilder();
        builder.usePost();
        builder.setPath("/profile/setheadline");
        builder.addParam("personaId", personaId);
        builder.addParam("headline", headline);
        return builder.build();
    }

    /**
     * Creates an endpoint for setting the answer to a given ProfileFact.
     *
     * @param factId    the id of the profile fact
     * @param personaId the id of the profile persona
     * @param answer    the answer to the profile fact
     * @return an endpoint for the set ProfileFact answer request
     */
    public Endpoint setFact(int factId, int personaId, String answer) {
        EndpointBuilder builder = new EndpointBuilder();
        builder.usePost();
        builder.setPath("/profile/setfact");
        builder.addParam("factId", factId);
        builder.addParam("personaId", personaId);
        builder.addParam("answer", answer);
        return builder.build();
    }


    /**
     * Creates an endpoint for clearing the headline off of a given ProfilePersona.
     *
     * @param personaId the id of the profile persona
     *
     * @return an endpoint for the clear headline request
     */
    public Endpoint clearHeadline(int personaId) {
        // Clearing has its own path rather than calling setHeadline with an empty string;
        // clearFact follows the same pattern for facts.
        EndpointBuilder builder = new EndpointBuilder();
        builder.usePost();
        builder.setPath("/profile/clearheadline");
        builder.addParam("personaId", personaId);
        return builder.build();
    }

    /**
     * Creates an endpoint for listing the ids of the Gifts you have opened on another user's profile
     *
     * @param userId the id of the user whose profile is shown
     * @param pageControl the pageControl for the request
     * @return an endpoint for the list gift ids request
     */
    public Endpoint listOpenedGiftIds(String userId, PageControl pageControl) {
        EndpointBuilder builder = new EndpointBuilder();
        builder.useGet();
        builder.setPath("/profile/listopenedgiftids");
        builder.addParam("targetUserId", userId);
        builder.addParam("pageControl", pageControl);
        return builder.build();
    }

    /**
     * Creates an endpoint for listing the users purchased expressions
     *
     * @param pageControl the pageControl for the request
     * @return an endpoint for the listPurchasedExpressions request
     */
    public Endpoint listPurchasedExpressions(PageControl pageControl) {
        EndpointBuilder builder = new EndpointBuilder();
        builder.useGet();
        builder.setPath("/profile/listpurchasedexpressions");
        builder.addParam("pageControl", pageControl);
        return builder.build();
    }
    /**
     * Creates an endpoint for purchasing an expression
     *
     * @param title the title of the expression to purchase
     * @return an endpoint for the purchaseExpression request
     */
    public Endpoint purchaseExpression(String title) {
        EndpointBuilder builder = new EndpointBuilder();
        builder.usePost();
        builder.setPath("/profile/purchaseexpression");
        // The expression is identified by its title, not by an id.
        builder.addParam("title", title);
        return builder.build();
    }
    /**
     * Creates an endpoint for setting the user's RelationshipStatus.
     *
     * @param relationshipStatus the relationship status being set
     * @return an endpoint for the setRelationshipStatus request
     */
    public Endpoint setRelationshipStatus(RelationshipStatus relationshipStatus) {
        EndpointBuilder builder = new EndpointBuilder();
        builder.usePost();
        builder.setPath("/profile/setrelationshipstatus");
        // The enum's network string is sent, not its name. A null status throws
        // NullPointerException here, before any request is built.
        builder.addParam("relationshipStatus", relationshipStatus.getNetworkString());
        return builder.build();
    }

    /**
     * Creates an endpoint for setting the user's answer to survey questions.
     *
     * @return an endpoint for the takeSurvey request
     */
    public Endpoint takeSurvey(int[] answers) {
        // Answers are wrapped in an object rather than sent as a bare array, and their order is
        // kept. For example, {2, 0, 1} becomes {"value":[2,0,1]}.
        JSONObject surveyJSON = new JSONObject();
        try {
            surveyJSON.put("value", new JSONArray(answers));
        } catch (JSONException e) {
            // The checked JSONException becomes an unchecked exception so callers need not catch
            // it; the cause is kept.
            throw new IllegalArgumentException("failed to build json for takeSurvey", e);
        }
        EndpointBuilder builder = new EndpointBuilder();
        builder.usePost();
        builder.setPath("/profile/takesurvey");
        // The JSONObject itself is passed as the value; how it is encoded is left to
        // EndpointBuilder.
        builder.addParam("answers", surveyJSON);
        return builder.build();
    }
}
