/*
 * A full-width list row with one up-arrow image, centred inside equal padding on every side. Its
 * click handler is set through setOnViewClickListener, which hooks the whole row with the
 * single-click helper.
 */
package com.hello.hello.registration.a_guest_mode.folio.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.listeners.SingleClickKt;

/**
 * Row above a jot's comments that stands for the earlier comments not shown.
 */
public class LoadMoreView extends FrameLayout {

    public LoadMoreView(Context context) {
        super(context);
        // The 12 is converted through ResourceHelper before use, and the int cast truncates any
        // fraction of the result.
        int padding = (int) ResourceHelper.from(context).toDp(12);
        // RecyclerView layout params let the row be added directly as a list item, and its height
        // wraps the arrow plus padding.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setPadding(padding, padding, padding, padding);

        ImageView arrow = new ImageView(context);
        arrow.setImageResource(R.drawable.arrow_up);
        addView(arrow, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * The whole row takes the click.
     */
    public void setOnViewClickListener(View.OnClickListener listener) {
        // The arrow image has no listener of its own, so taps on it reach the row.
        SingleClickKt.setOnSingleClickListener(this, listener);
    }
}
