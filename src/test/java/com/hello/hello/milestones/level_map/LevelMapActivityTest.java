package com.hello.hello.milestones.level_map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.TestSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The list level map shows the signed-in user at their level. */
@RunWith(RobolectricTestRunner.class)
public class LevelMapActivityTest {
    private ActivityController<LevelMapActivity> controller;

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
        if (controller != null) controller.pause();
    }

    @Test
    public void listShowsOwnRow() {
        String userId = TestSession.signIn("Olav", "olav@example.com");
        LevelMapActivity activity = (controller = Robolectric.buildActivity(LevelMapActivity.class,
                LevelMapActivity.createIntent(RuntimeEnvironment.getApplication()))).setup().get();
        TestSession.idle();

        RecyclerView list = activity.findViewById(R.id.level_map_list_id);
        assertTrue(list.getChildCount() > 0);
        LevelMapCell cell = (LevelMapCell) list.getChildAt(0);
        assertEquals(userId, cell.getUser().getUserId());
    }
}
