package com.hello.hello.login

import androidx.viewpager.widget.ViewPager
import com.hello.hello.service.AnalyticsEvents

class PagerPageChangeListener (private val owner: LoginLandingFragment) : ViewPager.SimpleOnPageChangeListener() {

    override fun onPageSelected(position: Int) {

        if (owner.active) {  //this means the user just switched page manually as moving to active sets it to true

            AnalyticsEvents.SplashEvents.logSplashScreenSwipeToPage(position)

            //Set back to false
            owner.active = false
        }

        //Just set to true here, the rotation runnable checks it
        owner.ready = true

        owner.pagerAdapter.getViewAt(position)?.let { (it as GifPagerView).restartGif() }
    }


}
