/*
 * Renders one row of the conversations list. The constructor inflates the row layout into this
 * RelativeLayout. setViewData then fills it from a conversation: it finds the other participant in
 * the default Realm by primary key to show their image and full name, then sets the snippet and a
 * relative time. Unread conversations show the name in the primary color and the snippet and time
 * in view-text color, while read ones show all three in subtle text color.
 */
package com.hello.hello.connections

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.hello.hello.R
import com.hello.hello.enums.ColorRole
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.ContextTools
import com.hello.hello.models.realm.RConversation
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.locator.RealmQueries
import kotlinx.android.synthetic.main.connections_conversation_cell.view.*

class ConversationCell : RelativeLayout {

    private var conversation: RConversation? = null
    val contextTools: ContextTools = ContextTools.with(context)

    // Inflating with this view as the root attaches the layout's children directly under the cell,
    // which is where the synthetic references such as nameTextView resolve.
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle) {
        LayoutInflater.from(context).inflate(R.layout.connections_conversation_cell, this)
    }

    fun setViewData(conversation: RConversation?) {
        // A null conversation returns early, so a recycled cell keeps the text and colors from its
        // previous binding.
        if(conversation == null) return
        this.conversation = conversation

        // get the participant
        val participantId = conversation.participantUserId
        val realm = RealmQueries.forDefaultRealm().realm
        val query = realm.where(RUser::class.java)
        // The primary key field name is read from the Realm schema by class simple name; the !!
        // throws if RUser is missing from the schema.
        val primaryKey = realm.schema.get(RUser::class.java.simpleName)!!.primaryKey
        // findFirst yields null when no user with this id is stored locally, and that null is
        // passed on to setUserImage and getFullName.
        val otherUser = query.equalTo(primaryKey, participantId).findFirst()

        // Set image
        profileImageView.setUserImage(otherUser, R.drawable.vector_hello_ring_black)

        // Set name
        nameTextView.text = RUser.getFullName(context, otherUser)

        // Set snippet
        snippetTextView.text = conversation.snippet

        // Set last message time
        lastTimeTextView.text = CommonUtils.timeAgo(conversation.modifiedDate)

        // Both branches set all three text colors, so a rebound cell never keeps colors from its
        // previous read state.
        if (conversation.isHasUnreadMessages) {
            // Set colors for Unread
            val accentColor = ColorRole.PRIMARY.getColor(context)
            nameTextView.setTextColor(accentColor)
            val strongColor = ColorRole.VIEW_TEXT.getColor(context)
            lastTimeTextView.setTextColor(strongColor)
            snippetTextView.setTextColor(strongColor)
        }
        else {
            // Set colors for Read
            val subtleColor = ColorRole.SUBTLE_TEXT.getColor(context)
            snippetTextView.setTextColor(subtleColor)
            lastTimeTextView.setTextColor(subtleColor)
            nameTextView.setTextColor(subtleColor)
        }
    }

    companion object
}
