/*
 * Shows the same expression list as a swipeable pager. The user can send the expression on the
 * current page as a message or comment, buying it first when it is not yet owned. onCreate loads
 * the expressions and picks the starting page, using saved state or intent extras. On each page
 * change, showExpression rebinds the title, price text and send button. The send button's listener
 * leads into sendExpression. sendExpression checks the coin balance, shows a delayed progress
 * dialog, and starts either a send or a purchase request. The request's result goes to one of
 * three callbacks created in init. The request builders and the progress dialog are kept in fields
 * so those callbacks can reach them.
 */
package com.hello.hello.expressions

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Toast
import androidx.viewpager.widget.ViewPager
import com.hello.hello.R
import com.hello.hello.builders.CommentBuilder
import com.hello.hello.builders.MessageBuilder
import com.hello.hello.enums.Transition
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.fragments.BaseActivity
import com.hello.hello.helpers.listeners.setOnSingleClickListener
import com.hello.hello.helpers.promise.Fault
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.themed.ThemedProgressDialog
import com.hello.hello.models.realm.RExpression
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.locator.RealmQueries
import com.hello.hello.service.sync.CommunitySync
import com.hello.hello.service.sync.ConversationSync
import com.hello.hello.service.sync.ProfileSync
import com.hello.hello.service.UserData
import io.realm.RealmResults

class ChooseExpressionPagerActivity : BaseActivity() {
    // 0: message expressions for a user, otherwise comment expressions for a conversation
    var type: Int = 0
        private set
    private var userId: String? = null
    private var conversationId: String? = null
    /**
     * The local val in onCreate shadows this field, so onCreate does not assign it.
     */
    var currentPage: Int = 0

    lateinit var expressions: RealmResults<RExpression>
    /**
     * Set by sendExpression for type 0 and kept after the call, so it is still there when a
     * purchase result arrives.
     */
    var sendRequest: MessageBuilder? = null
        private set
    var commentRequest: CommentBuilder? = null
        private set
    /**
     * Created lazily by sendExpression and reused for later sends. dismissProgress clears it.
     */
    internal var progressDialog: ProgressDialog? = null
    var firstLoad = true
        private set
    internal val pagerAdapter: ExpressionPagerAdapter
    private val pageChangeListener: ExpressionPageChangeListener

    //Callbacks
    private val sendCallback: (Void?, Fault?) -> Unit
    internal val messagePurchaseCallback: (String?, Fault?) -> Unit
    internal val commentPurchaseCallback: (Void?, Fault?) -> Unit

    /**
     * Runs during construction, before onCreate. These helpers receive the activity itself, but no
     * views exist yet.
     */
    init {
        this.pagerAdapter = ExpressionPagerAdapter(this)
        this.pageChangeListener = ExpressionPageChangeListener(this)

        //Callbacks
        sendCallback = ExpressionPagerSendCallback(this)
        messagePurchaseCallback = ExpressionShareCallback(this)
        commentPurchaseCallback = ExpressionPagerResultCallback(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setLightTheme(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.choose_expression_pager_activity)

        type = intent.getIntExtra("type", 0)
        userId = intent.getStringExtra("user_id")
        conversationId = intent.getStringExtra("conversation_id")

        // Saved state takes precedence over the intent extras, so a recreated activity reopens on
        // the page it was showing. Both sources use the keys written by onSaveInstanceState and
        // createIntent.
        val registers = savedInstanceState ?: intent.extras

        // A missing key or a missing bundle gives 0 for both the id and the position.
        val initialItemId = registers?.getInt("initial_item_id", 0) ?: 0
        val currentPage = registers?.getInt("initial_item_pos", 0) ?: 0

        loadExpressions()

        var initialPosition = currentPage
        //Find the current pager position
        val currentExpression = expressions.getOrNull(initialPosition)
        // The saved position is trusted only if it is in range and still holds the saved id, since
        // the re-run query can be ordered differently. For example, position 3 with id 42: if item
        // 42 now sits at index 5, the loop picks 5. If 42 is gone, the pager starts at 0.
        if (currentExpression == null || currentExpression.expressionId != initialItemId) {
            //The requested initial item ID doesn't matches the one for the requested currentPage
            var found = false
            // Linear scan that stops at the first match.
            for (i in expressions.indices) {
                val curr = expressions.get(i)
                if (curr?.expressionId == initialItemId) {
                    //Found the expression with the required ID, saving the current currentPage
                    found = true
                    initialPosition = i
                    break
                }
            }

            if (!found) {
                //If the required expression with the given ID was not found, the pager is initialized with the first element
                initialPosition = 0
            }
        }

        val viewPager = findViewById<ViewPager>(R.id.expressionsViewPager)
        // The adapter must be set before currentItem is assigned below, because ViewPager ignores
        // a current-item change while it has no adapter.
        viewPager.adapter = pagerAdapter

        // The listener is added before the start position is set, so later swipes call back into
        // this activity.
        findViewById<ViewPager>(R.id.expressionsViewPager).addOnPageChangeListener(pageChangeListener)

        findViewById<ViewPager>(R.id.expressionsViewPager).currentItem = initialPosition
        findViewById<ViewPager>(R.id.expressionsViewPager).pageMargin = ResourceHelper.from(this).getDimensionPixelSize(R.dimen.card_page_peek_separation)

        val closeButton = findViewById<HImageView>(R.id.closeButton)
        closeButton.setOnSingleClickListener(ChooseExpressionPagerCancelHandler(this))

        // The first page is bound directly. When initialPosition is 0, the pager's current item
        // does not change, so no page-selected event would bind it.
        showExpression(initialPosition)

        CommonUtils.applyTransparentTheme(this)
    }

    /**
     * Safe to call repeatedly. Setting the field to null makes the next send build a fresh dialog.
     */
    internal fun dismissProgress() {
        if (progressDialog != null) {
            progressDialog!!.dismiss()
            progressDialog = null
        }
    }

    /**
     * Same filtering as ChooseExpressionActivity. It must run before any position lookup in
     * onCreate. Type 0 requires a user_id extra; a missing one throws at userId!!.
     */
    private fun loadExpressions() {
        val realmQueries = RealmQueries.forDefaultRealm()
        val ud = UserData.getInstance()
        val level = ud.level
        val gender = ud.gender
        if (type == 0) {
            // Look up the recipient by primary key to filter by their gender
            val id = userId!!
            val realm = realmQueries.realm
            val recipient = realm.where(RUser::class.java)
                    .equalTo(realm.schema.get(RUser::class.java.simpleName)!!.primaryKey, id)
                    .findFirst()
            val other = RUser.getGender(recipient)
            expressions = realmQueries.queryExpressionsByGenders(level, other, gender)
        } else {
            expressions = realmQueries.queryExpressions(level, gender)
        }
    }

    /**
     * The page index and the expression id are both saved, so the check in onCreate can find the
     * same expression again. An out-of-range index saves id 0.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        val viewPager = findViewById<ViewPager>(R.id.expressionsViewPager)
        val currentPos = viewPager.currentItem
        val expression = expressions.getOrNull(currentPos)
        outState.putInt("initial_item_pos", currentPos)
        outState.putInt("initial_item_id", expression?.expressionId ?: 0)
        super.onSaveInstanceState(outState)
    }


    /**
     * An out-of-range position leaves the screen unchanged. Otherwise the send button gets a new
     * listener bound to this expression, replacing the one from the previous page.
     */
    internal fun showExpression(pos: Int) {
        val expression = expressions.getOrNull(pos) ?: return

        findViewById<HTextView>(R.id.titleTextView).text = expression.displayTitle

        if (expression.isPurchased) {
            findViewById<HTextView>(R.id.purchaseTextView).text = null
            findViewById<HTextView>(R.id.purchaseTextView).visibility = View.GONE
            findViewById<HTextView>(R.id.sendButton).setText(R.string.common_send)
        } else {
            // The price is formatted into the information text. The button label switches to
            // purchase-and-send.
            findViewById<HTextView>(R.id.purchaseTextView).text = getString(R.string.expression_purchase_information_formatted, expression.price)
            findViewById<HTextView>(R.id.purchaseTextView).visibility = View.VISIBLE
            findViewById<HTextView>(R.id.sendButton).setText(R.string.expression_purchase_and_send)
        }

        findViewById<HTextView>(R.id.sendButton).setOnSingleClickListener(ExpressionSelectClickListener(this, expression))
    }

    /**
     * The coin check uses the price even for purchased expressions. For example, price 50 with a
     * balance of 30 gives 20 missing, so a toast shows and nothing is sent. With a balance of 50,
     * 0 are missing and the send goes ahead.
     */
    internal fun sendExpression(expression: RExpression) {
        val coinsRequired = expression.price
        val coinsOwned = UserData.getInstance().coinBalance
        val coinsMissing = coinsRequired - coinsOwned
        if (coinsMissing > 0) {
            val message = getString(R.string.preview_jot_insufficient_coins_message_formatted, coinsMissing)
            CommonUtils.showToast(this, message, Toast.LENGTH_SHORT)
            return
        }

        if (progressDialog == null) {
            progressDialog = ThemedProgressDialog(this)
        }

        progressDialog!!.setMessage(ResourceHelper.from(this).getString(R.string.common_sending))

        // The dialog is not shown right away. ProgressDialogShower is posted to this thread's
        // looper and runs 250 ms later.
        Handler().postDelayed(ProgressDialogShower(this), 250)

        if (type == 0) {
            // The builder uses userId and whatever conversationId was passed in the intent. The
            // expression is sent by title. Owned expressions go out directly with addMessage.
            // Others are bought first, and sendCallback receives that result.
            sendRequest = MessageBuilder.forConversationOrParticipant(userId, conversationId).apply { setExpressionTitle(expression.title) }
            if (expression.isPurchased) {
                ConversationSync
                        .addMessage(sendRequest!!)
                        .bindTo(promiseTracker)
                        .apply { addResultCallback(messagePurchaseCallback) }
            } else {
                ProfileSync
                        .purchaseExpression(expression.title)
                        .bindTo(promiseTracker)
                        .apply { addResultCallback(sendCallback) }
            }
        } else {
            // Non-zero types require the conversation_id extra; a missing one throws here.
            commentRequest = CommentBuilder.forTarget(conversationId!!).apply { setExpressionTitle(expression.title) }

            // Owned expressions are posted with addExpressionComment. Otherwise the purchase runs
            // first, with the same sendCallback as the message path.
            if (expression.isPurchased) {
                CommunitySync
                        .addExpressionComment(commentRequest!!)
                        .bindTo(promiseTracker)
                        .apply { addResultCallback(commentPurchaseCallback) }
            } else {
                ProfileSync
                        .purchaseExpression(expression.title)
                        .bindTo(promiseTracker)
                        .apply { addResultCallback(sendCallback) }
            }
        }
    }


    companion object FACTORY {
        /**
         * The type decides which id must be non-null: userId for type 0, conversationId for any
         * other type. The initial id and position become the fallbacks used by onCreate.
         */
        fun createIntent(context: Context, type: Int, userId: String?, conversationId: String?, initialItemId: Int, initialItemPos: Int): Intent {
            return Intent(context, ChooseExpressionPagerActivity::class.java).apply {
                putExtra("type", type)
                putExtra("user_id", userId)
                putExtra("conversation_id", conversationId)
                putExtra("initial_item_id", initialItemId)
                putExtra("initial_item_pos", initialItemPos)
                Transition.MODAL.writeToIntent(this)
            }
        }
    }
}
