/*
 * Hosts the communities screen inside the shared navigation shell: callers start it through
 * createIntent, the base class asks getTopLevelFragment for the root content, and onCreate
 * switches to the light theme after the base setup has run.
 */
package com.hello.hello.communities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.hello.hello.helpers.fragments.BaseFragment
import com.hello.hello.helpers.fragments.NavigationActivity

class CommunitiesActivity : NavigationActivity() {
    companion object {
        fun createIntent(launchingActivity: Context) = Intent(launchingActivity, CommunitiesActivity::class.java)
    }

    override fun getTopLevelFragment(): BaseFragment = CommunitiesFragment.newInstance()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLightTheme(true)
    }
}
