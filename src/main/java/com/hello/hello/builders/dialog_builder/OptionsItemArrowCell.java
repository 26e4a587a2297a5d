/*
 * Row view that shows an option's title, an optional subtitle, and an arrow when the option leads
 * to another screen. Every constructor runs init, which inflates the cell layout into this view
 * and caches its three child views for setViewData.
 */
package com.hello.hello.builders.dialog_builder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hello.hello.R;
import com.hello.hello.enums.JotOption;

public class OptionsItemArrowCell extends RelativeLayout {
    private TextView titleView;
    private TextView subtitleView;
    private View arrowView;

    public OptionsItemArrowCell(Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.options_item_arrow_cell, this);
        this.titleView = (TextView) findViewById(R.id.options_item_arrow_cell_title);
        this.subtitleView = (TextView) findViewById(R.id.options_item_arrow_cell_subtitle);
        this.arrowView = findViewById(R.id.options_item_arrow_cell_arrow_image);
    }

    public void setViewData(JotOption jotOption) {
        // A null option leaves the views as they were before, which matters when the row is
        // recycled.
        if (jotOption != null) {
            // GONE hides the arrow so that it takes no space when there is no next screen.
            if (jotOption.hasNextScreen()) {
                this.arrowView.setVisibility(View.VISIBLE);
            } else {
                this.arrowView.setVisibility(View.GONE);
            }
            this.titleView.setText(jotOption.getTitle(getContext()));
            // With a subtitle the method returns early after showing it; otherwise it falls
            // through and the subtitle is hidden.
            if (jotOption.hasSubtitle()) {
                this.subtitleView.setText(jotOption.getSubtitle(getContext()));
                this.subtitleView.setVisibility(View.VISIBLE);
                return;
            }
            this.subtitleView.setVisibility(View.GONE);
        }
    }

    public OptionsItemArrowCell(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public OptionsItemArrowCell(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init();
    }
}
