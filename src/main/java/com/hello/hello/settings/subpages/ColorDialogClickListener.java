/*
 * Applies a color typed into a dialog to the named theme slot when the dialog button is pressed,
 * then rebuilds the activity so the new color shows. Input that setColorByName refuses leaves the
 * theme as it was and shows a toast instead.
 */
package com.hello.hello.settings.subpages;

import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.Toast;

import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.ThemeColors;
import com.hello.hello.helpers.themed.HEditText;
import com.hello.hello.main.HelloApplication;

class ColorDialogClickListener implements DialogInterface.OnClickListener {
    final ThemeColorsFragment owner;
    final String colorName;
    final HEditText colorInput;

    ColorDialogClickListener(ThemeColorsFragment owner, String colorName, HEditText colorInput) {
        this.owner = owner;
        this.colorName = colorName;
        this.colorInput = colorInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // setColorByName reports whether the typed text could be used. Only a true result goes on
        // to reset the theme and recreate the activity.
        boolean ok = ThemeColors.getInstance(owner.getContext())
                .setColorByName(colorName, colorInput.getText().toString());
        if (ok) {
            ThemeColors.resetTheme();
            HelloApplication.getApplication().setInForeground(true);
            // The cached theme is reset first, so the recreated activity draws its views with the
            // new colors.
            owner.getActivity().recreate();
        } else {
            // The long toast sits at top gravity with a 100 px vertical offset.
            CommonUtils.showToastWithGravity(owner.getActivity(),
                    "Unable to set color value -- check input format",
                    Toast.LENGTH_LONG, Gravity.TOP, 0, 100);
        }
    }
}
