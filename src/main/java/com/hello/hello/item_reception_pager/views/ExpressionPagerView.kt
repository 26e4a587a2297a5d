/*
 * Displays one received expression with its media, video and a message line whose sentence depends
 * on the context. Callers holding only an id use loadExpression, which looks the record up in the
 * default Realm and passes the result to bindExpression. Callers that already hold a record call
 * bindExpression directly. The layout is inflated in init, so the bound views exist before either
 * method runs.
 */
package com.hello.hello.item_reception_pager.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.hello.hello.R
import com.hello.hello.models.realm.RExpression
import com.hello.hello.service.UserData
import com.hello.hello.service.locator.RealmQueries
import kotlinx.android.synthetic.main.center_expression_view.view.*

class ExpressionPagerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    fun loadExpression(isChat: Boolean, expressionId: Int, senderId: String, name: String) {
        bindExpression(isChat, RealmQueries.forDefaultRealm().findByPrimaryKey(RExpression::class.java, expressionId),
                senderId, name)
    }

    fun bindExpression(isChat: Boolean, expression: RExpression?, senderId: String, name: String) {

        // The view data and video load run even when the lookup found nothing; only the message
        // text is skipped for a null expression.
        expressionView.setViewData(expression)

        expressionView.loadVideo()

        expression?.apply {

            val message: String = if (!isChat) {
                this.chatSentence
            }
            else if (UserData.getInstance().isUserId(senderId)) {
                this.senderSentence
            }
            else {
                this.recipientSentence
            }

            // Every "%1" is replaced with name, so "%1 waves" with name "Kim" becomes "Kim waves".
            val textMessage = message.replace("%1", name)
            messageTextView.text = textMessage
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.center_expression_view, this)
    }
}
