package com.hello.hello.chat.cells

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.hello.hello.R
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.models.realm.RMessage
import com.hello.hello.service.UserData

/**
 * Base cell for chat messages.
 */
abstract class BaseChatCell : FrameLayout {
    /**
     * Created lazily on the first findCachedView call. Subclasses that override findCachedView
     * keep their own map instead of this one.
     */
    private var viewCache: HashMap<Int, View>? = null

    /**
     * Defaults to NoOpAction so it is never null and can be invoked without a check.
     */
    var onImageLoaded: () -> Unit = NoOpAction

    protected var contextTools: ResourceHelper

    /**
     * Runs in every constructor right after the FrameLayout super call, so the chat_cell layout
     * and its viewStub exist before any subclass init runs.
     */
    init {
        contextTools = ResourceHelper.from(context)

        LayoutInflater.from(context).inflate(R.layout.chat_cell, this)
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
    open fun bind(message: RMessage, showSent: Boolean) {
        val sentByMe = UserData.getInstance().isUserId(message.senderUserId)

        (findCachedView(R.id.sentTextView) as HTextView).text = CommonUtils.formatRelativeDateTime(message.createdDate)
        (findCachedView(R.id.sentTextView) as HTextView).visibility = if (showSent) View.VISIBLE else View.GONE

        // START and END follow layout direction, so right-to-left locales mirror this: own
        // messages sit at the end edge, others at the start.
        val alignment = if (sentByMe) Gravity.END else Gravity.START

        (findCachedView(R.id.messageContainer) as LinearLayout).gravity = alignment
        (findCachedView(R.id.messageContainerPercent) as LinearLayout).gravity = alignment
    }

    /**
     * Inflates the given layout resource inside the "viewStub" layout view, and returns the
     * root view of the inflated layout.
     *
     * @param  layoutResId the id of the layout resource to inflate.
     * @return a view that is the root element of the inflated layout resource.
     */
    protected fun inflateViewStub(layoutResId: Int): View {
        val viewStub = findViewById(R.id.viewStub) as ViewStub
        // The layout must be set before inflate(). Inflating removes the stub from the hierarchy,
        // so this can succeed only once per cell.
        viewStub.layoutResource = layoutResId
        return (findViewById(R.id.viewStub) as ViewStub).inflate()
    }

    /**
     * Returns a cached view for the given resource ID. This allows us to avoid repeated calls to
     * [findViewById].
     * @param id identifier of the view to retrieve
     * @return the view
     */
    open fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }

        // A null lookup is stored too, but it reads back as null and falls through to findViewById
        // again on the next call.
        return viewCache!![id] ?: findViewById<View>(id).also { viewCache!![id] = it }
    }
}
