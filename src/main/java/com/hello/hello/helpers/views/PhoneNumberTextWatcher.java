package com.hello.hello.helpers.views;

import android.text.Editable;
import android.text.TextUtils;

import com.hello.hello.helpers.listeners.PhoneNumberFormatWatcher;

/**
 * This is a phonenumber format watcher that also notifies its view when the data has changed
 */
class PhoneNumberTextWatcher extends PhoneNumberFormatWatcher {

    final PhoneNumberInputView view;

    PhoneNumberTextWatcher(PhoneNumberInputView view){
        super();
        this.view = view;
    }

    @Override
    synchronized public void afterTextChanged(Editable s) {
        // Empty text skips the formatter, but the view is still notified so clearing the field
        // counts as a change.
        if(!TextUtils.isEmpty(s))
            super.afterTextChanged(s);
        view.notifyDataChanged();
    }
}
