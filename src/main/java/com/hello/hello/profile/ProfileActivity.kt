/*
 * Shows a user's profile as one recycler: header views for the cover, summary, grids, facts,
 * communities and jots sit above a paged jot list, with an options bar and, for the owner only, a
 * compose button. onCreate reads the user id, starts the syncs, builds the headers and jot list,
 * then binds the locally stored user. onResume rebinds and adds the Realm change listeners, and
 * onPause removes them. Assigning currentPersonaId switches the jot feed and headers to that
 * persona, so it must come after the headers and jotProvider exist. A visitor's header taps feed
 * showExploreAction, which reports one profile visit once enough distinct explore types add up.
 */
package com.hello.hello.profile

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import com.hello.hello.R
import com.hello.hello.communities.community_folio.ChatPreviewView
import com.hello.hello.enums.ColorRole
import com.hello.hello.enums.ExploreActionType
import com.hello.hello.enums.Transition
import com.hello.hello.folio.FolioFooterView
import com.hello.hello.folio.jot_composition.views.MenuDismissListener
import com.hello.hello.helpers.fragments.BaseActivity
import com.hello.hello.helpers.layouts.RefreshingFooterLayout
import com.hello.hello.helpers.listeners.ScrollToTopTouchListener
import com.hello.hello.helpers.listeners.setOnSingleClickListener
import com.hello.hello.helpers.promise.Fault
import com.hello.hello.helpers.promise.Promise
import com.hello.hello.helpers.CommonUtils
import android.widget.Toast
import com.hello.hello.models.realm.RUser
import com.hello.hello.profile.header.JotsHeaderView
import com.hello.hello.profile.header.SummaryHeaderView
import com.hello.hello.profile.communities.CommunitiesHeaderView
import com.hello.hello.profile.facts2.FactsHeaderView
import com.hello.hello.profile.grid.ProfileGridsHeader
import com.hello.hello.profile.headers.cover.CoverActionHandler
import com.hello.hello.profile.headers.cover.CoverHeaderView
import com.hello.hello.service.UserData
import com.hello.hello.service.api.paging.PageControl
import com.hello.hello.service.list.BaseListLoader
import com.hello.hello.service.list.RealmListLoader
import com.hello.hello.service.locator.RealmQueries
import com.hello.hello.service.sync.CommunitySync
import com.hello.hello.service.sync.FriendSync
import com.hello.hello.service.sync.ProfileSync
import com.hello.hello.service.sync.UserSync
import com.hello.hello.service.userinfo.UserInfoLoader
import com.hello.hello.service.AnalyticsEvents.NavigationEvents
import kotlinx.android.synthetic.main.profile_activity.*

class ProfileActivity : BaseActivity(), RealmListLoader.ChangeListener, MenuDismissListener,
    SummaryHeaderView.SummaryHeaderListener, CoverHeaderView.CoverHeaderListener,
    FactsHeaderView.FactsListener, ProfileGridsHeader.ProfileGridsListener,
    CoverActionHandler.CoverActionCallbacks, Promise.ResultCallback<Void> {

    companion object {
        private const val USER_ID_KEY = "user_id"
        /**
         * The saved-state keys below are written in onSaveInstanceState and read back in onCreate,
         * with 0 as the default.
         */
        private const val CURRENT_COVER_PAGE_KEY = "current_cover_page"
        private const val CURRENT_PERSONA_ID_KEY = "current_persona_id"

        /**
         * The user id is the only extra, and onCreate reads it back with USER_ID_KEY.
         */
        fun createIntent(context: Context, userId: String): Intent {
            val intent = Intent(context, ProfileActivity::class.java)
            intent.putExtra(USER_ID_KEY, userId)
            Transition.MODAL_RIGHT.writeToIntent(intent)
            return intent
        }

        /**
         * Rebinds the profile screen to the given user, for [UserLoadCallback].
         */
        fun bindUserStatic(activity: ProfileActivity, user: RUser?) = activity.bindUser(user)

        /**
         * Reloads the jot list from its start.
         */
        fun refreshJots(activity: ProfileActivity) = activity.jotProvider.loadStart()

        /**
         * Counts an explore action of a visitor, as the headers' own handlers do.
         */
        fun openExplore(activity: ProfileActivity, type: ExploreActionType) = activity.showExploreAction(type)
    }

    // Restored in onCreate (0 on a fresh start) and saved in onSaveInstanceState.
    var currentCoverPage: Int = 0

    // Every assignment runs applyPersona, even when the value is unchanged. Persona 0 is the base
    // cover. applyPersona uses jotProvider and the header views, so this must not be set before
    // onCreate has created them.
    var currentPersonaId: Int = 0
        set(currentPersonaId) {
            // The field is stored before applyPersona runs because applyPersona reads
            // currentPersonaId for its branch, not only its argument.
            field = currentPersonaId
            applyPersona(currentPersonaId)
        }

    // Stays null until the user is found in the default Realm, either by the lookup in onCreate or
    // by the getUser callback.
    var user: RUser? = null
        private set
    var userId: String = ""
        private set

    lateinit var coverHeaderView: CoverHeaderView
    lateinit var summaryHeaderView: SummaryHeaderView
    lateinit var factsHeaderView: FactsHeaderView
    lateinit var gridsHeaderView: ProfileGridsHeader
    lateinit var communitiesHeaderView: CommunitiesHeaderView
    lateinit var jotsHeaderView: JotsHeaderView

    lateinit var refreshingFooter: RefreshingFooterLayout
    lateinit var folioFooter: FolioFooterView

    // Replaced, together with jotAdapter, each time setupJotList runs.
    lateinit var jotProvider: ProfileJotsList
    lateinit var jotAdapter: ProfileJotAdapter

    private val scrollListener = JotScrollListener(this)

    // True when UserData reports this id as the signed-in user. It gates the compose button, the
    // visitor options and explore counting.
    var isMine = false
        private set

    // A bitmask of the explore types already counted. exploreWeight sums their weights, and
    // explorePromptShown stops all counting once the visit has been reported.
    private var exploreBits = 0
    private var exploreWeight = 0
    private var explorePromptShown = false

    // Assigned only for an owner with zero jots, so reading it in any other case would throw.
    lateinit var noJotFooter: ChatPreviewView

    fun isMyProfile(): Boolean = isMine

    /**
     * The status and profile-editing options belong to the base cover (persona 0): VISIBLE
     * there, GONE on a persona cover.
     */
    fun editOptionsVisibility(): Int = if (currentPersonaId == 0) View.VISIBLE else View.GONE

    /**
     * The scroll range over which the options bar and the create button slide in: the last bar
     * height of the cover header.
     */
    fun optionsBarScrollRange(): Rect =
            Rect(0, coverHeaderView.height - movingOptionsBar.height, 0, coverHeaderView.height)

    // The order below matters: the headers and setupJotList must exist before currentPersonaId is
    // assigned, because its setter reaches into both.
    override fun onCreate(savedInstanceState: Bundle?) {
        setLightTheme(false)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.profile_activity)

        // The id written by createIntent.
        userId = intent.getStringExtra(USER_ID_KEY)
        isMine = UserData.getInstance().isUserId(userId)

        // A user not yet stored is looked up again once fetched, then bound and listened to as in
        // onResume (only while resumed, since onResume adds the listener itself).
        UserSync.getUser(userId)
                .bindTo(promiseTracker)
                .addSuccessCallback {
                    // user is null here only if onCreate's own lookup found no stored user.
                    if (user == null) {
                        user = RealmQueries.forDefaultRealm().findByPrimaryKey(RUser::class.java, userId)
                        bindUser(user)
                        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                            user?.addChangeListener(UserLoadCallback(this))
                        }
                    }
                }
        // These results are not handled here.
        UserSync.getDetails(userId)
        UserInfoLoader(userId).load()

        // Fetches the first page (page 0) of six friends. The gift request below uses the same
        // page.
        FriendSync.listFriends(userId, PageControl.PageControlBuilder().apply {
            setPageNum(0)
            setPageSize(6)
        }.build())

        ProfileSync.listOpenedGiftIds(userId, PageControl.PageControlBuilder().apply {
            setPageNum(0)
            setPageSize(6)
        }.build())

        // Once the user's communities load, the result goes to PersonaIdUpdateCallback along with
        // this activity.
        CommunitySync.listUserCommunities(userId, null)
                .bindTo(promiseTracker)
                .addSuccessCallback(PersonaIdUpdateCallback(this))

        movingOptionsBar.setOnTouchListener(ScrollToTopTouchListener(jotRecyclerView))

        // The options bar starts fully visible.
        movingOptionsBar.percentVisible = 1f
        profileActionBar.activity = this

        coverHeaderView = CoverHeaderView(this, userId)

        summaryHeaderView = SummaryHeaderView(this)
        factsHeaderView = FactsHeaderView(this)
        gridsHeaderView = ProfileGridsHeader(this)

        communitiesHeaderView = CommunitiesHeaderView(this)
        jotsHeaderView = JotsHeaderView(this)

        summaryHeaderView.listener = this
        coverHeaderView.listener = this
        factsHeaderView.setListener(this)
        // Tapping the communities header toggles the compose menu overlay.
        communitiesHeaderView.setOnSingleClickListener(JotMenuViewClickHandler())

        coverHeaderView.coverPagerAdapter.baseViewListener.setListener(this)

        // The add order fixes header positions: cover 0, summary 1, grids 2. applyPersona relies
        // on this when it re-inserts the grids header at index 2.
        jotRecyclerView.addHeaders(coverHeaderView, summaryHeaderView, gridsHeaderView,
                factsHeaderView, communitiesHeaderView, jotsHeaderView)

        refreshingFooter = RefreshingFooterLayout(this)
        folioFooter = FolioFooterView(this)
        // Tapping the failure view retries loading the next page.
        refreshingFooter.failedToRefreshView.setOnSingleClickListener(JotRefreshClickHandler())

        setupJotList()
        jotRecyclerView.addOnScrollListener(scrollListener)

        // An owner gets a working compose button and a MyProfile navigation event. A visitor gets
        // the button and its shadow hidden, and a Profile event.
        if (isMine) {
            createJotButton.setOnSingleClickListener { showComposeMenu() }
            NavigationEvents.logNavigateTo(NavigationEvents.NavigationTarget.MyProfile)
        } else { //hide the compose menu from non-owners
            createJotButton.visibility = View.GONE
            createJotButtonShadow.visibility = View.GONE
            NavigationEvents.logNavigateTo(NavigationEvents.NavigationTarget.Profile)
        }

        val queries = RealmQueries.forDefaultRealm()
        // Looks the user up by the schema's primary key field; the result is null until the user
        // is stored locally (getUser's callback above looks again), and the !! throws if RUser is
        // missing from the schema.
        user = queries.realm.where(RUser::class.java).equalTo(
                queries.realm.schema.get(RUser::class.java.simpleName)!!.primaryKey, userId).findFirst()

        // A null or invalid user is ignored here and bound later, from the getUser callback or
        // onResume.
        bindUser(user)
        // A restored persona reapplies itself through the setter. On a fresh start, 0 is still
        // assigned explicitly so that applyPersona runs and sets the feed and grids header.
        if (savedInstanceState != null) {
            currentPersonaId = savedInstanceState.getInt(CURRENT_PERSONA_ID_KEY, 0)
            currentCoverPage = savedInstanceState.getInt(CURRENT_COVER_PAGE_KEY, 0)
        } else {
            currentPersonaId = 0
            currentCoverPage = 0
        }

        // The overlay starts hidden, so the click handler's first tap takes the show branch.
        jotComposeMenuOverlay.setVisibility(View.INVISIBLE)

        gridsHeaderView.listener = this

        // A null user gives null == 0, which is false, so no preview is added until a stored user
        // with zero jots exists.
        if (user?.numJotsCreated == 0 && isMine) {
            noJotFooter = ChatPreviewView(this)

            jotRecyclerView.addHeader(noJotFooter)
        }
    }


    // Mirrors onResume. removeAllChangeListeners also drops any listener the getUser callback
    // added.
    override fun onPause() {

        jotProvider.detachListener()
        user?.removeAllChangeListeners()
        super.onPause()
    }


    // Each resume rebinds the user, since it may have changed while paused, and adds fresh
    // listeners that onPause will remove.
    override fun onResume() {
        super.onResume()
        // Animates the compose menu out if the overlay was still open when the activity
        // resumed.
        if (jotComposeMenuOverlay.getVisibility() == View.VISIBLE) {
            hideComposeMenu()
        }
        bindUser(user)
        user?.addChangeListener(UserLoadCallback(this))
        jotProvider.attachListener(this)

        // Footers are refreshed here because the loader may have changed state while its listener
        // was detached.
        updateJotFooters()
    }


    override fun onSaveInstanceState(outState: Bundle) {

        outState.putInt(CURRENT_PERSONA_ID_KEY, currentPersonaId)
        outState.putInt(CURRENT_COVER_PAGE_KEY, currentCoverPage)
        super.onSaveInstanceState(outState)
    }


    // These header callbacks each count one explore type for a visitor; owners are ignored inside
    // showExploreAction.
    override fun onCoverPageChanged() {
        showExploreAction(ExploreActionType.PERSONA_FILTER)
    }


    override fun onProfilePictureOpened() {
        showExploreAction(ExploreActionType.PROFILE_PICTURE)
    }


    override fun onClassDetailOpened() {
        showExploreAction(ExploreActionType.HERO_CLASS)
    }


    override fun onConnectionReportOpened() {
        showExploreAction(ExploreActionType.CONNECTION_REPORT)
    }


    // When the cover header consumes the result, super is not called. Otherwise the jot list is
    // rebuilt for the current persona, and the result goes to super.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        if (coverHeaderView.handleActivityResult(requestCode, resultCode, data)) {
            // CoverHeaderView handled onActivityResult, no need to pass along the event to super
        } else {
            // The new jotProvider gets no listener here; only onResume attaches one.
            setupJotList()
            super.onActivityResult(requestCode, resultCode, data)
        }
    }


    override fun onDismissed() {
        jotComposeMenuOverlay.show()
    }


    // Opens the overlay the same way a menu dismissal does.
    private fun showComposeMenu() {
        onDismissed()
    }


    fun hideComposeMenu() {
        jotComposeMenuOverlay.animateOtherOptions(-1, -1)
    }


    // Builds a provider filtered by the current persona and a fresh adapter. The adapter uses
    // stable ids, and the item animator is removed so changes are not animated.
    private fun setupJotList() {

        jotProvider = ProfileJotsList(userId, currentPersonaId)
        jotAdapter = ProfileJotAdapter(jotProvider, promiseTracker)
        jotAdapter.setHasStableIds(true)
        jotRecyclerView.setItemAnimator(null)

        jotRecyclerView.adapter = jotAdapter
    }


    // The refreshing footer is present while more jots load or after a failed load. Its spinner
    // runs only while loading; after a failure it shows the retry view. The folio footer is added
    // on every call.
    private fun updateJotFooters() {

        if (jotProvider.isLoadingMore || jotProvider.hasLoadFailed()) {
            jotRecyclerView.addHeader(refreshingFooter)
            refreshingFooter.setRefreshing(jotProvider.isLoadingMore)
        } else {
            jotRecyclerView.removeHeader(refreshingFooter)
        }

        jotRecyclerView.addHeader(folioFooter)
    }


    // Any loader change updates the footers and redraws the whole list.
    override fun onChanged(f: BaseListLoader<*>) {
        updateJotFooters()
        jotAdapter.notifyDataSetChanged()
    }


    // Counts each explore type once, and only for a visitor before the report. Example: exploreBit
    // 2 gives mask 4, so exploreBits 1 becomes 5. If two distinct types weigh 2 each, the weight
    // goes 2 then 4 ≥ 3, so visitProfile is sent once with bits as a Long. A repeated type adds no
    // weight.
    private fun showExploreAction(type: ExploreActionType) {

        if (!isMine && !explorePromptShown) {
            val mask = 1 shl type.exploreBit

            if ((exploreBits and mask) == 0) {
                exploreBits = exploreBits or mask
                exploreWeight += type.exploreWeight
            }

            if (exploreWeight >= 3) {
                explorePromptShown = true
                UserSync.visitProfile(userId, exploreBits.toLong())
            }
        }
    }


    // Callbacks can arrive after destruction, so they are dropped. Only a valid, not deleted,
    // Realm user is pushed into the bar and header views.
    private fun bindUser(user: RUser?) {

        if (isDestroyed) {
            return
        }

        if (user != null && user.isValid) {
            movingOptionsBar.showUser(user)
            profileActionBar.bindUser(user)
            coverHeaderView.bindUser(user)
            summaryHeaderView.bindStats(user)
            factsHeaderView.updateSeeMoreText(user)
            gridsHeaderView.bind(user)
            jotsHeaderView.bindUser(user)
        }
    }


    // Points the jot feed at the persona, then resets the options bar colour and the headers.
    // Persona 0 re-inserts the grids header after cover and summary and shows the options to
    // visitors; any other persona removes the grids and hides the options. The jots header is
    // rebound even if user is null.
    private fun applyPersona(personaId: Int) {

        jotProvider.setFeedId(personaId)
        movingOptionsBar.setBackgroundColor(ColorRole.PRIMARY.getColor(this))
        summaryHeaderView.setPersonaId(personaId)
        factsHeaderView.setPersonaId(personaId)

        if (currentPersonaId == 0) {
            jotRecyclerView.addHeaderAt(2, gridsHeaderView)

            if (!isMine) {
                profileActionBar.setOptionsVisibile(true)
            }
        } else {
            jotRecyclerView.removeHeader(gridsHeaderView)

            if (!isMine) {
                profileActionBar.setOptionsVisibile(false)
            }
        }


        communitiesHeaderView.refreshCommunities()
        jotsHeaderView.bindUser(user)
    }


    /**
     * Result of a profile option run by [ProfileActionListener]: a failure is toasted, a success
     * rebinds the user.
     */
    override fun onComplete(result: Void?, fault: Fault?) {
        if (fault != null) {
            CommonUtils.showToastResource(this, R.string.common_error_uppercase, Toast.LENGTH_SHORT)
        } else {
            bindUser(user)
        }
    }


    override fun onGiftsClicked() {
        showExploreAction(ExploreActionType.GIFT_LIST)
    }


    override fun onFriendsClicked() {
        showExploreAction(ExploreActionType.FRIEND_LIST)
    }


    override fun onFollowersClick() {
        showExploreAction(ExploreActionType.FOLLOWER_LIST)
    }


    override fun onAchievementsClicked() {
        showExploreAction(ExploreActionType.ACHIEVEMENT_LIST)
    }


    override fun onHeartsClick() {
        showExploreAction(ExploreActionType.HEART_LIST)
    }


    override fun onMoreRequested() {
        showExploreAction(ExploreActionType.QA_FACTS)
    }

    // Ignores taps while the overlay animates. A hidden overlay is shown; a visible one runs
    // animateOtherOptions().
    private inner class JotMenuViewClickHandler : View.OnClickListener {
        override fun onClick(v: View) {
            if (jotComposeMenuOverlay != null && !jotComposeMenuOverlay.isAnimating) {

                if (jotComposeMenuOverlay.getVisibility() != View.VISIBLE) {
                    jotComposeMenuOverlay.show()
                } else {
                    jotComposeMenuOverlay.animateOtherOptions()
                }
            }
        }
    }

    // Retries paging after a failed load.
    private inner class JotRefreshClickHandler : View.OnClickListener {
        override fun onClick(v: View) {
            jotProvider.loadMore()
        }
    }
}
