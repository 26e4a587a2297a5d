package com.hello.hello.service.api.endpoints;

import com.hello.hello.enums.NotificationGroup;
import com.hello.hello.service.UserData;
import com.hello.hello.service.api.endpoint.Endpoint;
import com.hello.hello.service.api.endpoint.EndpointBuilder;
import com.hello.hello.service.api.paging.NotificationPreferences;
import com.hello.hello.service.api.paging.PageControl;

/**
 * Endpoints for notifications.
 * <p>
 * We can 1) fetch a list of recent notifications 2) mark notifications as viewed 3) edit
 * a user's notification preferences 4) delete dismissed modals.
 */
public class NotificationRequests {

    /**
     * Creates an endpoint for listing notifications, optionally grouped by a SystemGroup.
     *
     * @param pageControl the PageControl with the paging information
     * @param activeOnly  <code>true</code> if only active items should be returned
     * @param group   the group used to filter notifications, null to return all
     * @return an endpoint for the list notifications request
     */
    public Endpoint listWithSystemGroup(PageControl pageControl, boolean activeOnly, NotificationGroup group) {

        // A null group gives a null string. That string goes through addParamIfValue rather than
        // addParam, so the no-filter case is left to that method.
        String groupString = group != null ? group.getNetworkString() : null;

        EndpointBuilder builder = new EndpointBuilder();
        builder.useGet();
        builder.setPath("/notification/listwithsystemgroup");
        // Paging and the active flag are always sent; only the group is conditional.
        builder.addParam("pageControl", pageControl);
        builder.addParam("activeOnly", activeOnly);
        builder.addParamIfValue("notificationTypeGroup", groupString);
        return builder.build();
    }

    /**
     * Creates an endpoint for editing a user's settings, and in particular, their setting on whether or not
     * notifications for comments are limited.
     *
     * @param notificationPreferences an Object containing the user's notification settings
     * @return an endpoint for the edit user preferences request
     */
    public Endpoint updateCommentNotificationLimit(NotificationPreferences notificationPreferences) {
        // This shares its path with updateNotificationPreferences but sends only the comment-limit
        // flag. That method never sends this flag, so the two calls carry disjoint sets of keys.
        // notificationPreferences must be non-null.
        EndpointBuilder builder = new EndpointBuilder();
        builder.usePost();
        builder.setPath("/user/updatenotificationpreferences");
        builder.addParam("enableLimitNotificationsForComments", notificationPreferences.isLimitJotNotifications());
        return builder.build();
    }

    /**
     * Creates an endpoint for viewing a notification via its notificationId.
     *
     * @param notificationId the id of the notification being viewed
     * @return an endpoint for view notification request
     */
    public Endpoint viewNotification(String notificationId) {
        EndpointBuilder builder = new EndpointBuilder();
        builder.usePost();
        builder.setPath("/notification/view");
        builder.addParam("notificationId", notificationId);
        return builder.build();
    }

    /**
     * Creates an endpoint for marking all notifications as viewed, optionally filtering by a notification group.
     *
     * @param group the group used to filter notifications, null to return all
     * @return an endpoint for view notifications request
     */
    public Endpoint viewAllWithSystemGroup(NotificationGroup group) {
        // Null is handled the same way as in listWithSystemGroup. Apart from the group, this
        // method adds nothing: no paging, no active flag.
        String groupString = group != null ? group.getNetworkString() : null;

        EndpointBuilder builder = new EndpointBuilder();
        builder.usePost();
        builder.setPath("/notification/viewallwithsystemgroup");

        builder.addParamIfValue("notificationTypeGroup", groupString);
        return builder.build();
    }

    /**
     * Creates an endpoint for editing a user's settings, which is comprised of notification settings.
     *
     * @param notificationPreferences an Object containing the user's notification settings
     * @return an endpoint for the update user preferences request
     */
    public Endpoint updateNotificationPreferences(NotificationPreferences notificationPreferences) {
        // Sends nine flags, all read from the same object. The comment-limit flag is sent only by
        // updateCommentNotificationLimit. A new preference needs its own line here.
        EndpointBuilder builder = new EndpointBuilder();
        builder.usePost();
        builder.setPath("/user/updatenotificationpreferences");
        builder.addParam("enableConnectionNotifications", notificationPreferences.isReceiveConnectionNotifications());
        builder.addParam("enableFriendAcceptNotifications", notificationPreferences.isReceiveFriendAcceptNotifications());
        builder.addParam("enableFriendRequestNotifications", notificationPreferences.isReceiveFriendRequestNotifications());
        builder.addParam("enableIcebreakerNotifications", notificationPreferences.isReceiveIcebreakerMessages());
        builder.addParam("enableJotUpdateNotifications", notificationPreferences.isReceiveJotUpdateNotifications());
        builder.addParam("enableProfileNotifications", notificationPreferences.isReceiveProfileNotifications());
        builder.addParam("enableHelloUpdateNotifications", notificationPreferences.isReceiveHelloNetworkMessages());
        builder.addParam("enableCommunityNotifications", notificationPreferences.isReceiveNewJotsInCommunityNotifications());
        builder.addParam("enableCommunityLeaderNotifications", notificationPreferences.isReceiveCommunityLeaderNotifications());
        return builder.build();
    }

    /**
     * Creates an endpoint for deleting the modals that the user has dismissed.
     *
     * @return Endpoint for delete modal request
     */
    public Endpoint deleteModal() {
        EndpointBuilder builder = new EndpointBuilder();
        builder.usePost();
        builder.setPath("/notification/deletemodal");
        // The ids are not a parameter. They are read from the UserData singleton at the moment the
        // endpoint is built, so build it only after the dismissed modals have been recorded there.
        builder.addParam("notificationIds", UserData.getInstance().getModalsToDelete());
        return builder.build();
    }
}
