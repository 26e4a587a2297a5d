/*
 * Ties each country constant to a flag drawable and sets it as a square icon beside a TextView's
 * text. createIcon loads and sizes the drawable, and both setters call it and then set the
 * icon-to-text padding. NONE yields no icon.
 */
package com.hello.hello.enums;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.widget.TextView;

import com.hello.hello.R;
import com.hello.hello.helpers.ResourceHelper;

public enum  CountryFlag {
    NONE(-1),
    US(R.drawable.united_states),
    CANADA(R.drawable.canada),
    UK(R.drawable.united_kingdom),
    IRELAND(R.drawable.ireland),
    AUSTRALIA(R.drawable.australia),
    NEW_ZEALAND(R.drawable.new_zealand),
    SPAIN(R.drawable.spain),
    PORTUGAL(R.drawable.portugal),
    MEXICO(R.drawable.mexico),
    GERMANY(R.drawable.germany),
    FRANCE(R.drawable.france),
    BRAZIL(R.drawable.brazil),
    INDIA(R.drawable.india),
    PUERTO_RICO(R.drawable.puerto_rico);

    /**
     * Holds the drawable resource id, or -1 for NONE, which createIcon checks before any resource
     * lookup.
     */
    @DrawableRes private int iconId;
    CountryFlag(@DrawableRes int iconId) {
        this.iconId = iconId;
    }

    public Drawable createIcon(final Context context, final float widthDp) {
        // Returning null keeps -1 from reaching getDrawable. The setters then pass null to
        // setCompoundDrawables, which leaves that side of the view empty.
        if (iconId == -1) {
            return null;
        }
        final ResourceHelper res = ResourceHelper.from(context);
        Drawable flagDrawable = res.getDrawable(iconId);
        int widthPx = (int) res.toDp(widthDp);
        // widthPx is used for both width and height, so the flag is drawn square.
        // setCompoundDrawables uses these bounds, so they must be set before the drawable is
        // attached.
        flagDrawable.setBounds(0, 0, widthPx, widthPx);
        return flagDrawable;
    }

    public void setLeftIcon(TextView view, float widthDp, float paddingDp ) {
        final ResourceHelper res = ResourceHelper.from(view.getContext());
        Drawable flagDrawable = createIcon(view.getContext(), widthDp);
        int padding = (int) res.toDp(paddingDp);
        view.setCompoundDrawables(flagDrawable, null, null, null);
        view.setCompoundDrawablePadding(padding);
    }

    public void setRightIcon(TextView view, float widthDp, float paddingDp ) {
        final ResourceHelper res = ResourceHelper.from(view.getContext());
        Drawable flagDrawable = createIcon(view.getContext(), widthDp);
        // The padding goes through the same toDp conversion as in setLeftIcon. The flag goes in
        // the third (right) slot of setCompoundDrawables.
        int widthPx = (int) res.toDp(paddingDp);
        view.setCompoundDrawables(null, null, flagDrawable, null);
        view.setCompoundDrawablePadding(widthPx);
    }
}
