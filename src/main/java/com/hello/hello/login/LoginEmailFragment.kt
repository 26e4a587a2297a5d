/*
 * Runs the email-and-password sign-in screen. It checks both fields as the user types and enables
 * the sign-in button only when both pass. A tap on sign-in may point test accounts at a staging
 * server. startLogin then hashes the password, resets app state, signs in, stores the credentials,
 * fetches client prefs and checks that assets are synced before asking the login activity to
 * launch the app. Every failure in that chain ends in networkFailure, which restores the form, and
 * the shared isSigningIn flag locks both the button and back navigation while a sign-in runs.
 */
package com.hello.hello.login

import android.os.Bundle
import android.text.Editable
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.text.method.TransformationMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hello.hello.R
import com.hello.hello.builders.DialogFactory
import com.hello.hello.enums.ColorRole
import com.hello.hello.enums.InputValidation
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.listeners.SimpleTextWatcher
import com.hello.hello.helpers.listeners.setOnSingleClickListener
import com.hello.hello.helpers.promise.Fault
import com.hello.hello.service.AnalyticsEvents
import com.hello.hello.service.AppSettings
import com.hello.hello.service.UserPreferences
import com.hello.hello.service.UserData
import com.hello.hello.service.listener.ClientPrefsFetcher
import com.hello.hello.service.sync.AssetSyncService
import com.hello.hello.service.sync.AuthSync
import kotlinx.android.synthetic.main.login_email_fragment.*

class LoginEmailFragment : BaseLoginFragment() {

    // Set to true by startLogin and back to false on sign-in success or in networkFailure. While
    // it is true, the sign-in button stays disabled and popFragment refuses to pop.
    private var isSigningIn = false
    // Both watchers only call updateSignInButton. They are attached in onResume and removed in
    // onPause, so text set while the fragment is not resumed is not checked until the next edit.
    private val emailWatcher = EmailTextWatcher(this)
    private val passwordWatcher = PasswordTextWatcher(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.login_email_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showPasswordCheckBox.setOnCheckedChangeListener({ _, checked -> setPasswordVisible(checked) })
        forgotButton.setOnSingleClickListener { openForgotPassword() }
        signInButton.setOnSingleClickListener { attemptSignIn() }
        actionBarBackArrow.setOnSingleClickListener { navigateBack() }
        usePhoneTextView.setOnSingleClickListener { switchToPhoneLogin() }
        usePhoneTextView.text = contextTools.fromHtmlFormatted(R.string.login_email_fragment_use_phone_html_formatted, ColorRole.REG_PURPLE.id)

        formTitleTextView.setText(R.string.login_sign_in)

        emailEditText.setText(UserPreferences.getInstance().lastValidEmail)

        // This call is made directly because the watchers are not attached until onResume, so
        // setting the saved email above does not reach them.
        updateSignInButton()
        focusEmailField()

        // Send analytics events
        AnalyticsEvents.LoginEvents.logSigninDisplayed()
        AnalyticsEvents.LoginEvents.logSigninDisplayedEmail()
    }

    override fun onResume() {
        super.onResume()
        emailEditText.addTextChangedListener(emailWatcher)
        passwordEditText.addTextChangedListener(passwordWatcher)
    }

    override fun onPause() {
        super.onPause()
        emailEditText.removeTextChangedListener(emailWatcher)
        passwordEditText.removeTextChangedListener(passwordWatcher)
    }

    private fun navigateBack() {
        hideKeyboard()
        activity?.onBackPressed()
    }

    private fun focusEmailField() {
        emailEditText.requestFocus()
        showKeyboard()
    }

    private fun openForgotPassword() {
        hideKeyboard()
        val loginActivity = requireLoginActivity()
        loginActivity.showForgotPassword(true, emailEditText.textTrimmed)
    }

    private fun attemptSignIn() {
        hideKeyboard()
        // Raw text is read here, while forgot-password gets the trimmed email, so any surrounding
        // spaces reach both the test-email check and the login call.
        val emailString = emailEditText.text.toString()
        val passwordString = passwordEditText.text.toString()

        //Override the default sign-in server if the email address is a test account.
        val dataStore = AppSettings.getDefaultInstance()
        val testAccount = InputValidation.isTestEmail(emailString)
        // The URL changes only for a test email while the current API URL is one of the three
        // listed hosts. A test email on any other URL, or a normal email on a listed host, leaves
        // the URL as it is.
        if ((dataStore.getApiUrl() == "http://akamai-staging.prod.rs.example" || dataStore.getApiUrl() == "https://m.example" || dataStore.getApiUrl() == "https://frontend-app-prod.us.example") && testAccount) {
            dataStore.setApiUrl("https://frontend-app-staging.us.example")
        }

        startLogin(passwordString, emailString)
    }

    private fun updateSignInButton() {
        // Check if we're in the middle of a sign in.
        val isValid: Boolean
        // A sign-in in progress overrides field validity, so a valid form cannot start a second
        // login.
        if (isSigningIn) {
            signInButton.isEnabled = false
            return
        }

        // Check if both fields are valid.
        val emailValid = InputValidation.isValidEmail(emailEditText.text.toString())
        val passwordValid = InputValidation.isValidPasswordLength(passwordEditText.text.toString())
        isValid = emailValid && passwordValid

        // Enable/disable sign in button based on validity
        signInButton.isEnabled = isValid
    }

    // The parent is cast straight to LoginToggleFragment, so this fragment must be hosted inside
    // one.
    private fun switchToPhoneLogin() {
        // Switch to phone login fragment in the parent toggle fragment
        hideKeyboard()
        (parentFragment as LoginToggleFragment).showPhoneLoginFragment()
    }

    // This handler is shared by the sign-in, client-prefs and asset-sync faults. It clears the
    // lock and resets app state so the user can retry from a clean form.
    private fun networkFailure(error: Fault) {
        // Show login error.
        Log.e("LoginEmailFragment", "Network login failure: " + error.toString())
        isSigningIn = false
        updateSignInButton()
        AppSettings.getDefaultInstance().resetAppState(false, false)
        progressBar.visibility = View.INVISIBLE

        // Let the activity handle the error code first.
        if (requireLoginActivity().showNetworkError(error.code)) {
            return
        }

        // Show the no internet alert.
        if (error.code == -1) {
            DialogFactory
                    .newInstance(activity)
                    .setTitle(R.string.generic_connection_issue_empty_state_header)
                    .setMessage(R.string.generic_connection_issue_empty_state_message)
                    .setPositiveButton(R.string.common_ok, null)
                    .show()
            return
        }

        // Every other code falls through to the inline message and the highlighted password field.
        errorTextView.visibility = View.VISIBLE
        errorTextView.text = getString(R.string.login_email_fragment_unverified_email)
        // Highlight password field as error.
        passwordEditText.setErrorFound(true)
    }

    private fun setPasswordVisible(visible: Boolean) {
        val visibilityMethod: TransformationMethod
        if (visible) {
            visibilityMethod = HideReturnsTransformationMethod.getInstance()
        } else {
            visibilityMethod = PasswordTransformationMethod.getInstance()
        }

        // Changing the transformation method can move the cursor, so the selection is saved first
        // and restored afterwards.
        val start = passwordEditText.selectionStart
        val end = passwordEditText.selectionEnd

        passwordEditText.transformationMethod = visibilityMethod
        passwordEditText.setSelection(start, end)
    }

    // Returning true while signing in skips the base pop, so back navigation is blocked until the
    // login finishes or fails.
    override fun popFragment(count: Int): Boolean {
        // Block while a sign-in is in progress.
        return isSigningIn || super.popFragment(count)
    }

    private fun startLogin(password: String, email: String) {
        // Start the progress spinner.
        errorTextView.visibility = View.INVISIBLE
        progressBar.visibility = View.VISIBLE
        isSigningIn = true
        updateSignInButton()

        // Only this hash is sent to AuthSync and later stored as the entered credential.
        val hashedPassword = CommonUtils.sha1Hex(password)

        // Reset app data.
        AppSettings.getDefaultInstance().resetAppState(false, false)

        // bindTo(promises) attaches the chain to the fragment's promise set. The first lambda is
        // the success path, and networkFailure handles a sign-in fault.
        AuthSync.loginViaEmail(email, hashedPassword).bindTo(promises).addCallbacks({
            // Authentication success, update UI to sync.
            signInTextView.visibility = View.VISIBLE
            // Sign-in is no longer in progress.
            isSigningIn = false

            // Update the UserData credential.
            val userData = UserData.getInstance()
            // isSigningIn was cleared above without a call to updateSignInButton, so the button
            // stays disabled during the prefs fetch and asset sync unless a field changes.
            userData.setEnteredCredentials(email, hashedPassword)
            userData.notifyListeners()

            // Fetch the client prefs.
            val userId = UserData.getInstance().getUserId()
            // The steps run in order: assets are checked only after the prefs fetch succeeds, and
            // launchApp runs only when the asset check reports no fault.
            val clientPrefsFetchPromise = ClientPrefsFetcher(userId).fetch()
            clientPrefsFetchPromise.addSuccessCallback({
                signInTextView.setText(R.string.splash_page_text_two)
                // Sync assets.
                AssetSyncService.verifyAllSynced().addResultCallback({ voidValue, faultValue ->
                    if (faultValue != null) {
                        // Asset sync failure.
                        networkFailure(faultValue)
                    } else {
                        // Sync succeeded.
                        requireLoginActivity().launchApp()
                    }
                })
            })
            clientPrefsFetchPromise.addFaultCallback({ fault -> networkFailure(fault) })
        }, ::networkFailure)
    }

    companion object {

        fun newInstance(): LoginEmailFragment {
            return LoginEmailFragment()
        }
    }

    // The watcher keeps a reference to the fragment that owns it and is held only in that
    // fragment's own field.
    private class EmailTextWatcher(private val fragment: LoginEmailFragment) : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            fragment.updateSignInButton()
        }
    }

    private class PasswordTextWatcher(private val fragment: LoginEmailFragment) : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            fragment.updateSignInButton()
        }
    }
}
