package com.hello.hello.main

import android.view.View

/**
 * A click that acts as the back button of the activity.
 */
internal class BackPressListener(private val activity: ParentActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.onBackPressed()
    }
}
