/*
 * Shows one region row in the country picker as a flag icon, the dialing code and the localized
 * country name, all in a single TextView. initView must run before setViewData. setViewData
 * restyles and refills the same TextView on every call, so a recycled row shows only the newest
 * region.
 */
package com.hello.hello.helpers.views;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.hello.hello.R;
import com.hello.hello.enums.ColorRole;
import com.hello.hello.enums.UserRegion;

import java.util.Locale;

public class CountrySelectorItemView extends RelativeLayout {

    TextView countryText;

    /* Constructors */

    public CountrySelectorItemView(Context context) {
        super(context);
        initView();
    }

    /* Public Methods */

    public void setViewData(UserRegion region) {
        region.getFlag().setLeftIcon(countryText, 36.f, 4.f);
        countryText.setTextColor(ColorRole.SUBTLE_TEXT.getColor(getContext()));
        countryText.setGravity(Gravity.CENTER);

        // %2d pads to width two, so code 1 prints as "+ 1" while 44 and 380 print unchanged.
        // libphonenumber returns 0 for a region it doesn't know. getDisplayCountry names the
        // country in the device's default locale.
        countryText.setText(String.format(Locale.US, "+%2d    %s",
                PhoneNumberUtil.getInstance().getCountryCodeForRegion(region.getLocale().getCountry()),
                region.getLocale().getDisplayCountry()));
    }

    /* Private Helpers */

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.country_selector_item_view, this);
        countryText = ((TextView) findViewById(R.id.country_selector_item_text));
    }
}
