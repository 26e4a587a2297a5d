/*
 * Closes the hero class detail screen by finishing the given activity when any view is clicked.
 */
package com.hello.hello.profile.hero_class

import android.view.View

class HeroClassCloseClickListener(private val activity: HeroClassDetailActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        closeActivity(view)
    }

    fun closeActivity(view: View) {
        activity.finish()
    }
}
