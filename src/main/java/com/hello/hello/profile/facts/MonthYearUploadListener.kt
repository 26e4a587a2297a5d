package com.hello.hello.profile.facts

import com.hello.hello.helpers.dialogs.MonthYearDialog
import com.hello.hello.models.realm.RProfileFact
import com.hello.hello.service.sync.ProfileSync

/**
 * MonthYearUploadListener
 *
 * Listens for answers being selected in the MonthYear popup dialog and uploads the new
 * answers.
 *
 */
internal class MonthYearUploadListener(val presenter: FactsAdapter, val fact: RProfileFact) : MonthYearDialog.MonthYearSetListener {
    override fun onMonthYearSet(month: Int, year: Int) {
        // RProfileFact packs month and year into one value, so the fact is stored as a single
        // answer string.
        val value = RProfileFact.packMonthYear(month, year)
        ProfileSync.setFacts(fact.factId, fact.personaId, value).addFaultCallback(MonthYearErrorHandler(this))
    }
}
