/*
 * Tests the hero-class quiz and the class detail screen, both reached by tapping the hero icon on
 * Ann's own profile cover. Before each test the backend starts, Ann signs in and all assets are
 * synced. The quiz tests start the quiz and tap agree once per entry in the quiz question array.
 * They then either check the stored class after refetching Ann, or recreate the activity and check
 * the question counter. The detail test takes the quiz through the sync call first.
 */
package com.hello.hello.profile.hero_class;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.profile.ProfileActivity;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.sync.AssetSyncService;
import com.hello.hello.service.sync.ProfileSync;
import com.hello.hello.service.sync.UserSync;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The hero-class quiz and the class description, as reached from the hero icon of my profile's cover. */
@RunWith(RobolectricTestRunner.class)
public class ClassQuizActivityTest {
    private String ann;

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
        ann = TestSession.signIn("Ann", "ann@example.com");
        TestSession.await(AssetSyncService.syncAllAssets());
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
    }

    /** Opens my profile, taps the hero icon on its cover and returns the screen it starts. */
    private Intent tapHeroIcon() {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                ProfileActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), ann)).setup().get();
        TestSession.idle();
        // The cover header is laid out at 480 by 800 before the icon is tapped. The returned
        // intent is then fed into whichever activity the calling test builds.
        profile.getCoverHeaderView().measure(0, 0);
        profile.getCoverHeaderView().layout(0, 0, 480, 800);
        profile.getCoverHeaderView().findViewById(R.id.heroClassImageView).performClick();
        return shadowOf(profile).getNextStartedActivity();
    }

    @Test
    public void answeredQuizStoresHeroClass() {
        ClassQuizActivity quiz = Robolectric.buildActivity(ClassQuizActivity.class, tapHeroIcon()).setup().get();
        // The single-click guard is cleared before every tap, because the taps follow each other
        // faster than its double-tap window.
        SingleClickKt.setLastClickTime(0);
        quiz.findViewById(R.id.startButton).performClick();
        TestSession.idle();
        // The number of agree taps equals the length of the quiz question array: an array of 10
        // questions means 10 taps.
        int questions = quiz.getResources().getStringArray(R.array.hello_class_quiz_questions).length;
        for (int i = 0; i < questions; i++) {
            SingleClickKt.setLastClickTime(0);
            quiz.findViewById(R.id.agreeButton).performClick();
        }
        TestSession.idle();

        TestSession.await(UserSync.getDetails(ann));
        RUser me = RealmQueries.forDefaultRealm().findByPrimaryKey(RUser.class, ann);
        // Ann's refetched row must have a class, and the result screen's name view must show that
        // class's name for her gender.
        assertTrue(me.getHeroClass() != null);
        assertEquals(me.getHeroClass().getName(RUser.getGender(me)),
                ((TextView) quiz.findViewById(R.id.nameTextView)).getText().toString());
    }

    @Test
    public void rotatingWhileQuizIsSentKeepsLastQuestion() {
        ActivityController<ClassQuizActivity> controller = Robolectric.buildActivity(ClassQuizActivity.class, tapHeroIcon()).setup();
        SingleClickKt.setLastClickTime(0);
        controller.get().findViewById(R.id.startButton).performClick();
        TestSession.idle();
        int questions = controller.get().getResources().getStringArray(R.array.hello_class_quiz_questions).length;
        for (int i = 0; i < questions; i++) {
            SingleClickKt.setLastClickTime(0);
            controller.get().findViewById(R.id.agreeButton).performClick();
        }
        // Recreating right after the last answer must keep the counter at the last question: with
        // 10 questions it reads "10".
        controller.recreate();

        assertEquals(String.valueOf(questions),
                ((TextView) controller.get().findViewById(R.id.questionNumTextView)).getText().toString());
    }

    @Test
    public void heroIconShowsClassDescription() {
        // Ann takes the quiz through the sync call with a fixed answer array, so her row has a
        // class before the icon is tapped.
        TestSession.await(ProfileSync.takeClassQuiz(new int[]{0, 1, 2, 3, 4}));
        RUser me = RealmQueries.forDefaultRealm().findByPrimaryKey(RUser.class, ann);

        HeroClassDetailActivity detail = Robolectric.buildActivity(HeroClassDetailActivity.class, tapHeroIcon()).setup().get();

        // The detail screen must show the class's first-person description for Ann's gender.
        assertEquals(me.getHeroClass().getFirstPersonDescription(RUser.getGender(me)),
                ((TextView) detail.findViewById(R.id.descriptionTextView)).getText().toString());
    }
}
