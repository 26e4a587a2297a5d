/*
 * Drives a once-per-second countdown on the verification screen's "call me" link. Each run renders
 * the fragment's callCountdown, decrements it and reposts itself on the handler until the count
 * reaches zero. The fragment owns both the counter and the text view; this runnable only reads and
 * decrements them.
 */
package com.hello.hello.registration.signup;

import android.os.Handler;

import com.hello.hello.R;
import com.hello.hello.enums.ColorRole;
import com.hello.hello.helpers.ResourceHelper;

/**
 * Updates the "call me" link each second.
 */
class CallMeCountdownRunnable implements Runnable {
    /** The {@link VerificationCodeFragment} instance. */
    final VerificationCodeFragment fragment;

    /** The Handler that gets called back. */
    final Handler handler;

    CallMeCountdownRunnable(final VerificationCodeFragment fragment, final Handler handler) {
        this.fragment = fragment;
        this.handler = handler;
    }

    @Override
    public void run() {
        // A null view ends the chain, because returning here skips the repost below.
        if (fragment.callMeText == null) {
            return;
        }

        final String text;
        if (fragment.callCountdown == 0) {
            text = ResourceHelper.from(fragment.getActivity()).getString(R.string.register_verification_code_fragment_call_me);
            fragment.callMeText.setTextColor(ColorRole.REG_PURPLE.getColor(fragment.getContext()));
        } else if (fragment.callCountdown == 1) {
            text = ResourceHelper.from(fragment.getActivity()).getString(R.string.register_verification_code_fragment_call_me_in_one_second);
        } else {
            text = ResourceHelper.from(fragment.getActivity())
                    .formatString(R.string.register_verification_code_fragment_call_me_in_seconds,
                            new Object[]{fragment.callCountdown});
        }
        fragment.callMeText.setText(text);
        // The link is enabled only at zero. Tracing from 2: the seconds text shows 2, then the
        // one-second text, then the call-me text in purple with the link enabled and no further
        // repost.
        fragment.callMeText.setEnabled(fragment.callCountdown == 0);

        if (fragment.callCountdown > 0) {
            fragment.callCountdown--;
            handler.postDelayed(this, 1000);
        }
    }
}
