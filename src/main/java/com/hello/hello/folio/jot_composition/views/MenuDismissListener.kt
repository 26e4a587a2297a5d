package com.hello.hello.folio.jot_composition.views

/**
 * A simple interface for defining an action that should be taken on menu dismiss.
 */
interface MenuDismissListener {

    /**
     * Called after the menu is dismissed.
     */
    fun onDismissed()
}
