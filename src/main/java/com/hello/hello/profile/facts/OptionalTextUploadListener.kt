package com.hello.hello.profile.facts

import com.hello.hello.helpers.dialogs.TextInputDialog
import com.hello.hello.models.realm.RProfileFact
import com.hello.hello.service.sync.ProfileSync

/**
 * OptionalTextUploadListener
 *
 * Listens for answers being saved in the TextInput popup dialog and uploads the new
 * answers.
 *
 */
internal class OptionalTextUploadListener(val presenter: FactsAdapter, val fact: RProfileFact) : TextInputDialog.TextSaveListener {
    override fun onTextSaved(text: String?) {
        // Null and empty text both clear the fact instead of uploading an empty string;
        // whitespace-only text is still uploaded.
        if (text == null || text.isEmpty()) { // No text to save
            // No fault callback is attached here, so a failed clear shows no toast.
            ProfileSync.clearFact(fact.factId, fact.personaId)
        } else {
            ProfileSync.setFacts(fact.factId, fact.personaId, text)
                    .addFaultCallback(OptionalTextErrorHandler(this))
        }
    }
}
