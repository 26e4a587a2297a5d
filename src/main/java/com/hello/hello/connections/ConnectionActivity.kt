/*
 * Builds the Intent that opens the connections screen, tagging it with the MODAL_RIGHT transition,
 * and supplies a fresh ConnectionsFragment as the top-level fragment for the NavigationActivity
 * base.
 */
package com.hello.hello.connections

import android.content.Context
import android.content.Intent
import com.hello.hello.enums.Transition
import com.hello.hello.helpers.fragments.BaseFragment
import com.hello.hello.helpers.fragments.NavigationActivity

/**
 * Hosts the connections screen.
 */
class ConnectionActivity : NavigationActivity() {

    private val TAG = ConnectionActivity::class.java.simpleName

    companion object {

        fun createIntent(launchingActivity: Context): Intent =
                Intent(launchingActivity, ConnectionActivity::class.java).also {
                    // Writes the transition into the Intent before createIntent returns it.
                    Transition.MODAL_RIGHT.writeToIntent(it)
                }
    }

    override fun getTopLevelFragment(): BaseFragment = ConnectionsFragment.newInstance()
}
