package com.hello.hello.service

import android.content.Context
import android.os.Bundle
import com.facebook.appevents.AppEventsLogger
import com.hello.hello.enums.Gender
import com.hello.hello.enums.GuestJoinView
import com.hello.hello.enums.Language
import com.hello.hello.folio.jot_composition.JotType
import com.hello.hello.helpers.LocaleUtils

class AnalyticsEvents: Analytics() {

    //===========================
    //Facebook Logger
    //===========================
    companion object {

        /**
         * This is lateinit, so reading it before initialize has run throws
         * UninitializedPropertyAccessException. In this file only logFacebookRegistrationComplete
         * reads it, and logEnteredAppAsRegisteredUser reaches that call too.
         */
        private lateinit var facebookEventLogger: AppEventsLogger

        /**
         * This must run before any registration completion is reported to Facebook. Calling it
         * again replaces the logger with one built from the new context.
         */
        internal fun initialize(context: Context) {

            facebookEventLogger = AppEventsLogger.newLogger(context)
        }
    }

    //Screen an event was triggered from
    enum class ScreenSource {

        /**
         * Callers that pass source.name send these constant names as the reported source values.
         * Renaming a constant changes the reported value, while reordering does not.
         */
        AB_SKIPPED_THIS,
        COMMUNITY_ANNOUNCE_JOT,
        COMMUNITY_BROWSE,
        COMMUNITY_JOINED,
        COMMUNITY_LEADING,
        COMMUNITY_SEARCH,
        COMMUNITY_CARD,
        CONTACTS,
        DEEPLINK,
        FIREBASE,
        FOLIO,
        FRIENDS_FRIENDS_TAB,
        FRIENDS_REQUESTS_TAB,
        GUEST_MODE,
        INVITE_TAB,
        JOT,
        JOT_CELL,
        KARMA_DETAILS,
        LOGIN,
        MODAL,
        NOTIFICATION,
        NOTIFICATIONS_CARD,
        NOTIF_COMM_INVITE_JOIN,
        NOTIF_COMM_INVITE_VISIT,
        PERSONA_TOP_COMMUNITIES,
        PROFILE,
        PROFILE_ALL_COMMUNITIES,
        PROFILE_TOP_COMMUNITIES,
        PROFILE_CARD,
        REGISTRATION,
        SETTINGS,
        CHAT,
        SIDE_MENU
    }

    /**
     * The constant name is sent as the "method" parameter on login and registration login events.
     */
    enum class LoginMethod {

        EMAIL,
        PHONE
    }

    //=============================================================
    //METHODS THAT CONTAIN A CALL TO AN ANALYTICS PROVIDER
    //=============================================================
    object AbTestProperties {

        @JvmStatic
        internal fun logPersonaChoiceRequiredCount(requiredPersonaCount: Number) {

            // The value is sent as a string. An Int 5 is stored as "5" but a Double 5.0 as "5.0",
            // so the caller's numeric type shapes the stored text.
            logStringProperty(
                k = "ABpersonaChoiceRequiredCount",
                v = requiredPersonaCount.toString()
            )
        }

        @JvmStatic
        internal fun logGuestFolioActionButtonText(actionButtonText: String) {

            logStringProperty(
                k = "ABguestFolioActionButtonText",
                v = actionButtonText
            )
        }

        @JvmStatic
        internal fun logPersonaListDefaultType(personaListType: String) {

            logStringProperty(
                k = "ABpersonaListDefaultType",
                v = personaListType
            )
        }

        @JvmStatic
        internal fun logSkipGuestMode(displayChoice: String) {

            logStringProperty(
                k = "ABskipGuestMode",
                v = displayChoice
            )
        }

        @JvmStatic
        internal fun logDefaultRegistrationType(regType: String) {

            logStringProperty(
                k = "ABdefaultRegistrationType",
                v = regType
            )
        }
    }

    object AchievementEvents {

        @JvmStatic
        internal fun logAchievementUnlocked(achievementId: Int) {

            logEventWithParams(
                "AchUnlocked",
                "achievementId", achievementId.toString()
            )
        }
    }

    object ApplicationEvents {

        @JvmStatic
        internal fun logApplicationDidFinishLaunching() {

            logEvent(
                label = "ApplicationDidFinishLaunching"
            )
        }

        @JvmStatic
        internal fun logApplicationDidEnterBackground() {

            logEvent(
                label = "ApplicationDidEnterBackground"
            )
        }

        @JvmStatic
        internal fun logApplicationDidEnterForeground() {

            logEvent(
                label = "ApplicationDidEnterForeground"
            )
        }

        @JvmStatic
        internal fun logFirstTimeUserClevertap() {

            trackEvent(
                "FirstTimeUserClevertap",
                false
            )
        }

        @JvmStatic
        internal fun logStandardsFaqLoaded(source: ScreenSource) {

            logEventWithParams(
                "StandardsFaqLoaded",
                "source", source.name
            )
        }

        @JvmStatic
        internal fun logTermsListLoaded(source: ScreenSource) {

            logEventWithParams(
                "TermsListLoaded",
                "source", source.name
            )
        }

        @JvmStatic
        internal fun logTermsOfServiceLoaded(source: ScreenSource) {

            logEventWithParams(
                "TermsOfServiceLoaded",
                "source", source.name
            )
        }

        @JvmStatic
        internal fun logBackButtonHit(source: ScreenSource) {

            logEventWithParams(
                "BackButtonHit",
                "source", source.name
            )
        }

        @JvmStatic
        internal fun logCommunityGuidelinesLoaded(source: ScreenSource) {

            logEventWithParams(
                "CommunityGuidelinesLoaded",
                "source", source.name
            )
        }

        @JvmStatic
        internal fun logCopyrightPolicyLoaded(source: ScreenSource) {

            logEventWithParams(
                "CopyrightPolicyLoaded",
                "source", source.name
            )
        }

        @JvmStatic
        internal fun logPrivacyPolicyLoaded(source: ScreenSource) {

            logEventWithParams(
                "PrivacyPolicyLoaded",
                "source", source.name
            )
        }

        @JvmStatic
        internal fun logRealmInitializationFailed() {

            // This is reported through logError with a fixed class name and message, not as an
            // event.
            logError(
                className = "HelloApplication",
                errorMessage = "Unable to initialize realm"
            )
        }
    }

    object CommunityEvents {

        @JvmStatic
        internal fun logCommunityExplore(
            communityId: String,
            source: ScreenSource
        ) {

            logEventWithParams(
                "CommunityExplore",
                "communityId", communityId,
                "source", source
            )
        }

        @JvmStatic
        internal fun logCommunityChatExpression(communityId: String) {

            logEventWithParams(
                "CommunityChatExpression",
                "communityId", communityId
            )
        }

        @JvmStatic
        internal fun logCommunityCreate(communityId: String) {

            logEventWithParams(
                "CommunityCreate",
                "communityId", communityId
            )
        }

        @JvmStatic
        internal fun logCommunityCreationSimilarScreen() {

            logEvent(
                label = "CommunityCreationSimilarScreen"
            )
        }

        @JvmStatic
        internal fun logCommunityDelete(communityId: String) {

            logEventWithParams(
                "CommunityDelete",
                "communityId", communityId
            )
        }

        @JvmStatic
        internal fun logCommunityEdit(communityId: String) {

            logEventWithParams(
                "CommunityEdit",
                "communityId", communityId
            )
        }

        @JvmStatic
        internal fun logCommunityInviteNewMembersScreen(communityId: String) {

            logEventWithParams(
                "CommunityInviteNewMembersScreen",
                "communityId", communityId
            )
        }

        @JvmStatic
        internal fun logCommunityJoin(communityId: String) {

            logEventWithParams(
                "CommunityJoin",
                "communityId", communityId
            )
        }

        @JvmStatic
        internal fun logCommunityLeave(communityId: String) {

            logEventWithParams(
                "CommunityLeave",
                "communityId", communityId
            )
        }

        @JvmStatic
        internal fun logCommunityOptions(communityId: String) {

            logEventWithParams(
                "CommunityOptions",
                "communityId", communityId
            )
        }

        @JvmStatic
        internal fun logCommunityReport(communityId: String) {

            logEventWithParams(
                "CommunityReport",
                "communityId", communityId
            )
        }

        @JvmStatic
        internal fun logCommunityAchievementReqTapped() {

            logEvent(
                label = "CommunityAchievementReqTapped"
            )
        }

        @JvmStatic
        internal fun logCommunityCreationDetailsScreen() {

            logEvent(
                label = "CommunityCreationDetailsScreen"
            )
        }

        @JvmStatic
        internal fun logCommunityCreationPersonaScreen() {

            logEvent(
                label = "CommunityCreationPersonaScreen"
            )
        }

        @JvmStatic
        internal fun logCommunityCurrentMembers(communityId: String) {

            logEventWithParams(
                "CommunityCurrentMembers",
                "communityId", communityId
            )
        }

        @JvmStatic
        internal fun logFirstTimeCommunityCreated() {

            trackEvent(
                "FirstTimeCommunityCreated",
                false
            )
        }

        @JvmStatic
        internal fun logCommunityChatComment(communityId: String) {

            logEventWithParams(
                "CommunityChatComment",
                "communityId", communityId
            )
        }

        @JvmStatic
        internal fun logCommunityPersonaSort(personaId: Int) {

            logEventWithParams(
                "CommunityPersonaSort",
                "personaId", personaId
            )
        }

        @JvmStatic
        internal fun logCommunityInviteSent(communityId: String, userIds: String) {

            logEventWithParams(
                "CommunityInviteSent",
                "communityId", communityId,
                "friendIds", userIds
            )
        }

        @JvmStatic
        internal fun logCommunityMuteChanged(isMuted: Boolean,
                                             communityId: String) {

            logEventWithParams(
                if(isMuted) "CommunityMute" else "CommunityUnmute",
                "communityId", communityId
            )
        }
    }

    object FriendEvents {

        @JvmStatic
        internal fun logFriendRequestAccepted(source: ScreenSource) {

            logEventWithParams(
                "FriendRequestAccepted",
                "source", source.name
            )
        }

        @JvmStatic
        internal fun logFriendsFriendsTab() {

            logEvent(
                label = "FriendsFriendsTab"
            )
        }

        @JvmStatic
        internal fun logShareHelloButton() {

            logEvent(
                label = "ShareHelloButton"
            )
        }

        @JvmStatic
        internal fun logFriendsInviteTab() {

            logEvent(
                label = "FriendsInviteTab"
            )
        }

        @JvmStatic
        internal fun logFriendsRequestsTab() {

            logEvent(
                label = "FriendsRequestsTab"
            )
        }

        @JvmStatic
        internal fun logFriends() {

            logEvent(
                label = "Friends"
            )
        }

        @JvmStatic
        internal fun logFriendRequestIgnored(source: ScreenSource) {

            logEventWithParams(
                "FriendRequestIgnored",
                "source", source.name
            )
        }

        @JvmStatic
        internal fun logFriendRequestSent(source: ScreenSource) {

            logEventWithParams(
                "FriendRequestSent",
                "source", source.name
            )
        }

        @JvmStatic
        internal fun logInviteSent(source: ScreenSource, type: FriendEvents.InviteType) {

            logEventWithParams(
                "InviteSent",
                "type", type.name,
                "source", source.name
            )
        }

        @JvmStatic
        internal fun logFriendsPersonaFilter(selectedPersonaIds: ArrayList<Int>) {

            // The list is flattened with its toString. Ids 3 and 7 are sent as "[3, 7]", and an
            // empty selection as "[]".
            logEventWithParams(
                "FriendsPersonaFilter",
                "personaIds", selectedPersonaIds.toString()
            )
        }

        /**
         * The constant name is sent as the "type" parameter of "InviteSent".
         */
        internal enum class InviteType {

            EMAIL,
            TEXT
        }
    }

    object GuestModeEvents {

        @JvmStatic
        internal fun logGuestModeFolioPopulated() {

            logEvent(
                label = "GuestModeFolioPopulated"
            )
        }

        @JvmStatic
        internal fun logGuestModeFolioPresented() {

            logEvent(
                label = "GuestModeFolioPresented"
            )
        }

        @JvmStatic
        internal fun logGuestModeJotClicked() {

            logEvent(
                label = "GuestModeJotClicked"
            )
        }

        @JvmStatic
        internal fun logGuestModeJotCommentClicked() {

            logEvent(
                label = "GuestModeJotCommentClicked"
            )
        }

        @JvmStatic
        internal fun logGuestModeJotHeartClicked() {

            logEvent(
                label = "GuestModeJotHeartClicked"
            )
        }

        @JvmStatic
        internal fun logGuestModeJotPersonasClicked() {

            logEvent(
                label = "GuestModeJotPersonasClicked"
            )
        }

        @JvmStatic
        internal fun logGuestModeJotPosterClicked() {

            logEvent(
                label = "GuestModeJotPosterClicked"
            )
        }

        @JvmStatic
        internal fun logGuestModeJotRelationshipClicked() {

            logEvent(
                label = "GuestModeJotRelationshipClicked"
            )
        }

        @JvmStatic
        internal fun logGuestModeJotTaggedUserClicked() {

            logEvent(
                label = "GuestModeJotTaggedUserClicked"
            )
        }

        @JvmStatic
        internal fun logGuestModeResumed() {

            logEvent(
                label = "GuestModeResumed"
            )
        }

        @JvmStatic
        internal fun logGuestModeScrolledToEnd() {

            logEvent(
                label = "GuestModeScrolledToEnd"
            )
        }

        @JvmStatic
        internal fun logGuestJoinModalClicked(dialogType: GuestJoinView) {

            logEventWithParams(
                "GuestJoinModalClicked",
                "dialogType", dialogType.name
            )
        }

        @JvmStatic
        internal fun logGuestJoinModalShown(dialogType: GuestJoinView) {

            logEventWithParams(
                "GuestJoinModalShow",
                "dialogType", dialogType.name
            )
        }

        @JvmStatic
        internal fun logGuestModeJotDetailsShown(
            jotId: String,
            source: ScreenSource
        ) {

            logEventWithParams(
                "GuestModeJotDetailsShown",
                "jotId", jotId,
                "source", source.name
            )
        }
    }

    object ImageCropEvents {

        @JvmStatic
        internal fun logImageCropPermissionDenied() {

            logError(
                className = "ImageCropFragment",
                errorMessage = "Permissions for reload selected image not granted."
            )
        }
    }

    object JotEvents {

        @JvmStatic
        internal fun logJotCommentAdded(incognito: Boolean) {

            logEventWithParams(
                "JotCommentAdded",
                "incognito", incognito
            )
        }

        @JvmStatic
        internal fun logJotComposeFail() {

            logEvent(
                label = "JotComposeFail"
            )
        }

        @JvmStatic
        internal fun logJotHearted() {

            logEvent(
                label = "JotHearted"
            )
        }

        @JvmStatic
        internal fun logJotImageUpload() {

            logEvent(
                label = "JotImageUpload"
            )
        }

        @JvmStatic
        internal fun logJotImageUploadFail() {

            logEvent(
                label = "JotImageUploadFail"
            )
        }

        @JvmStatic
        internal fun logJotLinkFetch() {

            logEvent(
                label = "JotLinkFetch"
            )
        }

        @JvmStatic
        internal fun logJotLinkFetchFail() {

            logEvent(
                label = "JotLinkFetchFail"
            )
        }

        @JvmStatic
        internal fun logJotLinkFetchStart() {

            logEvent(
                label = "JotLinkFetchStart"
            )
        }

        @JvmStatic
        internal fun logFolioRefreshedManually() {

            logEvent(
                label = "FolioRefreshedManually"
            )
        }

        @JvmStatic
        internal fun logJotCommentHeart() {

            logEvent(
                label = "JotCommentHeart"
            )
        }

        @JvmStatic
        internal fun logJotComposeStart(jotType: JotType) {

            logEventWithParams(
                "JotComposeStart",
                "jotType", jotType.name
            )
        }

        @JvmStatic
        internal fun logJotCompose(
            jotType: JotType,
            incognito: Boolean,
            taggedFriends: Boolean,
            baseOnly: Boolean,
            communityId: String?
        ) {

            // A null community id is sent as an empty string. The communityId key is always
            // present, so jots outside a community show an empty value instead of a missing key.
            logEventWithParams(
                "JotCompose",
                "jotType", jotType.name,
                "incognito", incognito,
                "taggedFriends", taggedFriends,
                "baseOnly", baseOnly,
                "communityId", (communityId ?: "")
            )
        }

        @JvmStatic
        internal fun logJotComposeSend(jotType: JotType) {

            logEventWithParams(
                "JotComposeSend",
                "jotType", jotType.name
            )
        }

        @JvmStatic
        internal fun logFolioScrollSession(jotsPassed: Int) {

            logEventWithParams(
                "FolioScrollSession",
                "jotsPassed", jotsPassed
            )
        }

        @JvmStatic
        internal fun logZoomJotImage(imageId: String) {

            logEventWithParams(
                "ZoomJotImage",
                "imageId", imageId
            )
        }
    }

    object KarmaEvents {

        @JvmStatic
        internal fun logDailyKarmaPresented(level: Long,
                                            awardedKp: Long) {

            // Both values are converted to strings before sending, so level 3 with 50 points
            // arrives as "3" and "50".
            logEventWithParams(
                "DailyKarmaPresented",
                "level", level.toString(),
                "awardedKp", awardedKp.toString()
            )
        }

        @JvmStatic
        internal fun logMilestoneReached(milestone: Long) {

            logEventWithParams(
                "MilestoneReached",
                "milestone", milestone.toString()
            )
        }

        @JvmStatic
        internal fun logLevelMapSelectUser() {

            logEvent(
                label = "LevelMapSelectUser"
            )
        }

        @JvmStatic
        internal fun logLeveledUp(level: Long) {

            logEventWithParams(
                "LeveledUp",
                "level", level.toString()
            )
        }
    }

    object LoginEvents {

        @JvmStatic
        internal fun logForgotLoginDisplayed() {

            logEvent(
                label = "ForgotLoginDisplayed"
            )
        }

        @JvmStatic
        internal fun logLogoutSuccess() {

            logEvent(
                label = "LogoutSuccess"
            )
        }

        @JvmStatic
        internal fun logLogoutPressed() {

            logEvent(
                label = "LogoutPressed"
            )
        }

        @JvmStatic
        internal fun logLoginRegistrationResumed() {

            logEvent(
                label = "LoginRegistrationResumed"
            )
        }

        @JvmStatic
        internal fun logResetPasswordDisplayed() {

            logEvent(
                label = "ResetPasswordDisplayed"
            )
        }

        @JvmStatic
        internal fun logLoginLeaveReturnMainScreen() {

            logEvent(
                label = "LoginLeaveReturnMainScreen"
            )
        }

        @JvmStatic
        internal fun logSigninDisplayed() {

            logEvent(
                label = "SigninDisplayed"
            )
        }

        @JvmStatic
        internal fun logSigninDisplayedEmail() {

            logEvent(
                label = "SigninDisplayedEmail"
            )
        }

        @JvmStatic
        internal fun logSigninDisplayedPhone() {

            logEvent(
                label = "SigninDisplayedPhone"
            )
        }

        @JvmStatic
        internal fun logLoginAttempt(success: Boolean,
                                     source: ScreenSource,
                                     method: LoginMethod) {

            // The result is carried in the event name, not in a parameter. Success and failure are
            // logged as two different events, each with its own source and method.
            logEventWithParams(
                "Login${resultText(success)}",
                "source", source.name,
                "method", method.name
            )
        }

        @JvmStatic
        internal fun logStartSessionFailed(hasNetwork: Boolean) {

            logEventWithParams(
                "StartSessionFailed",
                "hasNetwork", hasNetwork
            )
        }

        @JvmStatic
        internal fun logEndSession(secondsInApp: Double) {

            // Session length in seconds goes through logEventForced, as a Double, not through
            // plain logEvent.
            logEventForced(
                "EndSession",
                "secondsInApp", secondsInApp
            )
        }
    }

    object MessageEvents {

        @JvmStatic
        internal fun logCloudPutCalled() {

            logEvent(
                label = "CloudPutCalled"
            )
        }

        @JvmStatic
        internal fun logDownloadFullImage(imageId: String?) {

            // A null id is still reported, with the literal string "Null" as its value. The event
            // therefore always carries an imageId key.
            imageId?.let {
                logEventWithParams(
                    "DownloadFullImage",
                    "imageId", imageId
                )
            } ?: run {

                logEventWithParams(
                    "DownloadFullImage",
                    "imageId", "Null"
                )
            }
        }

        @JvmStatic
        internal fun logPresentSystemPopup(modalType: MessageEvents.ModalType) {

            logEventWithParams(
                "PresentSystemPopup",
                "modalType", modalType.name
            )
        }

        @JvmStatic
        internal fun logCloudPut(success: Boolean) {

            logEvent(
                label = "CloudPut${resultText(success)}"
            )
        }

        @JvmStatic
        internal fun logAndroidUnauthorized(errorCode: Int) {

            // The error code is sent through logEventForced, like the session end and Branch
            // attribution events.
            logEventForced(
                "AndroidOnUnauthorized",
                "errorCode", errorCode
            )
        }

        @JvmStatic
        internal fun logCloudPutStarted() {

            logEvent(
                label = "CloudPutStarted"
            )
        }

        @JvmStatic
        internal fun logMessageExpressionSent(expressionTitle: String) {

            // The expression title is sent as given, under the key "expression".
            logEventWithParams(
                "MessageExpressionSent",
                "expression", expressionTitle
            )
        }

        @JvmStatic
        internal fun logCloudUpdate(success: Boolean) {

            logEvent(
                label = "CloudUpdate${resultText(success)}"
            )
        }

        @JvmStatic
        internal fun logMessageGiftSent(gift: Int) {

            logEventWithParams(
                "MessageGiftSent",
                "gift", gift
            )
        }

        @JvmStatic
        internal fun logCloudUpdateCalled() {

            logEvent(
                label = "CloudUpdateCalled"
            )
        }

        @JvmStatic
        internal fun logFirebaseLoginInvalidToken(loggedIn: Boolean) {

            logEventWithParams(
                "FirebaseLoginInvalidToken",
                "loggedIn", loggedIn
            )
        }

        @JvmStatic
        internal fun logCloudUpdateFailedHalfSizeRetry() {

            logEvent(
                label = "CloudUpdateFailed-HalfSizeRetry"
            )
        }

        @JvmStatic
        internal fun logFirebaseLoginPermissionDenied(loggedIn: Boolean) {

            logEventWithParams(
                "firebaseLoginPermissionDenied",
                "loggedIn", loggedIn
            )
        }

        @JvmStatic
        internal fun logCloudUpdateStarted() {

            logEvent(
                label = "CloudUpdateStarted"
            )
        }

        @JvmStatic
        internal fun logFirebaseLoginTokenExpired(loggedIn: Boolean) {

            logEventWithParams(
                "FirebaseLoginTokenExpired",
                "loggedIn", loggedIn
            )
        }

        @JvmStatic
        internal fun logMessageImageSent() {

            logEvent(
                label = "MessageImageSent"
            )
        }

        @JvmStatic
        internal fun logMessageTextSent() {

            logEvent(
                label = "MessageTextSent"
            )
        }

        /**
         * The constant name is sent as the "modalType" parameter of "PresentSystemPopup".
         */
        internal enum class ModalType {

            Achievement,
            DailyKarma,
            LevelUp,
            Milestone,
            RateUs,
            SystemMessage;
        }
    }

    object NavigationEvents {

        @JvmStatic
        internal fun logNavigateTo(navigationOptions: NavigationEvents.NavigationTarget) {

            // The target has no parameter of its own; it lives only in the event name. Each target
            // therefore shows up as a separate event, not as one event with a value.
            logEvent(
                label = "NavigateTo${navigationOptions.name}"
            )
        }

        @JvmStatic
        internal fun logNavigateToJotDetail(jotId: String,
                                            source: ScreenSource) {

            logEventWithParams(
                "NavigateToJotDetail",
                "jotId", jotId,
                "source", source.name
            )
        }

        @JvmStatic
        internal fun logNavigateToLevelMap(source: ScreenSource) {

            logEventWithParams(
                "NavigateToLevelMap",
                "source", source.name
            )
        }

        @JvmStatic
        internal fun logNavigateToPersonaFolio(personaId: Int) {

            logEventWithParams(
                "NavigateToPersonaFolio",
                "personaId", personaId
            )
        }

        @JvmStatic
        internal fun logNavigateToSortFolio(personaId: Int,
                                            source: ScreenSource) {

            logEventWithParams(
                "NavigateToSortFolio",
                "personaId", personaId,
                "source", source.name
            )
        }

        /**
         * Each constant name is appended to "NavigateTo" to form the event name, so Folio is
         * logged as "NavigateToFolio". Renaming a constant changes the reported event. The order
         * of constants does not matter, because only names are used.
         */
        internal enum class NavigationTarget {

            BrowseCommunities,
            Communities,
            CommunitiesCard,
            CommunityNotifications,
            CommunitySearch,
            Connections,
            Folio,
            Friends,
            HelloNotifications,
            JoinedCommunities,
            JotNotifications,
            Karma,
            LeadingCommunities,
            LevelMap,
            MyProfile,
            Notifications,
            Personas,
            PersonaFolio,
            Profile,
            Settings,
            SettingsAccount,
            SettingsBuyCoins,
            SettingsFeedback,
            SettingsGuidelines,
            SettingsNotifications,
            SettingsPreferences,
            SettingsProfile,
            SettingsThemeColors,
            SideMenu,
            StartChat,
            SupportUrl,
            UserAchievements,
            UserNotifications,
            UserSearch
        }
    }

    object NotificationEvents {

        @JvmStatic
        internal fun logOnboardingNotificationTypeNull() {

            logEvent(
                label = "ON_BOARDING_NOTIFICATION_TYPE_NULL_YELL_AT_SERVER!"
            )
        }

        @JvmStatic
        internal fun logDeeplinkNotification(type: String, data: String) {

            // The keys match those of logDeeplinkClevertap, so both deeplink sources can be
            // compared by "deeplink" and "linktype".
            logEventWithParams(
                "DeeplinkNotification",
                "deeplink", data,
                "linktype", type
            )
        }

        @JvmStatic
        internal fun logOnboardingNotificationClicked(card: String) {

            logEventWithParams(
                "OnboardingNotificationClicked",
                "card", card
            )
        }

        @JvmStatic
        internal fun logOnboardingNotificationExplored(card: String) {

            logEventWithParams(
                "OnboardingNotificationExplored",
                "card", card
            )
        }

        @JvmStatic
        internal fun logRateReviewModalChoice(chose: String) {

            logEventWithParams(
                "RateReviewModalChoose",
                "choice", chose
            )
        }

        @JvmStatic
        internal fun logRateReviewModalAction(action: String) {

            // This shares the "choice" key with logRateReviewModalChoice. Only the event name,
            // "RateReviewModalAction" versus "RateReviewModalChoose", separates the two.
            logEventWithParams(
                "RateReviewModalAction",
                "choice", action
            )
        }

        @JvmStatic
        internal fun logDeeplinkClevertap(linkString: String) {

            // The link is split on every colon. For "type:data", linktype is "type" and deeplink
            // is "data". With no colon, the whole string becomes the link type and deeplink is
            // sent empty. With "a:b:c", only "b" is sent as the deeplink and "c" is dropped. Even
            // an empty input yields one empty element, so index 0 is always present.
            val splitLink: List<String> = linkString.split(":")
            logEventWithParams(
                "DeeplinkClevertap",
                "deeplink", if(splitLink.size > 1) splitLink[1] else "",
                "linktype", splitLink[0]
            )
        }

        @JvmStatic
        internal fun logRateReviewModalDisplayed(userLevel: Int) {

            logEventWithParams(
                "RateReviewModalDisplayed",
                "userLevel", userLevel
            )
        }

        @JvmStatic
        internal fun logNotificationIndexOutOfBound(tag: String,
                                                    index: Int,
                                                    size: Int) {

            // The index and size are folded into the message text. For example, the text reads
            // "notification Index Out of bound position: 5, size is: 5" under the caller's tag as
            // class name.
            logError(
                className = tag,
                errorMessage = "notification Index Out of bound position: $index, size is: $size"
            )
        }

        @JvmStatic
        internal fun logMarkAllRead(unreadNotificationCount: Int) {

            logEventWithParams(
                "MarkAllRead",
                "unreadNotificationCount", unreadNotificationCount
            )
        }
    }

    object PersonaEvents {

        @JvmStatic
        internal fun logPersonaAdded(personaId: Int, persona: String) {

            logEventWithParams(
                "PersonaAdded",
                "personaId", personaId,
                "personaTitle", persona
            )
        }

        @JvmStatic
        internal fun logPersonaRemoved(personaId: Int, persona: String) {

            logEventWithParams(
                "PersonaRemoved",
                "personaId", personaId,
                "personaTitle", persona
            )
        }
    }

    object PhotoEvents {

        @JvmStatic
        internal fun logPhotoDialogOpened() {

            // This goes through logError rather than logEvent. It is recorded under the class name
            // "PhotoDialogBuilder" with the message "Choose Photo".
            logError(
                className = "PhotoDialogBuilder",
                errorMessage = "Choose Photo"
            )
        }

        @JvmStatic
        internal fun logStoragePermissionResult(granted: Boolean) {

            // The permission result is carried only in the message text of a logError entry, not
            // as a parameter.
            logError(
                className = "SystemStoragePermissionDialog",
                errorMessage = if(granted)
                    "Permission for storage granted!"
                else "Permission for storage not granted."
            )
        }

        @JvmStatic
        internal fun logCameraRollChoice(takePhoto: Boolean) {

            // The choice is likewise carried only in the message text, under the class name
            // "CameraRollDialog".
            logError(
                className = "CameraRollDialog",
                errorMessage = if(takePhoto)
                    "Take Photo Camera Roll Yes"
                else "Take Photo Camera Roll NO!"
            )
        }

        @JvmStatic
        internal fun logImageCropLowResChoice(posted: Boolean) {

            // The choice is sent as "POST" when the low-resolution image is posted, and as
            // "CANCEL" otherwise.
            logEventWithParams(
                "ImageCropLowResWarning",
                "choice", if(posted) "POST" else "CANCEL"
            )
        }

        @JvmStatic
        internal fun logTakePhotoChosen() {

            logError(
                className = "PhotoDialogBuilder",
                errorMessage = "Take Photo"
            )
        }

        @JvmStatic
        internal fun logImageTooLarge(size: Int) {

            // The size is folded into the message, so a size of 4096 reads "HImage is too large:
            // 4096".
            logError(
                className = "HImageView",
                errorMessage = "HImage is too large: $size"
            )
        }

        /**
         * Only the status parameter has a default, so Java callers get an extra overload taking
         * just photoStatus and source. The default false matters only for UPLOADING.
         */
        @JvmStatic
        @JvmOverloads
        internal fun logPhotoUploadStatus(photoStatus: PhotoUploadStatus,
                                          status: Boolean = false,
                                          source: ScreenSource) {

            // The status flag is read only for UPLOADING, where it picks the event name's suffix.
            // CALLED and STARTED ignore it and always log their fixed names.
            when(photoStatus) {

                PhotoUploadStatus.UPLOADING -> {

                    logEventWithParams(
                        "PhotoUpload${resultText(status)}",
                        "source", source.name
                    )
                }

                PhotoUploadStatus.CALLED -> {

                    logEventWithParams(
                        "PhotoUploadCalled",
                        "source", source.name
                    )
                }

                PhotoUploadStatus.STARTED -> {

                    logEventWithParams(
                        "PhotoUploadStarted",
                        "source", source.name
                    )
                }
            }
        }

        internal enum class PhotoUploadStatus {

            UPLOADING,
            CALLED,
            STARTED
        }
    }

    object PotentialsEvents {

        @JvmStatic
        internal fun logPotentialsDismiss(type: String) {

            logEventWithParams(
                "PotentialsDismiss",
                "type", type
            )
        }

        @JvmStatic
        internal fun logPotentialsFlipCard(type: String) {

            logEventWithParams(
                "PotentialsFlipCard",
                "type", type
            )
        }

        @JvmStatic
        internal fun logPotentialsMessageEdited() {

            logEvent(
                label = "PotentialsMessageEdited"
            )
        }

        @JvmStatic
        internal fun logPotentialsReply() {

            // The type is always "suggested" here, unlike the other Potentials events, which take
            // it from the caller.
            logEventWithParams(
                "PotentialsReply",
                "type", "suggested"
            )
        }

        @JvmStatic
        internal fun logPotentialsSayHello() {

            logEvent(
                label = "PotentialsSayHello"
            )
        }

        @JvmStatic
        internal fun logPotentialsSeeMessage() {

            logEvent(
                label = "PotentialsSeeMessage"
            )
        }

        @JvmStatic
        internal fun logPotentialsHeroClassClicked() {

            logEvent(
                label = "PotentialsHeroClassClicked"
            )
        }

        @JvmStatic
        internal fun logPotentialsLanguageCriteria() {

            logEvent(
                label = "PotentialsLanguageCriteria"
            )
        }

        @JvmStatic
        internal fun logPotentialsTapJot(type: String) {

            logEventWithParams(
                "PotentialsTapJot",
                "type", type
            )
        }

        @JvmStatic
        internal fun logPotentialsTapProfilePicture(type: String) {

            logEventWithParams(
                "PotentialsTapProfilePicture",
                "type", type
            )
        }

        @JvmStatic
        internal fun logPotentialsTopic(topic: String) {

            logEventWithParams(
                "PotentialsTopic",
                "topic", topic
            )
        }

        @JvmStatic
        internal fun logPotentialsPersona(personaId: Int) {

            // The persona id is sent as a string, as in logPotentialsSent, so both events report
            // the same form of value.
            logEventWithParams(
                "PotentialsPersona",
                "persona", personaId.toString()
            )
        }

        @JvmStatic
        internal fun logPotentialsSent(personaId: Int, topic: String, messageEdited: Boolean) {

            // The persona id and topic are interpolated into strings, so id 4 is sent as "4".
            // messageEdited is passed through as a boolean.
            logEventWithParams(
                "PotentialsSent",
                "persona", "$personaId",
                "topic", "$topic",
                "messageEdited", messageEdited
            )
        }
    }

    object ProfileEvents {

        @JvmStatic
        internal fun logProfileCardShown(userIds: String,
                                         source: ScreenSource) {

            logEventWithParams(
                "ProfileCardShown",
                "userId", userIds,
                "source", source.name
            )
        }

        @JvmStatic
        internal fun logHeroClassSurveyClicked() {

            logEvent(
                label = "HeroClassSurveyClicked"
            )
        }

        @JvmStatic
        internal fun logHeroClassSurveyCompleted() {

            logEvent(
                label = "HeroClassSurveyCompleted"
            )
        }

        @JvmStatic
        internal fun logHeroClassSurveyStarted() {

            logEvent(
                label = "HeroClassSurveyStarted"
            )
        }

        @JvmStatic
        internal fun logProfileLevelNumber() {

            logEvent(
                label = "ProfileLevelNumber"
            )
        }

        @JvmStatic
        internal fun logProfilePersona(userIsSelf: Boolean) {

            logEventWithParams(
                "ProfilePersona",
                "userIsSelf", userIsSelf
            )
        }

        @JvmStatic
        internal fun logProfileUserFacts(userIsSelf: Boolean) {

            logEventWithParams(
                "ProfileUserFacts",
                "userIsSelf", userIsSelf
            )
        }

        @JvmStatic
        internal fun logProfileCardVisitProfile() {

            logEvent(
                label = "ProfileCardVisitProfile"
            )
        }

        @JvmStatic
        internal fun logProfileListFollowers(userIsSelf: Boolean) {

            logEventWithParams(
                "ProfileListFollowers",
                "userIsSelf", userIsSelf
            )
        }

        @JvmStatic
        internal fun logProfileListFriends(userIsSelf: Boolean) {

            logEventWithParams(
                "ProfileListFriends",
                "userIsSelf", userIsSelf
            )
        }

        @JvmStatic
        internal fun logProfileListGifts(userIsSelf: Boolean) {

            logEventWithParams(
                "ProfileListGifts",
                "userIsSelf", userIsSelf
            )
        }

        @JvmStatic
        internal fun logProfileListHearts(userIsSelf: Boolean) {

            logEventWithParams(
                "ProfileListHearts",
                "userIsSelf", userIsSelf
            )
        }

        @JvmStatic
        internal fun logProfileListAchievements(userIsSelf: Boolean) {

            logEventWithParams(
                "ProfileListAchievements",
                "userIsSelf", userIsSelf
            )
        }

        @JvmStatic
        internal fun logSendGiftClicked(source: ScreenSource) {

            logEventWithParams(
                "SendGiftClicked",
                "source", source.name
            )
        }

        @JvmStatic
        internal fun logSendMessageClicked(source: ScreenSource) {

            logEventWithParams(
                "SendMessageClicked",
                "source", source.name
            )
        }

        @JvmStatic
        internal fun logProfilePersonaChanged(userIsSelf: Boolean, personaId: Int) {

            logEventWithParams(
                "ProfilePersonaChanged",
                "userIsSelf", userIsSelf,
                "personaId", personaId
            )
        }

        @JvmStatic
        internal fun logSendExpressionClicked(source: ScreenSource) {

            logEventWithParams(
                "SendExpressionClicked",
                "source", source.name
            )
        }
    }

    object PurchaseEvents {

        @JvmStatic
        internal fun trackPurchaseItem(itemId: String, price: Double) {

            trackPurchaseItem(itemId, price)
        }

        @JvmStatic
        internal fun logPurchaseCoins(numCoins: Int, productId: Int) {

            logEventWithParams(
                "PurchaseCoins",
                "numCoins", numCoins,
                "productId", productId
            )
        }

        @JvmStatic
        internal fun logPurchaseCoinsDisplayed() {

            logEvent(
                label = "PurchaseCoinsDisplayed"
            )
        }
    }

    object RegistrationEvents {

        @JvmStatic
        internal fun logRegistrationBirthdaySet(birthday: String) {

            logEventWithParams(
                "RegistrationBirthdaySet",
                "birthday", birthday
            )
        }

        @JvmStatic
        internal fun logRegistrationChoosePersonas(listType: String) {

            logEventWithParams(
                "RegistrationChoosePersonas",
                "listType", listType
            )
        }

        @JvmStatic
        internal fun logEnteredAppAsRegisteredUser() {

            // This is logged before the Facebook call, so it is recorded even if the Facebook
            // logger was never initialised.
            logEvent(
                label = "EnteredAppAsRegisteredUser"
            )

            // Every registered-user entry also reports a completed registration to Facebook with
            // the method "Android". This call therefore depends on initialize having run first, or
            // it throws.
            logFacebookRegistrationComplete(
                registrationMethod = "Android"
            )
        }

        /**
         * The event and parameter names are the Facebook SDK's standard completed-registration
         * names, written as literals. If either string changes, Facebook receives it as a custom
         * event instead of the standard one.
         */
        @JvmStatic
        internal fun logFacebookRegistrationComplete(registrationMethod: String) {

            //Log the completion of registration to facebook
            val params = Bundle()
            params.putString(
                "fb_registration_method",
                registrationMethod
            )

            //Log this registration completion event to facebook
            facebookEventLogger.logEvent(
                "fb_mobile_complete_registration",
                params
            )
        }

        @JvmStatic
        internal fun logRegistrationFirstNameSet(firstName: String) {

            logEventWithParams(
                "RegistrationFNameSet",
                "firstName", firstName
            )
        }

        @JvmStatic
        internal fun logRegistrationGenderSet(gender: Gender) {

            logEventWithParams(
                "RegistrationGenderSet",
                "gender", gender.name
            )
        }

        @JvmStatic
        internal fun logRegistrationImgUpdateStarted() {

            logEvent(
                label = "RegistrationImgUpdateStarted"
            )
        }

        @JvmStatic
        internal fun logRegistrationLastNameSet(lastName: String) {

            logEventWithParams(
                "RegistrationLNameSet",
                "lastName", lastName
            )
        }

        /**
         * The second parameter has a default, so Java callers get a one-argument overload that
         * passes only the primary language.
         */
        @JvmStatic
        @JvmOverloads
        internal fun logRegistrationLanguagesSet(primaryLanguage: Language,
                                                 additionalLanguages: List<Language>? = null) {

            // When a list is given, including an empty one, the event carries both keys. When it
            // is null, only "primaryLanguage" is sent and "additionalLanguages" is absent.
            additionalLanguages?.let {

                logEventWithParams(
                    "RegistrationLanguagesSet",
                    "primaryLanguage", primaryLanguage,
                    "additionalLanguages", it
                )
            } ?: run {

                logEventWithParams(
                    "RegistrationLanguagesSet",
                    "primaryLanguage", primaryLanguage
                )
            }
        }

        @JvmStatic
        internal fun logRegistrationLocationSet(locationId: String) {

            logEventWithParams(
                "RegistrationLocationSet",
                "location", locationId
            )
        }

        @JvmStatic
        internal fun logPersonaListSwitchToAlphabetical() {

            logEvent(
                label = "PersonaListSwitchToAlphabetical"
            )
        }

        @JvmStatic
        internal fun logPersonaListSwitchToCategory() {

            logEvent(
                label = "PersonaListSwitchToCategory"
            )
        }

        @JvmStatic
        internal fun logPersonaListWhyFiveClicked() {

            logEvent(
                "PersonaListWhyFiveClicked"
            )
        }

        @JvmStatic
        internal fun logRegistrationPhotoClicked() {

            logEvent(
                label = "RegistrationPhotoClicked"
            )
        }

        @JvmStatic
        internal fun logRegistrationPhotoUploadStarted() {

            logEvent(
                label = "RegistrationPhotoUploadStarted"
            )
        }

        @JvmStatic
        internal fun logRegistrationSkipGuestMode(choice: String) {

            logEventWithParams(
                "RegistrationSkipGuestMode",
                "displayChoice", choice
            )
        }

        @JvmStatic
        internal fun logRegistrationResumeContinue() {

            logEvent(
                label = "RegistrationResumeContinue"
            )
        }

        @JvmStatic
        internal fun logRegistrationResumeDialog() {

            logEvent(
                label = "RegistrationResumeDialog"
            )
        }

        @JvmStatic
        internal fun logRegistrationResumeStartOver() {

            logEvent(
                label = "RegistrationResumeStartOver"
            )
        }

        @JvmStatic
        internal fun logRegistrationStartSession() {

            logEvent(
                label = "RegistrationStartSession"
            )
        }

        @JvmStatic
        internal fun logRegistrationUserAlreadyJoined() {

            logEvent(
                label = "RegistrationUserAlreadyJoined"
            )
        }

        @JvmStatic
        internal fun logRegistrationVerifyBirthday() {

            logEvent(
                label = "RegistrationVerifyBirthday"
            )
        }

        @JvmStatic
        internal fun logRegistrationVerifyCode() {

            logEvent(
                label = "RegistrationVerifyCode"
            )
        }

        @JvmStatic
        internal fun logRegistrationVerifyEmail(success: Boolean) {

            logEvent(
                label = "RegistrationVerifyEmail${resultText(success)}"
            )
        }

        @JvmStatic
        internal fun logRegistrationVerifyEmailPresent() {

            logEvent(
                label = "RegistrationVerifyEmailPresent"
            )
        }

        @JvmStatic
        internal fun logRegistrationVerifyLanguages() {

            logEvent(
                label = "RegistrationVerifyLanguages"
            )
        }

        @JvmStatic
        internal fun logRegistrationVerifyLocation() {

            logEvent(
                label = "RegistrationVerifyLocation"
            )
        }

        @JvmStatic
        internal fun logRegistrationVerifyPhonePresent() {

            logEvent(
                label = "RegistrationVerifyPhonePresent"
            )
        }

        @JvmStatic
        @JvmOverloads
        internal fun logRegistrationContinue(step: RegistrationEvents.ContinueStep? = null) {

            // A null step means no specific missing field and logs
            // "RegistrationContinueIncomplete". A step appends its constant name, so NoPhoto gives
            // "RegistrationContinueNoPhoto".
            step?.let {

                logEvent(
                    label = "RegistrationContinue${it.name}"
                )
            } ?: run {

                logEvent(
                    label = "RegistrationContinueIncomplete"
                )
            }
        }

        @JvmStatic
        internal fun logRegistrationCreateAccountClicked(source: ScreenSource) {

            logEventWithParams(
                "RegistrationCreateAccountClicked",
                "source", source.name
            )
        }

        @JvmStatic
        internal fun logRegistrationCreateAccountFailure(errorCode: Int) {

            logEventWithParams(
                "RegistrationCreateAccountFailure",
                "errorCode", errorCode
            )
        }

        @JvmStatic
        internal fun logRegistrationCreateAccountSuccess() {

            logEvent(
                label = "RegistrationCreateAccountSuccess"
            )
        }

        @JvmStatic
        internal fun logRegistrationImgUpdateNullImg() {

            logEvent(
                label = "RegistrationImgUpdateNullImg"
            )
        }

        @JvmStatic
        internal fun logRegistrationGuestFolioActionButtonText(actionText: String) {

            logEventWithParams(
                "RegistrationGuestFolioActionButtonText",
                "actionText", actionText
            )
        }

        @JvmStatic
        internal fun logRegistrationLeaveReturnMain() {

            logEvent(
                label = "RegistrationLeaveReturnMain"
            )
        }

        @JvmStatic
        internal fun logRegistrationLogin(success: Boolean, method: LoginMethod) {

            logEventWithParams(
                "RegistrationLogin${resultText(success)}",
                "method", method.name
            )
        }

        @JvmStatic
        internal fun logRegistrationMaturePersonaClicked() {

            logEvent(
                label = "RegistrationMaturePersonaClicked"
            )
        }

        @JvmStatic
        internal fun logRegistrationPhotoSet(success: Boolean) {

            // Success and failure use unrelated event names rather than a resultText suffix. A
            // query for one name never counts the other outcome.
            logEvent(
                label = if(success) "RegistrationPhotoSet" else "RegistrationPhotoUploadFailure"
            )
        }

        @JvmStatic
        internal fun logPersonaListCategoryClicked(expanding: Boolean, category: String) {

            logEventWithParams(
                "PersonaListCategoryClicked",
                "expanding", expanding,
                "category", category
            )
        }

        @JvmStatic
        internal fun logPersonaListTripleDotClicked(listType: String) {

            logEventWithParams(
                "PersonaListTripleDotClicked",
                "listType", listType
            )
        }

        @JvmStatic
        internal fun logRegistrationPersonaAdded(personaId: Int, listType: String) {

            logEventWithParams(
                "RegistrationPersonaAdded",
                "personaId", personaId,
                "listType", listType
            )
        }

        @JvmStatic
        internal fun logRegistrationPersonaChoiceType(choiceType: String) {

            logEventWithParams(
                "RegistrationPersonaChoiceType",
                "choiceType", choiceType
            )
        }

        @JvmStatic
        internal fun logRegistrationPersonasMissing(listType: String, neededSync: Boolean) {

            logEventWithParams(
                "RegistrationPersonasMissing",
                "listType", listType,
                "neededSync", neededSync
            )
        }

        @JvmStatic
        internal fun logRegistrationPersonasPicked(listType: String) {

            logEventWithParams(
                "RegistrationPersonasPicked",
                "listType", listType
            )
        }

        @JvmStatic
        internal fun logRegistrationPersonasPresented(listType: String, neededSync: Boolean) {

            logEventWithParams(
                "RegistrationPersonasPresented",
                "listType", listType,
                "neededSync", neededSync
            )
        }

        @JvmStatic
        internal fun logRegistrationPersonaRemoved(personaId: Int, listType: String) {

            logEventWithParams(
                "RegistrationPersonaRemoved",
                "personaId", personaId,
                "listType", listType
            )
        }

        @JvmStatic
        internal fun logRegistrationResendCode(countryCode: String,
                                               originalPhoneNumber: String,
                                               formattedPhoneNumber: String,
                                               method: String) {

            // The number is sent both as entered and as formatted, so the two forms can be
            // compared for each resend.
            logEventWithParams(
                "RegistrationResendCode",
                "countryCode", countryCode,
                "originalNumber", originalPhoneNumber,
                "formattedNumber", formattedPhoneNumber,
                "method", method
            )
        }

        @JvmStatic
        @JvmOverloads
        internal fun logRegistrationSetupProfile(profileType: String? = null) {

            // A non-null profile type goes through logError, with the type as the message under
            // the class name "RegistrationSetupProfile". Only a null type produces the plain
            // "RegistrationSetupProfile" event.
            profileType?.let {

                logError(
                    className = "RegistrationSetupProfile",
                    errorMessage = it
                )
            } ?: run {

                logEvent(
                    label = "RegistrationSetupProfile"
                )
            }
        }

        @JvmStatic
        internal fun logRegistrationProfileFinished() {

            logEvent(
                label = "RegistrationProfileFinished"
            )
        }

        @JvmStatic
        internal fun logRegistrationSendCodeEmail(status: Boolean,
                                                  emailRaw: String,
                                                  emailTrimmed: String) {

            // The outcome is part of the event name, and the method is always "Email". The phone
            // variant below reports under the same names but without a method key.
            logEventWithParams(
                "RegistrationSendCode${resultText(status)}",
                "emailRaw", emailRaw,
                "emailTrimmed", emailTrimmed,
                "method", "Email"
            )
        }

        @JvmStatic
        internal fun logRegistrationSendCodePhone(status: Boolean,
                                                  countryCode: String,
                                                  originalNumber: String,
                                                  formattedNumber: String) {
            // This sends no method key, unlike the email variant. Phone and email sends are told
            // apart only by which number or email keys are present.
            logEventWithParams(
                "RegistrationSendCode${resultText(status)}",
                "countryCode", countryCode,
                "originalNumber", originalNumber,
                "formattedNumber", formattedNumber
            )
        }

        @JvmStatic
        internal fun logRegistrationDefaultRegistrationType(regType: String) {

            logEventWithParams(
                "RegistrationDefaultRegistrationType",
                "regType", regType
            )
        }

        @JvmStatic
        internal fun logRegistrationPersonaRequiredCount(requiredCount: Int) {

            logEventWithParams(
                "RegistrationPersonaRequiredCount",
                "requiredCount", requiredCount
            )
        }

        @JvmStatic
        internal fun logRegistrationTokenResend(success: Boolean,
                                                countryCode: String,
                                                originalNumber: String,
                                                formattedNumber: String) {

            // The result suffix and the three number keys follow the same pattern as
            // logRegistrationSendCodePhone.
            logEventWithParams(
                "RegistrationTokenResend${resultText(success)}",
                "countryCode", countryCode,
                "originalNumber", originalNumber,
                "formattedNumber", formattedNumber
            )
        }

        @JvmStatic
        internal fun logRegTransferToStaging(success: Boolean) {

            // The outcome is part of the event name, so the transfer reports two separate events.
            logEvent(
                label = "RegTransferToStaging${resultText(success)}"
            )
        }

        @JvmStatic
        internal fun logRegistrationVoiceCall(success: Boolean?,
                                              countryCode: String,
                                              originalNumber: String,
                                              formattedNumber: String) {

            // A null result means the call outcome is not known yet. It logs the bare
            // "RegistrationVoiceCall" with no result suffix, while true and false each append
            // resultText to the name.
            success?.let {

                logEventWithParams(
                    "RegistrationVoiceCall${resultText(it)}",
                    "countryCode", countryCode,
                    "originalNumber", originalNumber,
                    "formattedNumber", formattedNumber
                )
            } ?: run {

                logEventWithParams(
                    "RegistrationVoiceCall",
                    "countryCode", countryCode,
                    "originalNumber", originalNumber,
                    "formattedNumber", formattedNumber
                )
            }
        }

        /**
         * Each constant name becomes the tail of an event name in logRegistrationContinue.
         * Renaming a constant starts a new event name and splits the reported history; adding one
         * adds a new event.
         */
        internal enum class ContinueStep {

            NoBirthday,
            NoGender,
            NoLanguages,
            NoLocation,
            NoName,
            NoPhoto
        }
    }

    object SettingsEvents {

        @JvmStatic
        internal fun logSettingsLocationSet(locationId: String) {

            logEventWithParams(
                "SettingsLocationSet",
                "location", locationId
            )
        }

        @JvmStatic
        internal fun logThemeSelection(themeType: ThemeType, appTheme: String, appThemeResString: String) {

            // The event name is "ThemeSelectionSet" or "ThemeSelectionVisit", depending on
            // themeType. The parameter key is the caller's appTheme string, not a fixed key, so
            // each theme reports under its own key.
            logEventWithParams(
                "ThemeSelection${if(themeType == ThemeType.Set) "Set" else "Visit"}",
                appTheme, appThemeResString
            )
        }

        /**
         * Only Set changes the event suffix; any other value logs as Visit.
         */
        internal enum class ThemeType {

            Set,
            Visit
        }
    }

    object SplashEvents {

        @JvmStatic
        internal fun logSplashScreenAPInvalidAlert() {

            logEvent(
                label = "SplashScreenAPInvalidAlert"
            )
        }

        @JvmStatic
        internal fun logSplashScreenDisplayed() {

            logEvent(
                label = "SplashScreenDisplayed"
            )
        }

        @JvmStatic
        internal fun logSplashScreenRegisterClicked() {

            logEvent(
                label = "SplashScreenRegisterClicked"
            )
        }

        @JvmStatic
        internal fun logSplashScreenSignInClicked() {

            logEvent(
                label = "SplashScreenSignInClicked"
            )
        }

        @JvmStatic
        internal fun logSplashScreenSwipeToPage(page: Int) {

            // The page argument is treated as zero-based. Page 0 is logged as
            // "SplashScreenSwipeToPage1" and page 2 as "SplashScreenSwipeToPage3".
            logEvent(
                label = "SplashScreenSwipeToPage${page + 1}"
            )
        }
    }

    object UserActionEvents {

        @JvmStatic
        internal fun logDeleteAccount() {

            logEvent(
                label = "DeleteAccount"
            )
        }

        @JvmStatic
        internal fun logUserBlockedChanged(blocked: Boolean, source: ScreenSource) {

            // The flag picks between "UserBlocked" and "UserUnblocked". The same pattern is used
            // for follow, heart and mute below.
            logEventWithParams(
                if(blocked) "UserBlocked" else "UserUnblocked",
                "source", source.name
            )
        }

        @JvmStatic
        internal fun logUserInappropriateProfile(source: ScreenSource) {

            logEventWithParams(
                "UserInappropriateProfile",
                "source", source.name
            )
        }

        @JvmStatic
        internal fun logUserFollowedChanged(followed: Boolean, source: ScreenSource) {

            logEventWithParams(
                if(followed) "UserFollowed" else "UserUnfollowed",
                "source", source.name
            )
        }

        @JvmStatic
        internal fun logUserInviteToCommunity(source: ScreenSource) {

            logEventWithParams(
                "UserInviteToCommunity",
                "source", source.name
            )
        }

        @JvmStatic
        internal fun logUserHeartedChanged(hearted: Boolean, source: ScreenSource) {

            logEventWithParams(
                if(hearted) "UserHearted" else "UserUnhearted",
                "source", source.name
            )
        }

        @JvmStatic
        internal fun logUserMoreOptions(source: ScreenSource) {

            logEventWithParams(
                "UserMoreOptions",
                "source", source.name
            )
        }

        @JvmStatic
        internal fun logUserMutedChanged(mutted: Boolean, source: ScreenSource) {

            logEventWithParams(
                if(mutted) "UserMuted" else "UserUnmuted",
                "source", source.name
            )
        }

        @JvmStatic
        internal fun logUserReported(source: ScreenSource) {

            logEventWithParams(
                "UserReported",
                "source", source.name
            )
        }

        @JvmStatic
        internal fun logUserUnfriended(source: ScreenSource) {

            logEventWithParams(
                "UserUnfriended",
                "source", source.name
            )
        }
    }

    object UserPropertyEvents {

        @JvmStatic
        internal fun setHLocale() {

            // The locale is read when this is called, not tracked afterwards. The property stays
            // at the old value until this is called again after a locale change.
            logStringProperty(
                k = "HLocale",
                v = LocaleUtils.getCurrentLocale().name
            )
        }

        @JvmStatic
        internal fun setAccountCreationDate(creationDate: String) {

            logStringProperty(
                k = "accountCreationDate",
                v = creationDate
            )
        }

        @JvmStatic
        internal fun setName(firstName: String, lastName: String) {

            // The two names are joined with one space: "Ann" and "Lee" give "Ann Lee". An empty
            // last name still leaves a trailing space, as in "Ann ".
            logStringProperty(
                k = "Name",
                v = String.format(
                    "%s %s",
                    firstName,
                    lastName
                )
            )
        }

        @JvmStatic
        internal fun setAllowMatureContentEnabled(enabled: Boolean) {

            logStringProperty(
                k = "allowMatureContentEnabled",
                v = enabled.toString()
            )
        }

        @JvmStatic
        internal fun setAppTheme(theme: String) {

            logStringProperty(
                k = "AppTheme",
                v = theme
            )
        }

        @JvmStatic
        internal fun setBranchCampaign(campaign: String) {

            logStringProperty(
                k = "BranchCampaign",
                v = campaign
            )

            // Besides being stored as a user property, the campaign is also sent as a forced
            // event. That event's name and its one parameter key are both "BranchCampaign".
            logEventForced(
                "BranchCampaign", "BranchCampaign", campaign
            )
        }

        @JvmStatic
        internal fun setBranchChannel(channel: String) {

            logStringProperty(
                k = "BranchChannel",
                v = channel
            )

            // The channel is handled the same way as the campaign: it is stored as a property and
            // also sent as a forced event, with the name and key "BranchChannel".
            logEventForced(
                "BranchChannel",
                "BranchChannel", channel
            )
        }

        @JvmStatic
        internal fun setCommunityJotCreateNotifications(enabled: Boolean) {

            logStringProperty(
                k = "enableCommunityJotCreateNotifications",
                v = enabled.toString()
            )
        }

        @JvmStatic
        internal fun setCommunityNotificationsEnabled(enabled: Boolean) {

            logStringProperty(
                k = "enableCommunityNotifications",
                v = enabled.toString()
            )
        }

        @JvmStatic
        internal fun setHelloUpdateNotificationsEnabled(enabled: Boolean) {

            logStringProperty(
                k = "enableHelloUpdateNotifications",
                v = enabled.toString()
            )
        }

        @JvmStatic
        internal fun setLimitNotificationsForComments(enabled: Boolean) {

            logStringProperty(
                k = "enableLimitNotificationsForComments",
                v = enabled.toString()
            )
        }

        @JvmStatic
        internal fun setFirstName(firstName: String) {

            // This writes "firstName", separate from the combined "Name" property written by
            // setName.
            logStringProperty(
                k = "firstName",
                v = firstName
            )
        }

        @JvmStatic
        internal fun setLimitFofJotsEnabled(enabled: Boolean) {

            logStringProperty(
                k = "limitFOFJotsEnabled",
                v = enabled.toString()
            )
        }

        @JvmStatic
        internal fun setGooglePlayServicesVersion(versionName: String) {

            logStringProperty(
                k = "GooglePlayServicesVersion",
                v = versionName
            )
        }

        @JvmStatic
        internal fun setEmail(email: String) {

            // This writes "Email", a different key from the "userEmail" written by setUserEmail
            // and the "userUnverifiedEmail" written by setUnverifiedEmail.
            logStringProperty(
                k = "Email",
                v = email
            )
        }

        @JvmStatic
        internal fun setEmailNewsletterEnabled(enabled: Boolean) {

            logStringProperty(
                k = "emailNewsletterEnabled",
                v = enabled.toString()
            )
        }

        @JvmStatic
        internal fun setLimitToMyCountryJotsEnabled(enabled: Boolean) {

            logStringProperty(
                k = "limitToMyCountryJotsEnabled",
                v = enabled.toString()
            )
        }

        @JvmStatic
        internal fun setLocale(locale: String) {

            logStringProperty(
                k = "Locale",
                v = locale
            )
        }

        @JvmStatic
        @JvmOverloads
        internal fun setPersonaValue(personaId: Int, value: Int? = null) {

            // The persona id is part of the property key, so each persona keeps its own property:
            // id 12 writes "persona12". A null value is stored as "NA", not cleared.
            logStringProperty(
                k = "persona$personaId",
                v = value?.toString() ?: "NA"
            )
        }

        @JvmStatic
        internal fun setLastName(lastName: String) {

            logStringProperty(
                k = "lastName",
                v = lastName
            )
        }

        @JvmStatic
        internal fun setNumCoins(numCoins: Int) {

            logStringProperty(
                k = "numCoins",
                v = numCoins.toString()
            )
        }

        @JvmStatic
        internal fun setNumPersonas(numPersonas: Int) {

            logStringProperty(
                k = "numPersonas",
                v = numPersonas.toString()
            )
        }

        @JvmStatic
        internal fun setPhoneNumber(phoneNumber: String) {

            logStringProperty(
                k = "Phone",
                v = phoneNumber
            )
        }

        @JvmStatic
        internal fun trackLevel(level: Int) {

            // The level is the one integer property in this group. Every other property is sent as
            // a string, and booleans become "true" or "false".
            logIntegerProperty(
                k = "level",
                v = level
            )
        }

        @JvmStatic
        internal fun setPrimaryLanguage(primaryLanguage: String) {

            logStringProperty(
                k = "userPrimaryLanguage",
                v = primaryLanguage
            )
        }

        @JvmStatic
        internal fun setUserAge(age: String) {

            logStringProperty(
                k = "userAge",
                v = age
            )
        }

        @JvmStatic
        internal fun setUserGender(genderNetworkString: String) {

            logStringProperty(
                k = "userGender",
                v = genderNetworkString
            )
        }

        @JvmStatic
        internal fun setUserId(userId: String) {

            // The id sets the user identity instead of a named property, so no "userId" property
            // is written here.
            setUserIdentity(userId)
        }

        @JvmStatic
        internal fun setUnverifiedEmail(unverifiedEmail: String) {

            logStringProperty(
                k = "userUnverifiedEmail",
                v = unverifiedEmail
            )
        }

        @JvmStatic
        internal fun setUserEmail(email: String) {

            logStringProperty(
                k = "userEmail",
                v = email
            )
        }
    }
}
