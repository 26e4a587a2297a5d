/*
 * When the phone input's country code view gains or loses focus, hides the soft keyboard in both
 * cases. It shows the country selector while that view is focused and removes it from layout once
 * focus leaves.
 */
package com.hello.hello.helpers.views;

import android.view.View;

import com.hello.hello.helpers.CommonUtils;

class PhoneNumberFocusListener implements View.OnFocusChangeListener {

    final PhoneNumberInputView inputView;

    PhoneNumberFocusListener(PhoneNumberInputView inputView) {
        this.inputView = inputView;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        CommonUtils.setSoftKeyboardVisible(false, view);
        inputView.countrySelector.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
    }

}
