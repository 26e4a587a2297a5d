package com.hello.hello.settings.subpages.editprofile

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.TextView
import com.hello.hello.R
import com.hello.hello.builders.DialogFactory
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.ui.LifecycleDialogFragment
import com.hello.hello.helpers.listeners.setOnSingleClickListener
import com.hello.hello.helpers.themed.HEditText
import com.hello.hello.service.UserData
import com.hello.hello.service.sync.AuthSync

/**
 * A dialog fragment used to change the user's email.
 *
 */
class TextInputDialog : LifecycleDialogFragment() {

    companion object {
        /**
         * Creates a new instance of this dialog fragment, pre-configured to receive based on the
         * passed in parameter whether the user's email is verified or not.
         *
         * @return a new dialog fragment.
         */
        @JvmStatic
        fun newInstance(isVerified: Boolean) = TextInputDialog().apply {
            arguments = Bundle().apply {
                // onCreateDialog reads this flag, and a missing flag counts as unverified.
                putBoolean("is_verified", isVerified)
            }
        }
    }

    // Views
    private lateinit var emailEditText: HEditText

    /**
     * On success the dialog closes. On a fault it stays open and shows an error toast.
     */
    private fun clearUnverifiedEmail() {
        AuthSync.clearUnverifiedEmail().bindTo(lifecycleHandler).apply {
            addSuccessCallback { dialog?.dismiss() }
            addFaultCallback {
                CommonUtils.showToastResource(activity, R.string.toast_clear_unverified_email_error, 0)
            }
        }
    }

    private fun saveEmail() {
        // Null text is treated as empty, so it fails the check below.
        val email = emailEditText.textTrimmed ?: ""

        // Validate field
        if (TextUtils.isEmpty(email)) {
            emailEditText.isErrorFound = true
            CommonUtils.showToastResource(activity, R.string.toast_value_is_empty_error, 0)
        }

        // If the user hasn't modified their email, dismiss and skip the sync.
        else if (email == UserData.getInstance().email) {
            dialog?.dismiss()
            // No sync happens here, but listeners are still notified.
            UserData.getInstance().notifyListeners()

        } else {
            AuthSync.setEmail(email).bindTo(lifecycleHandler).apply {
                addSuccessCallback { dialog?.dismiss() }
                // Only success dismisses the dialog, and faults go to ProfileNameFaultHandler.
                addFaultCallback(ProfileNameFaultHandler(this@TextInputDialog))
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Custom title.
        val inflater = LayoutInflater.from(activity)
        val customTitle = inflater.inflate(R.layout.hello_dialog_fragment_title, null).apply {
            findViewById<TextView>(com.hello.hello.R.id.titleTextView).setText(R.string.edit_profile_dialog_title_email)
        }

        // Custom content view.
        val view = inflater.inflate(R.layout.edit_profile_email_dialog_fragment, null)
        emailEditText = view.findViewById<HEditText>(com.hello.hello.R.id.emailEditText).apply {
            // Set stored email.
            setText(UserData.getInstance().unverifiedEmail.takeUnless { TextUtils.isEmpty(it) } ?: UserData.getInstance().email)
            val charSequence = text
            // This puts the cursor at the end of the prefilled text.
            setSelection(charSequence!!.length)
        }


        val builder = DialogFactory.newInstance(activity).apply {
            setView(view)
            setCustomTitle(customTitle)
            setNegativeButton(R.string.common_cancel, null)
            // The buttons get no builder listener, so clicking Save never auto-dismisses the
            // dialog. Dismissal happens only after validation or a successful sync.
            setPositiveButton(R.string.common_save, null)

            // Optional clear button, only displayed if email unverified.
            if (arguments?.getBoolean("is_verified") != true) setNeutralButton(R.string.common_clear, null)
        }

        return builder.create().apply {

            // Set the click listeners for the positive and neutral buttons once the dialog is shown.
            setOnShowListener {

                getButton(DialogInterface.BUTTON_POSITIVE).setOnSingleClickListener { saveEmail() }
                getButton(DialogInterface.BUTTON_NEUTRAL).setOnSingleClickListener { clearUnverifiedEmail() }

            }
        }
    }

    override fun onPause() {
        super.onPause()

        // Toggle the soft keyboard so that it ends up hidden.
        CommonUtils.setSoftKeyboardVisible(true, activity)
        CommonUtils.setSoftKeyboardVisible(false, activity)
    }

    override fun onResume() {
        super.onResume()

        // The keyboard is shown on every resume, and onPause hides it again.
        CommonUtils.setSoftKeyboardVisible(true, activity)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
