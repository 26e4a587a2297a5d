/*
 * Counts down the resend link once per second. Each run renders the fragment's resendCountdown,
 * enables the link only at zero, decrements the counter and reposts itself after 1000 ms until the
 * count reaches zero. The fragment owns the counter and the view.
 */
package com.hello.hello.registration.signup;

import android.os.Handler;

import com.hello.hello.R;
import com.hello.hello.helpers.ResourceHelper;

/**
 * Updates the "resend" link each second.
 */
class ResendCountdownRunnable implements Runnable {
    /** The fragment instance for this {@link ResendCountdownRunnable}. */
    final VerificationCodeFragment fragment;

    /** The handler that's called back for this {@link ResendCountdownRunnable}. */
    final Handler handler;

    ResendCountdownRunnable(final VerificationCodeFragment fragment, final Handler handler) {
        this.fragment = fragment;
        this.handler = handler;
    }

    @Override
    public void run() {
        // A null view ends the chain, because the repost below is skipped.
        if (fragment.sendAgainText == null) {
            return;
        }

        final String text;
        if (fragment.resendCountdown == 0) {
            text = ResourceHelper.from(fragment.getActivity()).getString(R.string.register_verification_code_fragment_send_again);
        } else if (fragment.resendCountdown == 1) {
            text = ResourceHelper.from(fragment.getActivity())
                    .getString(R.string.register_verification_code_fragment_resend_code_in_one_second);
        } else {
            text = ResourceHelper.from(fragment.getActivity())
                    .formatString(R.string.register_verification_code_fragment_resend_code_in_seconds,
                            new Object[]{fragment.resendCountdown});
        }
        fragment.sendAgainText.setText(text);
        fragment.sendAgainText.setEnabled(fragment.resendCountdown == 0);

        // Example from 2: the seconds text shows 2, then the one-second text, then the send-again
        // text with the link enabled, and the runnable stops. Unlike the call-me countdown, the
        // text colour does not change at zero.
        if (fragment.resendCountdown > 0) {
            fragment.resendCountdown--;
            handler.postDelayed(this, 1000);
        }
    }
}
