/*
 * Builds Endpoint descriptions for the community calls under /community, using the same
 * EndpointBuilder steps in each method: pick GET for reads and listings or POST for changes, set
 * the path, add parameters and build. The create, edit and comment calls take all their parameters
 * in bulk from builder objects, listing calls carry a PageControl for paging, and the two flag
 * calls turn a list of AbuseType values into JSON through AbuseType. inviteFriends and
 * listSimilarCommunities wrap arrays in small JSON objects and turn a JSONException into
 * IllegalArgumentException.
 */
package com.hello.hello.service.api.endpoints;

import com.hello.hello.builders.CommentBuilder;
import com.hello.hello.builders.CommunityPostBuilder;
import com.hello.hello.builders.ImagePostBuilder;
import com.hello.hello.enums.AbuseType;
import com.hello.hello.service.api.endpoint.Endpoint;
import com.hello.hello.service.api.endpoint.EndpointBuilder;
import com.hello.hello.service.api.paging.PageControl;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityApi {

    /**
     * Holds no state, so one instance can build any number of endpoints.
     */
    public CommunityApi() {
    }

    public Endpoint createCommunity(final ImagePostBuilder imagePostBuilder) {
        EndpointBuilder endpoint = new EndpointBuilder();

        endpoint.usePost();
        endpoint.setPath("/community/create");
        // Every parameter comes from ImagePostBuilder.buildParams; editCommunity does the same
        // with CommunityPostBuilder, so the fields sent are decided by those builders.
        endpoint.addParams(imagePostBuilder.buildParams());

        return endpoint.build();
    }

    public Endpoint removeMember(final String communityId, final String memberId) {
        EndpointBuilder endpoint = new EndpointBuilder();

        endpoint.usePost();
        endpoint.setPath("/community/removemember");
        endpoint.addParam("communityId", communityId);
        // The member id goes out under targetUserId, the same key banMember uses.
        endpoint.addParam("targetUserId", memberId);

        return endpoint.build();
    }

    public Endpoint listMembers(final String communityId, final PageControl pageControl) {
        EndpointBuilder endpoint = new EndpointBuilder();

        endpoint.useGet();
        endpoint.setPath("/community/listmembers");
        endpoint.addParam("communityId", communityId);
        endpoint.addParam("pageControl", pageControl);

        return endpoint.build();
    }

    public Endpoint getDetails(final String communityId) {
        EndpointBuilder endpoint = new EndpointBuilder();

        endpoint.useGet();
        endpoint.setPath("/community/getdetails");
        endpoint.addParam("communityId", communityId);

        return endpoint.build();
    }

    public Endpoint join(final String communityId) {
        EndpointBuilder endpoint = new EndpointBuilder();

        endpoint.usePost();
        endpoint.setPath("/community/join");
        endpoint.addParam("communityId", communityId);

        return endpoint.build();
    }

    public Endpoint leave(final String communityId) {
        EndpointBuilder endpoint = new EndpointBuilder();

        endpoint.usePost();
        endpoint.setPath("/community/leave");
        endpoint.addParam("communityId", communityId);

        return endpoint.build();
    }

    public Endpoint listFriends(final String communityId) {
        EndpointBuilder endpoint = new EndpointBuilder();

        endpoint.useGet();
        endpoint.setPath("/community/listfriends");
        endpoint.addParam("communityId", communityId);

        return endpoint.build();
    }

    public Endpoint listUserCommunities(final String userId) {
        EndpointBuilder endpoint = new EndpointBuilder();

        endpoint.useGet();
        endpoint.setPath("/community/listusercommunities");
        // The user id is sent as targetUserId, matching the member calls.
        endpoint.addParam("targetUserId", userId);

        return endpoint.build();
    }

    public Endpoint mute(final String communityId) {
        EndpointBuilder endpoint = new EndpointBuilder();

        endpoint.usePost();
        endpoint.setPath("/community/mute");
        endpoint.addParam("communityId", communityId);

        return endpoint.build();
    }

    public Endpoint removeCommentHeart(final String heartId) {
        EndpointBuilder endpoint = new EndpointBuilder();

        endpoint.usePost();
        endpoint.setPath("/community/removecommentheart");
        // The heart id goes out under the key targetId, the same key addCommentHeart uses for its
        // argument.
        endpoint.addParam("targetId", heartId);

        return endpoint.build();
    }

    public Endpoint unmute(final String communityId) {
        EndpointBuilder endpoint = new EndpointBuilder();

        endpoint.usePost();
        endpoint.setPath("/community/unmute");
        endpoint.addParam("communityId", communityId);

        return endpoint.build();
    }

    public Endpoint untag(final String communityTagId) {
        EndpointBuilder endpoint = new EndpointBuilder();

        endpoint.usePost();
        endpoint.setPath("/community/untag");
        // The tag id is sent under the key jotId.
        endpoint.addParam("jotId", communityTagId);

        return endpoint.build();
    }

    public Endpoint editCommunity(final CommunityPostBuilder communityPostBuilder) {
        EndpointBuilder endpoint = new EndpointBuilder();

        endpoint.usePost();
        endpoint.setPath("/community/edit");
        endpoint.addParams(communityPostBuilder.buildParams());

        return endpoint.build();
    }

    public Endpoint deleteCommunity(final String communityId) {
        EndpointBuilder endpoint = new EndpointBuilder();

        endpoint.usePost();
        endpoint.setPath("/community/delete");
        endpoint.addParam("communityId", communityId);

        return endpoint.build();
    }

    public Endpoint addImageComment(final CommentBuilder commentBuilder) {
        EndpointBuilder endpoint = new EndpointBuilder();

        endpoint.usePost();
        endpoint.setPath("/community/addimagecomment");
        // The map from CommentBuilder.build is added as is; addExpressionComment and addComment do
        // the same and differ only in path.
        endpoint.addParams(commentBuilder.build());

        return endpoint.build();
    }

    public Endpoint banMember(final String communityId, final String memberId) {
        EndpointBuilder endpoint = new EndpointBuilder();

        endpoint.usePost();
        endpoint.setPath("/community/banmember");
        endpoint.addParam("communityId", communityId);
        endpoint.addParam("targetUserId", memberId);

        return endpoint.build();
    }

    public Endpoint listCommunityIdsByQuery(final String queryText,
                                            final PageControl pageControl) {
        EndpointBuilder endpoint = new EndpointBuilder();

        endpoint.useGet();
        endpoint.setPath("/community/listcommunityidsbyquery");
        endpoint.addParam("pageControl", pageControl);
        endpoint.addParam("query", queryText);

        return endpoint.build();
    }

    public Endpoint deleteComment(final String targetId) {
        EndpointBuilder endpoint = new EndpointBuilder();

        endpoint.usePost();
        endpoint.setPath("/community/deletecomment");
        // The id is sent under the key commentId.
        endpoint.addParam("commentId", targetId);

        return endpoint.build();
    }

    public Endpoint flagContent(final String contentId, final String description,
                                List<AbuseType> abuseTypes) {
        EndpointBuilder endpoint = new EndpointBuilder();

        endpoint.usePost();
        endpoint.setPath("/community/flag");
        endpoint.addParam("contentId", contentId);
        // The description goes through addParamIfValue, while abuseTypes is always added through
        // addParam; flagContent and flagComment differ only in path.
        endpoint.addParamIfValue("description", description);
        endpoint.addParam("abuseTypes", AbuseType.buildAbuseTypeJson(abuseTypes));

        return endpoint.build();
    }

    public Endpoint addExpressionComment(final CommentBuilder commentBuilder) {
        EndpointBuilder endpoint = new EndpointBuilder();

        endpoint.usePost();
        endpoint.setPath("/community/addexpressioncomment");
        endpoint.addParams(commentBuilder.build());

        return endpoint.build();
    }

    public Endpoint flagComment(final String contentId, final String description,
                                List<AbuseType> abuseTypes) {
        EndpointBuilder endpoint = new EndpointBuilder();

        endpoint.usePost();
        endpoint.setPath("/community/flagcomment");
        endpoint.addParam("contentId", contentId);
        endpoint.addParamIfValue("description", description);
        endpoint.addParam("abuseTypes", AbuseType.buildAbuseTypeJson(abuseTypes));

        return endpoint.build();
    }

    public Endpoint inviteFriends(final String communityId,
                                  final String[] friendIds) {
        EndpointBuilder endpoint = new EndpointBuilder();

        try {
            endpoint.usePost();
            endpoint.setPath("/community/invitefriends");
            endpoint.addParam("communityId", communityId);
            // The ids are nested as {"userId": [...]} under friendIds, so ids "a" and "b" give
            // {"userId":["a","b"]}; a JSONException is rethrown as IllegalArgumentException with
            // the original as its cause.
            endpoint.addParam("friendIds",
                    new JSONObject().put("userId", new JSONArray(friendIds)));
        } catch (JSONException e) {
            throw new IllegalArgumentException("failed to build json for inviteFriends", e);
        }

        return endpoint.build();
    }

    public Endpoint listMyCommunities(int personaId, PageControl pageControl) {
        EndpointBuilder endpoint = new EndpointBuilder();

        endpoint.useGet();
        endpoint.setPath("/community/listmycommunities");
        // pageControl is always sent, whatever personaId is.
        endpoint.addParam("pageControl", pageControl);
        // -1 and 0 are not sent as a persona filter
        if (personaId != -1 && personaId != 0) {
            // Any other value, negatives included, is sent: personaId 3 adds personaId=3, while 0
            // sends only pageControl.
            endpoint.addParam("personaId", personaId);
        }

        return endpoint.build();
    }

    public Endpoint listSimilarCommunities(final ImagePostBuilder imagePostBuilder,
                                           final PageControl pageControl) {
        EndpointBuilder endpoint = new EndpointBuilder();

        try {
            endpoint.useGet();
            endpoint.setPath("/community/listsimilarcommunities");
            endpoint.addParam("pageControl", pageControl);
            endpoint.addParam("name", imagePostBuilder.getName());
            // The persona ids are wrapped as {"value": [...]} under personaIds, and the language
            // goes out as its getNetworkString value.
            endpoint.addParam("personaIds",
                    new JSONObject().put("value", new JSONArray(imagePostBuilder.getPersonaIds())));
            endpoint.addParam("language", imagePostBuilder.getLanguage().getNetworkString());
        } catch (JSONException e) {
            // Here the JSONException is printed and replaced by an IllegalArgumentException that
            // does not carry it as its cause.
            e.printStackTrace();
            throw new IllegalArgumentException("Failed to build json for listing similar communities");
        }

        return endpoint.build();
    }

    public Endpoint listAllEligiblePersonas() {
        EndpointBuilder endpoint = new EndpointBuilder();

        endpoint.useGet();
        endpoint.setPath("/community/listalleligiblepersonas");

        return endpoint.build();
    }

    public Endpoint listComments(final String targetId,
                                 final PageControl pageControl) {
        EndpointBuilder endpoint = new EndpointBuilder();

        endpoint.useGet();
        endpoint.setPath("/community/listcomments");
        endpoint.addParam("targetId", targetId);
        endpoint.addParam("pageControl", pageControl);

        return endpoint.build();
    }

    public Endpoint addComment(final CommentBuilder commentBuilder) {
        EndpointBuilder endpoint = new EndpointBuilder();

        endpoint.usePost();
        endpoint.setPath("/community/addcomment");
        endpoint.addParams(commentBuilder.build());

        return endpoint.build();
    }

    public Endpoint addCommentHeart(final String targetId) {
        EndpointBuilder endpoint = new EndpointBuilder();

        endpoint.usePost();
        endpoint.setPath("/community/addcommentheart");
        endpoint.addParam("targetId", targetId);

        return endpoint.build();
    }

    public Endpoint purchaseUnlock(int personaId) {
        EndpointBuilder endpoint = new EndpointBuilder();

        endpoint.usePost();
        endpoint.setPath("/community/purchaseunlock");
        // personaId is added here whatever its value, including 0 and -1, which listMyCommunities
        // would leave out.
        endpoint.addParam("personaId", personaId);

        return endpoint.build();
    }

}
