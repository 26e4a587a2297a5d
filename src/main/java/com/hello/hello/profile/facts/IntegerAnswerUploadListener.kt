package com.hello.hello.profile.facts

import com.hello.hello.helpers.dialogs.RadioChoiceDialog
import com.hello.hello.models.realm.RProfileFact
import com.hello.hello.service.sync.ProfileSync

/**
 * IntegerAnswerUploadListener
 *
 * Listens for answers being selected in the RadioChoice popup dialog and uploads the new
 * answers.
 *
 */
internal class IntegerAnswerUploadListener(val presenter: FactsAdapter, val fact: RProfileFact) : RadioChoiceDialog.RadioSelectionListener {

    override fun onRadioSelected(index: Int?) {
        // A null index means no option was chosen, so nothing is uploaded and the stored answer
        // stays as it was.
        if (index != null) {
            // The index is uploaded as a string, for example 2 becomes "2".
            ProfileSync.setFacts(fact.factId, fact.personaId, index.toString())
                    .addFaultCallback(IntegerAnswerErrorHandler(this))
        }
    }
}
