/*
 * Signs in with a phone number and password. The number comes from stored preferences on first
 * creation or from setPhoneNumber, and the password comes from the edit field. updateViewState
 * recomputes which buttons are usable after each change. signInWithPassword hashes the password
 * and starts the login promise: success goes to PhoneNumberSubmitListener, and failure ends in
 * handleLoginFailure, which clears the in-progress flag and shows the matching error.
 */
package com.hello.hello.login

import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber
import com.hello.hello.R
import com.hello.hello.builders.DialogFactory
import com.hello.hello.enums.ColorRole
import com.hello.hello.enums.InputValidation
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.LocaleUtils
import com.hello.hello.helpers.listeners.setOnSingleClickListener
import com.hello.hello.helpers.promise.Fault
import com.hello.hello.service.AnalyticsEvents
import com.hello.hello.service.AppSettings
import com.hello.hello.service.UserPreferences
import com.hello.hello.service.sync.AuthSync
import com.hello.hello.settings.subpages.editprofile.EditPhoneDialogFragment
import kotlinx.android.synthetic.main.login_phone_fragment.*

class PhoneLoginFragment : BaseLoginFragment() {

    companion object {

        fun newInstance() : PhoneLoginFragment {

            return PhoneLoginFragment()
        }
    }

    /** Updates the views when the user types the password */
    private val passwordTextWatcher = TextChangeWatcher(this)

    // Stays null until a number is loaded or set; while it is null, the forgot and sign-in buttons
    // stay disabled.
    private var phoneNumber: PhoneNumber? = null
    // In the code shown, submitLogin sets this flag and only handleLoginFailure clears it.
    internal var loginInProgress: Boolean = false

    internal fun goBack()
    {
        activity?.onBackPressed()
    }

    fun setPhoneNumber (newPhoneNumber: PhoneNumber)
    {
        phoneNumber = newPhoneNumber
        updateViewState()
    }

    internal fun openForgotPassword()
    {
        hideKeyboard()
        val userPreferences = UserPreferences.getInstance()
        // The number is stored as the last valid login, so the next first creation of this form
        // reads it back.
        userPreferences.setLastValidLogin(phoneNumber)
        requireLoginActivity().showForgotPassword (false, LocaleUtils.formatPhoneNumber(phoneNumber))
    }

    internal fun showHelpDialogInternal()
    {
        val fragment = EditPhoneDialogFragment.create(true, EditPhoneDialogFragment.Source.LOGIN)
        // The !! throws if the fragment is not attached to a fragment manager.
        fragment.show(fragmentManager!!, EditPhoneDialogFragment::class.java.simpleName)
    }

    internal fun signInWithPassword()
    {
        // Without a number nothing is sent, but the button state is still refreshed.
        if (phoneNumber != null) {

            hideKeyboard()

            val password = passwordEditText.text.toString()

            val dataStore = AppSettings.getDefaultInstance()

            val isTestPhone = InputValidation.isTestPhone(LocaleUtils.formatPhoneNumber(phoneNumber))

            // When the API setting matches one of three production hosts and the number is a test
            // phone, the setting is switched to a staging host before the request is made.
            if ((dataStore.apiUrl == "http://cdn-staging.prod.service.example"
                            || dataStore.apiUrl == "https://m.service.example"
                            || dataStore.apiUrl == "https://frontend-app-prod.service.example") && isTestPhone)
            {
                dataStore.setApiUrl("https://frontend-app-staging.service.example")
            }

            // A mutable property cannot be smart-cast, so submitLogin takes a nullable number; the
            // check above keeps its !! from throwing.
            submitLogin(phoneNumber, password)
        }

        updateViewState()
    }

    /**
     * Shows the current phone number and enables the forgot and sign-in buttons when they can be used.
     */
    internal fun updateViewState() {

        // The ?. calls turn each view update into a no-op when the view is absent, as when
        // setPhoneNumber runs before the view exists.
        phoneTextView?.text = LocaleUtils.formatDisplayPhoneNumber(phoneNumber)

        val password = passwordEditText?.text.toString()

        forgotButton?.isEnabled = phoneNumber != null

        val isValidPassword = InputValidation.isValidPasswordLength(password)

        // For example, with a number set and a password that passes the length rule, the button is
        // enabled only while no login is running.
        signInButton?.isEnabled = if (!loginInProgress && phoneNumber != null && isValidPassword) true else false
    }

    internal fun onUseEmailClickedInternal() {

        hideKeyboard()

        (parentFragment as LoginToggleFragment).showEmailLoginFragment()
    }

    // While a login runs, this returns true without calling the base implementation.
    override fun popFragment(count: Int): Boolean = loginInProgress || super.popFragment(count)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        return inflater.inflate(R.layout.login_phone_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        phoneTextView.setOnSingleClickListener(InvokeClickFunction(this))
        showPasswordCheckBox.setOnCheckedChangeListener(CheckedChangeListener(this))
        actionBarBackArrow.setOnClickListener(ClickListener(this))
        forgotButton.setOnSingleClickListener(InvokeSecondClickFunction(this))
        signInButton.setOnSingleClickListener(InvokeThirdClickFunction(this))
        useEmailTextView.setOnSingleClickListener(InvokeFourthClickFunction(this))

        //Set the text change listeners to update button visibilities
        passwordEditText.addTextChangedListener(passwordTextWatcher)

        formTitleTextView.setText(R.string.login_sign_in)

        // On a restore, the stored number is not reloaded here.
        if (savedInstanceState == null) {
            val userPreferences = UserPreferences.getInstance()
            phoneNumber = userPreferences.lastValidLogin
        }

        updateViewState()

        useEmailTextView.text = contextTools
                .fromHtmlFormatted(R.string.login_phone_fragment_use_email_html_formatted, ColorRole.REG_PURPLE.id)

        AnalyticsEvents.LoginEvents.logSigninDisplayed()
        AnalyticsEvents.LoginEvents.logSigninDisplayedPhone()
    }

    // Showing the password uses HideReturnsTransformationMethod and hiding it uses
    // PasswordTransformationMethod. The selection is saved before the swap and set back afterwards
    // so the cursor stays in place.
    internal fun applyPasswordTransformation (showPassword: Boolean) {

        val normalTransformation = PasswordTransformationMethod.getInstance()
        val backgroundTransformation = HideReturnsTransformationMethod.getInstance()

        val applyBackgroundTransformation = if (showPassword) backgroundTransformation else normalTransformation

        val selectionStart = passwordEditText.selectionStart
        val selectionEnd = passwordEditText.selectionEnd

        passwordEditText.transformationMethod = applyBackgroundTransformation
        passwordEditText.setSelection(selectionStart, selectionEnd)
    }

    internal fun handleLoginFailure(fault: Fault) {

        Log.e("LoginPhoneFragment", "Network login failure: $fault")

        loginInProgress = false
        updateViewState()

        val appSettings = AppSettings.getDefaultInstance()

        appSettings.resetAppState(false, false)

        progressBar.visibility = View.INVISIBLE

        // A true result means the activity handled this fault code itself, so nothing more is
        // shown.
        if (requireLoginActivity().showNetworkError(fault.code))
            return

        // -1 stands for a connection issue
        if (fault.code == -1) {
            DialogFactory.newInstance(activity)
                    .setTitle(R.string.generic_connection_issue_empty_state_header)
                    .setMessage(R.string.generic_connection_issue_empty_state_message)
                    .setPositiveButton(R.string.common_ok, null)
                    .show()
            return
        }

        // Any other fault is treated as rejected credentials: the inline error appears and the
        // password field is marked.
        errorTextView.visibility = View.VISIBLE
        errorTextView.text = getString(R.string.login_phone_fragment_error)
        passwordEditText.setErrorFound(true)
    }

    private fun submitLogin(number: PhoneNumber?, password: String){

        // loginInProgress is set before updateViewState so the sign-in button is disabled while
        // the request runs.
        errorTextView.visibility = View.INVISIBLE
        progressBar.visibility = View.VISIBLE
        loginInProgress = true
        updateViewState()

        // The password is sent as its SHA-1 hex digest, and the same digest is handed to
        // PhoneNumberSubmitListener.
        val hashedPassword = CommonUtils.sha1Hex(password)

        val appSettings = AppSettings.getDefaultInstance()

        appSettings.resetAppState(false, true)

        var result = AuthSync.loginViaPhone (number!!, hashedPassword)

        // Success goes to PhoneNumberSubmitListener along with the number and hash; faults reach
        // this fragment through NetworkFailureReference.
        result.bindTo(promises)
                .addCallbacks(PhoneNumberSubmitListener(this, number, hashedPassword), FaultCallbackAdapter(NetworkFailureReference(this)))
    }
}
