package com.hello.hello.settings.subpages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.hello.hello.R;
import com.hello.hello.enums.Transition;
import com.hello.hello.helpers.fragments.BaseActivity;

/**
 * Screen that shows the community guidelines layout, opened through createIntent with the default
 * transition written into the intent.
 */
public class CommunityGuidelinesActivity extends BaseActivity {
    /**
     * Creates an intent to start this activity.
     * @param context An Android context.
     * @return An Intent to start this activity.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, CommunityGuidelinesActivity.class);
        Transition.DEFAULT.writeToIntent(intent);
        return intent;
    }

    // <editor-fold desc="Activity Lifecycle">
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be chosen before super.onCreate, because Android applies the theme
        // while the activity and its views are being created.
        setLightTheme(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_guidelines_activity);
    }
    // </editor-fold>
}
