package com.hello.hello.chat.cells

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import com.hello.hello.R
import com.hello.hello.enums.ColorRole
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.gif.AssetImageLoader
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.models.realm.RMessage
import com.hello.hello.service.UserData

/**
 * The cell for showing a chat message that is an expression.
 */
class ExpressionCell : BaseChatCell {
    /**
     * Separate from the base class map. This class's findCachedView, and the base bind calling
     * through it, use only this one.
     */
    private var viewCache: HashMap<Int, View>? = null

    private var backgroundFrame: HRoundedFrameLayout
    private var messageText: HTextView
    private var expressionImage: HImageView

    init {
        // Subclass init runs after the base init, so the viewStub from chat_cell is already
        // present. The stub inflates only once, so this is the cell's single content layout.
        val root = inflateViewStub(R.layout.chat_expression_cell)

        backgroundFrame = root.findViewById(R.id.chat_expression_cell_background) as HRoundedFrameLayout
        messageText = root.findViewById(R.id.chat_expression_cell_message) as HTextView
        expressionImage = root.findViewById(R.id.chat_expression_cell_image) as HImageView

        contextTools = ResourceHelper.from(context)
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
     * @param participantFirstName the name of the opposing participant.
     * @param showSent whether or not this cell should show the timestamp section
     */
    fun bind(message: RMessage, participantFirstName: String, showSent: Boolean) {
        // Sets the timestamp and alignment first. The rest of this overload only touches the
        // expression views.
        super.bind(message, showSent)

        if (message.isOpened) {
            // TextUtils.isEmpty treats null as empty, so an absent or zero-length message falls
            // back to openItemText.
            messageText.text = if (TextUtils.isEmpty(message.message)) message.openItemText else message.message
        } else {
            // Until opened, a prompt naming the other participant is shown instead of the content.
            messageText.text = contextTools.formatString(R.string.chat_unopened_expression_formatted, participantFirstName)
        }

        // Own messages get view-text colour on the input background with a matching outline.
        // Others get primary text and outline on the view background. Each branch sets all three,
        // so rebinding keeps no colour from the previous message.
        if (UserData.getInstance().isUserId(message.senderUserId)) {
            messageText.setTextColor(ColorRole.VIEW_TEXT.getColor(context))
            backgroundFrame.setOutlineColor(ColorRole.INPUT_BACKGROUND.getColor(context))
            backgroundFrame.setBackgroundColor(ColorRole.INPUT_BACKGROUND.getColor(context))
        } else {
            messageText.setTextColor(ColorRole.PRIMARY.getColor(context))
            backgroundFrame.setOutlineColor(ColorRole.PRIMARY.getColor(context))
            backgroundFrame.setBackgroundColor(ColorRole.VIEW_BACKGROUND.getColor(context))
        }

        expressionImage.setBackgroundColor(contextTools.resolveColor(R.color.transparent))

        // Only opened expressions load the image; unopened ones show the fixed unopened icon,
        // replacing any earlier image.
        if (message.isOpened && context != null) {
            with(AssetImageLoader.of(expressionImage)) {
                setPlaceholderRes(R.drawable.vector_hello_ring_black)
                loadWhiteRing(message.itemFilename)
            }
        } else {
            expressionImage.setImageResource(R.drawable.ico_expression_unopened)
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
