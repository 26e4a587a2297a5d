package com.hello.hello.milestones.level_map.graphic_level_map;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.milestones.level_map.LevelMapActivity;
import com.hello.hello.service.UserPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

/** The graphic level map's slices, with their overlays laid out as a slice image's arrival lays them (the animation strips need real decoding). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphicLevelMapFragmentTest {

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
        // Frames come as the clock moves on, not at once: the map's one-frame animation asks for its next frame without delay.
        ShadowChoreographer.setPaused(true);
        TestSession.signIn("Olav", "olav@example.com");
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
    }

    @Test
    public void ownAvatarStandsOnFirstSlice() {
        UserPreferences.getInstance().setShowGraphicLevelMap(true);
        LevelMapActivity activity = Robolectric.buildActivity(LevelMapActivity.class,
                LevelMapActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        TestSession.idle();
        RecyclerView map = activity.findViewById(R.id.level_map_recycler_view);
        map.scrollToPosition(12);
        TestSession.idle();

        LevelMapCellView first = (LevelMapCellView) map.findViewHolderForAdapterPosition(12).itemView;
        first.layoutSlice(((LevelMapAdapter) map.getAdapter()).slices.get(12), 640, 1136); // the reference map size
        TestSession.idle();

        ViewGroup overlays = first.findViewById(R.id.level_map_cell_levels_frame_layout);
        assertTrue(overlays.getChildAt(overlays.getChildCount() - 1) instanceof FriendAvatarsView);
        assertTrue(overlays.getChildAt(overlays.getChildCount() - 1).isShown());
    }
}
