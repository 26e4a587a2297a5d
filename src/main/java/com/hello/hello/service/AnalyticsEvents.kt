/*
 * Records app analytics by turning UI and system happenings into calls to shared helpers such as
 * logEvent, logEventWithParams, logStringProperty, logError, logEventForced and trackEvent. Each
 * call passes a fixed event or property name, usually with key/value pairs. The outer class groups
 * one stateless object per feature area. Its companion holds the only state, a Facebook
 * AppEventsLogger, and initialize must set it before the Facebook registration methods run. Enum
 * constants such as ScreenSource travel as their name text, so they act as recorded data.
 * @JvmStatic and @JvmField let Java code call every method and alias without going through
 * INSTANCE.
 */
package com.hello.hello.service

import android.content.Context
import android.os.Bundle
import com.facebook.appevents.AppEventsLogger
import com.hello.hello.enums.Gender
import com.hello.hello.enums.GuestJoinView
import com.hello.hello.enums.Language
import com.hello.hello.folio.jot_composition.JotType
import com.hello.hello.helpers.LocaleUtils

/**
 * Holds no per-instance state. The behaviour lives in the companion and in the nested objects, so
 * callers go through the type and its objects rather than creating instances.
 */
class AnalyticsEvents: Analytics() {

    //===========================
    //Facebook Logger
    //===========================
    companion object {

        /**
         * Only initialize assigns this. Because it is lateinit, reading it before then throws
         * UninitializedPropertyAccessException. logFacebookRegistrationComplete, and so
         * logEnteredAppAsRegisteredUser, would hit that exception if called first.
         */
        private lateinit var facebookEventLogger: AppEventsLogger

        /**
         * Builds the Facebook logger from the given Context. It is the only place the field gets a
         * value. Calling it again replaces the earlier logger, and later Facebook events go
         * through the new one.
         */
        fun initialize(context: Context) {

            facebookEventLogger = AppEventsLogger.newLogger(context)
        }

        // The event groups under the short names that callers use
        @JvmField val abTestProperties = AbTestProperties
        /**
         * Each alias points at the same singleton object as its target, so a call through the
         * alias and a call through the object name reach the same method. AchievementEvents,
         * SettingsEvents and SplashEvents have no alias here and are reached only by their own
         * names.
         */
        @JvmField val applicationEvents = ApplicationEvents
        @JvmField val communityEvents = CommunityEvents
        @JvmField val companion = JotEvents
        @JvmField val friendsEvents = FriendEvents
        @JvmField val guestModeEvents = GuestModeEvents
        @JvmField val imageCropEvents = ImageCropEvents
        /**
         * The alias levelMap refers to KarmaEvents, and profile, just below, refers to
         * ProfileEvents. The alias names do not match the object names, so searching by object
         * name will miss calls made through them.
         */
        @JvmField val levelMap = KarmaEvents
        @JvmField val loginEvents = LoginEvents
        @JvmField val messageEvents = MessageEvents
        @JvmField val navigationEvents = NavigationEvents
        @JvmField val notificationEvents = NotificationEvents
        @JvmField val personaEvents = PersonaEvents
        @JvmField val photoEvents = PhotoEvents
        @JvmField val potentials = PotentialsEvents
        @JvmField val profile = ProfileEvents
        @JvmField val purchaseEvents = PurchaseEvents
        @JvmField val registrationEvents = RegistrationEvents
        @JvmField val userActionEvents = UserActionEvents
        @JvmField val userPropertyEvents = UserPropertyEvents

        /**
         * These shortcuts forward their arguments unchanged to the named object. Callers can reach
         * these six events straight from AnalyticsEvents, and each shortcut returns what its
         * target returns, which is Unit.
         */
        fun logRateReviewModalChoice(chose: String) = NotificationEvents.logRateReviewModalChoice(chose)
        fun logNavigateToLevelMap(source: ScreenSource) = NavigationEvents.logNavigateToLevelMap(source)
        fun logHeroClassSurveyClicked() = ProfileEvents.logHeroClassSurveyClicked()
        fun logHeroClassSurveyCompleted() = ProfileEvents.logHeroClassSurveyCompleted()
        fun logUserHeartedChanged(hearted: Boolean, source: ScreenSource) = UserActionEvents.logUserHeartedChanged(hearted, source)
        fun logUserMoreOptions(source: ScreenSource) = UserActionEvents.logUserMoreOptions(source)
    }

    //Screen an event was triggered from
    enum class ScreenSource {

        /**
         * Each constant reaches analytics as its name text through source.name, so
         * ScreenSource.SETTINGS is recorded as "SETTINGS". Renaming a constant changes the
         * recorded value that existing reports match on, while adding one needs no other change
         * here.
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

    enum class LoginMethod {

        /**
         * Sent as method.name by logLoginAttempt and logRegistrationLogin, so "EMAIL" or "PHONE"
         * appears verbatim in those events.
         */
        EMAIL,
        PHONE
    }

    //=============================================================
    //METHODS THAT CONTAIN A CALL TO AN ANALYTICS PROVIDER
    //=============================================================
    object AbTestProperties {

        /**
         * Like every member of this object, this sets a user property through logStringProperty
         * rather than sending an event, under a name starting with AB. The Number is stored as its
         * toString text, so 5 becomes "5" and 5.0 becomes "5.0".
         */
        @JvmStatic
        fun logPersonaChoiceRequiredCount(requiredPersonaCount: Number) {

            logStringProperty(
                "ABpersonaChoiceRequiredCount",
                requiredPersonaCount.toString()
            )
        }

        @JvmStatic
        fun logGuestFolioActionButtonText(actionButtonText: String) {

            logStringProperty(
                "ABguestFolioActionButtonText",
                actionButtonText
            )
        }

        @JvmStatic
        fun logPersonaListDefaultType(personaListType: String) {

            logStringProperty(
                "ABpersonaListDefaultType",
                personaListType
            )
        }

        /**
         * Only sets the ABskipGuestMode property. RegistrationEvents.logRegistrationSkipGuestMode
         * records a choice as an event under the displayChoice key, so a caller wanting both must
         * call both.
         */
        @JvmStatic
        fun logSkipGuestMode(displayChoice: String) {

            logStringProperty(
                "ABskipGuestMode",
                displayChoice
            )
        }

        /**
         * Property counterpart of RegistrationEvents.logRegistrationDefaultRegistrationType, which
         * sends the same kind of text as an event under regType.
         */
        @JvmStatic
        fun logDefaultRegistrationType(regType: String) {

            logStringProperty(
                "ABdefaultRegistrationType",
                regType
            )
        }
    }

    object AchievementEvents {

        @JvmStatic
        fun logAchievementUnlocked(achievementId: Int) {

            // The Int id is turned into text before sending, so 12 is recorded as "12". Other Int
            // ids, such as personaId in CommunityEvents, are passed unconverted, so the two forms
            // can differ in the event data.
            logEventWithParams(
                "AchUnlocked",
                "achievementId", achievementId.toString()
            )
        }
    }

    object ApplicationEvents {

        /**
         * Takes no arguments and sends a fixed name through logEvent, as do the two lifecycle
         * methods after it. The event therefore carries no timing or state beyond its name.
         */
        @JvmStatic
        fun logApplicationDidFinishLaunching() {

            logEvent(
                "ApplicationDidFinishLaunching"
            )
        }

        @JvmStatic
        fun logApplicationDidEnterBackground() {

            logEvent(
                "ApplicationDidEnterBackground"
            )
        }

        @JvmStatic
        fun logApplicationDidEnterForeground() {

            logEvent(
                "ApplicationDidEnterForeground"
            )
        }

        @JvmStatic
        fun logFirstTimeUserClevertap() {

            // Uses trackEvent with a false flag rather than logEvent. logFirstTimeCommunityCreated
            // is the only other trackEvent call in these objects, so a change to how first-time
            // events are sent concerns both.
            trackEvent(
                "FirstTimeUserClevertap",
                false
            )
        }

        /**
         * The screen-loaded methods in this object all send one parameter, source, holding the
         * caller's ScreenSource name. For example, opening the FAQ from settings records
         * StandardsFaqLoaded with source "SETTINGS".
         */
        @JvmStatic
        fun logStandardsFaqLoaded(source: ScreenSource) {

            logEventWithParams(
                "StandardsFaqLoaded",
                "source", source.name
            )
        }

        @JvmStatic
        fun logTermsListLoaded(source: ScreenSource) {

            logEventWithParams(
                "TermsListLoaded",
                "source", source.name
            )
        }

        @JvmStatic
        fun logTermsOfServiceLoaded(source: ScreenSource) {

            logEventWithParams(
                "TermsOfServiceLoaded",
                "source", source.name
            )
        }

        @JvmStatic
        fun logBackButtonHit(source: ScreenSource) {

            logEventWithParams(
                "BackButtonHit",
                "source", source.name
            )
        }

        @JvmStatic
        fun logCommunityGuidelinesLoaded(source: ScreenSource) {

            logEventWithParams(
                "CommunityGuidelinesLoaded",
                "source", source.name
            )
        }

        @JvmStatic
        fun logCopyrightPolicyLoaded(source: ScreenSource) {

            logEventWithParams(
                "CopyrightPolicyLoaded",
                "source", source.name
            )
        }

        @JvmStatic
        fun logPrivacyPolicyLoaded(source: ScreenSource) {

            logEventWithParams(
                "PrivacyPolicyLoaded",
                "source", source.name
            )
        }

        @JvmStatic
        fun logRealmInitializationFailed() {

            // Recorded through logError with the tag HelloApplication and a fixed message rather
            // than as a named event. It therefore appears with the other logError output and
            // carries no cause or exception detail.
            logError(
                "HelloApplication",
                "Unable to initialize realm"
            )
        }
    }

    object CommunityEvents {

        @JvmStatic
        fun logCommunityExplore(
            communityId: String,
            source: ScreenSource
        ) {

            // Unlike most methods here, source is passed as the ScreenSource value itself rather
            // than source.name. How it is rendered depends on how logEventWithParams converts
            // non-string values.
            logEventWithParams(
                "CommunityExplore",
                "communityId", communityId,
                "source", source
            )
        }

        @JvmStatic
        fun logCommunityChatExpression(communityId: String) {

            // Most community events carry only the community id under communityId. Events about
            // the same community can therefore be joined on that key, and the id string is sent
            // exactly as given.
            logEventWithParams(
                "CommunityChatExpression",
                "communityId", communityId
            )
        }

        @JvmStatic
        fun logCommunityCreate(communityId: String) {

            logEventWithParams(
                "CommunityCreate",
                "communityId", communityId
            )
        }

        @JvmStatic
        fun logCommunityCreationSimilarScreen() {

            logEvent(
                "CommunityCreationSimilarScreen"
            )
        }

        @JvmStatic
        fun logCommunityDelete(communityId: String) {

            logEventWithParams(
                "CommunityDelete",
                "communityId", communityId
            )
        }

        @JvmStatic
        fun logCommunityEdit(communityId: String) {

            logEventWithParams(
                "CommunityEdit",
                "communityId", communityId
            )
        }

        @JvmStatic
        fun logCommunityInviteNewMembersScreen(communityId: String) {

            logEventWithParams(
                "CommunityInviteNewMembersScreen",
                "communityId", communityId
            )
        }

        @JvmStatic
        fun logCommunityJoin(communityId: String) {

            logEventWithParams(
                "CommunityJoin",
                "communityId", communityId
            )
        }

        @JvmStatic
        fun logCommunityLeave(communityId: String) {

            logEventWithParams(
                "CommunityLeave",
                "communityId", communityId
            )
        }

        @JvmStatic
        fun logCommunityOptions(communityId: String) {

            logEventWithParams(
                "CommunityOptions",
                "communityId", communityId
            )
        }

        @JvmStatic
        fun logCommunityReport(communityId: String) {

            logEventWithParams(
                "CommunityReport",
                "communityId", communityId
            )
        }

        @JvmStatic
        fun logCommunityAchievementReqTapped() {

            logEvent(
                "CommunityAchievementReqTapped"
            )
        }

        @JvmStatic
        fun logCommunityCreationDetailsScreen() {

            logEvent(
                "CommunityCreationDetailsScreen"
            )
        }

        @JvmStatic
        fun logCommunityCreationPersonaScreen() {

            logEvent(
                "CommunityCreationPersonaScreen"
            )
        }

        @JvmStatic
        fun logCommunityCurrentMembers(communityId: String) {

            logEventWithParams(
                "CommunityCurrentMembers",
                "communityId", communityId
            )
        }

        /**
         * Sends FirstTimeCommunityCreated through trackEvent with false, the same path as
         * logFirstTimeUserClevertap, rather than through logEvent like CommunityCreate.
         */
        @JvmStatic
        fun logFirstTimeCommunityCreated() {

            trackEvent(
                "FirstTimeCommunityCreated",
                false
            )
        }

        @JvmStatic
        fun logCommunityChatComment(communityId: String) {

            logEventWithParams(
                "CommunityChatComment",
                "communityId", communityId
            )
        }

        @JvmStatic
        fun logCommunityPersonaSort(personaId: Int) {

            // personaId is passed as an Int and not converted to text. Its type in the event is
            // left to logEventWithParams, as in the other persona events.
            logEventWithParams(
                "CommunityPersonaSort",
                "personaId", personaId
            )
        }

        @JvmStatic
        fun logCommunityInviteSent(communityId: String, userIds: String) {

            // The argument userIds is sent under the key friendIds as a single string. Callers
            // decide how several ids are joined before calling, and the text is recorded without
            // any parsing.
            logEventWithParams(
                "CommunityInviteSent",
                "communityId", communityId,
                "friendIds", userIds
            )
        }

        @JvmStatic
        fun logCommunityMuteChanged(isMuted: Boolean,
                                             communityId: String) {

            // The new state is part of the event name rather than a parameter. True records
            // CommunityMute and false records CommunityUnmute, both with the same communityId key,
            // so a report must count the two names separately.
            logEventWithParams(
                if(isMuted) "CommunityMute" else "CommunityUnmute",
                "communityId", communityId
            )
        }
    }

    object FriendEvents {

        @JvmStatic
        fun logFriendRequestAccepted(source: ScreenSource) {

            logEventWithParams(
                "FriendRequestAccepted",
                "source", source.name
            )
        }

        @JvmStatic
        fun logFriendsFriendsTab() {

            logEvent(
                "FriendsFriendsTab"
            )
        }

        @JvmStatic
        fun logShareHelloButton() {

            logEvent(
                "ShareHelloButton"
            )
        }

        @JvmStatic
        fun logFriendsInviteTab() {

            logEvent(
                "FriendsInviteTab"
            )
        }

        @JvmStatic
        fun logFriendsRequestsTab() {

            logEvent(
                "FriendsRequestsTab"
            )
        }

        @JvmStatic
        fun logFriends() {

            logEvent(
                "Friends"
            )
        }

        @JvmStatic
        fun logFriendRequestIgnored(source: ScreenSource) {

            logEventWithParams(
                "FriendRequestIgnored",
                "source", source.name
            )
        }

        @JvmStatic
        fun logFriendRequestSent(source: ScreenSource) {

            logEventWithParams(
                "FriendRequestSent",
                "source", source.name
            )
        }

        @JvmStatic
        fun logInviteSent(source: ScreenSource, type: FriendEvents.InviteType) {

            // Sends two parameters, type first and then source. InviteType.EMAIL becomes type
            // "EMAIL", and together with, for example, INVITE_TAB this gives InviteSent with type
            // "EMAIL" and source "INVITE_TAB".
            logEventWithParams(
                "InviteSent",
                "type", type.name,
                "source", source.name
            )
        }

        @JvmStatic
        fun logFriendsPersonaFilter(selectedPersonaIds: ArrayList<Int>) {

            // ArrayList.toString renders the ids as bracketed, comma-separated text. A selection
            // of 3 and 7 is sent as "[3, 7]", and an empty selection as "[]", so the event is
            // still recorded when no filter is chosen.
            logEventWithParams(
                "FriendsPersonaFilter",
                "personaIds", selectedPersonaIds.toString()
            )
        }

        /**
         * Its values reach analytics only as the type text in logInviteSent, so the constant names
         * are the recorded values.
         */
        enum class InviteType {

            EMAIL,
            TEXT
        }
    }

    /**
     * Guest-mode events. The first eleven methods take no arguments and send only a fixed name.
     * The last three add the GuestJoinView name or a jot id with its source screen.
     */
    object GuestModeEvents {

        @JvmStatic
        fun logGuestModeFolioPopulated() {

            logEvent(
                "GuestModeFolioPopulated"
            )
        }

        @JvmStatic
        fun logGuestModeFolioPresented() {

            logEvent(
                "GuestModeFolioPresented"
            )
        }

        @JvmStatic
        fun logGuestModeJotClicked() {

            logEvent(
                "GuestModeJotClicked"
            )
        }

        @JvmStatic
        fun logGuestModeJotCommentClicked() {

            logEvent(
                "GuestModeJotCommentClicked"
            )
        }

        @JvmStatic
        fun logGuestModeJotHeartClicked() {

            logEvent(
                "GuestModeJotHeartClicked"
            )
        }

        @JvmStatic
        fun logGuestModeJotPersonasClicked() {

            logEvent(
                "GuestModeJotPersonasClicked"
            )
        }

        @JvmStatic
        fun logGuestModeJotPosterClicked() {

            logEvent(
                "GuestModeJotPosterClicked"
            )
        }

        @JvmStatic
        fun logGuestModeJotRelationshipClicked() {

            logEvent(
                "GuestModeJotRelationshipClicked"
            )
        }

        @JvmStatic
        fun logGuestModeJotTaggedUserClicked() {

            logEvent(
                "GuestModeJotTaggedUserClicked"
            )
        }

        @JvmStatic
        fun logGuestModeResumed() {

            logEvent(
                "GuestModeResumed"
            )
        }

        @JvmStatic
        fun logGuestModeScrolledToEnd() {

            logEvent(
                "GuestModeScrolledToEnd"
            )
        }

        @JvmStatic
        fun logGuestJoinModalClicked(dialogType: GuestJoinView) {

            logEventWithParams(
                "GuestJoinModalClicked",
                "dialogType", dialogType.name
            )
        }

        @JvmStatic
        fun logGuestJoinModalShown(dialogType: GuestJoinView) {

            // The recorded name is GuestJoinModalShow, which differs from the method name. Reports
            // need that exact string, while its partner method records GuestJoinModalClicked.
            logEventWithParams(
                "GuestJoinModalShow",
                "dialogType", dialogType.name
            )
        }

        @JvmStatic
        fun logGuestModeJotDetailsShown(
            jotId: String,
            source: ScreenSource
        ) {

            // Sends both the jot id and the screen it was opened from, so jot detail views in
            // guest mode can be split by source.
            logEventWithParams(
                "GuestModeJotDetailsShown",
                "jotId", jotId,
                "source", source.name
            )
        }
    }

    object ImageCropEvents {

        @JvmStatic
        fun logImageCropPermissionDenied() {

            // Logged as an error under the ImageCropFragment tag with a fixed message. Which
            // permission was denied is not included.
            logError(
                "ImageCropFragment",
                "Permissions for reload selected image not granted."
            )
        }
    }

    object JotEvents {

        @JvmStatic
        fun logJotCommentAdded(incognito: Boolean) {

            // incognito is handed over as a Boolean value rather than text, like the other Boolean
            // flags sent through logEventWithParams.
            logEventWithParams(
                "JotCommentAdded",
                "incognito", incognito
            )
        }

        @JvmStatic
        fun logJotComposeFail() {

            logEvent(
                "JotComposeFail"
            )
        }

        @JvmStatic
        fun logJotHearted() {

            logEvent(
                "JotHearted"
            )
        }

        @JvmStatic
        fun logJotImageUpload() {

            logEvent(
                "JotImageUpload"
            )
        }

        @JvmStatic
        fun logJotImageUploadFail() {

            logEvent(
                "JotImageUploadFail"
            )
        }

        @JvmStatic
        fun logJotLinkFetch() {

            logEvent(
                "JotLinkFetch"
            )
        }

        @JvmStatic
        fun logJotLinkFetchFail() {

            logEvent(
                "JotLinkFetchFail"
            )
        }

        @JvmStatic
        fun logJotLinkFetchStart() {

            logEvent(
                "JotLinkFetchStart"
            )
        }

        @JvmStatic
        fun logFolioRefreshedManually() {

            logEvent(
                "FolioRefreshedManually"
            )
        }

        @JvmStatic
        fun logJotCommentHeart() {

            logEvent(
                "JotCommentHeart"
            )
        }

        @JvmStatic
        fun logJotComposeStart(jotType: JotType) {

            logEventWithParams(
                "JotComposeStart",
                "jotType", jotType.name
            )
        }

        @JvmStatic
        fun logJotCompose(
            jotType: JotType,
            incognito: Boolean,
            taggedFriends: Boolean,
            baseOnly: Boolean,
            communityId: String?
        ) {

            // A null communityId is replaced by an empty string, so the communityId key is always
            // present. A null id and an empty id therefore record the same value. The three
            // Boolean flags are passed as Booleans and jotType as its constant name.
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
        fun logJotComposeSend(jotType: JotType) {

            logEventWithParams(
                "JotComposeSend",
                "jotType", jotType.name
            )
        }

        @JvmStatic
        fun logFolioScrollSession(jotsPassed: Int) {

            // jotsPassed is sent as an Int. A session in which no jots were passed still records
            // the event, with 0.
            logEventWithParams(
                "FolioScrollSession",
                "jotsPassed", jotsPassed
            )
        }

        @JvmStatic
        fun logZoomJotImage(imageId: String) {

            logEventWithParams(
                "ZoomJotImage",
                "imageId", imageId
            )
        }
    }

    /**
     * Reached through the companion alias levelMap. Its Long arguments are converted to text
     * before sending, so level 12 is recorded as "12".
     */
    object KarmaEvents {

        @JvmStatic
        fun logDailyKarmaPresented(level: Long,
                                            awardedKp: Long) {

            // Sends level and awardedKp as text, in that order. For example, level 4 with 50
            // points gives "4" and "50".
            logEventWithParams(
                "DailyKarmaPresented",
                "level", level.toString(),
                "awardedKp", awardedKp.toString()
            )
        }

        @JvmStatic
        fun logMilestoneReached(milestone: Long) {

            logEventWithParams(
                "MilestoneReached",
                "milestone", milestone.toString()
            )
        }

        @JvmStatic
        fun logLevelMapSelectUser() {

            logEvent(
                "LevelMapSelectUser"
            )
        }

        @JvmStatic
        fun logLeveledUp(level: Long) {

            logEventWithParams(
                "LeveledUp",
                "level", level.toString()
            )
        }
    }

    object LoginEvents {

        @JvmStatic
        fun logForgotLoginDisplayed() {

            logEvent(
                "ForgotLoginDisplayed"
            )
        }

        @JvmStatic
        fun logLogoutSuccess() {

            logEvent(
                "LogoutSuccess"
            )
        }

        @JvmStatic
        fun logLogoutPressed() {

            logEvent(
                "LogoutPressed"
            )
        }

        @JvmStatic
        fun logLoginRegistrationResumed() {

            logEvent(
                "LoginRegistrationResumed"
            )
        }

        @JvmStatic
        fun logResetPasswordDisplayed() {

            logEvent(
                "ResetPasswordDisplayed"
            )
        }

        @JvmStatic
        fun logLoginLeaveReturnMainScreen() {

            logEvent(
                "LoginLeaveReturnMainScreen"
            )
        }

        @JvmStatic
        fun logSigninDisplayed() {

            logEvent(
                "SigninDisplayed"
            )
        }

        @JvmStatic
        fun logSigninDisplayedEmail() {

            logEvent(
                "SigninDisplayedEmail"
            )
        }

        @JvmStatic
        fun logSigninDisplayedPhone() {

            logEvent(
                "SigninDisplayedPhone"
            )
        }

        @JvmStatic
        fun logLoginAttempt(success: Boolean,
                                     source: ScreenSource,
                                     method: LoginMethod) {

            // The event name is Login followed by resultText(success), so the outcome is part of
            // the name rather than a parameter. The source and method keys are the same for both
            // outcomes.
            logEventWithParams(
                "Login${resultText(success)}",
                "source", source.name,
                "method", method.name
            )
        }

        @JvmStatic
        fun logStartSessionFailed(hasNetwork: Boolean) {

            // hasNetwork is sent as a Boolean. Failures with and without a connection share one
            // event name and differ only in this flag.
            logEventWithParams(
                "StartSessionFailed",
                "hasNetwork", hasNetwork
            )
        }

        @JvmStatic
        fun logEndSession(secondsInApp: Double) {

            // Goes through logEventForced rather than logEventWithParams, as do
            // logAndroidUnauthorized and the two Branch setters in UserPropertyEvents.
            // secondsInApp stays a Double, for example 92.5.
            logEventForced(
                "EndSession",
                "secondsInApp", secondsInApp
            )
        }
    }

    object MessageEvents {

        @JvmStatic
        fun logCloudPutCalled() {

            logEvent(
                "CloudPutCalled"
            )
        }

        @JvmStatic
        fun logDownloadFullImage(imageId: String?) {

            // A null id still produces the event, with the literal text "Null" as imageId.
            // Download counts therefore include calls that had no id, and they can be filtered out
            // by that value.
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
        fun logPresentSystemPopup(modalType: MessageEvents.ModalType) {

            // modalType is sent as its constant name, for example "DailyKarma" or "RateUs".
            logEventWithParams(
                "PresentSystemPopup",
                "modalType", modalType.name
            )
        }

        @JvmStatic
        fun logCloudPut(success: Boolean) {

            // The outcome is folded into the name through resultText. logCloudUpdate builds its
            // names the same way, so each of these operations has Called, Started and
            // outcome-named events.
            logEvent(
                "CloudPut${resultText(success)}"
            )
        }

        @JvmStatic
        fun logAndroidUnauthorized(errorCode: Int) {

            // Forced like logEndSession. The Int errorCode is passed as a number, not text.
            logEventForced(
                "AndroidOnUnauthorized",
                "errorCode", errorCode
            )
        }

        @JvmStatic
        fun logCloudPutStarted() {

            logEvent(
                "CloudPutStarted"
            )
        }

        @JvmStatic
        fun logMessageExpressionSent(expressionTitle: String) {

            logEventWithParams(
                "MessageExpressionSent",
                "expression", expressionTitle
            )
        }

        @JvmStatic
        fun logCloudUpdate(success: Boolean) {

            logEvent(
                "CloudUpdate${resultText(success)}"
            )
        }

        @JvmStatic
        fun logMessageGiftSent(gift: Int) {

            logEventWithParams(
                "MessageGiftSent",
                "gift", gift
            )
        }

        @JvmStatic
        fun logCloudUpdateCalled() {

            logEvent(
                "CloudUpdateCalled"
            )
        }

        @JvmStatic
        fun logFirebaseLoginInvalidToken(loggedIn: Boolean) {

            logEventWithParams(
                "FirebaseLoginInvalidToken",
                "loggedIn", loggedIn
            )
        }

        @JvmStatic
        fun logCloudUpdateFailedHalfSizeRetry() {

            // The name contains a hyphen, unlike the other CloudUpdate names. Exact-name filters
            // must include it.
            logEvent(
                "CloudUpdateFailed-HalfSizeRetry"
            )
        }

        @JvmStatic
        fun logFirebaseLoginPermissionDenied(loggedIn: Boolean) {

            // This name starts with a lowercase letter, unlike its two Firebase siblings, so
            // exact-name filters must use firebaseLoginPermissionDenied. All three send loggedIn
            // as a Boolean.
            logEventWithParams(
                "firebaseLoginPermissionDenied",
                "loggedIn", loggedIn
            )
        }

        @JvmStatic
        fun logCloudUpdateStarted() {

            logEvent(
                "CloudUpdateStarted"
            )
        }

        @JvmStatic
        fun logFirebaseLoginTokenExpired(loggedIn: Boolean) {

            logEventWithParams(
                "FirebaseLoginTokenExpired",
                "loggedIn", loggedIn
            )
        }

        @JvmStatic
        fun logMessageImageSent() {

            logEvent(
                "MessageImageSent"
            )
        }

        @JvmStatic
        fun logMessageTextSent() {

            logEvent(
                "MessageTextSent"
            )
        }

        /**
         * Constant names are sent as the modalType value by logPresentSystemPopup, so they double
         * as recorded text.
         */
        enum class ModalType {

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
        fun logNavigateTo(navigationOptions: NavigationEvents.NavigationTarget) {

            // The target's constant name is appended to NavigateTo, so NavigationTarget.Karma logs
            // NavigateToKarma. Each constant therefore defines its own event name, and renaming
            // one renames the event.
            logEvent(
                "NavigateTo${navigationOptions.name}"
            )
        }

        @JvmStatic
        fun logNavigateToJotDetail(jotId: String,
                                            source: ScreenSource) {

            logEventWithParams(
                "NavigateToJotDetail",
                "jotId", jotId,
                "source", source.name
            )
        }

        @JvmStatic
        fun logNavigateToLevelMap(source: ScreenSource) {

            // Also reachable through AnalyticsEvents.logNavigateToLevelMap. Unlike
            // logNavigateTo(LevelMap), which sends a bare NavigateToLevelMap, this sends the same
            // name with a source parameter.
            logEventWithParams(
                "NavigateToLevelMap",
                "source", source.name
            )
        }

        @JvmStatic
        fun logNavigateToPersonaFolio(personaId: Int) {

            logEventWithParams(
                "NavigateToPersonaFolio",
                "personaId", personaId
            )
        }

        @JvmStatic
        fun logNavigateToSortFolio(personaId: Int,
                                            source: ScreenSource) {

            logEventWithParams(
                "NavigateToSortFolio",
                "personaId", personaId,
                "source", source.name
            )
        }

        /**
         * Used only as a name suffix in logNavigateTo. No target carries parameters of its own.
         */
        enum class NavigationTarget {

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
        fun logOnboardingNotificationTypeNull() {

            // The name is sent exactly as written, in upper case with underscores and a trailing
            // exclamation mark, unlike the CamelCase names elsewhere.
            logEvent(
                "ON_BOARDING_NOTIFICATION_TYPE_NULL_YELL_AT_SERVER!"
            )
        }

        @JvmStatic
        fun logDeeplinkNotification(type: String, data: String) {

            // data goes under deeplink and type goes under linktype, the reverse of the argument
            // order. logDeeplinkClevertap fills the same two keys from a single colon-separated
            // string.
            logEventWithParams(
                "DeeplinkNotification",
                "deeplink", data,
                "linktype", type
            )
        }

        @JvmStatic
        fun logOnboardingNotificationClicked(card: String) {

            logEventWithParams(
                "OnboardingNotificationClicked",
                "card", card
            )
        }

        @JvmStatic
        fun logOnboardingNotificationExplored(card: String) {

            logEventWithParams(
                "OnboardingNotificationExplored",
                "card", card
            )
        }

        /**
         * Also reachable through AnalyticsEvents.logRateReviewModalChoice. The recorded name is
         * RateReviewModalChoose, and the value is sent under choice.
         */
        @JvmStatic
        fun logRateReviewModalChoice(chose: String) {

            logEventWithParams(
                "RateReviewModalChoose",
                "choice", chose
            )
        }

        @JvmStatic
        fun logRateReviewModalAction(action: String) {

            // Uses the same choice key as logRateReviewModalChoice, so these two events can be
            // told apart only by their names.
            logEventWithParams(
                "RateReviewModalAction",
                "choice", action
            )
        }

        @JvmStatic
        fun logDeeplinkClevertap(linkString: String) {

            // split(":") cuts at every colon. "folio:123" gives linktype "folio" and deeplink
            // "123". "a:b:c" gives "a" and "b" and drops "c". Text with no colon becomes the
            // linktype with an empty deeplink. An empty string still yields one empty element, so
            // splitLink[0] always exists.
            val splitLink: List<String> = linkString.split(":")
            logEventWithParams(
                "DeeplinkClevertap",
                "deeplink", if(splitLink.size > 1) splitLink[1] else "",
                "linktype", splitLink[0]
            )
        }

        @JvmStatic
        fun logRateReviewModalDisplayed(userLevel: Int) {

            logEventWithParams(
                "RateReviewModalDisplayed",
                "userLevel", userLevel
            )
        }

        @JvmStatic
        fun logNotificationIndexOutOfBound(tag: String,
                                                    index: Int,
                                                    size: Int) {

            // Recorded as an error under the caller's own tag. Index 5 with size 3 gives
            // "notification Index Out of bound position: 5, size is: 3".
            logError(
                tag,
                "notification Index Out of bound position: $index, size is: $size"
            )
        }

        @JvmStatic
        fun logMarkAllRead(unreadNotificationCount: Int) {

            // Sends the number of unread notifications at the moment of marking all read. A count
            // of 0 is still sent.
            logEventWithParams(
                "MarkAllRead",
                "unreadNotificationCount", unreadNotificationCount
            )
        }
    }

    object PersonaEvents {

        @JvmStatic
        fun logPersonaAdded(personaId: Int, persona: String) {

            // Both the numeric id and the title text are sent, so reports can group by either.
            // logPersonaRemoved uses the same two keys.
            logEventWithParams(
                "PersonaAdded",
                "personaId", personaId,
                "personaTitle", persona
            )
        }

        @JvmStatic
        fun logPersonaRemoved(personaId: Int, persona: String) {

            logEventWithParams(
                "PersonaRemoved",
                "personaId", personaId,
                "personaTitle", persona
            )
        }
    }

    /**
     * Five of the seven methods here go through logError with a dialog tag and a fixed message
     * instead of the event helpers. Only logImageCropLowResChoice and logPhotoUploadStatus send
     * named events.
     */
    object PhotoEvents {

        @JvmStatic
        fun logPhotoDialogOpened() {

            // Shares the PhotoDialogBuilder tag with logTakePhotoChosen. The two are told apart
            // only by their message text.
            logError(
                "PhotoDialogBuilder",
                "Choose Photo"
            )
        }

        @JvmStatic
        fun logStoragePermissionResult(granted: Boolean) {

            // The message, not the tag, carries the outcome. Granted and denied share the
            // SystemStoragePermissionDialog tag and differ only in text.
            logError(
                "SystemStoragePermissionDialog",
                if(granted)
                    "Permission for storage granted!"
                else "Permission for storage not granted."
            )
        }

        @JvmStatic
        fun logCameraRollChoice(takePhoto: Boolean) {

            // takePhoto picks between two fixed messages under the CameraRollDialog tag.
            logError(
                "CameraRollDialog",
                if(takePhoto)
                    "Take Photo Camera Roll Yes"
                else "Take Photo Camera Roll NO!"
            )
        }

        @JvmStatic
        fun logImageCropLowResChoice(posted: Boolean) {

            // The Boolean becomes the text "POST" when posted and "CANCEL" otherwise, under the
            // choice key.
            logEventWithParams(
                "ImageCropLowResWarning",
                "choice", if(posted) "POST" else "CANCEL"
            )
        }

        @JvmStatic
        fun logTakePhotoChosen() {

            logError(
                "PhotoDialogBuilder",
                "Take Photo"
            )
        }

        @JvmStatic
        fun logImageTooLarge(size: Int) {

            // The size is put into the message, so 4096 gives "HImage is too large: 4096".
            logError(
                "HImageView",
                "HImage is too large: $size"
            )
        }

        @JvmStatic
        @JvmOverloads
        fun logPhotoUploadStatus(photoStatus: PhotoUploadStatus,
                                          status: Boolean = false,
                                          source: ScreenSource) {

            // status matters only for UPLOADING, where resultText(status) is appended to
            // PhotoUpload. With the default false, UPLOADING uses resultText(false). CALLED and
            // STARTED ignore status and send fixed names. All three branches send source.name.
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

        /**
         * Chooses the event name in logPhotoUploadStatus. The constant names themselves are never
         * sent.
         */
        enum class PhotoUploadStatus {

            UPLOADING,
            CALLED,
            STARTED
        }
    }

    /**
     * Reached through the companion alias potentials. Several methods send a type string chosen by
     * the caller.
     */
    object PotentialsEvents {

        @JvmStatic
        fun logPotentialsDismiss(type: String) {

            logEventWithParams(
                "PotentialsDismiss",
                "type", type
            )
        }

        @JvmStatic
        fun logPotentialsFlipCard(type: String) {

            logEventWithParams(
                "PotentialsFlipCard",
                "type", type
            )
        }

        @JvmStatic
        fun logPotentialsMessageEdited() {

            logEvent(
                "PotentialsMessageEdited"
            )
        }

        @JvmStatic
        fun logPotentialsReply() {

            // The type is always the fixed text "suggested", with no caller input, unlike the
            // type-taking methods around it.
            logEventWithParams(
                "PotentialsReply",
                "type", "suggested"
            )
        }

        @JvmStatic
        fun logPotentialsSayHello() {

            logEvent(
                "PotentialsSayHello"
            )
        }

        @JvmStatic
        fun logPotentialsSeeMessage() {

            logEvent(
                "PotentialsSeeMessage"
            )
        }

        @JvmStatic
        fun logPotentialsHeroClassClicked() {

            logEvent(
                "PotentialsHeroClassClicked"
            )
        }

        @JvmStatic
        fun logPotentialsLanguageCriteria() {

            logEvent(
                "PotentialsLanguageCriteria"
            )
        }

        @JvmStatic
        fun logPotentialsTapJot(type: String) {

            logEventWithParams(
                "PotentialsTapJot",
                "type", type
            )
        }

        @JvmStatic
        fun logPotentialsTapProfilePicture(type: String) {

            logEventWithParams(
                "PotentialsTapProfilePicture",
                "type", type
            )
        }

        @JvmStatic
        fun logPotentialsTopic(topic: String) {

            logEventWithParams(
                "PotentialsTopic",
                "topic", topic
            )
        }

        @JvmStatic
        fun logPotentialsPersona(personaId: Int) {

            // personaId is sent as text under persona, so 9 becomes "9". logPotentialsSent sends
            // it in the same form and under the same key.
            logEventWithParams(
                "PotentialsPersona",
                "persona", personaId.toString()
            )
        }

        @JvmStatic
        fun logPotentialsSent(personaId: Int, topic: String, messageEdited: Boolean) {

            // String templates turn personaId into text. messageEdited stays a Boolean.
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
        fun logProfileCardShown(userIds: String,
                                         source: ScreenSource) {

            // The userIds text is sent as given under the singular key userId.
            logEventWithParams(
                "ProfileCardShown",
                "userId", userIds,
                "source", source.name
            )
        }

        @JvmStatic
        fun logHeroClassSurveyClicked() {

            logEvent(
                "HeroClassSurveyClicked"
            )
        }

        @JvmStatic
        fun logHeroClassSurveyCompleted() {

            logEvent(
                "HeroClassSurveyCompleted"
            )
        }

        @JvmStatic
        fun logHeroClassSurveyStarted() {

            logEvent(
                "HeroClassSurveyStarted"
            )
        }

        @JvmStatic
        fun logProfileLevelNumber() {

            logEvent(
                "ProfileLevelNumber"
            )
        }

        @JvmStatic
        fun logProfilePersona(userIsSelf: Boolean) {

            // The profile events send userIsSelf as a Boolean, so views of one's own profile and
            // of others share an event name and differ only in this flag.
            logEventWithParams(
                "ProfilePersona",
                "userIsSelf", userIsSelf
            )
        }

        @JvmStatic
        fun logProfileUserFacts(userIsSelf: Boolean) {

            logEventWithParams(
                "ProfileUserFacts",
                "userIsSelf", userIsSelf
            )
        }

        @JvmStatic
        fun logProfileCardVisitProfile() {

            logEvent(
                "ProfileCardVisitProfile"
            )
        }

        @JvmStatic
        fun logProfileListFollowers(userIsSelf: Boolean) {

            logEventWithParams(
                "ProfileListFollowers",
                "userIsSelf", userIsSelf
            )
        }

        @JvmStatic
        fun logProfileListFriends(userIsSelf: Boolean) {

            logEventWithParams(
                "ProfileListFriends",
                "userIsSelf", userIsSelf
            )
        }

        @JvmStatic
        fun logProfileListGifts(userIsSelf: Boolean) {

            logEventWithParams(
                "ProfileListGifts",
                "userIsSelf", userIsSelf
            )
        }

        @JvmStatic
        fun logProfileListHearts(userIsSelf: Boolean) {

            logEventWithParams(
                "ProfileListHearts",
                "userIsSelf", userIsSelf
            )
        }

        @JvmStatic
        fun logProfileListAchievements(userIsSelf: Boolean) {

            logEventWithParams(
                "ProfileListAchievements",
                "userIsSelf", userIsSelf
            )
        }

        @JvmStatic
        fun logSendGiftClicked(source: ScreenSource) {

            logEventWithParams(
                "SendGiftClicked",
                "source", source.name
            )
        }

        @JvmStatic
        fun logSendMessageClicked(source: ScreenSource) {

            logEventWithParams(
                "SendMessageClicked",
                "source", source.name
            )
        }

        @JvmStatic
        fun logProfilePersonaChanged(userIsSelf: Boolean, personaId: Int) {

            // Sends userIsSelf and then personaId, the id as an Int, under the same flag key as
            // the other profile events.
            logEventWithParams(
                "ProfilePersonaChanged",
                "userIsSelf", userIsSelf,
                "personaId", personaId
            )
        }

        @JvmStatic
        fun logSendExpressionClicked(source: ScreenSource) {

            logEventWithParams(
                "SendExpressionClicked",
                "source", source.name
            )
        }
    }

    object PurchaseEvents {

        @JvmStatic
        fun trackPurchaseItem(itemId: String, price: Double) {

            trackPurchaseItem(itemId, price)
        }

        @JvmStatic
        fun logPurchaseCoins(numCoins: Int, productId: Int) {

            // numCoins and productId are both sent as Ints.
            logEventWithParams(
                "PurchaseCoins",
                "numCoins", numCoins,
                "productId", productId
            )
        }

        @JvmStatic
        fun logPurchaseCoinsDisplayed() {

            logEvent(
                "PurchaseCoinsDisplayed"
            )
        }
    }

    /**
     * Events for the sign-up flow. Several methods pass caller-supplied values such as names,
     * birthday, email addresses and phone numbers straight through as parameters.
     */
    object RegistrationEvents {

        @JvmStatic
        fun logRegistrationBirthdaySet(birthday: String) {

            logEventWithParams(
                "RegistrationBirthdaySet",
                "birthday", birthday
            )
        }

        @JvmStatic
        fun logRegistrationChoosePersonas(listType: String) {

            logEventWithParams(
                "RegistrationChoosePersonas",
                "listType", listType
            )
        }

        @JvmStatic
        fun logEnteredAppAsRegisteredUser() {

            // Records the entry event first and then the Facebook registration event with method
            // "Android". The second step needs initialize to have run, or the lateinit logger read
            // throws after the first event is already sent.
            logEvent(
                "EnteredAppAsRegisteredUser"
            )

            logFacebookRegistrationComplete(
                registrationMethod = "Android"
            )
        }

        /**
         * Bypasses the shared helpers and writes straight to facebookEventLogger. It depends on
         * initialize having set that field, and before then the lateinit read throws.
         */
        @JvmStatic
        fun logFacebookRegistrationComplete(registrationMethod: String) {

            //Log the completion of registration to facebook
            val params = Bundle()
            // fb_registration_method and fb_mobile_complete_registration are the Facebook SDK's
            // standard parameter and event names for a completed registration.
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
        fun logRegistrationFirstNameSet(firstName: String) {

            // The recorded name shortens FirstName to FName, and logRegistrationLastNameSet
            // likewise uses LName.
            logEventWithParams(
                "RegistrationFNameSet",
                "firstName", firstName
            )
        }

        @JvmStatic
        fun logRegistrationGenderSet(gender: Gender) {

            // Gender is sent as its constant name.
            logEventWithParams(
                "RegistrationGenderSet",
                "gender", gender.name
            )
        }

        @JvmStatic
        fun logRegistrationImgUpdateStarted() {

            logEvent(
                "RegistrationImgUpdateStarted"
            )
        }

        @JvmStatic
        fun logRegistrationLastNameSet(lastName: String) {

            logEventWithParams(
                "RegistrationLNameSet",
                "lastName", lastName
            )
        }

        @JvmStatic
        @JvmOverloads
        fun logRegistrationLanguagesSet(primaryLanguage: Language,
                                                 additionalLanguages: List<Language>? = null) {

            // Any non-null list, including an empty one, adds additionalLanguages, and only null
            // drops the key. The Language values are passed as objects, so their text form is left
            // to logEventWithParams. @JvmOverloads gives Java a one-argument form.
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
        fun logRegistrationLocationSet(locationId: String) {

            // locationId is sent under the shorter key location.
            // SettingsEvents.logSettingsLocationSet uses the same key.
            logEventWithParams(
                "RegistrationLocationSet",
                "location", locationId
            )
        }

        @JvmStatic
        fun logPersonaListSwitchToAlphabetical() {

            logEvent(
                "PersonaListSwitchToAlphabetical"
            )
        }

        @JvmStatic
        fun logPersonaListSwitchToCategory() {

            logEvent(
                "PersonaListSwitchToCategory"
            )
        }

        @JvmStatic
        fun logPersonaListWhyFiveClicked() {

            logEvent(
                "PersonaListWhyFiveClicked"
            )
        }

        @JvmStatic
        fun logRegistrationPhotoClicked() {

            logEvent(
                "RegistrationPhotoClicked"
            )
        }

        @JvmStatic
        fun logRegistrationPhotoUploadStarted() {

            logEvent(
                "RegistrationPhotoUploadStarted"
            )
        }

        @JvmStatic
        fun logRegistrationSkipGuestMode(choice: String) {

            // The choice goes under the key displayChoice. The AB property logSkipGuestMode stores
            // the same kind of text.
            logEventWithParams(
                "RegistrationSkipGuestMode",
                "displayChoice", choice
            )
        }

        @JvmStatic
        fun logRegistrationResumeContinue() {

            logEvent(
                "RegistrationResumeContinue"
            )
        }

        @JvmStatic
        fun logRegistrationResumeDialog() {

            logEvent(
                "RegistrationResumeDialog"
            )
        }

        @JvmStatic
        fun logRegistrationResumeStartOver() {

            logEvent(
                "RegistrationResumeStartOver"
            )
        }

        @JvmStatic
        fun logRegistrationStartSession() {

            logEvent(
                "RegistrationStartSession"
            )
        }

        @JvmStatic
        fun logRegistrationUserAlreadyJoined() {

            logEvent(
                "RegistrationUserAlreadyJoined"
            )
        }

        @JvmStatic
        fun logRegistrationVerifyBirthday() {

            logEvent(
                "RegistrationVerifyBirthday"
            )
        }

        @JvmStatic
        fun logRegistrationVerifyCode() {

            logEvent(
                "RegistrationVerifyCode"
            )
        }

        @JvmStatic
        fun logRegistrationVerifyEmail(success: Boolean) {

            // The outcome is part of the name through resultText.
            // logRegistrationVerifyEmailPresent covers the screen being shown.
            logEvent(
                "RegistrationVerifyEmail${resultText(success)}"
            )
        }

        @JvmStatic
        fun logRegistrationVerifyEmailPresent() {

            logEvent(
                "RegistrationVerifyEmailPresent"
            )
        }

        @JvmStatic
        fun logRegistrationVerifyLanguages() {

            logEvent(
                "RegistrationVerifyLanguages"
            )
        }

        @JvmStatic
        fun logRegistrationVerifyLocation() {

            logEvent(
                "RegistrationVerifyLocation"
            )
        }

        @JvmStatic
        fun logRegistrationVerifyPhonePresent() {

            logEvent(
                "RegistrationVerifyPhonePresent"
            )
        }

        @JvmStatic
        @JvmOverloads
        fun logRegistrationContinue(step: RegistrationEvents.ContinueStep? = null) {

            // A non-null step appends its constant name, so NoPhoto gives
            // RegistrationContinueNoPhoto. A null step, the default, logs
            // RegistrationContinueIncomplete.
            step?.let {

                logEvent(
                    "RegistrationContinue${it.name}"
                )
            } ?: run {

                logEvent(
                    "RegistrationContinueIncomplete"
                )
            }
        }

        @JvmStatic
        fun logRegistrationCreateAccountClicked(source: ScreenSource) {

            logEventWithParams(
                "RegistrationCreateAccountClicked",
                "source", source.name
            )
        }

        @JvmStatic
        fun logRegistrationCreateAccountFailure(errorCode: Int) {

            logEventWithParams(
                "RegistrationCreateAccountFailure",
                "errorCode", errorCode
            )
        }

        @JvmStatic
        fun logRegistrationCreateAccountSuccess() {

            logEvent(
                "RegistrationCreateAccountSuccess"
            )
        }

        @JvmStatic
        fun logRegistrationImgUpdateNullImg() {

            logEvent(
                "RegistrationImgUpdateNullImg"
            )
        }

        @JvmStatic
        fun logRegistrationGuestFolioActionButtonText(actionText: String) {

            logEventWithParams(
                "RegistrationGuestFolioActionButtonText",
                "actionText", actionText
            )
        }

        @JvmStatic
        fun logRegistrationLeaveReturnMain() {

            logEvent(
                "RegistrationLeaveReturnMain"
            )
        }

        @JvmStatic
        fun logRegistrationLogin(success: Boolean, method: LoginMethod) {

            logEventWithParams(
                "RegistrationLogin${resultText(success)}",
                "method", method.name
            )
        }

        @JvmStatic
        fun logRegistrationMaturePersonaClicked() {

            logEvent(
                "RegistrationMaturePersonaClicked"
            )
        }

        @JvmStatic
        fun logRegistrationPhotoSet(success: Boolean) {

            // True logs RegistrationPhotoSet and false logs RegistrationPhotoUploadFailure. Unlike
            // most outcome events, resultText is not used here.
            logEvent(
                if(success) "RegistrationPhotoSet" else "RegistrationPhotoUploadFailure"
            )
        }

        @JvmStatic
        fun logPersonaListCategoryClicked(expanding: Boolean, category: String) {

            // expanding is a Boolean, so opening and closing the same category share the name and
            // the category key.
            logEventWithParams(
                "PersonaListCategoryClicked",
                "expanding", expanding,
                "category", category
            )
        }

        @JvmStatic
        fun logPersonaListTripleDotClicked(listType: String) {

            logEventWithParams(
                "PersonaListTripleDotClicked",
                "listType", listType
            )
        }

        @JvmStatic
        fun logRegistrationPersonaAdded(personaId: Int, listType: String) {

            logEventWithParams(
                "RegistrationPersonaAdded",
                "personaId", personaId,
                "listType", listType
            )
        }

        @JvmStatic
        fun logRegistrationPersonaChoiceType(choiceType: String) {

            logEventWithParams(
                "RegistrationPersonaChoiceType",
                "choiceType", choiceType
            )
        }

        @JvmStatic
        fun logRegistrationPersonasMissing(listType: String, neededSync: Boolean) {

            logEventWithParams(
                "RegistrationPersonasMissing",
                "listType", listType,
                "neededSync", neededSync
            )
        }

        @JvmStatic
        fun logRegistrationPersonasPicked(listType: String) {

            logEventWithParams(
                "RegistrationPersonasPicked",
                "listType", listType
            )
        }

        @JvmStatic
        fun logRegistrationPersonasPresented(listType: String, neededSync: Boolean) {

            logEventWithParams(
                "RegistrationPersonasPresented",
                "listType", listType,
                "neededSync", neededSync
            )
        }

        @JvmStatic
        fun logRegistrationPersonaRemoved(personaId: Int, listType: String) {

            logEventWithParams(
                "RegistrationPersonaRemoved",
                "personaId", personaId,
                "listType", listType
            )
        }

        @JvmStatic
        fun logRegistrationResendCode(countryCode: String,
                                               originalPhoneNumber: String,
                                               formattedPhoneNumber: String,
                                               method: String) {

            // The four values are all strings and go under countryCode, originalNumber,
            // formattedNumber and method, the number keys matching the other phone events.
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
        fun logRegistrationSetupProfile(profileType: String? = null) {

            // A non-null profileType is sent through logError with the RegistrationSetupProfile
            // tag and the type as its message. Null sends a plain event of the same name. The two
            // paths therefore land in different outputs.
            profileType?.let {

                logError(
                    "RegistrationSetupProfile",
                    it
                )
            } ?: run {

                logEvent(
                    "RegistrationSetupProfile"
                )
            }
        }

        @JvmStatic
        fun logRegistrationProfileFinished() {

            logEvent(
                "RegistrationProfileFinished"
            )
        }

        @JvmStatic
        fun logRegistrationSendCodeEmail(status: Boolean,
                                                  emailRaw: String,
                                                  emailTrimmed: String) {

            // Shares the RegistrationSendCode name prefix with logRegistrationSendCodePhone. Only
            // this email variant adds a method key, always "Email", beside the raw and trimmed
            // addresses.
            logEventWithParams(
                "RegistrationSendCode${resultText(status)}",
                "emailRaw", emailRaw,
                "emailTrimmed", emailTrimmed,
                "method", "Email"
            )
        }

        @JvmStatic
        fun logRegistrationSendCodePhone(status: Boolean,
                                                  countryCode: String,
                                                  originalNumber: String,
                                                  formattedNumber: String) {
            // The phone variant sends no method key, so its events are recognised by having the
            // number keys instead.
            logEventWithParams(
                "RegistrationSendCode${resultText(status)}",
                "countryCode", countryCode,
                "originalNumber", originalNumber,
                "formattedNumber", formattedNumber
            )
        }

        @JvmStatic
        fun logRegistrationDefaultRegistrationType(regType: String) {

            logEventWithParams(
                "RegistrationDefaultRegistrationType",
                "regType", regType
            )
        }

        @JvmStatic
        fun logRegistrationPersonaRequiredCount(requiredCount: Int) {

            logEventWithParams(
                "RegistrationPersonaRequiredCount",
                "requiredCount", requiredCount
            )
        }

        @JvmStatic
        fun logRegistrationTokenResend(success: Boolean,
                                                countryCode: String,
                                                originalNumber: String,
                                                formattedNumber: String) {

            logEventWithParams(
                "RegistrationTokenResend${resultText(success)}",
                "countryCode", countryCode,
                "originalNumber", originalNumber,
                "formattedNumber", formattedNumber
            )
        }

        @JvmStatic
        fun logRegTransferToStaging(success: Boolean) {

            logEvent(
                "RegTransferToStaging${resultText(success)}"
            )
        }

        @JvmStatic
        fun logRegistrationVoiceCall(success: Boolean?,
                                              countryCode: String,
                                              originalNumber: String,
                                              formattedNumber: String) {

            // success is nullable. True or false appends resultText, and null records the bare
            // RegistrationVoiceCall name. The phone fields are sent the same way in all three
            // cases.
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
         * Each name becomes the suffix of RegistrationContinue in logRegistrationContinue, so
         * renaming one changes that event name.
         */
        enum class ContinueStep {

            NoBirthday,
            NoGender,
            NoLanguages,
            NoLocation,
            NoName,
            NoPhoto
        }
    }

    /**
     * Has no alias in the companion and is reached as AnalyticsEvents.SettingsEvents.
     */
    object SettingsEvents {

        @JvmStatic
        fun logSettingsLocationSet(locationId: String) {

            logEventWithParams(
                "SettingsLocationSet",
                "location", locationId
            )
        }

        @JvmStatic
        fun logThemeSelection(themeType: ThemeType, appTheme: String, appThemeResString: String) {

            // The parameter key is the appTheme argument itself, not a fixed string, and its value
            // is appThemeResString. Set gives ThemeSelectionSet, and Visit gives
            // ThemeSelectionVisit.
            logEventWithParams(
                "ThemeSelection${if(themeType == ThemeType.Set) "Set" else "Visit"}",
                appTheme, appThemeResString
            )
        }

        /**
         * Picks the name suffix in logThemeSelection through an equality check against Set.
         */
        enum class ThemeType {

            Set,
            Visit
        }
    }

    /**
     * Has no alias in the companion and is reached as AnalyticsEvents.SplashEvents.
     */
    object SplashEvents {

        @JvmStatic
        fun logSplashScreenAPInvalidAlert() {

            logEvent(
                "SplashScreenAPInvalidAlert"
            )
        }

        @JvmStatic
        fun logSplashScreenDisplayed() {

            logEvent(
                "SplashScreenDisplayed"
            )
        }

        @JvmStatic
        fun logSplashScreenRegisterClicked() {

            logEvent(
                "SplashScreenRegisterClicked"
            )
        }

        @JvmStatic
        fun logSplashScreenSignInClicked() {

            logEvent(
                "SplashScreenSignInClicked"
            )
        }

        @JvmStatic
        fun logSplashScreenSwipeToPage(page: Int) {

            // page is taken as zero-based and shifted by one for the name. Page 0 logs
            // SplashScreenSwipeToPage1, and page 2 logs SplashScreenSwipeToPage3, so every page
            // has its own event name.
            logEvent(
                "SplashScreenSwipeToPage${page + 1}"
            )
        }
    }

    /**
     * The toggle methods here put the new state into the event name. A pair such as UserBlocked
     * and UserUnblocked are separate events whose only parameter is source.
     */
    object UserActionEvents {

        @JvmStatic
        fun logDeleteAccount() {

            logEvent(
                "DeleteAccount"
            )
        }

        @JvmStatic
        fun logUserBlockedChanged(blocked: Boolean, source: ScreenSource) {

            logEventWithParams(
                if(blocked) "UserBlocked" else "UserUnblocked",
                "source", source.name
            )
        }

        @JvmStatic
        fun logUserInappropriateProfile(source: ScreenSource) {

            logEventWithParams(
                "UserInappropriateProfile",
                "source", source.name
            )
        }

        @JvmStatic
        fun logUserFollowedChanged(followed: Boolean, source: ScreenSource) {

            logEventWithParams(
                if(followed) "UserFollowed" else "UserUnfollowed",
                "source", source.name
            )
        }

        @JvmStatic
        fun logUserInviteToCommunity(source: ScreenSource) {

            logEventWithParams(
                "UserInviteToCommunity",
                "source", source.name
            )
        }

        @JvmStatic
        fun logUserHeartedChanged(hearted: Boolean, source: ScreenSource) {

            logEventWithParams(
                if(hearted) "UserHearted" else "UserUnhearted",
                "source", source.name
            )
        }

        @JvmStatic
        fun logUserMoreOptions(source: ScreenSource) {

            logEventWithParams(
                "UserMoreOptions",
                "source", source.name
            )
        }

        @JvmStatic
        fun logUserMutedChanged(mutted: Boolean, source: ScreenSource) {

            // true gives UserMuted and false gives UserUnmuted, with source.name as the only
            // parameter.
            logEventWithParams(
                if(mutted) "UserMuted" else "UserUnmuted",
                "source", source.name
            )
        }

        @JvmStatic
        fun logUserReported(source: ScreenSource) {

            logEventWithParams(
                "UserReported",
                "source", source.name
            )
        }

        @JvmStatic
        fun logUserUnfriended(source: ScreenSource) {

            logEventWithParams(
                "UserUnfriended",
                "source", source.name
            )
        }
    }

    /**
     * Sets user properties rather than sending events. trackLevel uses logIntegerProperty,
     * setUserId goes through setUserIdentity, and the two Branch setters also send a forced event.
     * Every other value is passed as text.
     */
    object UserPropertyEvents {

        @JvmStatic
        fun setHLocale() {

            // The locale is read from LocaleUtils at call time and stored by name, so the property
            // changes only when this is called again.
            logStringProperty(
                "HLocale",
                LocaleUtils.getCurrentLocale().name
            )
        }

        @JvmStatic
        fun setAccountCreationDate(creationDate: String) {

            logStringProperty(
                "accountCreationDate",
                creationDate
            )
        }

        @JvmStatic
        fun setName(firstName: String, lastName: String) {

            // String.format joins the two names with one space, so "Ann" and "Lee" give "Ann Lee".
            // An empty last name leaves a trailing space.
            logStringProperty(
                "Name",
                String.format(
                    "%s %s",
                    firstName,
                    lastName
                )
            )
        }

        @JvmStatic
        fun setAllowMatureContentEnabled(enabled: Boolean) {

            logStringProperty(
                "allowMatureContentEnabled",
                enabled.toString()
            )
        }

        @JvmStatic
        fun setAppTheme(theme: String) {

            logStringProperty(
                "AppTheme",
                theme
            )
        }

        @JvmStatic
        fun setBranchCampaign(campaign: String) {

            logStringProperty(
                "BranchCampaign",
                campaign
            )

            // After setting the property, this also sends a forced event whose name and parameter
            // key are both BranchCampaign. setBranchChannel follows the same two steps.
            logEventForced(
                "BranchCampaign", "BranchCampaign", campaign
            )
        }

        @JvmStatic
        fun setBranchChannel(channel: String) {

            logStringProperty(
                "BranchChannel",
                channel
            )

            logEventForced(
                "BranchChannel",
                "BranchChannel", channel
            )
        }

        @JvmStatic
        fun setCommunityJotCreateNotifications(enabled: Boolean) {

            logStringProperty(
                "enableCommunityJotCreateNotifications",
                enabled.toString()
            )
        }

        @JvmStatic
        fun setCommunityNotificationsEnabled(enabled: Boolean) {

            logStringProperty(
                "enableCommunityNotifications",
                enabled.toString()
            )
        }

        @JvmStatic
        fun setHelloUpdateNotificationsEnabled(enabled: Boolean) {

            logStringProperty(
                "enableHelloUpdateNotifications",
                enabled.toString()
            )
        }

        @JvmStatic
        fun setLimitNotificationsForComments(enabled: Boolean) {

            logStringProperty(
                "enableLimitNotificationsForComments",
                enabled.toString()
            )
        }

        @JvmStatic
        fun setFirstName(firstName: String) {

            logStringProperty(
                "firstName",
                firstName
            )
        }

        @JvmStatic
        fun setLimitFofJotsEnabled(enabled: Boolean) {

            logStringProperty(
                "limitFOFJotsEnabled",
                enabled.toString()
            )
        }

        @JvmStatic
        fun setGooglePlayServicesVersion(versionName: String) {

            logStringProperty(
                "GooglePlayServicesVersion",
                versionName
            )
        }

        @JvmStatic
        fun setEmail(email: String) {

            // Writes the property named Email. setUserEmail writes a separate userEmail property,
            // so the two can hold different values.
            logStringProperty(
                "Email",
                email
            )
        }

        @JvmStatic
        fun setEmailNewsletterEnabled(enabled: Boolean) {

            logStringProperty(
                "emailNewsletterEnabled",
                enabled.toString()
            )
        }

        @JvmStatic
        fun setLimitToMyCountryJotsEnabled(enabled: Boolean) {

            logStringProperty(
                "limitToMyCountryJotsEnabled",
                enabled.toString()
            )
        }

        @JvmStatic
        fun setLocale(locale: String) {

            logStringProperty(
                "Locale",
                locale
            )
        }

        @JvmStatic
        @JvmOverloads
        fun setPersonaValue(personaId: Int, value: Int? = null) {

            // The property name embeds the id, so persona 7 sets persona7. A null value is stored
            // as "NA" and 3 as "3". @JvmOverloads gives Java a one-argument form that records
            // "NA".
            logStringProperty(
                "persona$personaId",
                value?.toString() ?: "NA"
            )
        }

        @JvmStatic
        fun setLastName(lastName: String) {

            logStringProperty(
                "lastName",
                lastName
            )
        }

        @JvmStatic
        fun setNumCoins(numCoins: Int) {

            logStringProperty(
                "numCoins",
                numCoins.toString()
            )
        }

        @JvmStatic
        fun setNumPersonas(numPersonas: Int) {

            logStringProperty(
                "numPersonas",
                numPersonas.toString()
            )
        }

        @JvmStatic
        fun setPhoneNumber(phoneNumber: String) {

            // The number is stored under the property name Phone as given, with no formatting.
            logStringProperty(
                "Phone",
                phoneNumber
            )
        }

        @JvmStatic
        fun trackLevel(level: Int) {

            // The only integer property here. The level is stored as a number, not as text.
            logIntegerProperty(
                "level",
                level
            )
        }

        @JvmStatic
        fun setPrimaryLanguage(primaryLanguage: String) {

            logStringProperty(
                "userPrimaryLanguage",
                primaryLanguage
            )
        }

        @JvmStatic
        fun setUserAge(age: String) {

            logStringProperty(
                "userAge",
                age
            )
        }

        @JvmStatic
        fun setUserGender(genderNetworkString: String) {

            logStringProperty(
                "userGender",
                genderNetworkString
            )
        }

        @JvmStatic
        fun setUserId(userId: String) {

            // Sets the user identity through setUserIdentity instead of writing a property.
            setUserIdentity(userId)
        }

        @JvmStatic
        fun setUnverifiedEmail(unverifiedEmail: String) {

            logStringProperty(
                "userUnverifiedEmail",
                unverifiedEmail
            )
        }

        @JvmStatic
        fun setUserEmail(email: String) {

            // Writes userEmail, a separate property from the Email one set by setEmail.
            logStringProperty(
                "userEmail",
                email
            )
        }
    }
}
