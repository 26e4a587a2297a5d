/*
 * Shows a gallery of expressions the current user can pick, either for a message to one user (type
 * 0) or for a comment in a conversation (any other type). onCreate reads the type and ids from the
 * intent, starts the user load and expression sync, and fills the list through loadExpressions.
 * onRefresh runs loadExpressions again. The type, userId and conversationId fields are set once in
 * onCreate, and both the queries and the helper listeners depend on them.
 */
package com.hello.hello.expressions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.hello.hello.R
import com.hello.hello.enums.Transition
import com.hello.hello.helpers.ThemeColors
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.fragments.BaseActivity
import com.hello.hello.helpers.adapter.RealmBaseAdapter
import com.hello.hello.helpers.listeners.setOnSingleClickListener
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.views.HeaderRecyclerView
import com.hello.hello.models.realm.RExpression
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.DownloadCache
import com.hello.hello.service.UserData
import com.hello.hello.service.userinfo.UserInfoLoader
import com.hello.hello.service.locator.RealmQueries
import com.hello.hello.service.sync.AssetSyncService
import io.realm.RealmResults

class ChooseExpressionActivity : BaseActivity() {
    // 0: message expressions for a user, otherwise comment expressions for a conversation
    var type: Int = 0
        private set
    var conversationId: String? = null
        private set

    lateinit var expressions: RealmResults<RExpression>
    private var adapter: RealmBaseAdapter<RExpression>? = null
    var userId = ""
        private set


    override fun getThemeResId() = ThemeColors.getInstance(this).transparentThemeStyleId


    override fun onRefresh() {
        super.onRefresh()
        loadExpressions()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When request 21 returns RESULT_OK, its result and data are passed unchanged to this
        // activity's caller and the gallery closes.
        if (requestCode == 21 && resultCode == Activity.RESULT_OK) {
            setResult(resultCode, data)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setLightTheme(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.expression_gallery_activity)
        val realmQueries = RealmQueries.forDefaultRealm()
        type = intent.getIntExtra("type", 0)
        if (type == 0) {
            // Type 0 requires the user_id extra, which createUserIntent always supplies; a missing
            // extra throws here.
            userId = intent.getStringExtra("user_id")!!

            // Stays null when no stored conversation has this user as a participant.
            this.conversationId = realmQueries.findConversationByParticipantId(userId)?.conversationId

            // The load is bound to promiseTracker, so its success callback is tied to this
            // activity's tracked promises.
            UserInfoLoader(userId).load().bindTo(promiseTracker).addSuccessCallback(ChooseExpressionSuccessCallback(this))
        } else {
            this.conversationId = intent.getStringExtra("conversation_id")
        }

        AssetSyncService.syncExpressions()

        val closeButton = findViewById<HImageView>(R.id.closeButton)
        closeButton.setOnSingleClickListener(ChooseExpressionCancelHandler(this))

        findViewById<HeaderRecyclerView>(R.id.expressionsRecyclerView).setOnItemClickListener(ChooseExpressionItemClickListener(this))

        loadExpressions()

        CommonUtils.applyTransparentTheme(this)
    }

    /**
     * Called from onCreate and from onRefresh. Each call builds a new query from the current level
     * and gender, so a change in UserData appears after a refresh.
     */
    internal fun loadExpressions() {
        val realmQueries = RealmQueries.forDefaultRealm()
        val level = UserData.getInstance().level
        val gender = UserData.getInstance().gender
        if (type == 0) {
            // Look up the recipient by primary key to filter by their gender
            val realm = realmQueries.realm
            val recipient = realm.where(RUser::class.java)
                    .equalTo(realm.schema.get(RUser::class.java.simpleName)!!.primaryKey, userId)
                    .findFirst()
            val other = RUser.getGender(recipient)

            // Message expressions are filtered by the recipient's gender as well as the sender's.
            // Comment expressions use only the sender's level and gender.
            expressions = realmQueries.queryExpressionsByGenders(level, other, gender)
        } else {
            expressions = realmQueries.queryExpressions(level, gender)
        }

        // The adapter is created once and attached to the list. Later calls reuse it through
        // updateData, so the RecyclerView keeps the same adapter.
        if (adapter == null) {
            adapter = ExpressionAdapter(this, expressions, true)
            val gallery = findViewById<HeaderRecyclerView>(R.id.expressionsRecyclerView)
            gallery.adapter = adapter
        } else {
            adapter!!.updateData(expressions)
        }
    }

    override fun onDestroy() {
        // Pending downloads are cancelled and the cache pruned before the activity is torn down.
        DownloadCache.getInstance().apply {
            cancelDownloads()
            pruneCache()
        }
        super.onDestroy()
    }


    companion object FACTORY {
        /**
         * Type 0 intent. Only user_id is set, so conversationId is found from the stored
         * conversation with this participant.
         */
        fun createUserIntent(context: Context, userId: String): Intent {
            return Intent(context, ChooseExpressionActivity::class.java).apply {
                putExtra("type", 0)
                putExtra("user_id", userId)
                Transition.MODAL.writeToIntent(this)
            }
        }

        /**
         * Type 1 intent. userId stays empty, and the list uses only the sender's filters.
         */
        fun createConversationIntent(context: Context, conversationId: String): Intent {
            return Intent(context, ChooseExpressionActivity::class.java).apply {
                putExtra("type", 1)
                putExtra("conversation_id", conversationId)
                Transition.MODAL.writeToIntent(this)
            }
        }
    }
}
