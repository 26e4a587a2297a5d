package com.hello.hello.communities;

import static org.junit.Assert.assertEquals;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hello.hello.R;
import com.hello.hello.TestSession;
import com.hello.hello.builders.ImagePostBuilder;
import com.hello.hello.enums.Language;
import com.hello.hello.models.Image;
import com.hello.hello.service.sync.CommunitySync;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Browsing communities: choosing a persona in the filter shows only that persona's communities. */
@RunWith(RobolectricTestRunner.class)
public class BrowseByPersonaTest {
    @Before
    public void setUp() throws Exception {
        TestSession.startBackend();
        TestSession.signIn("Ann", "ann@example.com");
        CommunityTestData.create("Hikers"); // persona 1
        ImagePostBuilder chess = ImagePostBuilder.create().setName("Chess").setPersonaIds(new int[]{2})
                .setLanguage(Language.ENGLISH).setDescription("A place to talk about chess every day.").setImageId("cover-chess");
        chess.setImage(new Image(Uri.EMPTY));
        TestSession.await(CommunitySync.createCommunity(chess));
        TestSession.signIn("Bea", "bea@example.com");
    }

    @After
    public void tearDown() {
        TestSession.stopBackend();
    }

    private static void names(View view, List<String> out) {
        if (view.getId() == R.id.community_cell_name_text) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) names(((ViewGroup) view).getChildAt(i), out);
    }

    @Test
    public void personaFilterShowsItsCommunities() {
        CommunitiesActivity activity = Robolectric.buildActivity(CommunitiesActivity.class).setup().get();
        TestSession.idle();
        CommunitiesFragment fragment = (CommunitiesFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.base_navigation_container_id);
        fragment.onPersonaSelected(2);
        TestSession.idle();

        View list = activity.findViewById(R.id.browse_communities_recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        List<String> shown = new ArrayList<>();
        names(list, shown);
        assertEquals(List.of("Chess"), shown);
    }
}
