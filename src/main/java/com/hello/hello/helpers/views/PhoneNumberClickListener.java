/*
 * Handles a tap on the phone input's country code. A tap while the code view is unfocused only
 * requests focus, and PhoneNumberFocusListener then shows the selector. A tap while it is already
 * focused shows the selector directly.
 */
package com.hello.hello.helpers.views;

import android.view.View;

class PhoneNumberClickListener implements View.OnClickListener {

    final PhoneNumberInputView inputView;

    PhoneNumberClickListener(PhoneNumberInputView inputView) {
        this.inputView = inputView;
    }

    @Override
    public void onClick(View view) {
        if (inputView.countryCodeView.hasFocus()) {
            inputView.countrySelector.setVisibility(View.VISIBLE);
        } else {
            inputView.countryCodeView.requestFocus();
        }
    }

}
