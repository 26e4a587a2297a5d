/*
 * Runs the phone number dialog used from profile editing, login and registration, with Save doing
 * different work for each. create stores two arguments: whether the number is verified, and which
 * Source opened the dialog. onCreateDialog reads them back and fills the input with the unverified
 * number, or else the stored one. It hands Save to SaveButtonShowListener, which calls
 * editSaveClicked, loginSaveClicked or regSaveClicked according to currentSource.
 * PhoneChangeListener passes every input change to updateSaveButton. In EDIT mode the number goes
 * to AuthSync and the handler classes dismiss the dialog or report an error; in LOGIN and REGISTER
 * mode it is handed to the screen underneath and the dialog closes.
 */
package com.hello.hello.settings.subpages.editprofile

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber
import com.hello.hello.R
import com.hello.hello.builders.DialogFactory
import com.hello.hello.enums.ColorRole
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.ui.LifecycleDialogFragment
import com.hello.hello.helpers.views.CountrySelectorView
import com.hello.hello.helpers.views.PhoneNumberInputView
import com.hello.hello.login.PhoneLoginFragment
import com.hello.hello.registration.signup.PhoneRegistrationFragment
import com.hello.hello.service.UserData
import com.hello.hello.service.sync.AuthSync

class EditPhoneDialogFragment : LifecycleDialogFragment() {

    companion object {

        @JvmStatic
        fun create(isVerified: Boolean, source: Source): EditPhoneDialogFragment {
            val fragment = EditPhoneDialogFragment()
            val args = Bundle()
            args.putBoolean("is_verified", isVerified)
            args.putString("source", source.toString())
            fragment.arguments = args
            return fragment
        }
    }

    enum class Source {
        REGISTER, LOGIN, EDIT
    }

    private lateinit var phoneNumberInputView: PhoneNumberInputView
    /**
     * Holds the number shown when the dialog opened; editSaveClicked compares against it so that
     * an unchanged number is not sent.
     */
    private var initialPhoneNumber: PhoneNumber? = null
    /**
     * Set only from the "source" argument and read right away in onCreateDialog, then again by
     * SaveButtonShowListener, so the fragment must be built with create.
     */
    internal lateinit var currentSource: Source
        private set

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // Create the view and set the title
        val inflater = LayoutInflater.from(activity)

        val titleView = inflater.inflate(R.layout.hello_dialog_fragment_title, null)

        val title = titleView.findViewById<TextView>(com.hello.hello.R.id.titleTextView)
        title.setText(R.string.edit_profile_dialog_title_phonenumber)

        val dialogView = inflater.inflate(R.layout.edit_profile_phonenumber_dialog_fragment, null)
        phoneNumberInputView = dialogView.findViewById(R.id.dialog_edit_phone_phone_number_input)
        val countrySpinner = dialogView.findViewById<CountrySelectorView>(R.id.dialog_edit_phone_country_selector_view)
        // An unverified number, if there is one, takes precedence over the stored number, so the
        // dialog opens on the number still awaiting verification.
        initialPhoneNumber = UserData.getInstance().unverifiedPhoneNumber ?: UserData.getInstance().phoneNumber
        phoneNumberInputView.setOnDataChangedListener(PhoneChangeListener(this))
        phoneNumberInputView.setInternationalPhoneNumber(initialPhoneNumber)
        phoneNumberInputView.setCountrySelectorView(countrySpinner)
        phoneNumberInputView.requestPhoneFocus()

        // Without arguments, isVerified falls back to false, which shows the Clear button.
        val isVerified = arguments?.getBoolean("is_verified") ?: false
        arguments?.getString("source")?.let {
            currentSource = Source.valueOf(it)
        }
        // Login and registration dialogs get the registration title colour; profile editing keeps
        // the default.
        if (currentSource != Source.EDIT) {
            titleView.setBackgroundColor(ColorRole.REG_PURPLE.getColor(context))
        }
        val dialogBuilder = DialogFactory.newInstance(activity)
        dialogBuilder.setView(dialogView)
        dialogBuilder.setCustomTitle(titleView)
        dialogBuilder.setNegativeButton(R.string.common_cancel, null)
        // No builder listener is set here; SaveButtonShowListener attaches the source-specific
        // click once the dialog shows.
        dialogBuilder.setPositiveButton(R.string.common_save, null)

        // Clear phone button is hidden if the user is already verified.
        if (!isVerified) {
            // Because this is a builder listener, the dialog closes after the click, while the
            // clear request itself runs through clearPhoneNumber.
            dialogBuilder.setNeutralButton(R.string.common_clear, ClearPhoneClickListener(this))
        }

        return dialogBuilder.create().also {
            // The listener is given the created dialog because the positive button only exists
            // after show.
            it.setOnShowListener(SaveButtonShowListener(it, this))
        }
    }

    /**
     * If hideCountrySelector returns true, dismissal stops here: the keyboard is left alone and
     * super.onDismiss is skipped. Only when it returns false and an activity is attached is the
     * keyboard hidden and the normal dismissal run.
     */
    override fun onDismiss(dialog: DialogInterface) {
        if (!phoneNumberInputView.hideCountrySelector() && activity != null) {
            CommonUtils.setSoftKeyboardVisible(false, activity)
            super.onDismiss(dialog)
        }
    }

    /**
     * Called for each input change. Example: a null number disables Save and dims it to 0.4 alpha,
     * while any number enables it at full alpha. Nothing happens before the dialog or its button
     * exists.
     */
    internal fun updateSaveButton(phoneNumber: PhoneNumber?) {
        // Update the state of the positive button based on phone number changes
        (dialog as AlertDialog?)?.let { alertDialog ->
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)?.let {
                it.isEnabled = phoneNumber != null
                it.alpha = if (phoneNumber == null) {
                    0.4f
                } else {
                    1.0f
                }
            }
        }
    }


    internal fun clearPhoneNumber() {
        // On success the dialog is dismissed; on failure only a toast appears.
        val promise = AuthSync.clearUnverifiedPhone()
                .bindTo(lifecycleHandler)
        promise.addSuccessCallback(ClearPhoneSuccessHandler(this))
        promise.addFaultCallback(ClearPhoneFaultHandler(this))
    }

    internal fun editSaveClicked() {
        // If it is null, then they left the field blank. Show an error.
        // If it is the same as their initial phone number, don't send a network call.
        // Otherwise, update their phone number.
        val phoneNumber = phoneNumberInputView.phoneNumber
        if (phoneNumber == null) {
            phoneNumberInputView.setErrorFound(true)
            // Show Toast that number is invalid
            CommonUtils.showToastResource(activity, R.string.register_password_enter_valid_phone, Toast.LENGTH_SHORT)
        } else if (phoneNumber == initialPhoneNumber) {
            dismiss()
        } else {
            // The dialog stays open until UpdatePhoneSuccessHandler dismisses it; on failure,
            // UpdatePhoneFaultHandler shows either a dialog or a toast.
            val promise = AuthSync.setPhoneNumber(phoneNumber)
                    .bindTo(lifecycleHandler)
            promise.addSuccessCallback(UpdatePhoneSuccessHandler(this))
            promise.addFaultCallback(UpdatePhoneFaultHandler(this))
        }
    }

    internal fun loginSaveClicked() {
        val phoneNumber = phoneNumberInputView.phoneNumber
        if (phoneNumber == null) {
            phoneNumberInputView.setErrorFound(true)
            // Show Toast that number is invalid
            CommonUtils.showToastResource(activity, R.string.register_password_enter_valid_phone, Toast.LENGTH_SHORT)
        } else {
            // The login screen's toggle frame must hold a PhoneLoginFragment. Any other fragment
            // there makes the cast throw.
            activity?.supportFragmentManager
                    ?.findFragmentById(R.id.login_activity_frame_layout_id)
                    ?.let {
                        (it.childFragmentManager
                                .findFragmentById(R.id.login_phone_email_toggle_fragment_frame_layout) as PhoneLoginFragment)
                                .setPhoneNumber(phoneNumber)
                    }
            // The dialog is dismissed even when the login frame holds no fragment, because the
            // safe calls above then do nothing.
            dismiss()
        }

    }

    internal fun regSaveClicked() {
        val phoneNumber = phoneNumberInputView.phoneNumber
        if (phoneNumber == null) {
            phoneNumberInputView.setErrorFound(true)
            // Show Toast that number is invalid
            CommonUtils.showToastResource(activity, R.string.register_password_enter_valid_phone, Toast.LENGTH_SHORT)
        } else {
            // Unlike the login path, a missing or different fragment is skipped by as? instead of
            // throwing, and the dialog closes either way.
            activity?.supportFragmentManager
                    ?.findFragmentById(R.id.registration_frame_layout)
                    ?.childFragmentManager
                    ?.findFragmentById(R.id.registration_phone_email_toggle_fragment_frame_layout)
                    ?.let {
                        (it as? PhoneRegistrationFragment)?.showPhoneNumber(phoneNumber)
                    }
            dismiss()
        }

    }
}
