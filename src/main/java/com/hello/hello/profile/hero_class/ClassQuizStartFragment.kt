/*
 * This is the first screen of the quiz. It logs that the survey was opened and offers two choices:
 * a close button that ends the whole activity, and a start button that swaps in the questions
 * fragment. The start transaction goes on the back stack, so backing out of the first question
 * pops back to this screen.
 */
package com.hello.hello.profile.hero_class

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hello.hello.R
import com.hello.hello.helpers.fragments.BaseFragment
import com.hello.hello.helpers.listeners.setOnSingleClickListener
import com.hello.hello.helpers.themed.HButton
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.service.AnalyticsEvents

class ClassQuizStartFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.class_quiz_start_fragment, container, false)

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This runs every time the view is created, including after recreation and after popping
        // back here from the questions screen.
        AnalyticsEvents.logHeroClassSurveyClicked()

        requireView().findViewById<HImageView>(R.id.closeButton).setOnSingleClickListener {
            activity?.finish()
        }

        requireView().findViewById<HButton>(R.id.startButton).apply {
            setOnSingleClickListener {
                fragmentManager?.beginTransaction()?.apply {
                    replace(R.id.contentFrameLayout, ClassQuizQuestionsFragment.createInstance())
                    addToBackStack(null)
                }?.commit()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun createInstance(): ClassQuizStartFragment {
            return ClassQuizStartFragment()
        }
    }
}
