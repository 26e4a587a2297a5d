package com.hello.hello.chat.cells

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.hello.hello.R
import com.hello.hello.enums.ColorRole
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.models.realm.RMessage
import com.hello.hello.service.UserData

/**
 * The cell for showing a text chat message.
 */
class TextCell : BaseChatCell {
    /**
     * Separate from the base class map. This class's findCachedView, and the base bind calling
     * through it, use only this one.
     */
    private var viewCache: HashMap<Int, View>? = null

    private var backgroundFrame: HRoundedFrameLayout
    private var messageText: HTextView

    init {
        // Subclass init runs after the base init, so the viewStub from chat_cell is already
        // present. The stub inflates only once, so this is the cell's single content layout.
        val root = inflateViewStub(R.layout.chat_text_cell)

        backgroundFrame = root.findViewById(R.id.chat_text_cell_background) as HRoundedFrameLayout
        messageText = root.findViewById(R.id.chat_text_cell_message) as HTextView
    }

    constructor(
            context: Context)
    : this(context, null, 0)

    constructor(
            context: Context,
            attrs: AttributeSet? = null,
            defStyle: Int = 0)
    : super(context, attrs, defStyle)

    /**
     * Populates this view with data from the given message.
     * @param message the message to display.
     * @param showSent whether or not this cell should show the timestamp section
     */
    override fun bind(message: RMessage, showSent: Boolean) {
        super.bind(message, showSent)
        // Shown as is, with no fallback text when the message is null or empty.
        messageText.text = message.message

        // Own messages get view-text colour on the input background with a matching outline.
        // Others get primary text and outline on the view background. Both branches set all three,
        // so rebinding keeps no earlier colour.
        if (UserData.getInstance().isUserId(message.senderUserId)) {
            messageText.setTextColor(ColorRole.VIEW_TEXT.getColor(context))
            backgroundFrame.setOutlineColor(ColorRole.INPUT_BACKGROUND.getColor(context))
            backgroundFrame.setBackgroundColor(ColorRole.INPUT_BACKGROUND.getColor(context))
        } else {
            messageText.setTextColor(ColorRole.PRIMARY.getColor(context))
            backgroundFrame.setOutlineColor(ColorRole.PRIMARY.getColor(context))
            backgroundFrame.setBackgroundColor(ColorRole.VIEW_BACKGROUND.getColor(context))
        }
    }

    /**
     * Returns a cached view for the given resource ID. This allows us to avoid repeated calls to
     * [findViewById].
     * @param id identifier of the view to retrieve
     * @return the view
     */
    override fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }

        return viewCache!![id] ?: findViewById<View>(id).also { viewCache!![id] = it }
    }

}
