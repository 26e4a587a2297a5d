package com.hello.hello.helpers.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.hello.hello.R;
import com.hello.hello.enums.UserRegion;
import com.hello.hello.helpers.wheel_view.WheelView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A view that allows the user to pick from a list of available countries.
 */
public class CountrySelectorView extends RelativeLayout {

    /**
     * Notified with the selected UserRegion, both for programmatic selection and for wheel movement.
     */
    public static interface CountryChangeListener {
        void onCountrySelected(UserRegion region);
    }

    /** The picker view used to select the country/code */
    private WheelView picker;

    /** The list of supported countries */
    private UserRegion[] countries;

    ArrayList<UserRegion> countryList;

    /** The callback for when the country is changed */
    private CountryChangeListener changeListener;

    /** Whether the wheel listener that forwards to changeListener is registered */
    private boolean wheelListenerAdded;

    public CountrySelectorView(Context context) {
        super(context);
        initView();
    }

    public UserRegion getCurrentCountry() {
        // Falls back to the first country when no picker exists.
        if (picker != null)
            return countries[picker.getCurrentItem()];
        return countries[0];
    }

    /**
     * Requires the picker to exist. countryList mirrors the array so indexOf can map a UserRegion to a
     * wheel position.
     */
    public void setCountries(UserRegion[] countries) {
        this.countries = countries;
        countryList = new ArrayList<>();
        Collections.addAll(countryList, countries);
        picker.setViewAdapter(new CountrySelectorAdapter(this));
        // A cyclic wheel wraps from the last country back to the first.
        picker.setCyclic(true);
        picker.setVisibleItems(4);
        picker.setWheelBackground(0);
        picker.setDrawShadows(false);
    }

    public void setCountryCode(PhoneNumber phoneNumber) {
        UserRegion region = UserRegion.fromPhoneNumber(phoneNumber);
        // A number with no matching region leaves the selection unchanged.
        if (region == null) {
            return;
        }
        setCountryCode(region);
    }


    public void setCountryCode(UserRegion region) {
        int index = this.countryList.indexOf(region);
        // A region missing from the list is ignored and the listener is not called.
        if (index != -1) {
            this.picker.setCurrentItem(index);
            if (this.changeListener != null) {
                this.changeListener.onCountrySelected(this.countries[index]);
            }
        }
    }

    public void setCountryCodeChangeListener(CountryChangeListener numberChangeListener) {
        this.changeListener = numberChangeListener;
        // A single wheel listener is registered and forwards to the current callback.
        if (!wheelListenerAdded) {
            wheelListenerAdded = true;
            this.picker.addChangingListener((wheel, oldValue, newValue) -> {
                if (changeListener != null) {
                    changeListener.onCountrySelected(countries[newValue]);
                }
            });
        }
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.country_selector_view, this);
        picker = (WheelView)this.findViewById(R.id.country_selector_picker_id);
        // Loads the supported regions during construction so the picker is filled before any
        // setter runs.
        this.setCountries(UserRegion.COUNTRY_CODE_SUPPORTED);
    }

    public CountrySelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CountrySelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
}
