/*
 * Shows the selected region's flag and dialing prefix inside a field whose border changes when the
 * view gains focus. initView builds a StateListDrawable from the unfocused and focused input
 * backgrounds, adding a 1.5 dp stroke in the secondary role color to the focused one. setViewData
 * records the region for getCurrentLocale and updates the icon and text. Until it is called, the
 * region is UserRegion.DEFAULT.
 */
package com.hello.hello.helpers.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hello.hello.R;
import com.hello.hello.enums.ColorRole;
import com.hello.hello.enums.UserRegion;
import com.hello.hello.helpers.ResourceHelper;

/**
 * View for displaying the country phone code for PhoneNumberInputView
 */
public class CountryCodeView extends FrameLayout{

    private TextView countryCodeText;
    private UserRegion currentLocale = UserRegion.DEFAULT;

    public CountryCodeView(Context context) {
        super(context);
        initView();
    }

    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.country_code_view, this);

        countryCodeText = (TextView)findViewById(R.id.country_code_view_text);

        ResourceHelper resources = ResourceHelper.from(getContext());
        StateListDrawable drawable = new StateListDrawable();
        Drawable unfocused = resources.getDrawable(R.drawable.input_background_unfocused);
        // The cast requires this resource to inflate as a GradientDrawable so its stroke can be
        // restyled. Any other drawable type throws ClassCastException.
        GradientDrawable focused = (GradientDrawable) resources.getDrawable(R.drawable.input_backround_focused);
        focused.setStroke((int)resources.toDp(1.5f), ColorRole.SECONDARY.getColor(getContext()));
        // States match in the order added, so the focused entry must come before the wildcard,
        // which matches every state.
        drawable.addState(new int[] { android.R.attr.state_focused }, focused);
        drawable.addState(StateSet.WILD_CARD, unfocused);

        setBackground(drawable);
    }

    public UserRegion getCurrentLocale() {
        return currentLocale;
    }

    public void setViewData(UserRegion region){
        currentLocale = region;
        region.getFlag().setLeftIcon(countryCodeText, 36f, 6f);
        countryCodeText.setText(region.getDialingPrefix());
    }

    public CountryCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CountryCodeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }
}
