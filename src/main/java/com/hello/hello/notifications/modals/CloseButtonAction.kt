package com.hello.hello.notifications.modals

import android.view.View

/**
 * Click handler that calls back to the fragment once the OK button is pressed.
 */
internal class CloseButtonAction(private val fragment: SystemMessageFragment) : (View) -> Unit {

    /**
     * Ignores which view was clicked and always forwards to onOkayClicked.
     */
    override fun invoke(view: View) {
        fragment.onOkayClicked()
    }

}
