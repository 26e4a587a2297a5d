package com.hello.hello.profile.facts

import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.hello.hello.R
import com.hello.hello.enums.FormFieldType
import com.hello.hello.enums.ProfileCategory
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.dialogs.DateDialog
import com.hello.hello.helpers.dialogs.MonthYearDialog
import com.hello.hello.helpers.dialogs.MultiChoiceDialog
import com.hello.hello.helpers.dialogs.NumberPickerDialog
import com.hello.hello.helpers.dialogs.RadioChoiceDialog
import com.hello.hello.helpers.dialogs.TextInputDialog
import com.hello.hello.helpers.dialogs.YearDialog
import com.hello.hello.helpers.listeners.setOnSingleClickListener
import com.hello.hello.models.realm.RProfileFact
import com.hello.hello.service.locator.RealmQueries
import com.hello.hello.service.sync.ProfileSync
import io.realm.RealmResults

/**
 * An adapter for profile facts and their questions.
 */
class FactsAdapter (val activity: ProfileFactsActivity,
                    private val userId: String,
                    private val personaId: Int,
                    private val facts: RealmResults<RProfileFact>)
:RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Shared by all adapter instances; short input gets 80 and long text 240.
     */
    companion object {
        // Character limits passed to the short and long text input dialogs.
        private var shortTextMaxCharacters = 80
        private var longTextMaxCharacters = 240
    }


    /**
     * Same grouping rule as AnswerAdapter: a header appears only when the category differs from
     * the row above, so facts must come ordered by category.
     */
    private fun categoryTitle(fact: RProfileFact, position: Int): String? {
        val category = ProfileCategory.fromNetworkString(fact.category)
        var title: String? = activity.getString(category.displayStringId)

        if (position == 0) {
            return title // This is always a new category.
        }

        // Compare this fact with the one before it, and return null if
        // they are the same category.
        val previousFact = facts[position - 1]
        if (previousFact != null) {
            if (ProfileCategory.fromNetworkString(previousFact.category) == category) {
                title = null // Don't show the same category twice in a row.
            }
        }

        return title
    }


    override
    fun getItemCount(): Int {
        return facts.size
    }


    override
    fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val cell = holder.itemView as ProfileFactCell

        val fact = facts[position]
        if (fact != null) {
            // The answer is looked up on every bind and is null when the user hasn't answered; the
            // tap handler below captures this value.
            val answer = RealmQueries.forDefaultRealm().findProfileFactAnswer(userId, personaId, fact.factId)

            // Load the data into the cell
            cell.setCategory(categoryTitle(fact, position))
            cell.bind(fact, answer)
            // Own facts are editable; AnswerAdapter sets this true for another user's answers.
            cell.setViewingFriend(false)

            // Respond to any tap on the cell.
            cell.setOnSingleClickListener {
                // Fact types without a dialog below fall into the empty branch, so tapping them
                // does nothing.
                val type = FormFieldType.fromNetworkString(fact.type)
                // An unanswered fact is passed on as an empty string, which each dialog turns into
                // its own default.
                val currentAnswer = answer?.answer ?: ""
                when (type) {
                    FormFieldType.INPUT          -> showShortTextDialog(fact, currentAnswer)
                    FormFieldType.TEXT_AREA      -> showLongTextDialog (fact, currentAnswer)
                    FormFieldType.DROP_DOWN      -> showDropDownDialog(fact, currentAnswer)
                    FormFieldType.RADIO          -> showRadioDialog   (fact, currentAnswer)
                    FormFieldType.CHECKBOX       -> showCheckBoxDialog(fact, currentAnswer)
                    FormFieldType.DATE           -> showDateDialog    (fact, currentAnswer)
                    FormFieldType.MONTH_YEAR_PICKER -> showMonthYearDialog(fact, currentAnswer)
                    FormFieldType.YEAR_PICKER    -> showYearDialog    (fact, currentAnswer)
                    else                         -> { }
                }
            }
        }
    }


    override
    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val cell = ProfileFactCell(parent.context)
        return object: RecyclerView.ViewHolder(cell) {}
    }


    /**
     * A missing day, month or year defaults to day 1, month 1 and year 2000.
     */
    private fun showDateDialog(fact: RProfileFact, answer: String) {
        // First create the dialog
        val dateDialog = DateDialog.newInstance(
                RProfileFact.unpackDay(answer) ?: 1,
                RProfileFact.unpackMonth(answer) ?: 1,
                RProfileFact.unpackYear(answer) ?: 2000,
                fact.editName
        )

        // Listen for date selection and update the server with the new value.
        dateDialog.setDateListener(DateDialog.DateSetListener { day, month, year ->
                val newAnswer = RProfileFact.packDate(day, month, year)

                // Update the server
                ProfileSync.setFacts(fact.factId, fact.personaId, newAnswer)
                        .addFaultCallback {
                            // A failed upload only shows a long toast; nothing is retried here.
                            CommonUtils.showToastResource(activity, R.string.profile_answer_upload_error, Toast.LENGTH_LONG)
                        }
        })

        // Then show the dialog
        dateDialog.show(activity.supportFragmentManager, "DateDialog")
    }


    /**
     * The answer holds the chosen option's index as decimal text; an empty answer selects the
     * first option.
     */
    private fun showDropDownDialog(fact: RProfileFact, answer: String) {

        // First create the dialog
        val numberPickerDialog = NumberPickerDialog.newInstance(
                RProfileFact.unpackOptions(fact.options),
                if (answer.isEmpty()) 0 else answer.toInt(),
                fact.editName
        )

        // Then provide a listener for the user's response
        numberPickerDialog.setListener(IntAnswerUploadListener(this, fact))

        // Then show the dialog
        numberPickerDialog.show(activity.supportFragmentManager, "DropDownDialog")
    }


    /**
     * Short and long text share TextInputDialog and differ only in width and upload listener.
     */
    private fun showShortTextDialog(fact: RProfileFact, answer: String) {

        // Create the TextInputDialog
        val textInputDialog = TextInputDialog.newInstance(answer, shortTextMaxCharacters, fact.editName)

        // Provide a listener for the response.
        textInputDialog.setListener(TextAnswerUploadListener(this, fact))

        // Then show the dialog
        textInputDialog.show(activity.supportFragmentManager, "TextDialog")
    }


    private fun showLongTextDialog(fact: RProfileFact, answer: String) {

        // Create the TextInputDialog box
        val textInputDialog = TextInputDialog.newInstance(answer, longTextMaxCharacters, fact.editName)

        // Provide a listener for the response.
        textInputDialog.setListener(OptionalTextUploadListener(this, fact))

        // Then show the dialog
        textInputDialog.show(activity.supportFragmentManager, "TextDialog")
    }


    /**
     * Uses the same index-as-text answer as the drop-down, but uploads through
     * IntegerAnswerUploadListener.
     */
    private fun showRadioDialog(fact: RProfileFact, answer: String) {

        // First create the dialog
        val radioChoiceDialog = RadioChoiceDialog.newInstance(
                RProfileFact.unpackOptions(fact.options),
                if (answer.isEmpty()) 0 else answer.toInt(),
                fact.editName
        )

        // Then provide a listener for the user's response
        radioChoiceDialog.setListener(IntegerAnswerUploadListener(this, fact))

        // Then show the dialog
        radioChoiceDialog.show(activity.supportFragmentManager, "RadioDialog")
    }


    private fun showYearDialog(fact: RProfileFact, answer: String) {

        // An empty answer opens the picker at year 2000.
        val dialog = YearDialog.newInstance(
                RProfileFact.unpackYear(answer) ?: 2000,
                fact.editName
        )

        // Provide a listener for the user's response
        dialog.setListener(ScaleUploadListener(this, fact))

        // Then show the dialog
        dialog.show(activity.supportFragmentManager, "YearDialog")
    }


    /**
     * A missing month or year defaults to 1 and 2000.
     */
    private fun showMonthYearDialog(fact: RProfileFact, answer: String) {

        // First create the dialog
        val monthYearDialog = MonthYearDialog.newInstance(
                RProfileFact.unpackMonth(answer) ?: 1,
                RProfileFact.unpackYear(answer) ?: 2000,
                fact.editName
        )

        // Then provide a listener for the user's response
        monthYearDialog.setListener(MonthYearUploadListener(this, fact))

        // Then show the dialog
        monthYearDialog.show(activity.supportFragmentManager, "MonthYearDialog")
    }


    /**
     * Checked boxes are stored as packed option indices, unpacked here to preselect them.
     */
    private fun showCheckBoxDialog(fact: RProfileFact, answer: String) {

        // First create the dialog
        val multiChoiceDialog = MultiChoiceDialog.newInstance(
                RProfileFact.unpackOptions(fact.options),
                RProfileFact.unpackIndices(answer),
                fact.editName
        )

        // Then provide a listener for the user's response
        multiChoiceDialog.setSelectionListener(object: MultiChoiceDialog.SelectionListener {
            override fun onSelected(indices: List<Int>) {
                // Translate the indices into an answer
                if (indices.isEmpty()) {
                    ProfileSync.clearFact(fact.factId, fact.personaId) // If no boxes are checked, clear the answer.
                } else {
                    // The selected indices are packed into one answer string before upload.
                    val newAnswer = RProfileFact.packIndices(indices)

                    // Update the server
                    ProfileSync.setFacts(fact.factId, fact.personaId, newAnswer)
                            .addFaultCallback {
                                CommonUtils.showToastResource(activity, R.string.profile_answer_upload_error, Toast.LENGTH_LONG)
                            }
                }
            }
        })

        // Then show the dialog
        multiChoiceDialog.show(activity.supportFragmentManager, "CheckBoxDialog")
    }
}
