/*
 * Launches SplashActivity the way a launcher does, with no user signed in, and checks that it
 * starts LoginActivity. The test then builds that login screen from splash's own intent. When the
 * system property "first.screen" names a file path, the login window is drawn to a PNG at that
 * path. Its visible texts are written one per line to the same path with ".txt" appended, gathered
 * by collectTexts. Native graphics mode makes the drawing produce real pixels.
 */
package com.hello.hello.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hello.hello.TestSession;
import com.hello.hello.login.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * A first install, started as a phone starts it: the application, then the launcher activity,
 * against the backend stand-in on loopback. SplashActivity routes a new user to login.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FirstScreenTest {

    @Before
    public void startBackend() throws Exception {
        TestSession.startBackend();
    }

    @After
    public void stopBackend() {
        TestSession.stopBackend();
    }

    @Test
    public void firstInstallReachesLogin() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Ten seconds of main-looper time lets any delayed routing in splash run before its
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // Built from the very intent splash sent, so login receives any extras splash put on it.
        Activity first = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // Two more seconds let work posted during login's setup run before the window is measured
        // and drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View root = first.getWindow().getDecorView();

        // Without the property, the test ends after the routing check and writes nothing.
        String png = System.getProperty("first.screen");
        if (png != null) {
            // createBitmap throws IllegalArgumentException for a zero width or height, so this
            // relies on setup having laid out the decor view.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            List<String> texts = new ArrayList<>();
            collectTexts(root, texts);
            try (PrintWriter out = new PrintWriter(new File(png + ".txt"), "UTF-8")) {
                for (String text : texts) out.println(text);
            }
        }
    }

    /**
     * Walks the tree depth-first, adding a view before its children and children in index order. A
     * view that is not VISIBLE prunes its whole subtree. A TextView is added only if its text is
     * non-empty and getGlobalVisibleRect reports some part of it on screen.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0
                && view.getGlobalVisibleRect(new Rect())) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
