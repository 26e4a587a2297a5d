package com.hello.hello.connections

import android.content.DialogInterface
import com.hello.hello.models.realm.RConversation
import com.hello.hello.service.sync.ConversationSync

/**
 * Handles the actual deleting of the connection after the user confirms it.
 */
class DeleteConfirmListener
/**
 * Default constructor.
 *
 * @param conversation The connection which we're confirming deletion for.
 */
(private val fragment: NetworkConnectionListFragment, private val conversation: RConversation) : DialogInterface.OnClickListener {

    // Registered only as the positive button, so this runs on confirmation. Failures are shown as
    // a toast on the fragment's activity.
    override fun onClick(di: DialogInterface, i: Int) {
        ConversationSync.deleteConversation(conversation.conversationId)
                .bindTo(fragment.promises)
                .toastError(fragment.activity)
    }
}
