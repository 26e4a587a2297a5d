/*
 * Base screen for full-screen modal pagers. It inflates a shared layout holding a ViewPager, a
 * close icon and a progress-bar frame, and sets the pager's page spacing and how many pages it
 * keeps. It closes the screen from both the close icon and the back key. Subclasses can use the
 * protected viewPager once super.onCreate has returned.
 */
package com.hello.hello.helpers.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.hello.hello.R;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.listeners.SingleClickKt;

public abstract class ModalPagerActivity extends BaseActivity {
    protected ViewPager viewPager;
    private FrameLayout progressBarFrame;

    private final View.OnClickListener closeClickListener = v -> finish();

    @Override
    public void onBackPressed() {
        // Back and the close icon both end the screen through finish.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLightTheme(false);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.base_modal_pager_activity);

        viewPager = (ViewPager) findViewById(R.id.base_modal_view_pager_id);
        ImageView closeView = (ImageView) findViewById(R.id.base_modal_close_id);
        progressBarFrame = (FrameLayout) findViewById(R.id.progress_bar_frame_layout);

        viewPager.setPageMarginDrawable(null);
        // Keeps up to five pages on each side of the current one attached, so nearby cards are not
        // rebuilt while swiping.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setPageMargin(ResourceHelper.from(this).getDimensionPixelSize(R.dimen.card_page_peek_separation));

        SingleClickKt.setOnSingleClickListener(closeView, closeClickListener);
    }


}
