/*
 * Hosts the class quiz. On first creation it puts the start fragment into contentFrameLayout, and
 * each later screen swaps itself into that same container. A back press goes first to whichever
 * fragment is in that container, and that fragment can consume it.
 */
package com.hello.hello.profile.hero_class

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.hello.hello.R
import com.hello.hello.enums.Transition
import com.hello.hello.helpers.fragments.BaseActivity
import com.hello.hello.helpers.fragments.BaseFragment

class ClassQuizActivity : BaseActivity() {
    override fun onBackPressed() {
        (supportFragmentManager.findFragmentById(R.id.contentFrameLayout) as? BaseFragment)?.apply {
            // popFragment receives the back stack size. Returning true means the fragment handled
            // back, so the activity neither pops a fragment nor finishes.
            if (popFragment(supportFragmentManager.backStackEntryCount)) return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setLightTheme(false)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.class_quiz_activity)

        // The start fragment is placed only on first launch. After recreation the fragment manager
        // restores the current screen, and replacing it would throw away the user's place in the
        // quiz.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().apply {
                replace(R.id.contentFrameLayout, ClassQuizStartFragment.createInstance())
            }.commit()
        }
    }

    companion object {
        fun createIntent(context: Context): Intent {
            val intent = Intent(context, ClassQuizActivity::class.java)

            Transition.FADE_IN.writeToIntent(intent)

            return intent
        }
    }
}
