package com.hello.hello.folio.jot_composition.views

import com.hello.hello.helpers.promise.Fault
import com.hello.hello.helpers.promise.Promise

/**
 * Registered as a promise fault callback; any failure still runs the menu's close action, so it
 * never stays open.
 */
internal class RefreshOnFaultListener
/**
 * Creates a new callback.
 */
(
        /**
         * The menu view whose close action runs on a fault.
         */
        private val menuView: JotComposeMenuView) : Promise.FaultCallback {

    /**
     * Called when an operation wrapped by the promise fails.
     * @param fault A [Fault] object representing the error.
     */
    override fun onFault(fault: Fault) {
        // Run the menu's close action on a fault.
        menuView.closeMenu()
    }
}
