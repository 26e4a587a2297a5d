package com.hello.hello.chat

/**
 * Shows the [ChatBarFragment]'s progress dialog if there is one.
 */
class ProgressDialogShower(private val fragment: ChatBarFragment) : Runnable {
    /**
     * Does nothing when the fragment has no progress dialog yet.
     */
    override fun run() {
        if(fragment.progressDialog != null) {
            fragment.progressDialog!!.show()
        }
    }
}
