/*
 * Hosts the app's main tabbed screen: a ViewPager of pages with a tab layout, a notification menu
 * bar and a jot compose overlay, and routes every incoming deep link to a tab or a started
 * activity. Links arrive by three routes: the launch or new intent's data, a
 * "delegated_click_action" string in the intent extras, and Branch referral params. All three end
 * in handleDeepLink. Lifecycle methods pair their registrations: listeners start in onStart and
 * stop in onStop, and the Realm change listener is added in onResume and removed in onPause. The
 * account-created welcome and the rate-us modal are driven by intent extras and actions read in
 * onCreate.
 */
package com.hello.hello.main

import android.Manifest
import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.hello.hello.R
import com.hello.hello.builders.DialogFactory
import com.hello.hello.chat.ChatActivity
import com.hello.hello.communities.community_folio.CommunityFolioActivity
import com.hello.hello.connections.ConnectionActivity
import com.hello.hello.enums.ColorRole
import com.hello.hello.enums.DeepLinkType.*
import com.hello.hello.enums.SoundEffect
import com.hello.hello.folio.FolioFragment
import com.hello.hello.folio.jot_composition.views.JotComposeMenuView
import com.hello.hello.folio.jot_composition.views.MenuDismissListener
import com.hello.hello.folio.jot_detail.JotDetailActivity
import com.hello.hello.friends.FriendsActivity
import com.hello.hello.friends.friend_card.FriendCardPagerActivity
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.DebugFlags
import com.hello.hello.helpers.PermissionUtils
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.activities.WebViewActivity
import com.hello.hello.helpers.fragments.BaseActivity
import com.hello.hello.helpers.listeners.setOnSingleClickListener
import com.hello.hello.helpers.themed.HConstraintLayout
import com.hello.hello.models.DeepLink
import com.hello.hello.models.realm.RConnectionSuggestion
import com.hello.hello.notifications.NotificationsActivity
import com.hello.hello.notifications.modals.rateus.RateUsChoice
import com.hello.hello.notifications.modals.rateus.RateUsDialog
import com.hello.hello.notifications.modals.rateus.RateUsState
import com.hello.hello.notifications.views.NotificationMenuBarView
import com.hello.hello.personas.PersonaListAllActivity
import com.hello.hello.personas.persona_folio.PersonaFolioActivity
import com.hello.hello.potentials.PotentialsActivity
import com.hello.hello.profile.ProfileActivity
import com.hello.hello.registration.accountcreated.AccountCreatedDialog
import com.hello.hello.service.AnalyticsEvents
import com.hello.hello.service.BroadcastHelper
import com.hello.hello.service.SoundPlayer
import com.hello.hello.service.UserData
import com.hello.hello.service.listener.CounterListener
import com.hello.hello.service.listener.ModalNotificationListener
import com.hello.hello.service.listener.NumFriendsListener
import com.hello.hello.service.listener.PotentialsListener
import com.hello.hello.service.locator.RealmQueries
import com.hello.hello.service.sync.AssetSyncService
import com.hello.hello.service.sync.UserSync
import com.hello.hello.settings.SettingsActivity
import com.hello.hello.settings.SettingsPage
import com.hello.hello.settings.subpages.CommunityGuidelinesActivity
import com.hello.hello.store.StoreActivity
import com.instabug.bug.BugReporting
import io.branch.referral.Branch
import io.branch.referral.BranchError
import io.realm.RealmResults
import org.json.JSONObject

class ParentActivity : BaseActivity(), MenuDismissListener {
    /**
     * The most recent link passed to handleDeepLink; it is overwritten on each call.
     */
    private var deepLink: DeepLink? = null

    /**
     * Assigned in onCreate before the possible recreate() return, so onStart, onResume and onPause
     * can always read it.
     */
    private lateinit var allConnectionSuggestions: RealmResults<RConnectionSuggestion>

    private val userData: UserData = UserData.getInstance()

    /**
     * Copied from the SHOW_DIALOG_EXTRA intent extra in onCreate; false when the extra is absent.
     */
    private var showAccountCreatedDialog = false

    internal var rateUsDialog: AlertDialog? = null

    internal var registrationDialog: AccountCreatedDialog? = null

    internal var isRegistrationShown = false

    /**
     * Bound to the main looper so the delayed mark-landed runnable runs on the UI thread; onStop
     * clears it.
     */
    private val registrationHandler: Handler = Handler(Looper.getMainLooper())

    private val backPressListener = BackPressListener(this)

    private val lifecycleListener = LifecycleListener(this)

    internal val thanksRateUsListener = RateUsFirstListener(this)

    internal val fixRateUsListener = RateUsSecondListener(this)

    override val statusBarColor: Int
        get() = ColorRole.PRIMARY.getColor(this)

    fun shouldShowAccountCreatedDialog(): Boolean {
        return showAccountCreatedDialog
    }

    fun hideComposeMenu() {
        findViewById<JotComposeMenuView>(R.id.jotComposeMenuOverlay).animateOtherOptions(-1, -1)
    }

    /**
     * Added to allConnectionSuggestions in onResume and removed in onPause, so it only gets Realm
     * updates while the activity is in the foreground.
     */
    private val realmListener = ConnectionSuggestionsCallback(this)

    private val showAccountCreatedDialogRunnable = ShowRegistrationRunnable(this)

    private val markUserLandedRunnable = DelayedStartRunnable(this)

    /**
     * Set from outside this class; onActivityResult forwards results to it when it is non-null.
     */
    internal var folioFragment: FolioFragment? = null

    /**
     * Builds the rate-us dialog in its feedback state and wires the selection listener to both
     * this activity and the modal view. The window background is made transparent so the view's
     * own corner radius shows. It can be cancelled with back, but not by touching outside it.
     */
    @SuppressLint("RestrictedApi")
    fun showRateUsModal() {
        val rateUsModal = RateUsDialog(this)
        rateUsModal.bindState(RateUsState.FeedbackState())
        rateUsModal.listener = RateUsSelectionListener(this, rateUsModal)

        // The same radius is passed for the left and right insets of the dialog view, and zero for
        // top and bottom.
        val radius = ResourceHelper.from(this).getDimensionPixelSize(R.dimen.radius_larger)

        val builder = DialogFactory.newInstance(this)
        builder.setCancelable(true)
        builder.setView(rateUsModal, radius, 0, radius, 0)
        rateUsDialog = builder.show()
        rateUsDialog?.setCanceledOnTouchOutside(false)
        if (rateUsDialog?.window != null) {
            rateUsDialog?.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        }

        AnalyticsEvents.NotificationEvents.logRateReviewModalDisplayed(userData.level)
        Log.d("ModalNotifications", "RateUsModal - userLevel=" + userData.level)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The folio fragment sees the result before the superclass dispatches it.
        folioFragment?.onActivityResult(requestCode, resultCode, data)

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // A fragment that consumes back wins. Otherwise back first returns to page 1 (PAGE_FOLIO),
        // and only from there sends the task to the background, so the activity is not finished.
        if (handleFragmentBack()) {
            return
        }
        if (findViewById<ViewPager>(R.id.parentViewPager).currentItem != 1) {
            findViewById<ViewPager>(R.id.parentViewPager).setCurrentItem(1)
        } else {
            moveTaskToBack(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme has to be chosen before super.onCreate, which is when the window is set up.
        setLightTheme(false)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.parent_activity)

        // Saved state takes priority over the intent. For example, after a rotation with page 2
        // saved, page 2 is restored; on a fresh launch with no extra, PAGE_FOLIO (1) is used.
        val selectedPosition: Int = savedInstanceState?.getInt(INSTANCE_KEY, PAGE_FOLIO) ?: intent.getIntExtra(INSTANCE_KEY, PAGE_FOLIO)
        showAccountCreatedDialog = intent.getBooleanExtra(SHOW_DIALOG_EXTRA, false)

        findViewById<HConstraintLayout>(R.id.notificationBar).setBackgroundColor(ColorRole.PRIMARY.getColor(this))
        findViewById<NotificationMenuBarView>(R.id.notificationView).setIconResId(R.drawable.notifications_icon)
        findViewById<NotificationMenuBarView>(R.id.notificationView).setNotificationView(true)

        findViewById<NotificationMenuBarView>(R.id.notificationView).setAlpha(127)

        // The achievements, gifts and personas syncs are started again on every creation,
        // including creations caused by recreate().
        AssetSyncService.syncAchievements()
        AssetSyncService.syncGifts()
        AssetSyncService.syncPersonas()

        findViewById<NotificationMenuBarView>(R.id.notificationView).setOnSingleClickListener(MenuClickHandler(this))

        // The adapter and tabs are wired before the foreground check below, so even a creation
        // that immediately recreates has a complete view tree.
        findViewById<ViewPager>(R.id.parentViewPager).adapter = MainPagerAdapter(this, supportFragmentManager)

        findViewById<ParentTabLayout>(R.id.parentTabLayout).setupWithViewPager(findViewById(R.id.parentViewPager))

        findViewById<ViewPager>(R.id.parentViewPager).offscreenPageLimit = 3
        findViewById<ViewPager>(R.id.parentViewPager).setCurrentItem(selectedPosition)

        val queries = RealmQueries.forDefaultRealm()
        allConnectionSuggestions = queries.queryConnectionSuggestions()

        // When the app flags that it came back to the foreground, the flag is cleared first so the
        // next creation doesn't loop, and the activity rebuilds itself. Tab listeners, intent
        // handling and dialogs below are skipped for this creation.
        if (HelloApplication.getInstance().isInForeground) {
            HelloApplication.getInstance().isInForeground = false
            recreate()
            return
        }

        findViewById<ParentTabLayout>(R.id.parentTabLayout).addOnTabSelectedListener(MainTabSelectedListener(this))
        trackTabSelected(selectedPosition)

        // Handles any deep link carried by the launch intent; later intents go through
        // onNewIntent.
        handleIntent(intent)

        // A pending launch intent is started only after the storage permissions are granted.
        val launchIntent = HelloApplication.getInstance().launchIntent
        if (launchIntent != null) {
            PermissionUtils.requestPermissions(this, Manifest.permission.MANAGE_DOCUMENTS, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .addSuccessCallback(IntentStartCallback(launchIntent, this))
        }

        // The registration sound and the delayed welcome dialog run only when the launching intent
        // asked for them.
        if (showAccountCreatedDialog) {
            SoundPlayer.getInstance().play(SoundEffect.REG_COMPLETE)
            showRegistrationWelcome()
            // Removing the extra means a later read of this intent, such as after recreate(), no
            // longer finds the flag.
            intent.removeExtra(SHOW_DIALOG_EXTRA)

            // The landed mark is scheduled only for users who have not landed yet.
            if (!userData.hasUserLanded()) {
                scheduleMarkUserLanded()
            }
        }

        findViewById<JotComposeMenuView>(R.id.jotComposeMenuOverlay).visibility = View.INVISIBLE
        // Posted so the tab selection runs after the tab layout has been laid out.
        findViewById<ParentTabLayout>(R.id.parentTabLayout).post(SelectCurrentTabRunnable(this))

        // Each of these three handlers returns at once unless the intent action matches its own
        // constant.
        handleRateUsIntent()
        handleCreateCommunityIntent()
        handleCreateJotIntent()
    }

    private val receiver = DeepLinkReceiver()

    override fun onDestroy() {
        // Unregistered before the superclass teardown.
        BroadcastHelper.unregisterReceiver(this, receiver)
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Only the deep-link path runs for a new intent; the action-based handlers in onCreate are
        // not re-run.
        handleIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        allConnectionSuggestions.removeChangeListener(realmListener)
    }

    override fun onResume() {
        super.onResume()
        allConnectionSuggestions.addChangeListener(realmListener)

        // Repeats the onCreate foreground check for an activity that is only being resumed.
        if (HelloApplication.getInstance().isInForeground) {
            HelloApplication.getInstance().isInForeground = false
            recreate()
        }

        // A compose overlay left open when the user navigated away is closed on return.
        if (findViewById<JotComposeMenuView>(R.id.jotComposeMenuOverlay).visibility == View.VISIBLE) {
            hideComposeMenu()
        }

        // Pushes the current user data to its listeners so views refresh after the activity was in
        // the background.
        userData.notifyListeners()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Cancels a pending welcome dialog, so it does not fire after the instance state has been
        // saved.
        window.decorView.removeCallbacks(showAccountCreatedDialogRunnable)
        // Stores the visible page so onCreate can restore it ahead of the intent extra.
        outState.putInt(INSTANCE_KEY, findViewById<ViewPager>(R.id.parentViewPager).currentItem)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        // These four listeners stay active only between onStart and onStop, which stops them in
        // the same order.
        branchSession.listenForUpdates()
        analyticsTracker.listenForUpdates()
        modalTracker.listenForUpdates()
        notificationTracker.listenForUpdates()

        // The callback holds this activity through a BranchInitReference wrapper. The current
        // intent's data URI is passed as the link to resolve.
        Branch.getInstance().initSession(BranchInitCallback(BranchInitReference(this)), intent.data, this)

        // The tab badge shows the number of connection suggestions.
        findViewById<ParentTabLayout>(R.id.parentTabLayout).updateNotificationCount(allConnectionSuggestions.size)

        val totalUnreadCount: Int = userData.totalUnreadCount
        findViewById<NotificationMenuBarView>(R.id.notificationView).setCount(totalUnreadCount, true, false)
    }

    override fun onStop() {
        branchSession.stopListening()
        analyticsTracker.stopListening()
        modalTracker.stopListening()
        notificationTracker.stopListening()
        // If the activity stops before the 15-second delay ends, the mark-landed runnable never
        // runs.
        registrationHandler.removeCallbacks(markUserLandedRunnable)
        super.onStop()
    }

    /**
     * Called when the compose menu is dismissed; the CREATE_JOT deep link also calls it directly
     * to show the compose overlay.
     */
    override fun onDismissed() {
        findViewById<JotComposeMenuView>(R.id.jotComposeMenuOverlay).show()
    }

    private val branchSession: CounterListener = CounterListener(NotificationCountObserver(this))

    private val analyticsTracker = PotentialsListener(AnalyticsTrackerListener())

    private val modalTracker = ModalNotificationListener(null)

    /**
     * Kotlin runs property initializers in declaration order, so userData (declared above) already
     * exists here. userId is read only once, when the activity is constructed.
     */
    private val notificationTracker = NumFriendsListener(userData.userId, null)

    /**
     * Records the LATER choice, syncs client prefs, logs it, and then closes the dialog if one is
     * showing.
     */
    internal fun dismissLaterModal() {
        userData.setRateUsChoice(RateUsChoice.LATER.networkString)
        UserSync.updateClientPrefs()
        AnalyticsEvents.NotificationEvents.logRateReviewModalAction(RateUsChoice.LATER.networkString)
        rateUsDialog?.dismiss()
    }

    private fun scheduleAccountCreatedDialogDismiss() {
        // Posts the dismiss runnable on the decor view LAG_TIME_MS (10,000 ms) later.
        window.decorView.postDelayed(DismissFragmentRunnable(this), LAG_TIME_MS)
    }

    /**
     * Logs and records the RATING choice, syncs it, and then opens the Play Store listing.
     */
    internal fun onRatingSelected() {
        AnalyticsEvents.NotificationEvents.logRateReviewModalAction(RateUsChoice.RATING.networkString)
        userData.setRateUsChoice(RateUsChoice.RATING.networkString)
        UserSync.updateClientPrefs()
        openPlayStoreRating(this)
    }

    internal fun openFeedback() {
        userData.setRateUsChoice(RateUsChoice.FEEDBACK.networkString)
        UserSync.updateClientPrefs()
        AnalyticsEvents.NotificationEvents.logRateReviewModalAction(RateUsChoice.FEEDBACK.networkString)
        // Opens the bug-reporting prompt so the user can leave feedback.
        BugReporting.show(1)
    }

    private fun handleCreateCommunityIntent() {
        // String?.equals returns false for a null action, so an intent with no action returns
        // here.
        if (!intent?.action.equals(CREATE_COMMUNITY_INTENT))
            return

        openCreateCommunity()
    }

    private fun handleCreateJotIntent() {
        if (!intent?.action.equals(CREATE_JOT_INTENT))
            return

        // Posted on the decor view so it runs after the current layout pass.
        window.decorView.post(DeferredRefreshRunnable(this))
    }

    private fun handleRateUsIntent() {
        if (!intent?.action.equals(RATE_US_MODAL_INTENT))
            return

        showRateUsModal()
    }

    private fun scheduleMarkUserLanded() {
        // The delay is 15,000 ms, or 15 seconds, on the main-looper handler.
        registrationHandler.postDelayed(markUserLandedRunnable, 15000)
    }

    internal fun onAccountCreatedDialogShown() {
        isRegistrationShown = true
    }

    private fun showRegistrationWelcome() {
        // The welcome dialog appears 500 ms after onCreate schedules it. onSaveInstanceState
        // cancels it if that comes first.
        window.decorView.postDelayed(showAccountCreatedDialogRunnable, 500)
    }

    private fun showFolioTab() {
        findViewById<ViewPager>(R.id.parentViewPager).setCurrentItem(PAGE_FOLIO)
    }

    internal fun openNotifications() {
        startActivity(NotificationsActivity.newIntent(this))
    }

    private fun openPersonaList() {
        startActivity(PersonaListAllActivity.createIntent(this))
    }

    private fun openPersonaFolio(personaId: Int) {
        // PAGE_PROFILE is 0, so this and the other openers that use it switch the pager to page 0
        // before starting their activity.
        findViewById<ViewPager>(R.id.parentViewPager).setCurrentItem(PAGE_PROFILE)
        startActivity(PersonaFolioActivity.createIntent(this, personaId))
    }

    private fun openPotentials() {
        findViewById<ViewPager>(R.id.parentViewPager).setCurrentItem(PAGE_PROFILE)
        startActivity(PotentialsActivity.createIntent(this))
    }

    private fun openCommunityFolio(communityId: String) {
        findViewById<ViewPager>(R.id.parentViewPager).setCurrentItem(PAGE_COMMUNITIES)
        startActivity(CommunityFolioActivity.createIntent(this, communityId))
    }

    private fun openFriendCard(userId: String) {
        startActivity(FriendCardPagerActivity.createIntent(this, userId))
    }

    private fun openJotDetail(jotId: String) {
        startActivity(JotDetailActivity.createIntent(this, jotId))
    }

    private fun openProfile(userId: String) {
        findViewById<ViewPager>(R.id.parentViewPager).setCurrentItem(PAGE_PROFILE)
        startActivity(ProfileActivity.createIntent(this, userId))
    }

    private fun showConnectionsTab() {
        findViewById<ViewPager>(R.id.parentViewPager).setCurrentItem(PAGE_PROFILE)
        startActivity(ConnectionActivity.createIntent(this))
    }

    private fun openChat(userId: String) {
        findViewById<ViewPager>(R.id.parentViewPager).setCurrentItem(PAGE_PROFILE)
        startActivity(ChatActivity.createIntent(this, userId))
    }

    private fun openFriendsTab(position: Int = -1) {
        findViewById<ViewPager>(R.id.parentViewPager).setCurrentItem(PAGE_PROFILE)
        startActivity(FriendsActivity.createIntent(this, position))
    }

    private fun openStore() {
        // The settings screen is started first, so the store opens on top of it and back returns
        // to settings.
        openSettings()
        startActivity(StoreActivity.createIntent(this))
    }

    private fun openSettings(page: SettingsPage? = null) {
        findViewById<ViewPager>(R.id.parentViewPager).setCurrentItem(PAGE_PROFILE)
        startActivity(SettingsActivity.createIntent(this, page))
    }

    private fun openCommunityGuidelines() {
        // As in openStore, settings is started underneath the guidelines screen.
        openSettings()
        startActivity(CommunityGuidelinesActivity.createIntent(this))
    }

    private fun openWebView(url: String) {
        startActivity(WebViewActivity.newIntent(this, url))
    }

    private fun openNotificationItem(selectedPosition: Number, notificationId: String?) {
        // Switches the pager to page 4 (PAGE_NOTIFICATIONS). The activity receives the position as
        // an Int and the notification id, which may be null.
        findViewById<ViewPager>(R.id.parentViewPager).setCurrentItem(PAGE_NOTIFICATIONS)
        startActivity(NotificationsActivity.newIntent(this, selectedPosition.toInt(), notificationId))
    }

    /**
     * With the default of -1 this only switches tabs. For any other value, a scroll to that
     * position is posted so it runs after the page change has been processed.
     */
    fun openCommunitiesTab(position: Int = -1) {
        findViewById<ViewPager>(R.id.parentViewPager).setCurrentItem(PAGE_COMMUNITIES)
        if (position != -1) {
            findViewById<ViewPager>(R.id.parentViewPager).post(CommunitiesScrollRunnable(this, position))
        }
    }

    private fun openCreateCommunity() {
        openCommunitiesTab()
        // Posted after the tab switch, so the refresh runs on the communities page once it is
        // current.
        findViewById<ViewPager>(R.id.parentViewPager).post(CommunitiesRefreshRunnable(this))
    }

    internal fun getFragmentAt(position: Int): Fragment? {
        // Finds the pager page by the tag from getFragmentTag; the result is null when no fragment
        // with that tag is in the manager.
        return supportFragmentManager.findFragmentByTag(getFragmentTag(position))
    }

    companion object {
        /**
         * Used both as the intent extra key and as the saved-state key for the selected page.
         */
        private const val INSTANCE_KEY = "selected_position"

        private const val SELECT_SUB_POSITION = "select_sub_position"

        private const val SHOW_DIALOG_EXTRA = "show_account_created_dialog"

        private const val PAGE_POTENTIALS = 0

        private const val PAGE_FOLIO = 1

        private const val PAGE_COMMUNITIES = 2

        private const val PAGE_CONNECTIONS = 3

        /**
         * Shares the value 0 with PAGE_POTENTIALS, so both names select the same pager page.
         */
        private const val PAGE_PROFILE = 0

        private const val PAGE_NOTIFICATIONS = 4

        /**
         * 10,000 ms.
         */
        private val LAG_TIME_MS = 1L * 10000

        private val TAG = "ParentActivity"

        private const val APPLICATION_ID = "com.hello.application"

        /**
         * These three strings are compared against the intent action in onCreate.
         */
        private const val CREATE_COMMUNITY_INTENT = "createCommunity"

        private const val CREATE_JOT_INTENT = "createJot"

        private const val RATE_US_MODAL_INTENT = "rate_us_modal"

        /**
         * These accessors let the helper classes reach the activity's private members.
         */
        fun getUserData(activity: ParentActivity): UserData = activity.userData

        /**
         * Exposes the lateinit field, so it must only be called after onCreate has assigned it.
         */
        fun getConnectionSuggestions(activity: ParentActivity): RealmResults<RConnectionSuggestion> =
                activity.allConnectionSuggestions

        fun getModalFragment(activity: ParentActivity): AccountCreatedDialog? = activity.registrationDialog

        /**
         * Menu-bar clicks go through here to the notifications screen.
         */
        fun onMenuClick(activity: ParentActivity) = activity.openNotifications()

        @JvmStatic
        fun createIntent(context: Context) = newIntentWithPositions(context, selectedPosition = PAGE_FOLIO)

        @JvmStatic
        fun createIntent(context: Context, parentPosition: Int, childPosition: Int) =
            newIntentWithPositions(context = context, selectedPosition = parentPosition, subPosition =  childPosition)

        @JvmStatic
        fun newIntent(context: Context, showDialog: Boolean) =
            newIntentWithPositions(context, showDialog = showDialog)

        fun newIntentWithPositions(
                context: Context,
                selectedPosition: Int = PAGE_FOLIO,
                subPosition: Int = -1,
                showDialog: Boolean = false): Intent {
            // Every intent built here carries all three extras, with defaults filled in for any
            // the caller leaves out.
            val badgeIntent = Intent(context, ParentActivity::class.java)
            badgeIntent.putExtra(INSTANCE_KEY, selectedPosition)
            badgeIntent.putExtra(SELECT_SUB_POSITION, subPosition)
            badgeIntent.putExtra(SHOW_DIALOG_EXTRA, showDialog)
            return badgeIntent
        }

        fun getFragmentTag(position: Int): String =
                CommonUtils.fragmentPagerTag(com.hello.hello.R.id.parentViewPager, position)

        fun openPlayStoreRating(context: Context) {
            if (!DebugFlags.isEnabled()) {
                DebugFlags.isLoggingEnabled()
            }
            Log.e(TAG, "PLAY STORE: Starting Method")

            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APPLICATION_ID))

            var marketFound = false

            // find all applications able to handle our rateIntent
            val otherApps = context.packageManager.queryIntentActivities(intent, 0)
            Log.e(TAG, "PLAY STORE: starting looper")

            for (otherApp in otherApps) {

                // look for Google Play application
                if (otherApp.activityInfo.applicationInfo.packageName == "com.android.vending") {
                    Log.e(TAG, "PLAY STORE: found android market")

                    val otherAppActivity = otherApp.activityInfo
                    val componentName = ComponentName(
                            otherAppActivity.applicationInfo.packageName,
                            otherAppActivity.name
                    )
                    // make sure it does NOT open in the stack of your activity
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // task reparenting if needed
                    intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                    // if the Google Play was already open in a search result
                    //  this make sure it still go to the app page you requested
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    // this make sure only the Google Play app is allowed to
                    // intercept the intent
                    intent.component = componentName

                    Log.e(TAG, "PLAY STORE: about to open rate-intent activity")
                    context.startActivity(intent)
                    Log.e(TAG, "PLAY STORE: activity started: " + intent.component?.flattenToString() + ", path: " + intent.data?.path)


                    marketFound = true
                    break

                } else {
                    Log.e(TAG, "PLAY STORE: skipping non-android market")
                }
            }

            // if GP not present on device, open web browser
            if (!marketFound) {
                Log.e(TAG, "PLAY STORE: market never found")
                val webIntent = Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + APPLICATION_ID))
                context.startActivity(webIntent)
            }
        }

    }

    private  fun handleIntent(intent: Intent) {
        // Intent data comes first. A recognised link there is handled and the extras are ignored;
        // a link of type UNKNOWN falls through to the extras.
        Log.d(TAG, "handleIntent: $intent")
        var deeplink = DeepLink.fromIntentData(intent)
        if (deeplink.type != UNKNOWN) {
            handleDeepLink(deeplink)
            return
        }

        // An intent with no extras, and no usable data, ends here.
        val bundle = intent.extras ?: return

        // Every extra is dumped to the debug log only when debug logging is enabled.
        if (DebugFlags.isLoggingEnabled()) {
            Log.d(TAG, "Intent extras begin:")
            for (key in bundle.keySet()) {
                Log.d(TAG, "[" + key + "=" + bundle.get(key) + "]")
            }
            Log.d(TAG, "Intent extras end.")
        }

        // Notification extras can carry the link as a network string under this key; it is parsed
        // differently from a data URI.
        var networkDeeplink = bundle.getString("delegated_click_action")

        // If NO deeplink string was found, simply return
        if (networkDeeplink.isNullOrEmpty()) {
            return
        }

        Log.d(TAG, "Deeplink network string: $networkDeeplink")

        // A string that does not parse still reaches handleDeepLink, where UNKNOWN is logged.
        deeplink = DeepLink.fromNetworkString(networkDeeplink)
        handleDeepLink(deeplink)
    }
    internal fun trackTabSelected(position: Int) {
        // Logs a navigation event for each known page; page 0 is logged as the side menu.
        // Positions that match no case log nothing.
        when (position) {
            PAGE_POTENTIALS -> AnalyticsEvents.NavigationEvents.logNavigateTo(
                    AnalyticsEvents.NavigationEvents.NavigationTarget.SideMenu
            )

            PAGE_FOLIO -> AnalyticsEvents.NavigationEvents.logNavigateTo(
                    AnalyticsEvents.NavigationEvents.NavigationTarget.Folio
            )

            PAGE_COMMUNITIES -> AnalyticsEvents.NavigationEvents.logNavigateTo(
                    AnalyticsEvents.NavigationEvents.NavigationTarget.Communities
            )

            PAGE_CONNECTIONS -> AnalyticsEvents.NavigationEvents.logNavigateTo(
                    AnalyticsEvents.NavigationEvents.NavigationTarget.Connections
            )

            PAGE_NOTIFICATIONS -> AnalyticsEvents.NavigationEvents.logNavigateTo(
                    AnalyticsEvents.NavigationEvents.NavigationTarget.Notifications
            )
        }
    }

    /**
     * A Branch error only gets logged. Params from anything other than a real link click are
     * ignored.
     */
    internal fun branchInitFinished(referringParams: JSONObject, error: BranchError?) {
        if (error != null) {
            Log.e(TAG, "Branch error: ${error.message}")
            return
        } else {
            Log.e(TAG, "Branch Init Finished, referringParams of: ${referringParams.toString()}")
        }

        if (!referringParams.optBoolean("+clicked_branch_link", false)) {
            // If this is not a "real" click on a Branch link, just return.
            return
        }

        // Extract and parse the deeplink that was used.
        val deeplinkString = referringParams.optString("deeplink", "")
        // An absent "deeplink" value becomes an empty string before the URI is built.
        val deeplinkUri: Uri = DeepLink.uriForDeepLink(deeplinkString)

        // Include deeplink and branch params in the bundle
        val bundle = Bundle()
        bundle.putString("deeplink", deeplinkString)

        // Set AnalyticsEvents Branch.io Campaign UserProperty if found.
        val campaign = referringParams.optString("~campaign", "")
        if (campaign.isNotEmpty()) {
            Log.d(TAG, "Setting Analytics user property, branchCampaign: $campaign")
            AnalyticsEvents.UserPropertyEvents.setBranchCampaign(campaign)
            bundle.putString("~campaign", campaign)
        }

        // Set AnalyticsEvents Branch.io Channel UserProperty if found.
        val channel = referringParams.optString("~channel", "")
        if (channel.isNotEmpty()) {
            Log.d(TAG, "Setting analytics user property, branchChannel: $channel")
            AnalyticsEvents.UserPropertyEvents.setBranchChannel(channel)
            bundle.putString("~channel", channel)
        }

        // The synthetic intent goes back through handleIntent, so the data URI is tried first. If
        // it resolves to UNKNOWN, the extras are checked for "delegated_click_action", which this
        // bundle never sets, so nothing more happens.
        val intent = Intent()
        intent.data = deeplinkUri
        intent.putExtras(bundle)
        handleIntent(intent)
    }

     fun handleDeepLink(deepLink: DeepLink) {
        // Each link is stored and logged to analytics before dispatch; a null rawData is logged as
        // an empty string.
        this.deepLink = deepLink
        Log.d(TAG, "handleDeepLink: ${deepLink.type} ${deepLink.rawData}")
        AnalyticsEvents.NotificationEvents.logDeeplinkNotification(deepLink.type.name, deepLink.rawData ?: "")

        when (deepLink.type) {
            FOLIO -> showFolioTab()
            CREATE_JOT -> onDismissed()
            // For this and the other getData(0)?.let branches, a missing value skips the action
            // entirely.
            OPEN_JOT -> deepLink.getData(0)?.let{ openJotDetail(it) }
            PERSONAS -> openPersonaList()
            // A persona id that is missing or not numeric becomes 0.
            PERSONA_DISCOVERY -> openPersonaFolio(deepLink.getData(0)?.toIntOrNull() ?: 0)
            PROFILE -> openProfile(userData.userId)
            USER -> {
                // With two or more data values, the link opens the notification item whose id is
                // the second value; otherwise it opens the friend card for the first. For example,
                // ["u1", "n9"] opens notification "n9", and ["u1"] opens u1's card.
                if ((deepLink.getData()?.count() ?: 0) > 1) {
                    openNotificationItem(PAGE_PROFILE, deepLink.getData(1))
                } else {
                    deepLink.getData(0)?.let{ openFriendCard(it) }
                }
            }
            PROFILE_VISITED -> openNotificationItem(PAGE_PROFILE, deepLink.getData(1))
            COMMUNITIES -> {
                val commId = deepLink.getData(0)
                // A null or empty community id opens just the communities tab; a real id is logged
                // as a deep-link explore and opens that community.
                if (commId.isNullOrEmpty()) {
                    openCommunitiesTab()
                } else {
                    AnalyticsEvents.CommunityEvents.logCommunityExplore(commId, AnalyticsEvents.ScreenSource.DEEPLINK)
                    openCommunityFolio(commId)
                }
            }
            MY_COMMUNITIES -> openCommunitiesTab(0)
            BROWSE_COMMUNITIES -> openCommunitiesTab(0)
            CREATE_COMMUNITIES -> openCreateCommunity()
            FRIENDS -> openFriendsTab()
            // The numbers 0, 1 and 2 are passed to FriendsActivity as its starting position;
            // FRIENDS passes the default of -1.
            FRIEND_SEARCH -> openFriendsTab(0)
            FRIEND_REQUESTS -> openFriendsTab(1)
            FRIEND_INVITE -> openFriendsTab(2)
            CONNECTIONS -> showConnectionsTab()
            CONNECTION -> deepLink.getData(0)?.let{ openChat(it) }
            EXPRESSION -> deepLink.getData(0)?.let{ openChat(it) }
            GIFT -> deepLink.getData(0)?.let{ openChat(it) }
            POTENTIALS -> openPotentials()
            POTENTIAL -> openPotentials()
            SETTINGS -> openSettings()
            SETTINGS_LANGUAGES -> openSettings(SettingsPage.PREFERENCES)
            SETTINGS_BUY_COINS -> openStore()
            COMMUNITY -> openCommunityGuidelines()
            APP_STORE -> openPlayStoreRating(this)
            URL -> deepLink.getData(0)?.let{ openWebView(it) }
            // Sign-up, sign-in and unknown links are logged as errors with no navigation; any
            // other type falls through to the empty else.
            SIGN_UP -> Log.e(TAG, "SIGN_UP deeplink encountered in ParentActivity")
            SIGN_IN -> Log.e(TAG, "SIGN_IN deeplink encountered in ParentActivity")
            UNKNOWN -> Log.e(TAG, "UNKNOWN deeplink encountered in ParentActivity")
            else -> {}
        }
    }
}
