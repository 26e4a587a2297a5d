package com.hello.hello.profile.facts

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.hello.hello.R
import com.hello.hello.enums.ColorRole
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.models.realm.RProfileFact
import com.hello.hello.models.realm.RProfileFactAnswer

/**
 * ProfileFactCell
 *
 * A cell that represents a single ProfileFact. It has a label and text that displays the answer
 * if present.
 *
 */
class ProfileFactCell(context: Context, attr: AttributeSet? = null, style: Int = 0) : RelativeLayout(context, attr, style) {

    //region Initialization
    //********************************************************************************************
    //
    //      Initialization
    //
    //********************************************************************************************

    init {
        // Inflating with this cell as root attaches the layout's views to it, so the findViewById
        // lookups below can find them.
        LayoutInflater.from(context).inflate(R.layout.user_profile_fact_cell, this)
    }
    //endregion

    //region public functions
    //********************************************************************************************
    //
    //      public functions
    //
    //********************************************************************************************

    fun bind(fact: RProfileFact, answer: RProfileFactAnswer?) {
        //Bind the text to the fact name
        val labelTextView = findViewById<HTextView>(R.id.titleTextView)
        labelTextView.text = fact.editName

        //Bind text to the answer if present
        var answerString = ""
        // Without an answer the text is set to empty, which clears any answer left from an earlier
        // bind of the same cell.
        if (answer != null) {
            answerString = RProfileFact.displayString(fact, answer)
        }
        val answerTextView = findViewById<HTextView>(R.id.answerTextView)
        answerTextView.text = answerString
    }

    /**
     * Returns the displayed answer text, not the stored answer; it is empty when the last bind had
     * no answer.
     */
    fun getValue(): String {
        val answerTextView = findViewById<HTextView>(R.id.answerTextView)
        return answerTextView.text.toString()
    }
    //endregion

    //region helper functions
    //********************************************************************************************
    //
    //      helper functions
    //
    //********************************************************************************************

    /**
     * Sets the category label for the cell; the label is hidden when the category is empty.
     */
    fun setCategory(category: String?) {
        val categoryTextView = findViewById<HTextView>(R.id.categoryTextView)
        // TextUtils.isEmpty treats null and "" alike, so both hide the label.
        categoryTextView.visibility =
            if (TextUtils.isEmpty(category)) View.GONE else View.VISIBLE

        // The text is set even while the label is hidden.
        categoryTextView.text = category
    }

    fun setViewingFriend(viewingFriend: Boolean) {
        // Each branch changes different properties, and neither resets what the other set on an
        // earlier call.
        if (viewingFriend) {
            val answerTextBox = findViewById<HRoundedFrameLayout>(R.id.answerTextBox)
            answerTextBox.setBackgroundColor(ColorRole.VIEW_BACKGROUND.getColor(context))

            //Also set the outline color of the answer box to match the background
            answerTextBox.setOutlineColor(ColorRole.VIEW_BACKGROUND.getColor(context))
        } else {
            val answerTextView = findViewById<HTextView>(R.id.answerTextView)
            answerTextView.setTextColor(ColorRole.SECONDARY.getColor(context))
        }
    }

    /**
     * Shows or hides this cell
     */
    fun setVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden cell takes no space in the layout.
        visibility = if (visible) View.VISIBLE else View.GONE
    }
    //endregion
}
