package com.hello.hello.registration.a_guest_mode.feed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.builders.JotBuilder;
import com.hello.hello.registration.RegistrationActivity;
import com.hello.hello.service.RegistrationData;
import com.hello.hello.service.sync.FolioSync;
import com.hello.hello.service.sync.GuestSync;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A guest browses the folio of the personas chosen at the start of sign-up. */
@RunWith(RobolectricTestRunner.class)
public class GuestModeFragmentTest {
    private ActivityController<RegistrationActivity> controller;

    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
        TestSession.signIn("Ada", "ada@example.com");
        TestSession.await(FolioSync.createJot(new JotBuilder().setText("Jazz tonight")
                .setPersonaIds(new ArrayList<>(Arrays.asList(1)))));
        TestSession.await(FolioSync.createJot(new JotBuilder().setText("Tomatoes grow")
                .setPersonaIds(new ArrayList<>(Arrays.asList(9)))));
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
        if (controller != null) controller.pause();
    }

    @Test
    public void guestFolioShowsJotsOfChosenPersonas() {
        RegistrationActivity activity = (controller = Robolectric.buildActivity(RegistrationActivity.class,
                RegistrationActivity.createIntent(RuntimeEnvironment.getApplication(), false))).setup().get();
        RegistrationData.getInstance().setPersonas(Arrays.asList(1, 2));
        TestSession.await(GuestSync.createGuest());
        activity.showGuestModeFragment();
        TestSession.idle();
        TestSession.idle();

        View list = activity.findViewById(R.id.folio_recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        StringBuilder texts = new StringBuilder();
        collect(list, texts);
        assertTrue(texts.toString(), texts.toString().contains("Jazz tonight"));
        assertFalse(texts.toString().contains("Tomatoes grow"));
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
