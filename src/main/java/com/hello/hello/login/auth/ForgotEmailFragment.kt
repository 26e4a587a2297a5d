/*
 * Handles the email branch of password recovery: the field's trimmed text is validated on every
 * edit, and the send button is enabled only for a valid address while no request is in flight.
 * submitEmail stores the address, may redirect test accounts to another base URL, and calls
 * AuthSync. Success passes the stored address to LoginActivity.showPasswordReset, while failure
 * resets the sending state and shows dialogs. isSending and email are the shared state, and
 * submitEmail must set email before onEmailSent reads it.
 */
package com.hello.hello.login.auth

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.hello.hello.R
import com.hello.hello.builders.DialogFactory
import com.hello.hello.enums.ColorRole
import com.hello.hello.enums.InputValidation
import com.hello.hello.helpers.listeners.setOnSingleClickListener
import com.hello.hello.helpers.promise.Fault
import com.hello.hello.login.BaseLoginFragment
import com.hello.hello.service.AnalyticsEvents
import com.hello.hello.service.DataStore
import com.hello.hello.service.sync.AuthSync

import kotlinx.android.synthetic.main.login_forgot_email_fragment.*

/**
 * A Fragment that shows the Forgot Password UI to the user. It allows the user to request an e-mail 
 * containing a verification code that will be required when resetting a user's password.
 */
class ForgotEmailFragment : BaseLoginFragment() {

        companion object {
        fun newInstance(email: String): ForgotEmailFragment {
            val frag = ForgotEmailFragment()

            val args = Bundle()
            // onViewCreated reads inputValue back to prefill the field when there is no saved
            // state; isUsingEmail is not read in this class.
            args.putString("inputValue", email)
            args.putBoolean("isUsingEmail", true)
            frag.arguments = args

            return frag
        }
    }

    //region Member Variables
    private var isSending: Boolean = false

    // Set in submitEmail before the request starts; onEmailSent asserts it non-null with !!.
    private var email: String? = null
    private val textWatcher: EmailTextWatcher = EmailTextWatcher(this)
    //endregion

    private fun onRequestFailed(fault: Fault) {
        // Clearing isSending first lets updateSendButton re-enable the button according to the
        // current text.
        isSending = false
        this.hideProgress()
        updateSendButton()

        // Code -1101 shows the invalid-number dialog; execution then continues to the
        // network-error check below.
        if (fault.code == -1101) {
            Log.e("LoginForgotEmail", "Error verifying phone number", fault)
            val builder = DialogFactory.newInstance(activity)
            builder.setTitle(R.string.dialog_invalid_numer_title)
            builder.setMessage(R.string.dialog_invalid_number_message)
            builder.setPositiveButton(R.string.common_ok, null)
            builder.show()
        }

        // When showNetworkError returns true it has handled the code, so the generic reset-error
        // dialog is skipped.
        if (requireLoginActivity().showNetworkError(fault.code)) {
            return
        }

        val errorBuilder = DialogFactory.newInstance(activity)
        errorBuilder.setNeutralButton(R.string.common_okay, null)
        errorBuilder.setMessage(R.string.login_password_reset_fragment_token_error_message)
        errorBuilder.setTitle(R.string.login_password_reset_fragment_reset_error_title)
        errorBuilder.show()
    }

    //region Flow Control
    private fun switchToPhoneLogin() {
        this.hideKeyboard()

        // Requires this fragment to be nested in LoginForgotPhoneEmailToggleFragment, or the cast
        // fails; the phone field is opened empty.
        val parentFragment = this.parentFragment as LoginForgotPhoneEmailToggleFragment

        parentFragment.showPhoneFragment("")
    }
    //endregion


    private fun showEmailError() {
        this.errorTextView.visibility = View.VISIBLE
        this.emailEditText.isErrorFound = true
    }

    internal fun updateSendButton() {
        // Sending always disables the button; otherwise validation runs on trimmed text, so
        // surrounding spaces do not block an address.
        if (isSending) {
            this.sendButton.isEnabled = false
        } else {
            val text: String = this.emailEditText.textTrimmed
            this.sendButton.isEnabled = InputValidation.isValidEmail(text)
        }
    }

    private fun onEmailSent() {
        isSending = false
        this.hideProgress()

        requireLoginActivity().showPasswordReset(true, this.email!!)
    }
    
    private fun submitEmail() {
        val dataStore: DataStore = DataStore.getInstance()
        val email: String = this.emailEditText.textTrimmed

        this.email = email

        val isValidEmail = InputValidation.isValidEmail(email)
        val isTestUser =   InputValidation.isTestEmail(email)
        if (isValidEmail) {
            // Test accounts pointed at a production host are sent to the staging backend instead
            if ((dataStore.apiUrl == "http://akamai-staging.prod.rs.api.example" ||
                    dataStore.apiUrl == "https://m.api.example" ||
                    dataStore.apiUrl == "https://frontend-app-prod.us.api.example") && isTestUser) {
                dataStore.apiUrl = "https://frontend-app-staging.us.api.example"
            }

            AuthSync
                    .sendPasswordResetCodeForLoggedOutEmail(email)
                    .bindTo(this.promises)
                    .addCallbacks({ onEmailSent() }) { fault -> onRequestFailed(fault) }
            // isSending is set once the request is issued, so the final updateSendButton call
            // disables the button until a callback clears the flag.
            isSending = true
            this.showProgress()
        } else {
            // An invalid address shows the error state, and the final update leaves the button
            // disabled because the same text still fails validation.
            showEmailError()
        }

        updateSendButton()
    }

    //region Lifecycle
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.login_forgot_email_fragment, container, false)

        this.setupToolbar(view, R.string.login_forgot_password_fragment_forgot_password) { activity?.onBackPressed() }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.emailEditText.addTextChangedListener(this.textWatcher)

        this.sendButton.setOnSingleClickListener { submitEmail() }

        this.togglePhoneTextView.setOnSingleClickListener { switchToPhoneLogin() }
        
        // A fresh fragment takes the address from its arguments; a recreated one reads the same
        // key from the saved state.
        var value: String? = if (savedInstanceState == null) {
            this.arguments?.getString("inputValue")
        } else {
            savedInstanceState.getString("inputValue")
        }
        
        this.emailEditText.appendText(value)
        
        this.togglePhoneTextView.text = contextTools.fromHtmlFormatted(R.string.login_password_reset_send_to_phone_instead_html_formatted, ColorRole.REG_PURPLE.id)

        // Sets the initial button state from the prefilled text.
        this.updateSendButton()

        AnalyticsEvents.LoginEvents.logForgotLoginDisplayed()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    //endregion
}
