package com.hello.hello.communities.community_card

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.hello.hello.enums.Transition
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.fragments.ModalPagerActivity
import com.hello.hello.models.realm.RCommunity
import com.hello.hello.service.DataStore
import com.hello.hello.service.locator.RealmQueries
import com.hello.hello.service.sync.CommunitySync

class CommunityCardPagerActivity : ModalPagerActivity() {

    companion object {

        /**
         * Kept in the companion, so onCreate must assign it before onPause or onResume iterate
         * over it.
         */
        lateinit private var communityIds: ArrayList<String>
        /**
         * Called from the Realm change listener to rebind every page from Realm.
         */
        fun refresh(activity: CommunityCardPagerActivity) = activity.notifyAdapterChanged()

        /**
         * Creates an intent to open this Activity with a pager to browse community cards and an initial
         * selected position.
         *
         * @param context The application context.
         * @param communityIds The list of communityIds to append to the intent.
         * @param selectedPosition The position for the card to show first.
         * @return The intent that will open the activity.
         */
        @JvmStatic
        fun createIntent(context: Context, communityIds: ArrayList<String>, selectedPosition: Int): Intent {
            val intent = Intent(context, CommunityCardPagerActivity::class.java)
            intent.putExtra("community_ids", communityIds)
            intent.putExtra("selected_position", selectedPosition)
            Transition.MODAL.writeToIntent(intent)
            return intent
        }

        /**
         * Creates an intent to open this Activity with a pager for one community card only.
         *
         * @param context The application context.
         * @param communityId Community id to show.
         * @return The intent that will open the activity.
         */
        @JvmStatic
        fun createIntent(context: Context, communityId: String) = createIntent(context, ArrayList<String>().apply { add(communityId) }, 0)
    }

    private fun notifyAdapterChanged() {
        communityCardPagerAdapter.notifyDataSetChanged()
    }

    /**
     * A single instance, so the object added in onResume is the same one removed in onPause.
     */
    private val realmChangeListener = ActivityRefreshListener(this)
    private lateinit var communityCardPagerAdapter: CommunityCardPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Ids of the communities to show in the pager.
        communityIds = intent.getStringArrayListExtra("community_ids")

        // Position of the initial community selected.
        val selectedPosition = intent.getIntExtra("selected_position", 0)

        // Prefetch the community's top members
        communityIds.forEach { CommunitySync.fetchTopMembers(it) }

        communityCardPagerAdapter = CommunityCardPagerAdapter(communityIds, this)

        viewPager.adapter = communityCardPagerAdapter
        // Set after the adapter is attached. It defaults to 0 when the extra is missing.
        viewPager.currentItem = selectedPosition

        CommonUtils.applyTransparentTheme(this)
    }

    override fun onPause() {
        super.onPause()
        // Paired with onResume, so Realm changes refresh the pager only while the activity is
        // resumed.
        DataStore.getInstance().realm.removeChangeListener(realmChangeListener)

        // Don't listen for community updates.
        communityIds.forEach {
            // Clears every listener on each community found, not only ones this activity added.
            // Ids not yet in Realm are skipped.
            RealmQueries.forDefaultRealm().findByPrimaryKey(RCommunity::class.java, it)?.removeAllChangeListeners()
        }
    }

    override fun onResume() {
        super.onResume()
        DataStore.getInstance().realm.addChangeListener(realmChangeListener)

        // Fetch community details if not in realm.
        communityIds.forEach {
            // The elvis is used only for its side effect: details are fetched just when the
            // community isn't stored yet.
            RealmQueries.forDefaultRealm().findByPrimaryKey(RCommunity::class.java, it) ?: CommunitySync.fetchCommunityDetails(it)
        }
    }
}
