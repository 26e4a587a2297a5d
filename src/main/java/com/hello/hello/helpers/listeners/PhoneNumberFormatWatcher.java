package com.hello.hello.helpers.listeners;

import android.annotation.TargetApi;
import android.os.Build;
import android.telephony.PhoneNumberFormattingTextWatcher;

import com.hello.hello.enums.UserRegion;

import java.util.Locale;

/**
 * A convenience class to create a phone number formating watcher with region.
 */
public class PhoneNumberFormatWatcher extends PhoneNumberFormattingTextWatcher {

    /**
     * Creates a phone number formatter watcher for the default country.
     */
    public PhoneNumberFormatWatcher() {
    }

    /**
     * Creates a phone number formatter watcher for the specified region.
     *
     * @param region The region for which we want a phone number formatter watcher.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PhoneNumberFormatWatcher(UserRegion region) {
        // Only the country of the region's locale is used; the language part is ignored.
        this(region.getLocale());
    }

    /**
     * Creates a phone number formatter watcher for the specified locale.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private PhoneNumberFormatWatcher(Locale locale) {
        // The locale's country code is what is passed, e.g. "US" for a US locale. @TargetApi only
        // silences lint, so callers must still be on an API level that has this constructor.
        super(locale.getCountry());
    }

}
