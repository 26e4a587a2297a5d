/*
 * Shows a connection report that compares the current user with another user whose id comes in the
 * launching intent. onCreate loads the topic titles and a one-row-per-line match table from
 * assets. It then looks both users up in Realm and binds their names, hero images, score and
 * per-topic texts. Realm change listeners rebind these whenever either record changes, until
 * onDestroy removes them. A ViewPager of topic titles decides which body text is shown, and the
 * next button cycles through the topics.
 */
package com.hello.hello.connections.connection_report

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.Log
import androidx.core.content.ContextCompat
import com.hello.hello.R
import com.hello.hello.enums.ColorRole
import com.hello.hello.enums.Transition
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.fragments.BaseActivity
import com.hello.hello.helpers.gif.AssetImageLoader
import com.hello.hello.helpers.listeners.setOnSingleClickListener
import com.hello.hello.models.realm.RCompatibilityDescription
import com.hello.hello.models.realm.RHeroClass
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.UserData
import com.hello.hello.service.locator.RealmQueries
import com.hello.hello.service.sync.UserSync
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import kotlinx.android.synthetic.main.connection_report_activity.*

class ConnectionReportActivity : BaseActivity()  {

    // Readable by SelfChangeListener and FriendChangeListener, so that each can rebind the
    // compatibility section with the other user's current record.
    var selfUser: RUser? = null
        private set
    var friendUser: RUser? = null
        private set
    lateinit var topicTitles: ArrayList<String>
    // Starts empty and is filled with five texts only once a friend record exists, so it can be
    // shorter than topicTitles.
    lateinit var topicBodies: ArrayList<String>
    // Each line of the match asset becomes one entry, indexed by bindCompatibility.
    lateinit var hashAssets: ArrayList<String>
    private val pagerAdapter = TopicPagerAdapter(this)
    private val pageListener = PageListener(this)
    // Stays empty until onCreate reads it from the intent.
    private var userId: String = ""

    private fun loadHashAssets() {
        hashAssets = ArrayList()

        // Open seed data asset and begin reading lines
        try {
            val input = this.assets.open("seed_data/match_hash.txt")
            val reader = BufferedReader(InputStreamReader(input))
            reader.forEachLine { hashAssets.add(it) }
        } catch (e: IOException) {
            // A read failure is only logged, which leaves hashAssets empty or partial.
            Log.e("ConnectionReport", "Error loading hash assets", e)
        }
    }

    // Wraps from the last topic back to the first; with 5 titles, item 4 goes to (4 + 1) % 5 = 0.
    private fun advanceTopic() {
        val index = (topicViewPager.currentItem + 1) % topicTitles.size
        topicViewPager.currentItem = index
    }

    internal fun refreshTopic() {
        val currentTopic = topicViewPager.currentItem
        val nextTopic = (currentTopic + 1) % topicTitles.size
        // Guards the lookup because the bodies may not be loaded yet, in which case the old body
        // text stays.
        if (currentTopic < topicBodies.size) {
            bodyTextView.text = topicBodies[currentTopic]
        }
        // Labels the button with the following topic's title, wrapping the same way that
        // advanceTopic does.
        nextButton.text = "%s %s".format(
                getString(R.string.common_next),
                topicTitles[nextTopic])
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.connection_report_activity)
        setTitle(R.string.connection_report_title)

        // This must be read before bindCompatibility runs, because that method looks up the
        // conversation by this id.
        userId = intent.getStringExtra(USER_ID_KEY)
        // Request fresh data for the friend and for the current user
        UserSync.getUser(userId)
        UserSync.getDetails(userId)
        UserSync.getDetails(UserData.getInstance().userId)

        // This must be set before the adapter is attached, because TopicPagerAdapter.getCount
        // reads it.
        topicTitles = ArrayList(resources.getStringArray(R.array.connection_report_topic_titles).asList())
        topicBodies = ArrayList()

        // Must run before bindCompatibility, which indexes hashAssets.
        loadHashAssets()

        var realmQueries = RealmQueries.forDefaultRealm()

        selfUser = realmQueries.currentUser

        // Matches on whatever field the Realm schema declares as the RUser primary key.
        friendUser = realmQueries
                .realm
                .where(RUser::class.java)
                .equalTo(realmQueries.realm.schema.get(RUser::class.java.simpleName)!!.primaryKey, userId)
                .findFirst()

        // Each listener calls back into this activity, so onDestroy must remove them.
        selfUser?.addChangeListener(SelfChangeListener(this))
        friendUser?.addChangeListener(FriendChangeListener(this))
        bindSelf(selfUser)
        bindFriend(friendUser)
        bindCompatibility(selfUser, friendUser)

        // Keeps every title page alive, so the pager never recreates pages while the user moves
        // between topics.
        topicViewPager.offscreenPageLimit = topicTitles.size
        topicViewPager.adapter = pagerAdapter

        topicViewPager.addOnPageChangeListener(pageListener)
        nextButton.setOnSingleClickListener {
            advanceTopic()
        }

        // mutate() gives this screen its own drawable copy, so the colour filter does not tint
        // other uses of the same resource.
        val topBackgroundDrawable = ContextCompat.getDrawable(this, R.drawable.connection_report_top_background)?.mutate()
        topBackgroundDrawable?.setColorFilter(ColorRole.BACKGROUND.getColor(this), PorterDuff.Mode.SRC_IN)
        topBackgroundDrawable?.let { connectionReportTopSeparator.setBackgroundDrawable(it) }
        val pagerArrowDrawable = ContextCompat.getDrawable(this, R.drawable.connect_report_pager_arrow)?.mutate()
        pagerArrowDrawable?.setColorFilter(ColorRole.TITLE_TEXT.getColor(this), PorterDuff.Mode.SRC_IN)
        pagerArrowDrawable?.let { nextButton.setCompoundDrawablesWithIntrinsicBounds(null, null, it, null) }
        // Called by hand so that the body text and next label are filled for the starting page.
        pageListener.onPageSelected(topicViewPager.currentItem)
    }

    override fun onDestroy() {
        selfUser?.removeAllChangeListeners()
        friendUser?.removeAllChangeListeners()
        super.onDestroy()
    }

    // Null-tolerant: a null user clears the name, and the hero icon and avatar are set only when a
    // hero class resolves.
    internal fun bindSelf(selfUser: RUser?) {
        val heroClass: RHeroClass?

        selfNameTextView.text = selfUser?.firstName
        selfProfileImageView.setUser(selfUser)

        heroClass = RUser.getHeroClass(selfUser)
        heroClass?.let {
            selfHeroIconImageView.setImageResource(it.mediumIcon)

            AssetImageLoader
                    .of(selfHeroAvatarImageView)
                    .loadHeroClassAvatar(heroClass,
                            RUser.getGender(selfUser))
        }
    }

    internal fun bindFriend(friendUser: RUser?) {
        val heroClass: RHeroClass?

        friendNameTextView.text = friendUser?.firstName
        friendProfileImageView.setUser(friendUser)

        heroClass = RUser.getHeroClass(friendUser)
        heroClass?.let {
            friendHeroIconImageView.setImageResource(it.mediumIcon)

            AssetImageLoader
                    .of(friendHeroAvatarImageView)
                    .loadHeroClassAvatar(heroClass,
                            RUser.getGender(friendUser))
        }
    }

    // Fills the score out of a maximum of 5, the "connected since" line, and the five topic bodies
    // from the match table row for this pair of genomes.
    internal fun bindCompatibility(selfUser: RUser?, friendUser: RUser?) {
        RUser.computeConnectionScore(friendUser)?.let(fun(score) {
            compatibilityScoreView.setScore(score, 5f)
        })

        // Shows the conversation's creation date if one exists with this participant, otherwise
        // the "connected since now" text.
        RealmQueries.forDefaultRealm().findConversationByParticipantId(userId)?.let {
            connectedSinceTextView.text = "%s %s".format(
                    getString(R.string.connection_report_connected_since),
                    CommonUtils.formatMediumDate(it.createdDate))
        }  ?: kotlin.run {
            connectedSinceTextView.setText(R.string.connection_report_connected_since_now)
        }

        friendUser?.let {
            // A missing self user falls back to genome 0, which is row 0 of the table.
            val selfHash = selfUser?.genome ?: 0
            val friendHash = it.genome
            val firstName = it.firstName
            // The match table has one row of 243 entries per self genome
            val index = (selfHash * 243) + friendHash
            // For example, a self genome of 2 and a friend genome of 10 give 2 * 243 + 10 = 496,
            // the 497th line of the asset.
            val matchBlob = hashAssets[index]

            // Splits the line on commas, dropping any whitespace around them.
            val scores = matchBlob.split(Regex("\\s*,\\s*"))

            topicBodies.clear()

            // Fields 1 through 5 of the row are used as description primary keys, and field 0 is
            // not read here.
            for (i in 1..5) {
                // Look up the index in the Realm database
                val realm = RealmQueries.forDefaultRealm().realm
                var descriptionRealm = realm
                        .where(RCompatibilityDescription::class.java)
                        .equalTo(realm.schema.get(RCompatibilityDescription::class.java.simpleName)!!.primaryKey, scores[i])
                        .findFirst()

                // Replace code with first name and add the description to the topicBodies array
                topicBodies.add(descriptionRealm?.description?.replace("<POI>", firstName) ?: "")
            }
            // Pushes the rebuilt bodies into the visible text at once.
            refreshTopic()
        }
    }

    companion object {
        private const val USER_ID_KEY = "user_id"

        /**
         * Launch through this method, so that the user id extra that onCreate reads is always
         * present.
         */
        fun createIntent(context: Context?, userId: String) = Intent(context, ConnectionReportActivity::class.java).apply {
            putExtra(USER_ID_KEY, userId)
            Transition.MODAL_RIGHT.writeToIntent(this)
        }
    }
}
