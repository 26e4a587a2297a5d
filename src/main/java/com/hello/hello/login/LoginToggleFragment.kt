/*
 * Hosts either the email or the phone login form in one child frame and swaps between them with
 * sliding animations. newInstance stores the starting choice in the arguments, onCreate reads it
 * back, and onViewCreated shows the matching form. The child forms can later call
 * showEmailLoginFragment or showPhoneLoginFragment to switch.
 */
package com.hello.hello.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hello.hello.R
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.fragments.BaseFragment

class LoginToggleFragment : BaseFragment() {

    companion object {
        fun newInstance(isUsingEmail: Boolean) : LoginToggleFragment {

            val loginToggle = LoginToggleFragment()

            val args = Bundle ()
            // This key must match the one read back in onCreate.
            args.putBoolean("isUsingEmail", isUsingEmail)

            loginToggle.arguments = args
            return loginToggle
        }
    }

    private var isUsingEmail = false

    fun showEmailLoginFragment()
    {
        val fragment = LoginEmailFragment.newInstance()

        CommonUtils.setEnabled(false)

        val transaction = childFragmentManager.beginTransaction()
        // The first pair animates this replace; the second pair applies only if the transaction is
        // later popped.
        transaction.setCustomAnimations(R.animator.slide_in_right, R.animator.slide_out_left,
        R.animator.slide_in_left, R.animator.slide_out_right)

        // replace removes whichever form currently sits in the frame, and the tag is the new
        // fragment's canonical class name.
        transaction.replace(R.id.login_phone_email_toggle_fragment_frame_layout,
                fragment, fragment.javaClass.canonicalName)

        transaction.commit()
    }

    fun showPhoneLoginFragment()
    {
        val fragment = PhoneLoginFragment.newInstance()

        CommonUtils.setEnabled(false)

        val transaction = childFragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.animator.slide_in_right, R.animator.slide_out_left,
                R.animator.slide_in_left, R.animator.slide_out_right)

        transaction.replace(R.id.login_phone_email_toggle_fragment_frame_layout,
                fragment, fragment.javaClass.canonicalName)

        transaction.commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing bundle or key falls back to the phone form.
        isUsingEmail = arguments?.getBoolean("isUsingEmail", false) ?: false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        return inflater.inflate(R.layout.login_phone_email_toggle_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        // This runs on every view creation, with or without saved state, so a new form instance is
        // committed each time.
        if (isUsingEmail)
        {
            showEmailLoginFragment()
        }
        else
        {
            showPhoneLoginFragment()
        }
    }


}
