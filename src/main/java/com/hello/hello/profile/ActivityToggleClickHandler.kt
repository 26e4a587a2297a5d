/*
 * Turns a view click into a call to ProfileActivity.refreshJots for the held activity, so it can
 * be passed wherever a plain click function is expected.
 */
package com.hello.hello.profile

import android.view.View

class ActivityToggleClickHandler(private val activity: ProfileActivity): (View)->Unit {
    override fun invoke(view: View) {
        onClick(view)
    }

    fun onClick(view: View){
        ProfileActivity.refreshJots(activity)
    }
}
