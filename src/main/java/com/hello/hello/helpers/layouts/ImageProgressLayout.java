/*
 * A rounded frame that inflates an image view with a progress overlay on top. Callers get the
 * image view to load into, switch the overlay with showProgress and hideProgress, and drive the
 * bar through setIndeterminate and setProgress. Every constructor runs init, so the child views
 * are looked up before any of these methods can be used.
 */
package com.hello.hello.helpers.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.hello.hello.R;
import com.hello.hello.helpers.themed.HImageView;
import com.hello.hello.helpers.themed.HRoundedFrameLayout;

public class ImageProgressLayout extends HRoundedFrameLayout {

    private HImageView imageView;
    private ProgressBar progressBar;
    private View progressLayout;

    public ImageProgressLayout(final Context context) {
        super(context);

        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The layout is inflated with this view as its parent, so its views become children here
        // and findViewById can find them.
        inflater.inflate(R.layout.image_progress_layout, this);

        imageView = (HImageView) findViewById(R.id.image_progress_layout_image);
        progressLayout = findViewById(R.id.image_progress_layout_progress_layout);
        progressBar = (ProgressBar) findViewById(R.id.image_progress_layout_progress_bar);
    }

    public void hideProgress() {
        // These fields stay null if the inflated layout lacks the matching ids, so each setter
        // checks before use.
        if (progressLayout != null) {
            // INVISIBLE hides the overlay but keeps its space in the layout.
            progressLayout.setVisibility(View.INVISIBLE);
        }
    }

    public void showProgress() {
        if (progressLayout != null) {
            progressLayout.setVisibility(View.VISIBLE);
        }
    }

    public HImageView getImageView() {
        return imageView;
    }

    public void setIndeterminate(boolean isIndeterminate) {
        if (progressBar != null) {
            progressBar.setIndeterminate(isIndeterminate);
        }
    }

    public void setProgress(double progress) {
        if (progressBar != null) {
            // Progress is taken as a fraction and scaled by 1000, so 0.25 becomes 250; how full
            // that looks depends on the bar's maximum.
            progressBar.setProgress((int) (progress * 1000d));
        }
    }

    public ImageProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageProgressLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
