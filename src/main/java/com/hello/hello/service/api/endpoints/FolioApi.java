/*
 * Builds Endpoint descriptions for the folio part of the server API: creating, deleting, hearting,
 * following, flagging and listing jots and their comments. Every method follows one shape, a new
 * EndpointBuilder, a verb, a fixed path and named params, and returns build() with no network call
 * and no shared state. Payloads either come whole from a builder object (CommentBuilder,
 * JotBuilder) or are assembled here from ids, PageControl, flags and dates. A few methods add
 * params only under conditions, and untagUsers builds nested JSON by hand.
 */
package com.hello.hello.service.api.endpoints;

import com.hello.hello.builders.CommentBuilder;
import com.hello.hello.builders.JotBuilder;
import com.hello.hello.enums.AbuseType;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.service.api.paging.PageControl;
import com.hello.hello.service.api.endpoint.Endpoint;
import com.hello.hello.service.api.endpoint.EndpointBuilder;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FolioApi {

    //
    // CRUD
    //

    public Endpoint addJotComment(CommentBuilder builder) {
        // The comment payload comes from CommentBuilder.build(), whereas createJot uses
        // JotBuilder.buildParams(); whatever they return is added as the request params.
        EndpointBuilder endpointBuilder = new EndpointBuilder();
        endpointBuilder.usePost()
                .setPath("/folio/addjotcomment")
                .addParams(builder.build());
        return endpointBuilder.build();
    }

    /**
     * The jot id is sent under the key targetId, as in the other heart methods, not under jotId.
     */
    public Endpoint addJotHeart(String jotId) {
        EndpointBuilder endpointBuilder = new EndpointBuilder();
        endpointBuilder.usePost()
                .setPath("/folio/addjotheart")
                .addParam("targetId", jotId);
        return endpointBuilder.build();
    }

    public Endpoint banIncognitoCommenter(String commentId) {
        EndpointBuilder endpointBuilder = new EndpointBuilder();
        endpointBuilder.usePost()
                .setPath("/folio/banincognitocommenter")
                .addParam("commentId", commentId);
        return endpointBuilder.build();
    }

    public Endpoint deleteJot(String jotId) {
        EndpointBuilder endpointBuilder = new EndpointBuilder();
        endpointBuilder.usePost()
                .setPath("/folio/deletejot")
                .addParam("jotId", jotId);
        return endpointBuilder.build();
    }

    public Endpoint deleteJotComment(String commentId) {
        EndpointBuilder endpointBuilder = new EndpointBuilder();
        endpointBuilder.usePost()
                .setPath("/folio/deletejotcomment")
                .addParam("commentId", commentId);
        return endpointBuilder.build();
    }

    public Endpoint followJot(String jotId) {
        EndpointBuilder endpointBuilder = new EndpointBuilder();
        endpointBuilder.usePost()
                .setPath("/folio/followjot")
                .addParam("jotId", jotId);
        return endpointBuilder.build();
    }

    //
    // List
    //

    public Endpoint getJotAndListComments(String jotId) {
        // Always requests page 0, with only the page number set on the PageControlBuilder, so this
        // fetches the first page of comments; other pages go through listJotComments with a
        // caller-supplied PageControl.
        PageControl pageControl = new PageControl.PageControlBuilder().setPageNum(0).build();
        EndpointBuilder endpointBuilder = new EndpointBuilder();
        endpointBuilder.useGet()
                .setPath("/folio/getjotandlistcomments")
                .addParam("jotId", jotId)
                .addParam("pageControl", pageControl);
        return endpointBuilder.build();
    }

    public Endpoint muteIncognito(String jotId) {
        EndpointBuilder endpointBuilder = new EndpointBuilder();
        endpointBuilder.usePost()
                .setPath("/folio/muteincognito")
                .addParam("jotId", jotId);
        return endpointBuilder.build();
    }

    //
    // Update
    //

    public Endpoint putLinkPreview(String url) {
        // Although kept in this class, this targets the image path and sends the raw url under the
        // key link.
        EndpointBuilder endpointBuilder = new EndpointBuilder();
        endpointBuilder.usePost()
                .setPath("/image/putlinkpreview")
                .addParam("link", url);
        return endpointBuilder.build();
    }

    public Endpoint removeJotCommentHeart(String targetId) {
        EndpointBuilder endpointBuilder = new EndpointBuilder();
        endpointBuilder.usePost()
                .setPath("/folio/removejotcommentheart")
                .addParam("targetId", targetId);
        return endpointBuilder.build();
    }

    public Endpoint removeJotHeart(String targetId) {
        EndpointBuilder endpointBuilder = new EndpointBuilder();
        endpointBuilder.usePost()
                .setPath("/folio/removejotheart")
                .addParam("targetId", targetId);
        return endpointBuilder.build();
    }

    public Endpoint unfollowJot(String jotId) {
        EndpointBuilder endpointBuilder = new EndpointBuilder();
        endpointBuilder.usePost()
                .setPath("/folio/unfollowjot")
                .addParam("jotId", jotId);
        return endpointBuilder.build();
    }

    public Endpoint unsubscribeJot(String jotId) {
        EndpointBuilder endpointBuilder = new EndpointBuilder();
        endpointBuilder.usePost()
                .setPath("/folio/unsubscribejot")
                .addParam("jotId", jotId);
        return endpointBuilder.build();
    }

    //
    // Non CRUD
    //

    public Endpoint addJotCommentHeart(String targetId) {
        EndpointBuilder endpointBuilder = new EndpointBuilder();
        endpointBuilder.usePost()
                .setPath("/folio/addjotcommentheart")
                .addParam("targetId", targetId);
        return endpointBuilder.build();
    }

    /**
     * description goes through addParamIfValue, while contentId and abuseTypes go through
     * addParam; the abuse type list is first converted by AbuseType.buildAbuseTypeJson. flagJot
     * below builds the same params for a jot.
     */
    public Endpoint flagJotComment(String contentId, String description, List<AbuseType> abuseTypes) {
        EndpointBuilder endpointBuilder = new EndpointBuilder();
        endpointBuilder.usePost()
                .setPath("/folio/flagjotcomment")
                .addParam("contentId", contentId)
                .addParamIfValue("description", description)
                .addParam("abuseTypes", AbuseType.buildAbuseTypeJson(abuseTypes));
        return endpointBuilder.build();
    }

    //
    // Page
    //

    public Endpoint createJot(JotBuilder builder) {
        EndpointBuilder endpointBuilder = new EndpointBuilder();
        endpointBuilder.usePost()
                .setPath("/folio/createjot")
                .addParams(builder.buildParams());
        return endpointBuilder.build();
    }

    /**
     * Sends the jot id as targetId, while deleteJot, followJot and similar methods send it as
     * jotId.
     */
    public Endpoint listJotComments(String jotId, PageControl pageControl) {
        EndpointBuilder endpointBuilder = new EndpointBuilder();
        endpointBuilder.useGet()
                .setPath("/folio/listjotcomments")
                .addParam("targetId", jotId)
                .addParam("pageControl", pageControl);
        return endpointBuilder.build();
    }

    public Endpoint flagJot(String contentId, String description, List<AbuseType> abuseTypes) {
        EndpointBuilder endpointBuilder = new EndpointBuilder();
        endpointBuilder.usePost()
                .setPath("/folio/flagjot")
                .addParam("contentId", contentId)
                .addParamIfValue("description", description)
                .addParam("abuseTypes", AbuseType.buildAbuseTypeJson(abuseTypes));
        return endpointBuilder.build();
    }

    public Endpoint listWithFreshenOnTheFly(String accountId, int personaId,
                                            PageControl pageControl, Date lastUpdateDate) {

        EndpointBuilder endpointBuilder = new EndpointBuilder();
        // The account is sent as targetUserId, together with the caller's paging.
        endpointBuilder.useGet()
                .setPath("/folio/listwithfreshenonthefly")
                .addParam("targetUserId", accountId)
                .addParam("pageControl", pageControl);

        // -1 and 0 skip the persona filter
        if (personaId != -1 && personaId != 0) {
            // Example: personaId 4 adds personaId=4, while 0 or -1 leave the param out; any other
            // negative value, such as -2, is still sent.
            endpointBuilder.addParam("personaId", personaId);
        }

        // A null date adds no modifiedAfter param; otherwise the date is formatted by
        // CommonUtils.formatIsoDateTime and sent as modifiedAfter.
        if (lastUpdateDate != null) {
            endpointBuilder.addParam("modifiedAfter", CommonUtils.formatIsoDateTime(lastUpdateDate));
        }

        return endpointBuilder.build();
    }

    public Endpoint listCommunityFolio(String communityId, PageControl pageControl) {

        EndpointBuilder endpointBuilder = new EndpointBuilder();
        // Uses POST, while the other listing calls in this class use GET.
        endpointBuilder.usePost()
                .setPath("/folio/listcommunityfolio")
                .addParam("communityId", communityId)
                .addParam("pageControl", pageControl);

        return endpointBuilder.build();
    }

    public Endpoint listWall(String accountId, int personaId, PageControl pageControl, Date lastUpdateDate,
                             boolean activeOnly) {

        EndpointBuilder endpointBuilder = new EndpointBuilder();
        // Takes the same params and optional persona and date filters as listWithFreshenOnTheFly,
        // plus activeOnly, which is always sent.
        endpointBuilder.useGet()
                .setPath("/folio/listwall")
                .addParam("targetUserId", accountId)
                .addParam("pageControl", pageControl)
                .addParam("activeOnly", activeOnly);

        // -1 and 0 skip the persona filter
        if (personaId != -1 && personaId != 0) {
            endpointBuilder.addParam("personaId", personaId);
        }

        if (lastUpdateDate != null) {
            endpointBuilder.addParam("modifiedAfter", CommonUtils.formatIsoDateTime(lastUpdateDate));
        }

        return endpointBuilder.build();
    }

    public Endpoint untagUsers(String jotId, List<String> users) {
        // The try covers the whole builder chain because JSONObject.put declares the checked
        // JSONException; that exception is rethrown as an unchecked IllegalArgumentException, so
        // callers need not catch it.
        try {
            EndpointBuilder endpointBuilder = new EndpointBuilder();
            endpointBuilder.usePost()
                    .setPath("/folio/untagusers")
                    .addParam("jotId", jotId)
                    .addParam("userIds", new JSONObject()
                            .put("userId", new JSONArray(users)));
            return endpointBuilder.build();
        } catch (JSONException ex) {
            throw new IllegalArgumentException("failed to build json for untagUsers", ex);
        }
    }
}
