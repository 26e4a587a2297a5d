/*
 * Turns a view click into a loadStart call on the profile activity's jot provider, usable as a
 * plain function.
 */
package com.hello.hello.profile

import android.view.View

class ViewClickHandler(private val activity: ProfileActivity) : ((View)->Unit){
    override fun invoke(view: View) {
        onClick(view)
    }
    fun onClick(view: View){
        activity.jotProvider.loadStart()
    }
}
