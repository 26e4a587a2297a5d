package com.hello.hello.milestones.level_map;

import android.content.Context;
import android.content.Intent;

import com.hello.hello.helpers.fragments.BaseFragment;
import com.hello.hello.helpers.fragments.NavigationActivity;
import com.hello.hello.milestones.level_map.graphic_level_map.GraphicLevelMapFragment;
import com.hello.hello.service.UserPreferences;

/**
 * LevelMapActivity.java
 * <p>
 * Activity that displays the level map
 */

public class LevelMapActivity extends NavigationActivity {

    /**
     * Returns a plain explicit intent; the activity takes no extras, so the map type is decided
     * only by the preference read in getTopLevelFragment.
     */
    public static Intent createIntent(final Context context) {
        return new Intent(context, LevelMapActivity.class);
    }

    /**
     * Retrieves the fragment to use in the NavigationActivity container
     *
     * @return the graphic level map fragment if enabled in the preferences, otherwise the list fragment
     */
    @Override
    public BaseFragment getTopLevelFragment() {
        // The preference is read each time the container fragment is requested, so a change only
        // shows up when the activity builds its fragment again.
        if (UserPreferences.getInstance().isShowGraphicLevelMap()) {
            return GraphicLevelMapFragment.newInstance();
        }
        return LevelMapFragment.newInstance();
    }
}
