/*
 * Drives the side menu screen: it shows the user's profile image, level text, a karma progress bar
 * and five persona slots, and turns taps on menu views into activity launches with navigation
 * logging. When the graphic level map preference is on, it starts thirteen image loads whose
 * callbacks fill mapSlices, and openLevelMap launches GraphicLevelMapActivity only once the list
 * holds thirteen entries. onViewCreated must run first because it creates mapSlices and assigns
 * allSuggestedConnectionInfos. onResume then registers the Realm change listener and the counter
 * listener, and onPause removes them. The launchingMap flag blocks a second map launch until
 * onResume, markVisible or a 401 result clears it.
 */
package com.hello.hello.levelmap

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.crashlytics.android.Crashlytics
import com.hello.hello.R
import com.hello.hello.connections.ConnectionActivity
import com.hello.hello.friends.FriendsActivity
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.gif.ImageLoader
import com.hello.hello.helpers.gif.AssetImageLoader
import com.hello.hello.helpers.listeners.setOnSingleClickListener
import com.hello.hello.helpers.themed.HConstraintLayout
import com.hello.hello.helpers.themed.HFrameLayout
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.views.CountView
import com.hello.hello.helpers.views.PersonaIconView
import com.hello.hello.helpers.views.ProgressCell
import com.hello.hello.main.BaseScreenFragment
import com.hello.hello.main.HelloApplication
import com.hello.hello.main.ParentActivity
import com.hello.hello.main.ParentTabLayout
import com.hello.hello.milestones.MilestoneActivity
import com.hello.hello.milestones.level_map.graphic_level_map.GraphicLevelMapActivity
import com.hello.hello.models.LevelMapSlice
import com.hello.hello.models.realm.RConnectionSuggestion
import com.hello.hello.personas.PersonaListAllActivity
import com.hello.hello.personas.persona_card.PersonaCardPagerActivity
import com.hello.hello.personas.persona_folio.PersonaFolioActivity
import com.hello.hello.potentials.PotentialsActivity
import com.hello.hello.profile.ProfileActivity
import com.hello.hello.service.AnalyticsEvents.NavigationEvents.NavigationTarget
import com.hello.hello.service.AnalyticsEvents.NavigationEvents.logNavigateTo
import com.hello.hello.service.UserData
import com.hello.hello.service.UserPreferences
import com.hello.hello.service.listener.CounterListener
import com.hello.hello.service.locator.RealmQueries
import com.hello.hello.settings.SettingsActivity
import com.instabug.crash.CrashReporting
import io.realm.RealmChangeListener
import io.realm.RealmResults
import java.util.Arrays

class SideMenuFragment : BaseScreenFragment() {

    /**
     * Read in onViewCreated to decide whether the level map slices are loaded at all.
     */
    private val localUserPreferences: UserPreferences = UserPreferences.getInstance()
    /**
     * Appended to by the slice callbacks such as LevelMap9Callback and LevelMap10Callback.
     * hasAllLevelSlices treats thirteen or more entries as complete. The list is created in
     * onViewCreated, so touching it earlier throws UninitializedPropertyAccessException.
     */
    internal lateinit var mapSlices: ArrayList<LevelMapSlice>

    /**
     * @property userPersonas the current list of PERSONAS held by this user
     */
    private var userPersonas = ArrayList<Int>()

    private var lastClickTime: Long = 0

    /* UI elements */
    private val personaCountView: CountView
        get() = requireView().findViewById(R.id.personaCountView) as CountView

    /**
     * Each persona view getter looks the view up again on every access through requireView.
     * Reading one before the view exists, or after it is destroyed, throws IllegalStateException.
     */
    private val personaView1: PersonaIconView
        get() = requireView().findViewById(R.id.persona_1) as PersonaIconView
    private val personaView2: PersonaIconView
        get() = requireView().findViewById(R.id.persona_2) as PersonaIconView
    private val personaView3: PersonaIconView
        get() = requireView().findViewById(R.id.persona_3) as PersonaIconView
    private val personaView4: PersonaIconView
        get() = requireView().findViewById(R.id.persona_4) as PersonaIconView
    private val personaView5: PersonaIconView
        get() = requireView().findViewById(R.id.persona_5) as PersonaIconView


    /**
     * @property suggestionsListener [RealmChangeListener] for [allSuggestedConnectionInfos].
     */
    private val suggestionsListener: RealmChangeListener<RealmResults<RConnectionSuggestion>> = SuggestionsChangeListener(this)

    /**
     * @property allSuggestedConnectionInfos a list of this user's suggested connections.
     */
    private lateinit var allSuggestedConnectionInfos: RealmResults<RConnectionSuggestion>

    /**
     * @property personaBinder The [PersonaIconBinder] used to bind PERSONAS to their views.
     */
    private val personaBinder: (PersonaIconView, Int) -> PersonaIconView = PersonaIconBinder(this)

    /**
     * @property refreshHelper The [CounterListener] started on resume and stopped on pause.
     */
    private val refreshHelper = CounterListener(NotificationCountCallbackImpl(this))

    /**
     * Tracking launch of LevelMap
     */
    private var launchingMap            = false



    /**
     * openLevelMap starts the map with request code 1. A result code of 401 clears launchingMap so
     * the map can be launched again, while any other result code leaves the flag unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode == 401) {
            launchingMap = false
        }
    }

    /**
     * Resets the map launch flag and hides the level map progress once all slices are loaded.
     */
    override fun markVisible() {
        super.markVisible()
        launchingMap = false
        if (hasAllLevelSlices()) {
            hideLevelMapProgress()
        }
    }


    /**
     * Called only after hasAllLevelSlices has returned true, from markVisible and from
     * openLevelMap.
     */
    private fun hideLevelMapProgress() {
        requireView().findViewById<ProgressCell>(R.id.levelMapProgressCell)?.visibility = View.GONE
        requireView().findViewById<HTextView>(R.id.levelMapProgressText).visibility = View.GONE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.side_menu_fragment, container, false)
    }

    /**
     * Does nothing when the fragment has no view, so a posted call that runs after the view is
     * gone has no effect.
     */
    internal fun updateUserInfo() {
        if (view != null) {
            val userData = UserData.getInstance()

            val imageView = requireView().findViewById<HImageView>(R.id.profileImageView)
            val imageLoader = ImageLoader.of(imageView)
            imageLoader.loadHelloRingWhite(userData.profileImageId)

            // The user's level is formatted into the side_menu_level string resource.
            val levelText = ResourceHelper.fromApplication().formatString(R.string.side_menu_level, userData.level)
            requireView().findViewById<HTextView>(R.id.levelTextView).text = levelText

            val progress = userData.karmaProgress
            setProgress(progress)
        }
    }

    /**
     * Clamps progress to 0..1 and sizes the bar as that fraction of the container width. It never
     * draws the bar narrower than its minimum width.
     */
    private fun setProgress(progress: Float) {
        var progress = progress
        progress = Math.max(0f, Math.min(1f, progress))

        val bar = requireView().findViewById<HRoundedFrameLayout>(R.id.progressView)

        val minimumWidth = bar.minimumWidth
        var width = (requireView().findViewById<HRoundedFrameLayout>(R.id.progressContainer).width * progress).toInt()
        // When the computed width is below the minimum, the shortfall becomes a negative start
        // margin. For example, a container of 200 px at progress 0.05 gives a width of 10, and
        // with a minimum of 24 the margin is -14 and the width is 24. The bar's visible end then
        // still lands at 10 px.
        val marginOffset = Math.min(0, width - minimumWidth)
        width = Math.max(width, minimumWidth)

        val params = bar.layoutParams as FrameLayout.LayoutParams
        params.width = width
        params.marginStart = marginOffset
        bar.layoutParams = params
    }

    /**
     * Only callbacks created with openMap true try to open the map. openLevelMap itself returns
     * early until all slices are present, so earlier arrivals launch nothing.
     */
    internal fun showLevelMapIfReady(showMap: Boolean) {

        if(showMap) {
            openLevelMap()
        }
    }

    /**
     * Thirteen matches the number of loads started in loadLevelMapSlices. Using >= means extra
     * entries still count as complete.
     */
    private fun hasAllLevelSlices(): Boolean {
        return   mapSlices.size >= 13
    }

    override fun onResume() {
        super.onResume()

        updatePersonas()
        // allSuggestedConnectionInfos was assigned in onViewCreated, which runs before onResume.
        // The listener is added here and removed in onPause, so suggestion changes arrive only
        // while the fragment is resumed.
        allSuggestedConnectionInfos.addChangeListener(suggestionsListener)
        refreshHelper.listenForUpdates()

        // Clears any stale launch flag so that returning to this screen allows the map to open
        // again.
        launchingMap = false

        // Posted rather than called directly, so setProgress reads the container width after the
        // view has been laid out.
        view!!.findViewById<HRoundedFrameLayout>(R.id.progressContainer).post(Runnable {
            updateUserInfo()
        })
    }

    override fun onPause() {
        // Mirrors the registrations in onResume, and both removals happen before super.onPause.
        allSuggestedConnectionInfos.removeChangeListener(suggestionsListener)
        refreshHelper.stopListening()
        super.onPause()
    }

    /**
     * If no app can handle the ACTION_VIEW intent, startActivity throws ActivityNotFoundException.
     * In that case the navigation event is never logged, and the error is logged, reported and
     * shown to the user as a toast.
     */
    internal fun openSupportUrl() {
        try {

            val supportIntent = Intent(Intent.ACTION_VIEW, Uri.parse("http://support.sample-app.example"))
            startActivity(supportIntent)
            logNavigateTo(NavigationTarget.SupportUrl)

        } catch (e: ActivityNotFoundException) {
            Log.e("SideMenuFragment", "No activity found to open URL", e)
            Crashlytics.logException(e)

            CommonUtils.showToastResource(activity, R.string.toast_attempt_action_error, 0)
        }

    }

    /**
     * Fetches the user's PERSONAS from [UserData], pads them to six slots and binds the persona icons.
     */
    private fun updatePersonas() {
        userPersonas = ArrayList(listOf(0))
        val userData = UserData.getInstance()
        // Replaces the placeholder list with the user's persona ids. The removal and padding below
        // act on this returned list.
        userPersonas = userData.personaIdsList
        val asString: String = Arrays.toString(userPersonas.toTypedArray())
        Log.e("SideMenuFragment", "PERSONAS updated in side menu: $asString")
        // On an Int list, remove(0) removes the value 0, not the element at index 0, and only its
        // first occurrence.
        if (userPersonas.contains(0)) {
            userPersonas.remove(0)
        }
        // -1 marks an empty slot; the count covers only the five visible slots.
        var openSlotCount = -1
        // Pads the list to six entries with -1. openSlotCount starts at -1, so the sixth pad is
        // not counted. For example, three personas get three pads and a count of 2, which matches
        // the two empty visible slots at indices 3 and 4.
        while (userPersonas.size < 6) {
            userPersonas.add(-1)
            openSlotCount++
        }
        // With six or more personas no pads are added and the count stays at -1, so it is clamped
        // to 0. With no personas the count is 5.
        personaCountView.setCount(Math.max(0, openSlotCount))
        // Slot 0 is -1 only when no persona ids remained. The exception is thrown and caught right
        // away so it can be reported without stopping the binding below.
        if (userPersonas[0] == -1) {
            try {
                throw IllegalArgumentException("PERSONAS: empty in side-menu")
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
                CrashReporting.reportException(e, Unit.toString())
            }
        }
        // Only the first five entries are bound, because the sixth has no view.
        personaBinder(personaView1, userPersonas[0])
        personaBinder(personaView2, userPersonas[1])
        personaBinder(personaView3, userPersonas[2])
        personaBinder(personaView4, userPersonas[3])
        personaBinder(personaView5, userPersonas[4])
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Created here so that mapSlices exists before any slice callback or hasAllLevelSlices
        // call.
        mapSlices = ArrayList<LevelMapSlice>()
        mapSlices.clear()
        if (localUserPreferences.isShowGraphicLevelMap) {
            // Passes false, so these loads fill mapSlices without launching the map.
            loadLevelMapSlices(false)
        }

        // Every menu view except the question button routes through handleMenuClick, which picks
        // the target from the view that was clicked.
        view.findViewById<HImageView>(R.id.profileImageView).setOnSingleClickListener {
            handleMenuClick(it)
        }

        view.findViewById<HRoundedFrameLayout>(R.id.profileButton).setOnSingleClickListener {
            handleMenuClick(it)
        }

        view.findViewById<HRoundedFrameLayout>(R.id.chatButton).setOnSingleClickListener {
            handleMenuClick(it)
        }

        view.findViewById<HFrameLayout>(R.id.all_persona_container).setOnSingleClickListener {
            handleMenuClick(it)
        }

        view.findViewById<HFrameLayout>(R.id.friend_container).setOnSingleClickListener {
            handleMenuClick(it)
        }


        view.findViewById<HFrameLayout>(R.id.searchButton_container).setOnSingleClickListener {
            handleMenuClick(it)
        }

        view.findViewById<HFrameLayout>(R.id.karma_container).setOnSingleClickListener {
            handleMenuClick(it)
        }

        view.findViewById<HConstraintLayout>(R.id.setting_frameLayout).setOnSingleClickListener {
            handleMenuClick(it)
        }


        view.findViewById<HImageView>(R.id.settingsButton).setOnSingleClickListener {
            handleMenuClick(it)
        }

        view.findViewById<HImageView>(R.id.questionButton).setOnSingleClickListener {
            // The question button goes straight to the support URL instead of through
            // handleMenuClick.
            openSupportUrl()
        }

        // Assigned here so that onResume can attach suggestionsListener to it.
        allSuggestedConnectionInfos = RealmQueries.forDefaultRealm().queryConnectionSuggestions()

        // Posted so the progress bar is sized once the container has a measured width.
        view.findViewById<HRoundedFrameLayout>(R.id.progressContainer).post(Runnable {
            updateUserInfo()
        })
    }

    /**
     * Starts thirteen separate image loads, keyed level_map_0_0 through level_map_12_0, each with
     * its own callback that carries the same openMap value.
     */
    private fun loadLevelMapSlices(openMap: Boolean) {

        // Cleared so that a reload counts only the slices that arrive from this call.
        mapSlices.clear()

        AssetImageLoader.ofEnabledContext(HelloApplication.getInstance())
            .setCallback(LevelMapSlice0Listener(this, openMap))
            .loadCdnImage("level_map_0_0")

        AssetImageLoader.ofEnabledContext(HelloApplication.getInstance())
            .setCallback(LevelMapSlice1Listener(this, openMap))
            .loadCdnImage("level_map_1_0")

        AssetImageLoader.ofEnabledContext(HelloApplication.getInstance())
            .setCallback(LevelMapSlice2Listener(this, openMap))
            .loadCdnImage("level_map_2_0")

        AssetImageLoader.ofEnabledContext(HelloApplication.getInstance())
            .setCallback(LevelMapSlice3Listener(this, openMap))
            .loadCdnImage("level_map_3_0")

        AssetImageLoader.ofEnabledContext(HelloApplication.getInstance())
            .setCallback(LevelMapSlice4Listener(this, openMap))
            .loadCdnImage("level_map_4_0")

        AssetImageLoader.ofEnabledContext(HelloApplication.getInstance())
            .setCallback(LevelMapSlice5Listener(this, openMap))
            .loadCdnImage("level_map_5_0")

        AssetImageLoader.ofEnabledContext(HelloApplication.getInstance())
            .setCallback(LevelMapSlice6Listener(this, openMap))
            .loadCdnImage("level_map_6_0")

        AssetImageLoader.ofEnabledContext(HelloApplication.getInstance())
            .setCallback(LevelMapSlice7Listener(this, openMap))
            .loadCdnImage("level_map_7_0")

        AssetImageLoader.ofEnabledContext(HelloApplication.getInstance())
            .setCallback(LevelMapSlice8Listener(this, openMap))
            .loadCdnImage("level_map_8_0")

        AssetImageLoader.ofEnabledContext(HelloApplication.getInstance())
            .setCallback(LevelMap9Callback(this, openMap))
            .loadCdnImage("level_map_9_0")

        AssetImageLoader.ofEnabledContext(HelloApplication.getInstance())
            .setCallback(LevelMap10Callback(this, openMap))
            .loadCdnImage("level_map_10_0")

        AssetImageLoader.ofEnabledContext(HelloApplication.getInstance())
            .setCallback(LevelMapSlice11Listener(this, openMap))
            .loadCdnImage("level_map_11_0")

        AssetImageLoader.ofEnabledContext(HelloApplication.getInstance())
            .setCallback(LevelMapSlice12Listener(this, openMap))
            .loadCdnImage("level_map_12_0")


    }

    /**
     * Does nothing until all slices are present. The map opens only while attached and on the
     * first tab, and launchingMap blocks a second launch until it is reset.
     */
    private fun openLevelMap() {
        if( hasAllLevelSlices() ) {

            hideLevelMapProgress()

            // The context null check comes first, and because && short-circuits, isHomeTabSelected
            // never casts a null context.
            if (context != null && isHomeTabSelected && !launchingMap) {
                launchingMap = true
                val intent = GraphicLevelMapActivity.createIntent(context )
                startActivityForResult(intent, 1)
            }
        }
    }

    override fun onDestroyView() {

        super.onDestroyView()
    }

    /**
     * Casts the context to ParentActivity, so any other host makes the cast throw. It checks
     * whether tab position 0 is selected.
     */
    private val isHomeTabSelected: Boolean

        get() {
            val tabLayout = (context as ParentActivity).findViewById<ParentTabLayout>(R.id.parentTabLayout)
            return tabLayout.selectedTabPosition == 0
        }

    /**
     * Compares v with freshly looked-up views using when. For views this equality is identity, so
     * only the registered views map to an intent, and any other view gives null and starts
     * nothing. The profile branch is the only one that logs no navigation event.
     */
    internal fun handleMenuClick(v: View) {

        lastClickTime = SystemClock.elapsedRealtime()

        val intent: Intent? = when (v ) {
            requireView().findViewById<HRoundedFrameLayout>(R.id.profileButton), requireView().findViewById<HImageView>(R.id.profileImageView)            -> activity?.let {
                ProfileActivity.createIntent(it, UserData.getInstance().userId)
            }
            requireView().findViewById<HRoundedFrameLayout>(R.id.chatButton)                   -> {
                logNavigateTo(NavigationTarget.Connections)
                ConnectionActivity.createIntent(activity as Context)
            }
            requireView().findViewById<HFrameLayout>(R.id.all_persona_container)               -> {
                logNavigateTo(NavigationTarget.Personas)
                PersonaListAllActivity.createIntent(activity)
            }
            requireView().findViewById<HFrameLayout>(R.id.searchButton_container)              -> {
                logNavigateTo(NavigationTarget.UserSearch)
                PotentialsActivity.createIntent(activity)
            }
            requireView().findViewById<HFrameLayout>(R.id.friend_container)               -> {
                logNavigateTo(NavigationTarget.Friends)
                FriendsActivity.createIntent(activity)
            }
            requireView().findViewById<HFrameLayout>(R.id.karma_container)                     -> {
                logNavigateTo(NavigationTarget.Karma)
                activity?.let {
                    MilestoneActivity.createIntent(it)
                }
            }
            requireView().findViewById<HConstraintLayout>(R.id.setting_frameLayout), requireView().findViewById<HImageView>(R.id.settingsButton)
                                               -> {
                logNavigateTo(NavigationTarget.Settings)
                activity?.let {
                    SettingsActivity.createIntent(it)
                }
            }
            else                                -> null
        }

        // The intent can be null when the activity is detached in the branches that use
        // activity?.let.
        if (intent != null) {
            startActivity(intent)
        }
    }


    /**
     * Only when a view exists, posts a CountUpdater carrying the suggestion count to run after 300
     * ms.
     */
    internal fun scheduleDelayedAction(suggestionCount: Int) {
        if (view != null) {
            view!!.postDelayed(CountUpdater(this, suggestionCount), 300)
        }
    }

    /**
     * The value -1 is the empty-slot marker from updatePersonas, so tapping an empty slot opens
     * the full persona list.
     */
    internal fun onPersonaClicked(personaId: Int) {
        if (personaId == -1) {
            val intent = PersonaListAllActivity.createIntent(activity)
            logNavigateTo(NavigationTarget.Personas)
            if (intent != null) {
                startActivity(intent)
            }
            return
        }

        // Persona 95 opens its card pager while the user does not hold it yet.
        val isUserPersona = UserData.getInstance().personaIdsList.contains(personaId)
        if (personaId == 95 && !isUserPersona) {

            // Requires an attached activity, because activity!! throws when the fragment is
            // detached.
            startActivity(PersonaCardPagerActivity.createIntentForPersona(activity!!, personaId, UserData.getInstance().gender))
            return

        }

        // Every other persona id, whether held or not, opens its folio.
        logNavigateTo(NavigationTarget.PersonaFolio)
        val intent = PersonaFolioActivity.createIntent(activity, personaId)
        activity!!.startActivity(intent)
    }

    /**
     * A slot holding -1 shows the plus icon, and any real persona id hides it.
     */
    internal fun updatePlusIcon(personaId: Int, view: PersonaIconView) {
        if (personaId == -1) {
            view.setShowPlusIcon(true)
        } else {
            view.setShowPlusIcon(false)
        }
    }


    companion object {

        fun create(): SideMenuFragment {
            return SideMenuFragment()
        }

    }
}
