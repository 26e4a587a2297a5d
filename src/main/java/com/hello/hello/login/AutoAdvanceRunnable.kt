package com.hello.hello.login

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.hello.hello.R

class AutoAdvanceRunnable (
        private val loginFragment: LoginLandingFragment,
        private val rootView: View
    ) : Runnable {

    /** The fragment's gif pager, or null when the fragment has no view */
    private val gifViewPager: ViewPager?
        get() = loginFragment.view?.findViewById(R.id.gifViewPager)

    override fun run() {

        if (!loginFragment.ready) {

            //The view was not found (the fragment's view is gone, but the runnable can still run)
            if (gifViewPager == null) {
                return
            }

            gifViewPager!!.removeOnPageChangeListener(loginFragment.pageChangeListener)
            gifViewPager!!.addOnPageChangeListener(loginFragment.pageChangeListener)
            gifViewPager!!.setCurrentItem((gifViewPager!!.currentItem + 1) % 4)
            loginFragment.pagerAdapter.getViewAt(gifViewPager!!.currentItem)?.let { (it as GifPagerView).restartGif() }
        }

        gifViewPager?.currentItem?.let {
            rootView.postDelayed(loginFragment.viewPagerRotationRunnable,
                    GifPagerView.PagerPage.fromId(it).duration.toLong())
        }

        loginFragment.ready = false
    }
}
