/*
 * Signs Olav in and opens LevelMapActivity through open, which stores the controller for tearDown
 * and waits for the session's work. The tests check four things. The first list row is Olav's own
 * cell. The info dialog opens SettingsActivity on its preferences page and finishes the map. With
 * the graphic map preference on, the map adapter has 13 slices and the last slice holds a
 * FriendAvatarsView. The Choreographer is paused so the map's animation frames come only as the
 * clock moves.
 */
package com.hello.hello.milestones.level_map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.milestones.level_map.graphic_level_map.FriendAvatarsView;
import com.hello.hello.service.UserPreferences;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** The level map: the list with the user's row, the graphic map, and the way to enable it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the graphic map's animations are WebP art, which only the native graphics mode decodes
public class LevelMapActivityTest {
    private ActivityController<LevelMapActivity> controller;
    /**
     * Set from signIn's return value and compared with the user of the first list row.
     */
    private String userId;

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
        // Frames come as the clock moves on, not at once: the map's one-frame animation asks for its next frame without delay.
        ShadowChoreographer.setPaused(true);
        userId = TestSession.signIn("Olav", "olav@example.com");
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
        if (controller != null) controller.pause();
    }

    @Test
    public void listShowsOwnRow() {
        LevelMapActivity activity = open();

        RecyclerView list = activity.findViewById(R.id.level_map_list_id);
        assertTrue(list.getChildCount() > 0);
        // The first laid-out child must be a LevelMapCell for the signed-in user, so the own row
        // comes first.
        LevelMapCell cell = (LevelMapCell) list.getChildAt(0);
        assertEquals(userId, cell.getUser().getUserId());
    }

    @Test
    public void infoDialogLeadsToPreferencesAndClosesMap() {
        LevelMapActivity activity = open();
        // The preferences button opens an info dialog; idling lets it show before
        // ShadowDialog.getLatestDialog reads it.
        activity.findViewById(R.id.level_map_pref_button_text_view).performClick();
        TestSession.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.visit_preferences_button).performClick();
        TestSession.idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        // The page extra carries the ordinal of a SettingsPage; the default -1 makes a missing
        // extra fail.
        assertEquals(SettingsPage.PREFERENCES.ordinal(), next.getIntExtra("page", -1));
        // Leaving for the preferences also finishes the map screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void graphicMapShowsAllSlicesWhenEnabled() {
        // The preference is switched on before open builds the screen.
        UserPreferences.getInstance().setShowGraphicLevelMap(true);
        LevelMapActivity activity = open();

        RecyclerView map = activity.findViewById(R.id.level_map_recycler_view);
        // The adapter holds 13 slices at positions 0 to 12.
        assertEquals(13, map.getAdapter().getItemCount());
        assertTrue(map.getChildCount() > 0);
    }

    @Test
    public void graphicMapPlacesOwnAvatarOnLoadedSlice() {
        UserPreferences.getInstance().setShowGraphicLevelMap(true);
        RecyclerView map = open().findViewById(R.id.level_map_recycler_view);
        // findViewHolderForAdapterPosition returns null for a position with no bound view.
        // Scrolling to 12, the last slice, and idling binds that slice before it is looked up.
        map.scrollToPosition(12);
        TestSession.idle();

        ViewGroup levels = map.findViewHolderForAdapterPosition(12).itemView.findViewById(R.id.level_map_cell_levels_frame_layout);
        boolean avatar = false;
        // The |= keeps the result true once any child of the levels frame is a FriendAvatarsView,
        // wherever it sits.
        for (int i = 0; i < levels.getChildCount(); i++) avatar |= levels.getChildAt(i) instanceof FriendAvatarsView;
        assertTrue(avatar);
    }

    private LevelMapActivity open() {
        // The controller is assigned inside the expression so tearDown can pause whichever
        // activity this test opened.
        LevelMapActivity activity = (controller = Robolectric.buildActivity(LevelMapActivity.class,
                LevelMapActivity.createIntent(RuntimeEnvironment.getApplication()))).setup().get();
        TestSession.idle();
        return activity;
    }
}
