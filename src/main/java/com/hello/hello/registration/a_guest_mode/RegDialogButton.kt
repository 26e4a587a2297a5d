/*
 * Inflates a title-and-explanation layout and fills both text views from string resources picked
 * by the RegButtonType given to setButtonType.
 */
package com.hello.hello.registration.a_guest_mode

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.hello.hello.R
import kotlinx.android.synthetic.main.registration_dialog_button.view.*

/**
 * A button of a registration dialog that shows a title and an explanation of how
 * the personas selection works.
 */
class RegDialogButton : ConstraintLayout {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle) {
        // Until setButtonType is called, the text views show whatever the inflated layout defines.
        LayoutInflater.from(context).inflate(R.layout.registration_dialog_button, this)
    }

    fun setButtonType(regButtonType: RegButtonType){

        // Sort and explanation types get their own strings. The else branch catches the one
        // remaining value, CATEGORY_TYPE, and shows the group-sort strings.
        when(regButtonType){

            RegButtonType.SORT_TYPE ->{
                buttonTitleTextView.setText(R.string.personas_dialog_sort_alphabetical_title)
                explanationTextView.setText(R.string.personas_dialog_sort_alphabetical_message)
            }

            RegButtonType.EXPLANATION_TYPE ->{
                buttonTitleTextView.setText(R.string.personas_dialog_why_five_limit_title)
                explanationTextView.setText(R.string.personas_dialog_why_five_limit_message)
            }
            else ->{
                buttonTitleTextView.setText(R.string.personas_dialog_sort_group_title)
                explanationTextView.setText(R.string.personas_dialog_sort_group_message)
            }
        }
    }
}
