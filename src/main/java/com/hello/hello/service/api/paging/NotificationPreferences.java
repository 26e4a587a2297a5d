/*
 * Declares ten boolean getters, one per notification switch, and no setters. Implementors decide
 * where the values come from, and callers only read them.
 */
package com.hello.hello.service.api.paging;

/**
 * The user's notification settings, as sent by the notification preference requests.
 */
public interface NotificationPreferences {

    boolean isReceiveNewJotsInCommunityNotifications();

    boolean isReceiveIcebreakerMessages();

    boolean isReceiveFriendRequestNotifications();

    boolean isReceiveCommunityLeaderNotifications();

    boolean isReceiveFriendAcceptNotifications();

    boolean isReceiveHelloNetworkMessages();

    boolean isReceiveJotUpdateNotifications();

    boolean isReceiveProfileNotifications();

    boolean isReceiveConnectionNotifications();

    boolean isLimitJotNotifications();
}
