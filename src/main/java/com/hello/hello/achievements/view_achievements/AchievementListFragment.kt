/*
 * Shows one page of a user's achievements as rows of three ids, taken from the host
 * ViewAchievementsActivity's prepared lists for the persona scope passed through newInstance.
 * onCreate reads the arguments. onCreateView looks up the user, runs loadAchievements, and
 * inflates either an empty state or a HeaderRecyclerView bound to the shared adapter. The user's
 * Realm change listener is attached in onResume and removed in onPause, so it is only registered
 * while the page is resumed.
 */
package com.hello.hello.achievements.view_achievements

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hello.hello.R
import com.hello.hello.enums.PersonaScope
import com.hello.hello.enums.Gender
import com.hello.hello.enums.Transition
import com.hello.hello.helpers.fragments.BaseFragment
import com.hello.hello.helpers.themed.HButton
import com.hello.hello.helpers.views.HeaderRecyclerView
import com.hello.hello.models.realm.RUser
import com.hello.hello.personas.PersonaListAllActivity
import com.hello.hello.service.UserData
import com.hello.hello.service.locator.RealmQueries

class AchievementListFragment : BaseFragment() {

    companion object AchievementListFragmentFactory {

        /**
         * Stores the user id and the scope's numeric id under the same keys onCreate reads back; a
         * null userId is stored as null.
         */
        fun newInstance(userId: String?, achievementListType: PersonaScope): AchievementListFragment {
            val fragment = AchievementListFragment()
            val args = Bundle()
            args.putString("user_id", userId)
            args.putInt("achievement_list_fragment_type", achievementListType.id)
            fragment.arguments = args
            return fragment
        }
    }


    private var userId: String? = null
    private var user: RUser? = null
    internal var gender: Gender? = null
    internal var isCurrentUser: Boolean = false
    internal var isBaseList: Boolean = false
    private lateinit var achievementsList: List<Int>
    /**
     * Filled by loadAchievements with the scope's ids grouped in threes; internal so other classes
     * in the module can read it.
     */
    internal lateinit var achievements2dArray: Array<Array<Int>>
    private lateinit var achievementListType: PersonaScope
    private val realmChangeListener = UserChangeListener(this)
    private val adapter = AchievementAdapter(this)

    /**
     * Must run after onCreate has set achievementListType and while the fragment is attached to a
     * ViewAchievementsActivity, because it casts the activity and reads one of its lists. The
     * adapter is notified only after the grid is rebuilt.
     */
    internal fun loadAchievements() {
        gender = RUser.getGender(RealmQueries.forDefaultRealm().findByPrimaryKey(RUser::class.java, userId))
        isCurrentUser = UserData.getInstance().isUserId(userId)

        val activity = activity as ViewAchievementsActivity

        achievementsList = when (achievementListType) {
            PersonaScope.MY_PERSONA -> activity.privatePersonaAchievementIds
            PersonaScope.BASE -> {
                isBaseList = true
                activity.privateBaseAchievementIds
            }

            PersonaScope.ALL -> activity.privateNonBaseAchievementIds
        }

        //create a 2d array from a 1d array
        achievements2dArray = Array(achievementsList.size / 3) { Array(3){0}}
        var achievementIdIndex = 0
        for (i in 0 until (achievementsList.size / 3)) {
            for (j in 0..2) {
                achievements2dArray[i][j] = achievementsList[achievementIdIndex]
                achievementIdIndex++
            }
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * The intent is built from the activity before finish is called, and the MODAL transition is
     * written into it before the launch.
     */
    internal fun openPersonaList() {
        val personasIntent = PersonaListAllActivity.createIntent(activity)
        activity?.finish()
        Transition.MODAL.writeToIntent(personasIntent)
        startActivity(personasIntent)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        userId = arguments?.getString("user_id")
        arguments?.let {
            // A missing type key falls back to id 0 through PersonaScope.fromId; if arguments are
            // null, achievementListType stays uninitialized.
            achievementListType = PersonaScope.fromId(it.getInt("achievement_list_fragment_type", 0))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        user = RealmQueries.forDefaultRealm().findByPrimaryKey(RUser::class.java, userId)

        loadAchievements()
        // Inflate the layout for this fragment with the empty state if this is the current user's
        // my persona achievement list and doesn't have other persona set
        val view: View
        // Example: the current user with a personaIdsList of size 1 or 0 on the MY_PERSONA page
        // gets the empty state, whose button is wired to AchievementsClickListener. Every other
        // combination gets the list.
        if (isCurrentUser && UserData.getInstance().personaIdsList.size <= 1 && achievementListType == PersonaScope.MY_PERSONA) {
            view = inflater.inflate(R.layout.achievement_empty_state, container, false)
            view.findViewById<HButton>(R.id.achievement_view_personas).setOnClickListener(AchievementsClickListener(this))
        } else {
            view = inflater.inflate(R.layout.header_recycler_view_layout, container, false)
            view.findViewById<HeaderRecyclerView>(R.id.header_recycler_view).adapter = adapter
        }
        return view
    }

    override fun onPause() {
        super.onPause()
        user?.removeChangeListener(realmChangeListener)
    }

    override fun onResume() {
        super.onResume()
        user?.addChangeListener(realmChangeListener)
    }
}
