package com.hello.hello.login.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hello.hello.R
import com.hello.hello.helpers.fragments.BaseFragment

class LoginForgotPhoneEmailToggleFragment : BaseFragment() {
    companion object FACTORY {
        fun newInstance(emailOrPhone: String, isUsingEmail: Boolean): LoginForgotPhoneEmailToggleFragment {
            val f = LoginForgotPhoneEmailToggleFragment()
            val b = Bundle()
            b.putString("inputValue", emailOrPhone)
            b.putBoolean("isUsingEmail", isUsingEmail)
            f.arguments = b
            return f
        }
    }

    /**
     * Read from the arguments in `onCreate`, which runs before `onCreateView` uses them; they
     * default to phone mode and an empty value when arguments are missing.
     */
    private var usingEmail = false
    private var inputValue = ""

    /**
     * Throws on a null value because of the `!!`; callers pass a non-null string.
     */
    fun showEmailFragment(emailOrPhone: String?) {
        val f = ForgotEmailFragment.newInstance(emailOrPhone!!)
        val ft = childFragmentManager.beginTransaction()
        ft.setCustomAnimations(
                R.animator.slide_in_right,
                R.animator.slide_out_left,
                R.animator.slide_in_left,
                R.animator.slide_out_right)
        // `replace` discards whichever child is currently in the frame. It uses the child's
        // canonical class name as the tag, so the child can later be found by that name.
        ft.replace(R.id.login_forgot_phone_email_toggle_fragment_frame_layout, f, f.javaClass.canonicalName)
        ft.commit()
    }

    fun showPhoneFragment(emailOrPhone: String?) {
        val f = LoginForgotPhoneFragment.newInstance(emailOrPhone!!)
        val ft = childFragmentManager.beginTransaction()
        ft.setCustomAnimations(
                R.animator.slide_in_right,
                R.animator.slide_out_left,
                R.animator.slide_in_left,
                R.animator.slide_out_right)
        ft.replace(R.id.login_forgot_phone_email_toggle_fragment_frame_layout, f, f.javaClass.canonicalName)
        ft.commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        usingEmail = arguments?.getBoolean("isUsingEmail", false) ?: false
        inputValue = arguments?.getString("inputValue", null) ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.login_forgot_phone_email_toggle_fragment, container, false)

        // Runs each time the view is created, so the frame is filled again on every view creation.
        if (usingEmail) {
            showEmailFragment(inputValue)
        } else {
            showPhoneFragment(inputValue)
        }
        return v
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
