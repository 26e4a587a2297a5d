/*
 * Inflates a row layout into this view and exposes its title and subtitle TextViews, keeping a
 * cached copy of each string next to the text shown. Every constructor calls initialize, which
 * inflates first so the setters have views to write to. When XML attributes are present, it reads
 * both strings from the ArrowCell styleable and passes them through the setters.
 */
package com.hello.hello.helpers.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hello.hello.R;

public class ArrowCell extends RelativeLayout {

    /** TextField for a title */
    public TextView titleView;

    /** TextField for a sub-title */
    public TextView subtitleView;

    /** Cached value for title */
    private String title;

    /** Cached value for subtitle */
    private String subtitle;

    public ArrowCell(Context context) {
        super(context);
        initialize(null);
    }

    private void initialize(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.arrow_cell, this);
        titleView = (TextView)findViewById(R.id.settings_arrow_cell_title_id);
        subtitleView = (TextView)findViewById(R.id.settings_arrow_cell_subtitle_id);

        // Only the XML constructors pass attributes. The code-only constructor passes null, which
        // leaves both texts as inflated and both cached strings null.
        if (attrs != null) {
            // Initialize the custom attrs
            TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ArrowCell, 0, 0);
            try {
                // Index 1 of the styleable is read as the title and index 0 as the subtitle. A
                // missing attribute yields null, which the setters show as empty text.
                this.title = typedArray.getString(1);
                this.setTitle(title);
                this.subtitle = typedArray.getString(0);
                this.setSubtitle(subtitle);
            } finally {
                // The TypedArray is recycled in finally, so it is returned even if a setter
                // throws.
                typedArray.recycle();
            }
        }
    }

    public String getSubtitle() {
        return subtitle;
    }


    public String getTitle() {
        return title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        subtitleView.setText(subtitle != null ? subtitle : "");
    }

    public void setTitle(String title) {
        this.title = title;
        titleView.setText(title != null ? title : "");
    }

    public ArrowCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(attrs);
    }

    public ArrowCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(attrs);
    }
}
