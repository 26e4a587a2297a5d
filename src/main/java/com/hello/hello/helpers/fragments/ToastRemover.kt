package com.hello.hello.helpers.fragments

/**
 * Runnable that removes the milestone toast from its activity.
 */
internal class ToastRemover(private val activity: BaseActivity) : Runnable {

    /**
     * With no toast attached, this only clears the activity's showing flag.
     */
    override fun run() {
        BaseActivity.dismissToast(activity)
    }
}
