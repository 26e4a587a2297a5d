package com.hello.hello.helpers.fragments

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.hello.hello.R

/**
 * An activity that shows its fragments in a single navigation container.
 */
abstract class BaseNavigationActivity : BaseActivity() {

    /**
     * Supplies the first fragment. It is only called when the container is empty.
     */
    abstract fun getTopLevelFragment(): Fragment

    /**
     * When onCreate is called, this will set the light theme and start the first fragment
     * through startFragment if the container is empty
     *
     * @param savedState
     */
    override fun onCreate(savedState: Bundle?) {
        // Set before super.onCreate and setContentView, so the views inflate with this theme.
        setLightTheme(true)
        super.onCreate(savedState)

        setContentView(R.layout.base_navigation_activity)

        val firstFragment = supportFragmentManager.findFragmentById(
            R.id.base_navigation_container_id
        )
        // After recreation the fragment manager restores the container's fragment. Starting one
        // only when it is empty avoids a second copy.
        if (firstFragment == null) {
            startFragmentSlideIn(
                getTopLevelFragment(),
                R.id.base_navigation_container_id,
                false,
                false
            )
        }
    }

    /**
     * Starts the given fragment in the navigation container through startFragmentSlideIn
     *
     * @param secondFragment
     */
    final override fun addFragment(secondFragment: Fragment) {
        // Passes true for both flags, where the first fragment in onCreate passes false.
        super.startFragmentSlideIn(
            secondFragment,
            R.id.base_navigation_container_id,
            true,
            true
        )
    }
}
