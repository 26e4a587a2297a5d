package com.hello.hello.helpers.views;

import android.text.Editable;
import android.text.TextUtils;

import com.hello.hello.enums.UserRegion;
import com.hello.hello.helpers.listeners.PhoneNumberFormatWatcher;

/**
 * Like PhoneNumberTextWatcher, but formats for the given region (the country code view's) instead
 * of the default country; also notifies its view when the data has changed.
 */
class RegionPhoneNumberTextWatcher extends PhoneNumberFormatWatcher {

    final PhoneNumberInputView view;

    RegionPhoneNumberTextWatcher(PhoneNumberInputView view, UserRegion region) {
        super(region);
        this.view = view;
    }

    @Override
    public synchronized void afterTextChanged(Editable s) {
        // Empty text skips formatting, but the view is still notified below, so clearing the field
        // also reports a change.
        if (!TextUtils.isEmpty(s)) {
            super.afterTextChanged(s);
        }

        view.notifyDataChanged();
    }
}
