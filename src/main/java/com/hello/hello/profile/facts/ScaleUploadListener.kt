package com.hello.hello.profile.facts

import com.hello.hello.helpers.dialogs.YearDialog
import com.hello.hello.models.realm.RProfileFact
import com.hello.hello.service.sync.ProfileSync

/**
 * ScaleUploadListener
 *
 * Listens for answers being selected in the Year popup dialog and uploads the new
 * answers.
 *
 */
internal class ScaleUploadListener(val presenter: FactsAdapter, val fact: RProfileFact) : YearDialog.YearSetListener {
    override fun onYearSet(value: Int) {
        // The chosen year is uploaded as its decimal string, for example 1990 becomes "1990".
        ProfileSync.setFacts(fact.factId, fact.personaId, value.toString())
                .addFaultCallback(ScaleErrorHandler(this))
    }
}
