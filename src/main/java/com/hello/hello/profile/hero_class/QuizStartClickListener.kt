/*
 * Starts the hero class quiz: on click it logs the survey start, then swaps the quiz questions
 * fragment into the content frame.
 */
package com.hello.hello.profile.hero_class

import android.view.View
import com.hello.hello.R
import com.hello.hello.service.AnalyticsEvents

class QuizStartClickListener(private val fragment: ClassQuizStartFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        openQuizQuestions(view)
    }

    fun openQuizQuestions(view: View) {
        AnalyticsEvents.ProfileEvents.logHeroClassSurveyStarted()
        // The start screen goes on the back stack, so Back returns to it; fragmentManager!! throws
        // if the fragment is detached.
        fragment
                .fragmentManager!!
                .beginTransaction()
                .replace(R.id.contentFrameLayout, ClassQuizQuestionsFragment.createInstance())
                .addToBackStack("ClassQuizQuestions")
                .commit()
    }
}
