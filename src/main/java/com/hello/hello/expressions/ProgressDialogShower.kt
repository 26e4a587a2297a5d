package com.hello.hello.expressions

/**
 * Shows the progress dialog of the activity, if there is one.
 */
internal class ProgressDialogShower(private val activity: ChooseExpressionPagerActivity) : Runnable {

    override fun run() {
        // Does nothing when the activity has no progress dialog.
        activity.progressDialog?.show()
    }
}
