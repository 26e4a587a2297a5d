/*
 * Shows a dialog body inflated from the edit_continue_view layout and forwards its two button taps
 * to a ContinueListener: the OK button goes to onContinue and the sign-in button to onSignIn. Each
 * tap passes through its own listener class, which reads this view's listener field when the click
 * arrives. The constructor stores the listener before inflating, and both buttons use single-click
 * listeners.
 */
package com.hello.hello.registration.onboarding;

import static com.hello.hello.helpers.listeners.SingleClickKt.setOnSingleClickListener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.hello.hello.R;
import com.hello.hello.helpers.themed.HTextView;
import com.hello.hello.registration.a_guest_mode.prompts.GuestPersonaSelectionView;

public class ContinueView extends FrameLayout {
    public static final String TAG = GuestPersonaSelectionView.class.getSimpleName();


    private HTextView continueSignInButton;
    private HTextView continueOkButton;
    /**
     * Both listener objects are built during field initialisation, before the constructor assigns
     * listener. They only read it when a click arrives.
     */
    private View.OnClickListener signInClickListener = new SignInClickListener(this);
    private View.OnClickListener okClickListener = new OkClickListener(this);

    public interface ContinueListener {
        void onSignIn();
        void onContinue();
    }
    ContinueListener listener;
    public ContinueView(Context context, ContinueListener listener) {
        super(context);
        this.listener = listener;
        inflateView(context);

    }
    public void inflateView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.edit_continue_view, this);
        continueSignInButton = (HTextView) findViewById(R.id.guest_persona_continue_sigin_button);
        continueOkButton = (HTextView) findViewById(R.id.guest_persona_continue_ok_button);


        setOnSingleClickListener(continueOkButton, okClickListener);
        setOnSingleClickListener(continueSignInButton, signInClickListener);
    }
}
