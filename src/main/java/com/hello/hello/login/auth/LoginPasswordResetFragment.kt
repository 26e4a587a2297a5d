/*
 * Completes a password reset: the user enters the code they received and a new password, and is
 * then logged in with that password. `submitReset` sends the code, the identifier and the hashed
 * password. A successful reset calls `loginWithNewPassword`, and a successful login reaches
 * `completeLogin`, which opens the main activity and finishes the login task. The public `on*`
 * methods forward to private handlers, so objects built with `this`, such as the text watcher and
 * the result handlers, can invoke them. `isSubmitting` spans the whole reset-then-login sequence
 * and keeps the reset button disabled until it ends.
 */
package com.hello.hello.login.auth

import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import com.hello.hello.R
import com.hello.hello.enums.InputValidation
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.listeners.setOnSingleClickListener
import com.hello.hello.helpers.promise.Fault
import com.hello.hello.helpers.themed.HButton
import com.hello.hello.helpers.themed.HCheckBox
import com.hello.hello.helpers.themed.HEditText
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.login.BaseLoginFragment
import com.hello.hello.main.ParentActivity
import com.hello.hello.service.AnalyticsEvents
import com.hello.hello.service.AppSettings
import com.hello.hello.service.UserData
import com.hello.hello.service.sync.AuthSync

class LoginPasswordResetFragment : BaseLoginFragment() {
    companion object FACTORY {
        fun newInstance(isUsingEmail: Boolean, emailOrPhone: String): LoginPasswordResetFragment {
            val f = LoginPasswordResetFragment()
            val b = Bundle()
            b.putBoolean("isUsingEmail", isUsingEmail)
            b.putString("inputValue", emailOrPhone)
            f.arguments = b
            return f
        }
    }

    /**
     * One watcher instance is attached to both the code field and the password field.
     */
    private val textWatcher = LoginTextWatcher(this)
    private var isSubmitting = false
    private var isUsingEmail = false
    private var emailOrPhone = ""
    private var password = ""

    fun onLoginSuccess() {
        completeLogin()
    }

    fun onLoginFault(fault: Fault) {
        handleLoginFault(fault)
    }

    fun onResetFault(fault: Fault) {
        handleResetFault(fault)
    }

    fun onPasswordVisibilityChanged(visible: Boolean) {
        setPasswordVisible(visible)
    }

    fun onSubmitClick() {
        submitReset()
    }

    fun onResetSuccess() {
        loginWithNewPassword()
    }

    fun onFieldsChanged() {
        updateResetButton()
    }

    /**
     * `emailOrPhone` and `password` were set in `submitReset`, so the stored credentials hold the
     * SHA-1 hex hash rather than the typed password.
     */
    private fun completeLogin() {
        isSubmitting = false
        hideProgress()
        val userData = UserData.getInstance()
        userData.setEnteredCredentials(emailOrPhone, password)
        userData.broadcastPendingMilestones()
        CommonUtils.setSoftKeyboardVisible(false, activity)

        activity?.let {
            it.startActivity(ParentActivity.newIntentWithPositions(it))
            it.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            // `finishAffinity` closes the login activities, so pressing back in the main screen
            // does not return to this flow.
            it.finishAffinity()
        }
    }

    private fun submitReset() {
        // The code is trimmed and upper-cased before sending, so " ab12 " is sent as "AB12". The
        // enable check in `updateResetButton` trims the code but does not upper-case it.
        val code = requireView().findViewById<HEditText>(R.id.resetCodeEditText).textTrimmed.toUpperCase()
        // The identifier is read back from the label that `onViewCreated` filled from the
        // arguments.
        emailOrPhone = requireView().findViewById<HTextView>(R.id.emailOrPhoneTextView).text.toString()
        // The password is hashed with SHA-1 hex once here, and the same hash is reused for the
        // login that follows a successful reset.
        password = CommonUtils.sha1Hex(requireView().findViewById<HEditText>(R.id.passwordEditText).text.toString())
        AuthSync.resetPasswordForLoggedOutUser(emailOrPhone, code, password)
                .bindTo(promises)
                .addCallbacks({ onResetSuccess() }, LoginFaultHandler(this))
        isSubmitting = true
        showProgress()
        updateResetButton()
    }

    /**
     * App state is reset before the login request. It is reset again if the login fails.
     */
    private fun loginWithNewPassword() {
        AppSettings.getDefaultInstance().resetAppState(false, false)
        AuthSync.loginViaEmail(emailOrPhone, password)
                .bindTo(promises)
                .addCallbacks(LoginSuccessHandler(this), LoginSyncFaultHandler(this))
    }

    private fun updateResetButton() {
        // The same rules apply as at submission: a valid verification code, a valid password
        // length, and no request in progress.
        val code = requireView().findViewById<HEditText>(R.id.resetCodeEditText).textTrimmed
        val password = requireView().findViewById<HEditText>(R.id.passwordEditText).text.toString()
        // Only enable the reset button if a valid code and password have been entered and no request is running.
        requireView().findViewById<HButton>(R.id.resetButton).isEnabled = !isSubmitting &&
                InputValidation.isVerificationCode(code) &&
                InputValidation.isValidPasswordLength(password)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.login_password_reset_fragment, container, false)

        // Throws if the fragment is not attached to an activity, because of `activity!!`.
        setupToolbar(v, R.string.reset_password_title) { activity!!.onBackPressed() }

        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Toggle the password visibility
        requireView().findViewById<HCheckBox>(R.id.showPasswordCheckBox).setOnCheckedChangeListener { _, isChecked ->
            onPasswordVisibilityChanged(isChecked)
        }

        // Set up the submit button
        val resetButton = requireView().findViewById<HButton>(R.id.resetButton)
        resetButton.setOnSingleClickListener { onSubmitClick() }

        // Listen for changes on the code and password fields
        requireView().findViewById<HEditText>(R.id.resetCodeEditText).addTextChangedListener(textWatcher)
        requireView().findViewById<HEditText>(R.id.passwordEditText).addTextChangedListener(textWatcher)

        requireView().findViewById<HTextView>(R.id.emailOrPhoneTextView).text = arguments?.getString("inputValue")

        // Throws when the fragment has no arguments. The flag only selects which reminder text is
        // shown.
        isUsingEmail = arguments!!.getBoolean("isUsingEmail")

        requireView().findViewById<HTextView>(R.id.reminderTextView).setText(
                if (isUsingEmail) R.string.login_password_reset_fragment_check_email
                else R.string.login_password_reset_fragment_check_messages)

        // Focuses the code field and opens the keyboard so the user can type the received code
        // immediately.
        requireView().findViewById<HEditText>(R.id.resetCodeEditText).requestFocus()

        CommonUtils.setSoftKeyboardVisible(true, activity)
        AnalyticsEvents.LoginEvents.logResetPasswordDisplayed()

    }

    /**
     * This path runs after the reset has succeeded but the automatic login has failed. Unless a
     * network error was shown instead, the user gets a reset-succeeded toast and the back stack is
     * popped up to and including the entry named by `ForgotEmailFragment`'s canonical name.
     */
    private fun handleLoginFault(fault: Fault) {
        Log.e("LoginPasswordReset", "Error logging in", fault)
        isSubmitting = false
        hideProgress()
        updateResetButton()
        AppSettings.getDefaultInstance().resetAppState(false, false)

        if (requireLoginActivity().showNetworkError(fault.code)) {
            return
        }

        CommonUtils.showToastResource(activity, R.string.login_password_reset_success, Toast.LENGTH_LONG)

        // Pop the back stack up to and including the forgot-email entry.
        fragmentManager?.popBackStack(ForgotEmailFragment::class.java.canonicalName, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /**
     * A reset failure that is not a network error is treated as a wrong code. A toast is shown,
     * and the inline error label is revealed.
     */
    private fun handleResetFault(fault: Fault) {
        Log.e("LoginPasswordReset", "Error resetting password", fault)
        isSubmitting = false
        hideProgress()
        updateResetButton()

        if (requireLoginActivity().showNetworkError(fault.code)) {
            return
        }

        CommonUtils.showToastResource(activity, R.string.toast_password_reset_code_incorrect, Toast.LENGTH_SHORT)
        val errorTextView = requireView().findViewById<HTextView>(R.id.errorTextView)
        errorTextView.visibility = View.VISIBLE
        errorTextView.text = getString(R.string.login_password_reset_fragment_incorrect_code)
    }

    /**
     * Switches the password field between masked and plain text.
     */
    private fun setPasswordVisible(visible: Boolean) {
        // Store the regular method that we'll use to hide the password.
        val hiddenMethod = PasswordTransformationMethod.getInstance()
        val visibleMethod = HideReturnsTransformationMethod.getInstance()
        // Determine which state we will transform to.
        val visibilityMethod = if (visible) visibleMethod else hiddenMethod
        val passwordEditText = requireView().findViewById<HEditText>(R.id.passwordEditText)
        // The selection is captured first, because replacing the transformation method can move
        // the cursor. Restoring it afterwards keeps the cursor where the user left it.
        val selectionStart = passwordEditText.selectionStart
        val selectionEnd = passwordEditText.selectionEnd

        // Set the transformation method to that of the new state.
        passwordEditText.transformationMethod = visibilityMethod
        requireView().findViewById<HEditText>(R.id.passwordEditText).setSelection(selectionStart, selectionEnd)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
