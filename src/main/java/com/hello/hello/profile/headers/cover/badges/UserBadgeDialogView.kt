/*
 * Dialog body describing one badge: setViewData fills its icon, title and message from the badge's
 * resource ids, and the confirm button calls listener. The layout is inflated into this view in
 * init, so setViewData can run right after construction.
 */
package com.hello.hello.profile.headers.cover.badges

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.AttrRes
import androidx.appcompat.widget.AppCompatImageView
import com.hello.hello.R
import com.hello.hello.enums.UserBadge
import com.hello.hello.helpers.listeners.setOnSingleClickListener
import com.hello.hello.helpers.themed.HButton
import com.hello.hello.helpers.themed.HTextView

class UserBadgeDialogView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        @AttrRes defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Defaults to NoOpAction, so a tap before assignment does nothing; it is read on each tap, so
     * it can be replaced at any time.
     */
    var listener: () -> Unit = NoOpAction.DEFAULT

    init {
        LayoutInflater.from(context).inflate(R.layout.user_badge_dialog_view, this)
        findViewById<HButton>(R.id.confirmButton).setOnSingleClickListener {
            listener()
        }
    }

    fun setViewData(userBadge: UserBadge) {
        findViewById<AppCompatImageView>(R.id.iconImageView).setImageResource(userBadge.iconId)
        findViewById<HTextView>(R.id.titleTextView).setText(userBadge.titleId)
        findViewById<HTextView>(R.id.messageTextView).setText(userBadge.messageId)
    }
}
