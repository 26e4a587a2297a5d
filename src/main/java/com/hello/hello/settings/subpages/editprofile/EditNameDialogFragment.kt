/*
 * Shows a dialog for editing the user's first and last name and saves both through UserSync.
 * onCreateDialog fills both fields from UserData and routes Save through SaveNameClickListener,
 * which calls back into validateAndSave. validateAndSave checks each trimmed name with
 * InputValidation.USER_NAME. It sends the update only when both names are VALID; then the success
 * handler dismisses the dialog and the fault handler shows a toast. Otherwise each invalid field
 * is flagged and a toast names the problem. Both fields are lateinit and first set in
 * onCreateDialog, so validateAndSave must not run before the dialog is built.
 */
package com.hello.hello.settings.subpages.editprofile

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.hello.hello.R
import com.hello.hello.builders.DialogFactory
import com.hello.hello.enums.InputValidation
import com.hello.hello.enums.NameValidationResult
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.ui.LifecycleDialogFragment
import com.hello.hello.helpers.themed.HEditText
import com.hello.hello.service.UserData
import com.hello.hello.service.sync.UserSync

class EditNameDialogFragment : LifecycleDialogFragment() {

    companion object {
        private val TAG = EditNameDialogFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(): EditNameDialogFragment {
            return EditNameDialogFragment()
        }
    }

    /**
     * Both fields are assigned in onCreateDialog and read by validateAndSave when Save is clicked.
     */
    private lateinit var firstNameEditText: HEditText
    private lateinit var lastNameEditText: HEditText

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // Create the view and set the title
        val inflater = LayoutInflater.from(activity)

        val titleView = inflater.inflate(R.layout.hello_dialog_fragment_title, null)

        val title = titleView.findViewById<TextView>(com.hello.hello.R.id.titleTextView)
        title.setText(R.string.edit_profile_dialog_title_name)
        val dialogView = inflater.inflate(R.layout.edit_profile_name_dialog_fragment, null)
        firstNameEditText = dialogView.findViewById(R.id.edit_profile_name_dialog_first_name_id)
        lastNameEditText = dialogView.findViewById(R.id.edit_profile_name_dialog_last_name_id)

        // Each field starts with the name UserData currently holds.
        firstNameEditText.appendText(UserData.getInstance().firstName)
        lastNameEditText.appendText(UserData.getInstance().lastName)

        val dialogBuilder = DialogFactory.newInstance(activity)
        dialogBuilder.setView(dialogView)
        dialogBuilder.setCustomTitle(titleView)
        dialogBuilder.setNegativeButton(R.string.common_cancel, null)
        // Save gets no builder listener, which would dismiss the dialog on every click. Its click
        // is set once the dialog shows, so invalid names keep it open; NameSaveSuccessHandler
        // dismisses it once saved.
        dialogBuilder.setPositiveButton(R.string.common_save, null)
        val saveListener = SaveNameClickListener(this)
        // The dialog's buttons can only be reached after it has been shown, so the Save click is
        // attached in the show listener rather than on the builder.
        return dialogBuilder.create().apply {
            setOnShowListener { getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener { saveListener.onClick(this, DialogInterface.BUTTON_POSITIVE) } }
        }
    }

    internal fun validateAndSave() {
        val firstName = firstNameEditText.textTrimmed
        val lastName = lastNameEditText.textTrimmed

        // Both names are checked before anything is reported, so when both are bad, both fields
        // get flagged in the same click.
        val firstNameValidationResult = InputValidation.USER_NAME.validateInput(firstName)
        val lastNameValidationResult = InputValidation.USER_NAME.validateInput(lastName)
        if (firstNameValidationResult == NameValidationResult.VALID && lastNameValidationResult == NameValidationResult.VALID) {
            // Both names go in one request. NameSaveSuccessHandler closes the dialog. On failure,
            // NameSaveFaultHandler only shows a toast, and the entered text stays in the fields
            // for another try.
            val promise = UserSync.setName(firstName, lastName)
                    .bindTo(lifecycleHandler)
            promise.addSuccessCallback(NameSaveSuccessHandler(this))
            promise.addFaultCallback(NameSaveFaultHandler(this))

        } else {
            if (firstNameValidationResult != NameValidationResult.VALID) {
                firstNameEditText.setErrorFound(true)
                showNameValidityError(firstNameValidationResult)
            }

            if (lastNameValidationResult != NameValidationResult.VALID) {
                lastNameEditText.setErrorFound(true)
                showNameValidityError(lastNameValidationResult)
            }
        }
    }

    /**
     * When the dialog pauses, the keyboard is asked to show and then to hide; onResume asks for it
     * to show again.
     */
    override fun onPause() {
        super.onPause()
        CommonUtils.setSoftKeyboardVisible(true, activity)
        CommonUtils.setSoftKeyboardVisible(false, activity)
    }

    override fun onResume() {
        super.onResume()
        CommonUtils.setSoftKeyboardVisible(true, activity)
    }

    /**
     * Maps a failed result to a toast message. Example: HAS_NUMBERS shows
     * registration_name_not_allow_numbers. Any result not listed, such as VALID, leaves stringId
     * null and shows nothing.
     */
    private fun showNameValidityError(nameValidationResult: NameValidationResult) {
        var stringId: Int? = null
        when (nameValidationResult) {
            NameValidationResult.MINIMUM_LENGTH_INVALID -> stringId = R.string.error_first_name_too_short

            NameValidationResult.MAXIMUM_LENGTH_INVALID -> stringId = R.string.error_first_name_too_long

            NameValidationResult.HAS_EMOJI -> stringId = R.string.registration_name_not_allow_emoji

            NameValidationResult.HAS_NUMBERS -> stringId = R.string.registration_name_not_allow_numbers

            else -> {}
        }

        if (stringId != null)
            CommonUtils.showToastResource(activity, stringId, Toast.LENGTH_SHORT)
    }

}
