/*
 * Debounces city searches while the user types. Queries longer than two characters run the shared
 * search runnable at once, or a second later if the last search began under two seconds ago.
 * Shorter or invalid queries drop the cached locations.
 */
package com.hello.hello.settings.subpages.editprofile

import android.text.Editable
import com.hello.hello.enums.InputValidation
import com.hello.hello.helpers.listeners.SimpleTextWatcher

class CityQueryWatcher internal constructor(private val owner: CityDialogFragment): SimpleTextWatcher() {

    override fun afterTextChanged(string: Editable) {
        val query = owner.queryEditText.textTrimmed
        // An empty id makes restoreSelection skip saving until a new city is picked.
        owner.selectedId = ""

        if (InputValidation.TEXT_TINY_NONEMPTY.isValid(query) && query.length > 2) {
            // If the location hasn't been refreshed in two seconds, update instantly.
            if (System.currentTimeMillis() - owner.lastQueryTime > 2000) {
                owner.handler.removeCallbacks(owner.searchRunnable)
                owner.searchRunnable.run()
            } else {
                owner.handler.removeCallbacks(owner.searchRunnable)
                owner.handler.postDelayed(owner.searchRunnable, 1000)
            }
        } else {
            owner.locations.clear()
        }
        owner.refreshUi()
    }

}
