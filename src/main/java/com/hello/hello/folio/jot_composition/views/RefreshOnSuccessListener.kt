package com.hello.hello.folio.jot_composition.views

import com.hello.hello.helpers.promise.Promise

/**
 * A class used as a promise callback, that runs the close action of the given JotComposeMenuView
 * upon success.
 */
internal class RefreshOnSuccessListener
/**
 * Creates a new callback.
 */
(
        /**
         * The menu view whose close action runs on a success.
         */
        private val menuView: JotComposeMenuView) : Promise.SuccessCallback<Void> {

    /**
     * Called when an operation wrapped by the promise succeeds.

     * @param v Not used.
     */
    override fun onSuccess(v: Void?) {
        // Run the menu's close action on success.
        menuView.closeMenu()
    }
}
