/*
 * Shows one line of short-formatted date text. All three constructors run initView, so the text
 * view exists before setVDate is called. setVDate hands the Date to CommonUtils for formatting and
 * displays the result.
 */
package com.hello.hello.communities.community_comments.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hello.hello.R;
import com.hello.hello.helpers.CommonUtils;

import java.util.Date;

/**
 * View for showing a time divider with date information.
 */
public class TimeDividerCell extends RelativeLayout {
    private TextView dateText;

    /** Public Constructors  ---------------------------------------------------------------------*/
    public TimeDividerCell(Context context) {
        super(context);
        this.initView();
    }

    public TimeDividerCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView();
    }

    public TimeDividerCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initView();
    }

    /**
     * Initializes the view.
     */
    private void initView() {
        // Gives the cell default params of full parent width and content height, used when it is
        // added without params of its own.
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Passing this as the root attaches the inflated views directly as children of the cell.
        LayoutInflater.from(this.getContext()).inflate(R.layout.community_time_divider_cell, this);
        this.dateText = (TextView) findViewById(R.id.comment_time_divider_cell_time_text_view);
    }

    /** Public Methods  ------------------------------------------------------------------------*/

    /**
     * Sets the displayed date text.
     * @param date the date to display.
     */
    public void setVDate(Date date) {
        // The output format, and how a null date is handled, are decided entirely by
        // CommonUtils.formatShortDate.
        this.dateText.setText(CommonUtils.formatShortDate(date));
    }
}
