package com.hello.hello.profile.facts

import com.hello.hello.helpers.dialogs.NumberPickerDialog
import com.hello.hello.models.realm.RProfileFact
import com.hello.hello.service.sync.ProfileSync

/**
 * IntAnswerUploadListener
 *
 * Listens for answers being selected in the NumberPicker popup dialog and uploads the new
 * answers.
 *
 */
internal class IntAnswerUploadListener(val presenter: FactsAdapter, val fact: RProfileFact) : NumberPickerDialog.NumberSetListener {
    /**
     * The picked number is uploaded as its decimal string, for example 7 becomes "7"; only
     * failures get a callback.
     */
    override fun onNumberSet(value: Int) {
        ProfileSync.setFacts(fact.factId, fact.personaId, value.toString())
                .addFaultCallback(IntAnswerErrorHandler(this))
    }
}
