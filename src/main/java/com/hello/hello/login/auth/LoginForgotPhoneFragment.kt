/*
 * Collects a phone number, asks the server to send a password reset code to it, and opens the
 * reset screen on success. The input view reports edits through `onPhoneChanged`, which calls
 * `updateSendButton`; that method keeps `phoneNumber` current and enables Send only for a parsed
 * number. `submitPhoneNumber` sends the request and sets `isSubmitting`, and that flag stays set
 * until `onPhoneSubmitSuccess` or `handleSubmitFault` clears it. The toggle link asks the parent
 * toggle fragment to swap in the email form.
 */
package com.hello.hello.login.auth

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber
import com.hello.hello.R
import com.hello.hello.builders.DialogFactory
import com.hello.hello.enums.ColorRole
import com.hello.hello.enums.InputValidation
import com.hello.hello.helpers.LocaleUtils
import com.hello.hello.helpers.listeners.setOnSingleClickListener
import com.hello.hello.helpers.promise.Fault
import com.hello.hello.helpers.themed.HButton
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.views.CountrySelectorView
import com.hello.hello.helpers.views.PhoneNumberInputView
import com.hello.hello.login.BaseLoginFragment
import com.hello.hello.service.AnalyticsEvents
import com.hello.hello.service.AppSettings
import com.hello.hello.service.sync.AuthSync

class LoginForgotPhoneFragment : BaseLoginFragment() {
    companion object FACTORY {
        fun newInstance(emailOrPhone: String): LoginForgotPhoneFragment {
            val f = LoginForgotPhoneFragment()
            val b = Bundle()
            b.putBoolean("isUsingEmail", false)
            b.putString("inputValue", emailOrPhone)
            f.arguments = b
            return f
        }
    }

    /**
     * Holds the last number parsed by the input view. While `isSubmitting` is true,
     * `updateSendButton` leaves it unchanged, so the success handler formats the number that was
     * actually submitted.
     */
    private var phoneNumber: PhoneNumber? = null
    /**
     * While true, the Send button stays disabled, which blocks a second request.
     */
    private var isSubmitting = false

    private fun onBackClick() {
        handleBackPressed()
    }

    private fun onSendClick() {
        submitPhoneNumber()
    }

    private fun onToggleClick() {
        switchToEmail()
    }

    private fun onPhoneChanged() {
        updateSendButton()
    }

    private fun onSubmitSuccess() {
        onPhoneSubmitSuccess()
    }

    private fun onSubmitFailure(fault: Fault) {
        handleSubmitFault(fault)
    }

    /**
     * If the phone view reports that it used the back press to hide its country selector, the
     * activity's back handling is skipped.
     */
    private fun handleBackPressed() {
        val phoneView = requireView().findViewById<PhoneNumberInputView>(R.id.phoneNumberInputView)
        val widgetUsed = phoneView.hideCountrySelector()

        if (!widgetUsed) {
            activity?.onBackPressed()
        }
    }

    private fun submitPhoneNumber() {
        val dataStore = AppSettings.getDefaultInstance()
        val phoneView = requireView().findViewById<PhoneNumberInputView>(R.id.phoneNumberInputView)
        // The property is copied into a local because Kotlin cannot smart-cast a mutable property
        // to non-null.
        phoneNumber = phoneView.phoneNumber
        val phoneNumber = this.phoneNumber

        if (phoneNumber != null) {

            // The formatted string is used only for the test-number check. The request itself
            // receives the `PhoneNumber` object.
            val phoneNumberString = LocaleUtils.formatPhoneNumber(phoneNumber)

            // Test phone numbers are sent to staging instead of production.
            if (InputValidation.isTestPhone(phoneNumberString)
                    && (dataStore.apiUrl == "http://akamai-staging.prod.rs.app.example"
                    || dataStore.apiUrl == "https://m.app.example"
                    || dataStore.apiUrl == "https://frontend-app-prod.us.app.example")) {
                dataStore.apiUrl = "https://frontend-app-staging.us.app.example"
            }

            // Both callbacks are bound to `promises`, so their lifetime is tied to this fragment.
            AuthSync.sendPasswordResetCodeForLoggedOutPhone(phoneNumber)
                    .bindTo(promises)
                    .addCallbacks({ onSubmitSuccess() }, { fault -> onSubmitFailure(fault) })

            // The flag is set after the request starts, and the `updateSendButton` call below then
            // disables Send.
            isSubmitting = true
            showProgress()
        } else {
            showPhoneError()
        }

        updateSendButton()
    }

    /**
     * Clears the submitting state first. Then it passes the formatted number and `false` for the
     * email flag to the activity, so the reset screen shows the phone wording.
     */
    private fun onPhoneSubmitSuccess() {
        isSubmitting = false
        hideProgress()
        val inputValue = LocaleUtils.formatPhoneNumber(phoneNumber)
        requireLoginActivity().showPasswordReset(false, inputValue)
    }

    /**
     * Shows an error only when the input view could not produce a number.
     */
    private fun showPhoneError() {
        val errorTextView = requireView().findViewById<HTextView>(R.id.errorTextView)
        errorTextView.visibility = View.VISIBLE
        val phoneView = requireView().findViewById<PhoneNumberInputView>(R.id.phoneNumberInputView)
        phoneView.setErrorFound(true)
    }

    /**
     * Hides the keyboard before switching. The cast throws if this fragment is not hosted by
     * `LoginForgotPhoneEmailToggleFragment`, and the email form opens with an empty value.
     */
    private fun switchToEmail() {
        hideKeyboard()

        (parentFragment as LoginForgotPhoneEmailToggleFragment).showEmailFragment("")
    }

    /**
     * During a submission, the button is disabled without reading the input. Otherwise the input
     * is re-parsed, and Send is enabled exactly when the result is non-null.
     */
    private fun updateSendButton() {
        if (isSubmitting) {
            val button = requireView().findViewById<HButton>(R.id.sendButton)
            button.isEnabled = false
        } else {
            val phoneView = requireView().findViewById<PhoneNumberInputView>(R.id.phoneNumberInputView)
            val phoneNumber = phoneView.phoneNumber
            this.phoneNumber = phoneNumber
            val button = requireView().findViewById<HButton>(R.id.sendButton)
            // Enable the send button if we have a valid phone number.
            button.isEnabled = phoneNumber != null
        }
    }

    /**
     * The toolbar's back action goes through `handleBackPressed`, so an open country selector is
     * closed before the screen is left.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.login_forgot_phone_fragment, container, false)
        setupToolbar(view, R.string.login_forgot_password_fragment_forgot_password) {
            onBackClick()
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Links the country selector to the input view, and routes every data change to the
        // send-button update.
        val phoneView = requireView().findViewById<PhoneNumberInputView>(R.id.phoneNumberInputView)
        val countrySelectorView = requireView().findViewById<CountrySelectorView>(R.id.countrySelectorView)
        phoneView.setCountrySelectorView(countrySelectorView)
        phoneView.setOnDataChangedListener { onPhoneChanged() }

        val sendButton = requireView().findViewById<HButton>(R.id.sendButton)
        sendButton.setOnSingleClickListener { onSendClick() }

        val toggleTextView = requireView().findViewById<HTextView>(R.id.toggleEmailPhoneTextView)
        toggleTextView.setOnSingleClickListener { onToggleClick() }

        // On first creation, the value comes from the arguments and defaults to empty. On restore,
        // it comes from the saved state bundle.
        val inValue = if (savedInstanceState == null) {
            arguments?.getString("inputValue") ?: ""
        } else {
            savedInstanceState.getString("inputValue")
        }

        val phoneInputView = requireView().findViewById<PhoneNumberInputView>(R.id.phoneNumberInputView)
        phoneInputView.setInternationalPhoneNumber(inValue)

        val toggleTextView2 = requireView().findViewById<HTextView>(R.id.toggleEmailPhoneTextView)

        toggleTextView2.text = contextTools.fromHtmlFormatted(R.string.login_password_reset_send_to_email_instead_html_formatted, ColorRole.REG_PURPLE.id)
        // Sets the initial button state from the pre-filled value, so a valid value passed in
        // enables Send straight away.
        updateSendButton()

        AnalyticsEvents.LoginEvents.logForgotLoginDisplayed()
    }

    /**
     * Resets the submitting state and re-enables input before any dialog is shown, so every branch
     * below leaves the form usable.
     */
    private fun handleSubmitFault(fault: Fault) {
        isSubmitting = false
        hideProgress()
        updateSendButton()

        // Fault code -1101 gets its own invalid-number dialog, and the network and generic
        // handling is skipped.
        if (fault.code == -1101) {
            Log.e("LoginForgotPhone", "Error verifying phone number", fault)
            val builder = DialogFactory.newInstance(activity)
            builder.setTitle(R.string.dialog_invalid_numer_title)
            builder.setMessage(R.string.dialog_invalid_number_message)
            builder.setPositiveButton(R.string.common_ok, null)
            builder.show()
            return
        }

        // If the activity reports it has already shown a network error for this code, no further
        // dialog is shown.
        if (requireLoginActivity().showNetworkError(fault.code)) {
            return
        }

        // For any other fault, a generic reset-error dialog is shown.
        val builder = DialogFactory.newInstance(activity)
        builder.setNeutralButton(R.string.common_okay, null)
        builder.setMessage(R.string.login_password_reset_fragment_token_error_message)
        builder.setTitle(R.string.login_password_reset_fragment_reset_error_title)
        builder.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
