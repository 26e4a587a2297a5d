/*
 * When the headline dialog saves, sends the text, which may be null, to ProfileSync together with
 * the activity's current persona id.
 */
package com.hello.hello.profile.header

import com.hello.hello.helpers.dialogs.TextInputDialog
import com.hello.hello.service.sync.ProfileSync

internal class HeadlineSaveListener(private val owner: HeadlineEditClickListener) : TextInputDialog.TextSaveListener {

    override fun onTextSaved(updatedText: String?) {
        ProfileSync.setHeadline(updatedText, owner.header.activity.currentPersonaId)
    }

}
