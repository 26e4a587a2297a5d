/*
 * Lists the users who have hearted one user, whose id arrives in the arguments set by newInstance.
 * onCreate starts the fetch and sets loading. LoadHeartsCallback later clears loading, replaces
 * userIds, and refreshes the adapter and the empty state. onViewCreated sets up the list, the
 * progress footer and the empty-state texts, and userIds is saved across recreation.
 */
package com.hello.hello.profile.list_activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.hello.hello.R
import com.hello.hello.helpers.fragments.BaseFragment
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.views.ActionBarTitleView
import com.hello.hello.helpers.views.HeaderRecyclerView
import com.hello.hello.helpers.views.ProgressCell
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.UserData
import com.hello.hello.service.locator.RealmQueries
import com.hello.hello.service.sync.UserSync

class ListHeartsFragment : BaseFragment() {
    // ************************************************************************************************
    // region Member Variables
    // ************************************************************************************************
    private var userId = ""
    /**
     * Backs the adapter rows; replaced whole by LoadHeartsCallback and read by position in
     * HeartsAdapter and HeartItemClickListener.
     */
    var userIds = arrayOf<String>()
    /**
     * True from the start of the fetch until its callback runs; it decides whether the progress
     * footer is added and keeps the empty state hidden meanwhile.
     */
    var loading = false
    internal val adapter: HeartsAdapter
    /**
     * Set in onViewCreated; LoadHeartsCallback removes it from the footer, so it must be
     * initialized before the fetch completes.
     */
    lateinit var progressCell: ProgressCell


    // ************************************************************************************************
    // region Base Fragment Lifecycle Methods
    // ************************************************************************************************

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing argument leaves the id empty.
        userId = arguments?.getString(USER_ID) ?: ""
        // Restored ids are shown right after recreation, but the fetch below still runs and its
        // result replaces them.
        userIds = savedInstanceState?.getStringArray(USER_IDS) ?: arrayOf<String>()

        // Fetch the users who have hearted the given user
        val promise = UserSync.listHearts(userId, null)
                .bindTo(promises)

        promise.addResultCallback(LoadHeartsCallback(this))
        loading = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.list_hearts_fragment, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saved so a recreated fragment can show the last list before the new fetch finishes.
        outState.putStringArray(USER_IDS, userIds)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Attach the adapter to the results RecyclerView
        requireView().findViewById<HeaderRecyclerView>(R.id.heartsRecyclerView).adapter = adapter

        // Attach a callback to handle clicks on the heart cells in the RecyclerView
        requireView().findViewById<HeaderRecyclerView>(R.id.heartsRecyclerView)
                .setOnItemClickListener(HeartItemClickListener(this))

        // Set the result text at the top of the activity
        val user = RealmQueries.forDefaultRealm().findByPrimaryKey(RUser::class.java, userId)
        // user is null when the id has no stored record, and it is passed on as is.
        val name = RUser.getScreenTitleForUser(user, activity, R.string.profile_hearts_plural)

        // Configure the Action Bar
        (ActionBarTitleView.attachTo(this))?.apply {
            setTitle(name)
        }

        // Configure the empty state of the screen
        if (UserData.getInstance().isUserId(userId)) {
            requireView().findViewById<HTextView>(R.id.emptyStateTextView1).text =
                    contextTools.getString(R.string.inline_hearts_self_string_one)
            requireView().findViewById<HTextView>(R.id.emptyStateTextView2).text =
                    contextTools.getString(R.string.inline_followers_and_hearts_self_string_two)
        } else {
            requireView().findViewById<HTextView>(R.id.emptyStateTextView1).text =
                    contextTools.formatString(R.string.inline_hearts_others_string_one, user?.firstName)
            requireView().findViewById<HTextView>(R.id.emptyStateTextView2).text =
                    contextTools.getString(R.string.inline_hearts_others_string_two)
        }

        // Add the progress cell to the RecyclerView
        progressCell = ProgressCell(activity)
        // The footer is added only while the fetch is running; if the callback already ran, no
        // spinner appears.
        if (loading) {
            requireView().findViewById<HeaderRecyclerView>(R.id.heartsRecyclerView).addFooter(progressCell)
        }

        // Refresh the empty state
        updateEmptyState()
    }

    /**
     * Shows the empty layout only when loading is over and no ids came back; for example, loading
     * false with userIds empty gives VISIBLE.
     */
    internal fun updateEmptyState() {
        val emptyState = requireView().findViewById<LinearLayout>(R.id.emptyStateLayout)
        if (loading || userIds.isNotEmpty()) {
            emptyState.visibility = View.GONE
        } else {
            emptyState.visibility = View.VISIBLE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val USER_ID = "user_id"
        private const val USER_IDS = "user_ids"
        fun newInstance(userId: String): ListHeartsFragment {
            val fragment = ListHeartsFragment()
            val args = Bundle()
            args.putString(USER_ID, userId)
            fragment.arguments = args
            return fragment
        }
    }

    init {
        // Built in init, so the adapter exists before onCreate and before LoadHeartsCallback can
        // refresh it.
        adapter = HeartsAdapter(this)
    }
}
