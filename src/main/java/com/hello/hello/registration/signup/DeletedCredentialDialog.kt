/*
 * Builds a rounded, full-width card from the account_deleted_dialog layout, with a close icon and
 * an accept button. Both call onDeletedCredentialDismissed on the listener, so the card only
 * reports that it was dismissed and the owner decides what happens next.
 */
package com.hello.hello.registration.signup

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.hello.hello.R
import com.hello.hello.enums.ColorRole
import com.hello.hello.helpers.ContextTools
import com.hello.hello.helpers.listeners.setOnSingleClickListener
import com.hello.hello.helpers.themed.HButton
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.models.realm.RNotification

class DeletedCredentialDialog @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle:Int = 0) : HRoundedFrameLayout(context, attrs, defStyle) {

    var notification: RNotification? = null

    init {
        val resourceHelper = ContextTools.with(context)

        setCornerRadius(resourceHelper.getDimensionPixelSize(R.dimen.radius_small))
        setBackgroundColor(ColorRole.VIEW_BACKGROUND.getColor(context))
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        LayoutInflater.from(context).inflate(R.layout.account_deleted_dialog, this)
        // The lambdas read listener when a tap happens, not when they are set up here.
        findViewById<HImageView>(R.id.closeButton).setOnSingleClickListener{ listener?.onDeletedCredentialDismissed(this) }
        findViewById<HButton>(R.id.acceptButton).setOnSingleClickListener{ listener?.onDeletedCredentialDismissed(this) }
    }

    /**
     * Declared after init, so this null initialiser runs once init has finished. A listener must
     * therefore be assigned after construction, and the tap lambdas then pick it up.
     */
    var listener: DeletedCredentialListener? = null

    interface DeletedCredentialListener {

        fun onDeletedCredentialDismissed(dialog: DeletedCredentialDialog)
    }
}
