/*
 * Steps through the quiz questions one at a time and records each chosen answer in answers. When
 * the last question is answered, it submits the whole array. currentQuestion is the shared cursor:
 * answer buttons advance it, the back button and system back lower it, and showQuestion draws
 * whatever question it points at. The answers and the cursor survive recreation through the saved
 * state bundle. While a submission is in flight, submitting blocks further answers. On success
 * this fragment is replaced by the result screen; on failure the cursor steps back to the last
 * question.
 */
package com.hello.hello.profile.hero_class

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import com.hello.hello.R
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.fragments.BaseFragment
import com.hello.hello.helpers.listeners.setOnSingleClickListener
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.service.AnalyticsEvents
import com.hello.hello.service.sync.ProfileSync

class ClassQuizQuestionsFragment : BaseFragment() {
    /**
     * These are the question texts in resource order. Their count sets the length of answers and
     * the progress bar maximum.
     */
    lateinit var questions: Array<String?>

    lateinit var answerLabels: Array<String>
    /**
     * There is one entry per question, holding the index of the picked button, from 0 for strongly
     * agree to 4 for strongly disagree. Entries not yet answered stay at the IntArray default of
     * 0.
     */
    lateinit var answers: IntArray

    /**
     * This reaches questions.size once the last answer is stored, and it stays there until a
     * failed submission lowers it again.
     */
    var currentQuestion = 0

    var submitting = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        questions = resources.getStringArray(R.array.hello_class_quiz_questions)
        answerLabels = resources.getStringArray(R.array.hello_class_quiz_answers)

        answers = savedInstanceState?.getIntArray("answers")
                ?: IntArray(questions.size)

        // The clamp matters because a cursor saved during submission equals questions.size and
        // would index past the array in showQuestion. For example, with 10 questions a saved value
        // of 10 becomes 9.
        currentQuestion = (savedInstanceState?.getInt("current_question") ?: 0)
                .coerceAtMost(questions.size - 1)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.class_quiz_questions_fragment,
                container, false)

        return rootView
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putIntArray("answers", answers)
        outState.putInt("current_question", currentQuestion)

        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<HImageView>(R.id.backButton).setOnSingleClickListener {
            // Going below 0 from the first question leaves the quiz by popping the back stack
            // entry that the start button added, which returns to the start screen.
            --currentQuestion

            if (currentQuestion < 0) {
                fragmentManager?.popBackStack()
            } else {
                showQuestion()
            }
        }

        requireView().findViewById<HImageView>(R.id.closeButton).setOnSingleClickListener { activity?.finish() }

        requireView().findViewById<HTextView>(R.id.stronglyAgreeButton).apply {
            // The lambda argument is the value stored for this question. The five buttons map in
            // order to 0 through 4.
            setOnSingleClickListener { recordAnswer(0) }
        }
        requireView().findViewById<HTextView>(R.id.agreeButton).apply {
            setOnSingleClickListener { recordAnswer(1) }
        }
        requireView().findViewById<HTextView>(R.id.neutralButton).apply {
            setOnSingleClickListener { recordAnswer(2) }
        }
        requireView().findViewById<HTextView>(R.id.disagreeButton).apply {
            setOnSingleClickListener { recordAnswer(3) }
        }
        requireView().findViewById<HTextView>(R.id.stronglyDisagreeButton).apply {
            setOnSingleClickListener { recordAnswer(4) }
        }

        requireView().findViewById<ProgressBar>(R.id.questionProgressBar).apply {
            // Progress counts the questions already passed. Showing the third of 10 questions sets
            // progress to 2 of 10.
            max = questions.size
        }

        showQuestion()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun popFragment(count: Int): Boolean {
        // System back is routed through the back button, so it either shows the previous question
        // or, from the first one, pops back to the start screen. Returning true keeps the activity
        // from handling back as well.
        requireView().findViewById<HImageView>(R.id.backButton).callOnClick()

        return true
    }

    private fun showQuestion() {
        requireView().findViewById<ProgressBar>(R.id.questionProgressBar).progress = currentQuestion

        requireView().findViewById<HTextView>(R.id.questionTextView).text = questions[currentQuestion]

        // The number is shown one-based, so index 0 displays as 1.
        requireView().findViewById<HTextView>(R.id.questionNumTextView).text = (currentQuestion + 1).toString()
    }

    private fun recordAnswer(answer: Int) {
        // Taps are ignored while a submission is pending, so stored answers cannot change and the
        // quiz is not sent twice.
        if (submitting) {
            return
        }

        // This stores the answer at the cursor and then advances it. For example, answering index
        // 9 of 10 leaves the cursor at 10, which starts the submission below.
        answers[currentQuestion++] = answer

        if (currentQuestion >= questions.size) {
            CommonUtils.showToastResource(activity, R.string.common_sending, Toast.LENGTH_SHORT)

            submitting = true

            ProfileSync.takeClassQuiz(answers)
                    .bindTo(promises)
                    .addResultCallback { classId, error ->
                        if (error != null) {
                            CommonUtils.showToastResource(activity, R.string.toast_class_quiz_submission_error, Toast.LENGTH_SHORT)

                            Log.e("ClassQuizQuestions", "Error submitting quiz", error)

                            submitting = false
                            // Pulling the cursor back onto the last question lets the user answer
                            // it again, and that answer resubmits the whole array.
                            if (currentQuestion >= questions.size) {
                                currentQuestion-- //go back to last question
                            }
                        } else {
                            AnalyticsEvents.logHeroClassSurveyCompleted()

                            fragmentManager?.beginTransaction()?.apply {
                                // The result screen replaces this fragment in the same container.
                                // Unlike the start button's transaction, this one is not added to
                                // the back stack.
                                replace(R.id.contentFrameLayout, HeroClassResultFragment.createInstance(classId!!))
                            }?.commit()
                        }
                    }
        } else {
            showQuestion()
        }
    }

    companion object {
        fun createInstance(): ClassQuizQuestionsFragment {
            return ClassQuizQuestionsFragment()
        }
    }
}
