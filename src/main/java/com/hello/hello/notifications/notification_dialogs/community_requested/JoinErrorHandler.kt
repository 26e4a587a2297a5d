/*
 * Handles a failed community join by choosing a message from the fault code, showing it in a
 * dialog with an OK button, and hiding the card's progress bar. It takes both the context and the
 * progress bar from the CommunityRequestView it was built with.
 */
package com.hello.hello.notifications.notification_dialogs.community_requested

import android.view.View
import com.hello.hello.R
import com.hello.hello.builders.DialogFactory
import com.hello.hello.helpers.ContextTools
import com.hello.hello.helpers.promise.Fault
import com.hello.hello.helpers.promise.Promise
import com.hello.hello.helpers.themed.TintedProgressBar

/**
 * A [Promise.FaultCallback] that is executed if the join fails.
 */
internal class JoinErrorHandler
/**
 * @param view Instance of [CommunityRequestView] this class works with.
 */
(view: CommunityRequestView) : Promise.FaultCallback {

    private val cardView: CommunityRequestView

    init {
        this.cardView = view
    }

    override fun onFault(fault: Fault) {
        val contextTools = ContextTools.with(cardView.context)
        val message: String
        // Codes are matched by exact value. Only -1004, 1003 and -1006 get their own string, and
        // every other code gets the generic join error message.
        message = if (fault.code == -1004) {
            contextTools.getString(R.string.communities_notification_card_language_mismatch_message)
        } else if (fault.code == 1003) {
            contextTools.getString(R.string.community_has_been_deleted)
        } else if (fault.code == -1006) {
            // 250 is the maximum number of joined communities
            contextTools.formatString(R.string.community_create_or_join_too_many_communities_message_formatted, 250)
        } else {
            contextTools.getString(R.string.communities_notification_card_join_community_error_message)
        }

        val dialog = DialogFactory.newInstance(cardView.context)
        dialog.setMessage(message)
        // Passing null as the OK listener means no extra action is attached to that button.
        dialog.setPositiveButton(R.string.common_ok, null)
        dialog.show()


        // The spinner is hidden only after the dialog is shown. INVISIBLE keeps its space in the
        // layout, so the card does not shift.
        val progress = cardView.findViewById<TintedProgressBar>(R.id.communityModalProgressBar)
        progress.visibility = View.INVISIBLE
    }
}
