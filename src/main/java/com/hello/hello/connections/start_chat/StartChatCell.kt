package com.hello.hello.connections.start_chat

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.hello.hello.R
import com.hello.hello.models.realm.RUser
import kotlinx.android.synthetic.main.start_chat_cell.view.*

class StartChatCell(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    // The layout is inflated into this view itself, so its views become children reachable by
    // synthetic ids.
    init {
        LayoutInflater.from(context).inflate(R.layout.start_chat_cell, this)
    }

    /**
     * Assigns data from a given RUser to the views in this cell.
     *
     * @param user the RUser which will be used to populate the views in this cell.
     */
    fun setViewData(user: RUser?) = with(this) {
        // The user may be null. Both the image view and getFullName receive it unchanged.
        profileImageView.setUser(user)
        nameTextView.text = RUser.getFullName(context, user)
    }
}
