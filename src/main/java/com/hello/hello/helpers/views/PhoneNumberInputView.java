/*
 * Combines a country code view with a phone number field and reports the parsed number to one
 * optional listener. The current region is always read from countryCodeView, never stored here.
 * For that reason, setLocale and the selector's change listener update countryCodeView before
 * rebuilding the watcher and filters. getPhoneNumber parses the trimmed text against that region,
 * and notifyDataChanged sends the same result to the listener.
 */
package com.hello.hello.helpers.views;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.google.i18n.phonenumbers.Phonenumber;
import com.hello.hello.R;
import com.hello.hello.enums.UserRegion;
import com.hello.hello.helpers.LocaleUtils;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.themed.HEditText;

/**
 * Country code picker plus number field. The text watcher and input filters are rebuilt only
 * through updateLocale, which runs on init, on country selector changes and on setLocale.
 */
public class PhoneNumberInputView extends FrameLayout {

    // Country code View.
    CountryCodeView countryCodeView;

    // Editable fields.
    private HEditText phoneNumberText;

    // Country Selector
    CountrySelectorView countrySelector;

    /**
     * Optional; notifyDataChanged does nothing while it is null.
     */
    private PhoneNumberChangedListener dataChangedListener;
    private final View.OnFocusChangeListener focusListener = new PhoneNumberFocusListener(this);
    private final View.OnClickListener clickListener = new PhoneNumberClickListener(this);
    /**
     * The watcher currently attached to phoneNumberText, kept so updateLocale can detach it before
     * attaching a new one.
     */
    private TextWatcher phoneTextWatcher;

    public PhoneNumberInputView(Context context) {
        super(context);
        initViews();
    }

    public PhoneNumberInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PhoneNumberInputView(Context context, AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.phone_number_input_view, this);
        countryCodeView = findViewById(R.id.phone_number_input_view_country_code_view);
        phoneNumberText = findViewById(R.id.phone_number_input_view_phone_number_text);
        countryCodeView.setOnFocusChangeListener(focusListener);
        SingleClickKt.setOnSingleClickListener(countryCodeView, clickListener);
        // Builds the initial watcher and filters for whatever region countryCodeView starts with.
        resetLocale();
    }

    private void resetLocale() {
        // The cast picks the UserRegion overload; a null locale and null listener mean no
        // selection callback, only a rebuild.
        updateLocale((UserRegion) null, null);
    }

    public void requestPhoneFocus() {
        phoneNumberText.requestFocus();
    }

    public Phonenumber.PhoneNumber getPhoneNumber() {
        UserRegion locale = countryCodeView.getCurrentLocale();
        // Parses against the region shown in countryCodeView at the time of the call.
        return LocaleUtils.parsePhoneNumber(phoneNumberText.getTextTrimmed(), locale);
    }

    public String getPhoneNumberText() {
        return LocaleUtils.formatPhoneNumber(getPhoneNumber());
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // Only one focusable field in the view, just forward it now.
        phoneNumberText.requestFocus();
        // Returns true whether or not the field actually took focus.
        return true;
    }

    public void setCountrySelectorView(CountrySelectorView countrySelector) {
        bindCountrySelector(countrySelector, null);
    }

    public void setErrorFound(boolean isError) {
        phoneNumberText.setErrorFound(isError);
    }

    public void setInternationalPhoneNumber(Phonenumber.PhoneNumber phoneNumber) {
        phoneNumberText.setText("");
        String formattedPhoneNumber = LocaleUtils.formatInternationalDisplayPhoneNumber(phoneNumber);
        phoneNumberText.appendText(formattedPhoneNumber);
        //set locale after formatting phone number
        setLocale(phoneNumber == null ? LocaleUtils.getCurrentLocale() : UserRegion.fromPhoneNumber(phoneNumber));
    }

    public void setInternationalPhoneNumber(String phoneNumber) {
        Phonenumber.PhoneNumber phoneNumberObject = LocaleUtils.parsePhoneNumber(phoneNumber);
        setInternationalPhoneNumber(phoneNumberObject);
    }

    public void setLocale(UserRegion locale) {
        // This updates the displayed region, the selector, and rebuilds the watcher and filters
        // for that region.
        countryCodeView.setViewData(locale);
        if (countrySelector != null) {
            countrySelector.setCountryCode(locale);
        }
        resetLocale();
    }

    public void setNationalPhoneNumber(String phoneNumber) {
        phoneNumberText.setText("");
        Phonenumber.PhoneNumber phoneNumberObject = LocaleUtils.parsePhoneNumber(phoneNumber);
        String formattedPhoneNumber = LocaleUtils.formatDisplayPhoneNumberWithOutCountryCode(phoneNumberObject);
        phoneNumberText.appendText(formattedPhoneNumber);
    }

    public void setOnDataChangedListener(PhoneNumberChangedListener dataChangedListener) {
        this.dataChangedListener = dataChangedListener;
    }

    public void bindCountrySelector(CountrySelectorView selectorView, CountrySelectorView.CountryChangeListener countryChangeListener) {
        countrySelector = selectorView;
        // Seeds the selector with the current region before listening, so both show the same
        // country.
        selectorView.setCountryCode(countryCodeView.getCurrentLocale());
        selectorView.setCountryCodeChangeListener(countrycode -> {
            // countryCodeView is updated first because updateLocale reads the region from it.
            countryCodeView.setViewData(countrycode);
            updateLocale(countrycode, countryChangeListener);
        });
    }

    public boolean hideCountrySelector() {
        // Returns true only when it actually hid a visible selector.
        if (countrySelector != null && countrySelector.getVisibility() == VISIBLE) {
            countrySelector.clearFocus();

            // Hides the country selector.
            countrySelector.setVisibility(GONE);
            return true;
        }

        return false;
    }

    private void updateLocale(UserRegion locale, CountrySelectorView.CountryChangeListener countryChangeListener) {
        // Skipped in the layout editor preview.
        if (countryCodeView.isInEditMode()) return;

        // Detaches the old watcher first so that only one stays attached; on the first call the
        // field is still null.
        phoneNumberText.removeTextChangedListener(phoneTextWatcher);
        if(locale != null && countryChangeListener != null ) {
            countryChangeListener.onCountrySelected(locale);
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Only the region-aware watcher receives the region, taken from countryCodeView after
            // any update.
            phoneTextWatcher = new RegionPhoneNumberTextWatcher(this, countryCodeView.getCurrentLocale());
        } else {
            phoneTextWatcher = new PhoneNumberTextWatcher(this);
        }

        phoneNumberText.addTextChangedListener(phoneTextWatcher);
        // India numbers are formatted 5-5, so a filter adds the dash
         InputFilter filter = (source, start, end, dest, dstart, dend) -> {
             StringBuilder builder = new StringBuilder();
             for (int i = start; i < end; i++) {
                 char currentChar = source.charAt(i);
                 if (!Character.isWhitespace(currentChar)) {
                     builder.append(currentChar);
                 }
             }

             // India phone numbers are formatted with a dash
             if(builder.toString().length() > 5) {
                 builder.insert(5, "-");
             }

             return builder.toString();
         };

        if (countryCodeView.getCurrentLocale().toString().equals("IN")) {
            // Ten digits plus the dash; LengthFilter truncates any insertion that would take the
            // field past 11 characters.
            InputFilter[] filters = {filter, new InputFilter.LengthFilter(10 + 1)};
            phoneNumberText.setFilters(filters);
        } else {
            // An empty array removes the India filters when switching to another region.
            InputFilter[] filters = new InputFilter[0];
            phoneNumberText.setFilters(filters);
        }

        // Reports the number as parsed under the new region.
        notifyDataChanged();
    }

    public void notifyDataChanged() {
        if (dataChangedListener != null) {
            dataChangedListener.onPhoneNumberChanged(getPhoneNumber());
        }
    }

    public interface PhoneNumberChangedListener {

        void onPhoneNumberChanged(Phonenumber.PhoneNumber phoneNumber);
    }

}
