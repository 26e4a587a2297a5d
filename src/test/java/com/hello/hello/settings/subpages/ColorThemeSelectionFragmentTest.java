/*
 * Opens settings on the colour-theme page, whose list rows follow ColorTheme's ordinal order. One
 * test taps the JADE row and checks that both the stored selection and ThemeColors report it. The
 * other scrolls to the rainbow row and checks that its picture is hidden and how many children the
 * row holds.
 */
package com.hello.hello.settings.subpages;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.enums.ColorTheme;
import com.hello.hello.helpers.ThemeColors;
import com.hello.hello.service.UserData;
import com.hello.hello.settings.SettingsActivity;
import com.hello.hello.settings.SettingsPage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Choosing a colour theme applies it to the app. */
@RunWith(RobolectricTestRunner.class)
public class ColorThemeSelectionFragmentTest {
    /**
     * Set only in openThemes, so tearDown pauses the activity only when a test opened the page.
     */
    private ActivityController<SettingsActivity> controller;

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
        TestSession.signIn("Cleo", "cleo@example.com");
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
        if (controller != null) controller.pause();
    }

    private RecyclerView openThemes() {
        SettingsActivity activity = (controller = Robolectric.buildActivity(SettingsActivity.class,
                SettingsActivity.createIntent(RuntimeEnvironment.getApplication(), SettingsPage.COLOR_THEME))).setup().get();
        TestSession.idle();
        return activity.findViewById(R.id.recyclerView);
    }

    @Test
    public void tappedThemeBecomesAppTheme() {
        RecyclerView themes = openThemes();
        // getChildAt counts attached views only, so this relies on the JADE row being laid out at
        // its ordinal position.
        themes.getChildAt(ColorTheme.JADE.ordinal()).performClick();
        TestSession.idle();

        // The selection is stored as the theme's ordinal, not the enum itself.
        assertEquals(ColorTheme.JADE.ordinal(), UserData.getInstance().getUserThemeSelection());
        assertEquals(ColorTheme.JADE, ThemeColors.getInstance(RuntimeEnvironment.getApplication()).getThemeType());
    }

    @Test
    public void rainbowRowShowsOneCirclePerSolidTheme() {
        RecyclerView themes = openThemes();
        // Scrolling first gives the rainbow row a view holder; findViewHolderForAdapterPosition
        // returns null for a position that is not laid out.
        themes.scrollToPosition(ColorTheme.RANDOM_RAINBOW.ordinal());
        TestSession.idle();

        ViewGroup rainbow = (ViewGroup) themes.findViewHolderForAdapterPosition(ColorTheme.RANDOM_RAINBOW.ordinal()).itemView;
        assertEquals(View.GONE, rainbow.findViewById(R.id.colorImageView).getVisibility());
        // The expected count is three fixed children plus all themes but two. With 8 themes, for
        // example, the row holds 3 + 8 - 2 = 9 children.
        assertEquals(3 + ColorTheme.values().length - 2, rainbow.getChildCount());
    }
}
