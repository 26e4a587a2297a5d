package com.hello.hello.achievements.achievement_card;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.builders.JotBuilder;
import com.hello.hello.models.realm.RAchievement;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.sync.AssetSyncService;
import com.hello.hello.service.sync.FolioSync;
import com.hello.hello.service.sync.UserSync;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The achievement card: a locked achievement of the user shows its requirement and how far the user got; an unlocked one, the share of users who have it. */
@RunWith(RobolectricTestRunner.class)
public class AchievementCardPagerActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
    }

    @Test
    public void lockedAchievementShowsRequirementAndProgress() {
        String ann = TestSession.signIn("Ann", "ann@example.com");
        TestSession.await(AssetSyncService.syncAchievements());
        // Awaiting the sync can settle before its rows are visible to the default realm's query,
        // so the looper is idled until achievements appear or 40 rounds pass; Ann's progress is
        // fetched after that.
        for (int i = 0; i < 40 && RealmQueries.forDefaultRealm().queryAll(RAchievement.class).isEmpty(); i++) TestSession.idle();
        TestSession.await(UserSync.listAchievementProgress(ann, null));

        // The intent arguments pick the card the asserts expect, titled Commenter; setup() takes
        // the activity through its start so the views exist.
        AchievementCardPagerActivity activity = Robolectric.buildActivity(AchievementCardPagerActivity.class,
                AchievementCardPagerActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), 2, true)).setup().get();
        TestSession.idle();

        assertEquals("Commenter", ((TextView) activity.findViewById(R.id.titleTextView)).getText().toString());
        assertEquals("Write 10 comments", ((TextView) activity.findViewById(R.id.achievementRequirementsCardRequirement1TextView)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.achievementRequirementsCardRequirement1CountTextView).getVisibility());
        // Ann has written no comments, so her progress against the ten required reads 0/10.
        assertEquals("0/10", ((TextView) activity.findViewById(R.id.achievementRequirementsCardRequirement1CountTextView)).getText().toString());
    }

    @Test
    public void unlockedAchievementShowsShareOfUsers() {
        String ann = TestSession.signIn("Ann", "ann@example.com");
        // Ann posts one jot before the sync, and as the only user signed up in this test the
        // expected share is 100.0%.
        TestSession.await(FolioSync.createJot(new JotBuilder().setText("Hi").setPersonaIds(new ArrayList<>(Arrays.asList(1)))));
        TestSession.await(AssetSyncService.syncAchievements());
        for (int i = 0; i < 40 && RealmQueries.forDefaultRealm().queryAll(RAchievement.class).isEmpty(); i++) TestSession.idle();
        TestSession.await(UserSync.listAchievementProgress(ann, null));
        TestSession.await(UserSync.getAchievementRarity());

        AchievementCardPagerActivity activity = Robolectric.buildActivity(AchievementCardPagerActivity.class,
                AchievementCardPagerActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), 1, true)).setup().get();
        TestSession.idle();

        assertEquals("100.0% of users have unlocked this", ((TextView) activity.findViewById(R.id.userCountTextView)).getText().toString());
    }
}
