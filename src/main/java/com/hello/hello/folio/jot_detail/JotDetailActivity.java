/*
 * Opens the jot detail screen as a modal. The createIntent overloads fill in defaults step by
 * step: first an unknown content source with no keyboard, then the application theme's primary and
 * background colors. The last overload writes all values as intent extras. onCreate reads those
 * extras before calling super, and getTopLevelFragment builds the JotDetailFragment from them.
 */
package com.hello.hello.folio.jot_detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.hello.hello.enums.ProfileSource;
import com.hello.hello.enums.Transition;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.ThemeColors;
import com.hello.hello.helpers.fragments.BaseFragment;
import com.hello.hello.helpers.fragments.NavigationActivity;

/**
 * A {@link NavigationActivity} subclass that hosts a {@link JotDetailFragment} and presents a jot's
 * details.
 */
public class JotDetailActivity extends NavigationActivity {

    private String jotId;
    private ProfileSource contentSource;

    private int primaryColor;
    private int backgroundColor;

    @Override
    protected int getStatusBarColor() {
        // Uses the background color from the intent, which is 0 when the extra is absent.
        return backgroundColor;
    }

    @Override
    public BaseFragment getTopLevelFragment() {
        // Reads the id from the intent when the field is still null.
        if(jotId == null) {
            jotId = getIntent().getStringExtra("jot_id");
        }

        boolean startWithKeyboard = getIntent().getBooleanExtra("start_with_keyboard", false);
        // Clears the flag in the intent after reading it, so a later rebuild of the top fragment
        // from the same intent does not open the keyboard again.
        getIntent().putExtra("start_with_keyboard", false);

        return JotDetailFragment.newInstance(contentSource, jotId, startWithKeyboard, primaryColor, backgroundColor);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fields are filled before super.onCreate runs, so they are already set for anything
        // the base class does during creation.
        setLightTheme(false);
        jotId = getIntent().getStringExtra("jot_id");
        primaryColor = getIntent().getIntExtra("primary_color", 0);
        backgroundColor = getIntent().getIntExtra("background_color_key", 0);
        contentSource = (ProfileSource) getIntent().getSerializableExtra("content_source_key");

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Hides the soft keyboard before the activity pauses.
        CommonUtils.setSoftKeyboardVisible(false, this);
        super.onPause();
    }

    public static Intent createIntent(Context context, String jotId) {
        return createIntent(context, ProfileSource.UNKNOWN, jotId, false);
    }

    public static Intent createIntent(Context context, ProfileSource contentSource, String jotId, boolean startWithKeyboard) {
        return createIntent(context, contentSource, jotId, startWithKeyboard,
                ThemeColors.getInstanceFromApplication().getPrimaryColor(),
                ThemeColors.getInstanceFromApplication().getBackgroundColor());
    }

    public static Intent createIntent(Context context , ProfileSource contentSource, String jotId, boolean startWithKeyboard,
                                      int primaryColor, int backgroundColor) {
        Intent intent = new Intent(context, JotDetailActivity.class);

        intent.putExtra("jot_id", jotId);
        intent.putExtra("start_with_keyboard", startWithKeyboard);
        intent.putExtra("primary_color", primaryColor);
        intent.putExtra("background_color_key", backgroundColor);
        intent.putExtra("content_source_key", contentSource);

        // Marks the intent with the modal transition.
        Transition.MODAL.writeToIntent(intent);

        return intent;
    }
}
