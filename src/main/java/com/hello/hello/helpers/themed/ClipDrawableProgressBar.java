/*
 * Shows progress by clipping its own background, a ClipDrawable tinted with the REG_PURPLE role
 * color, to a level between 0 and 10000. A LevelSource supplies progress and maximum.
 * setValueListener stores the source and derives a per-unit scale from the maximum, and update
 * then reads the current progress and turns it into a drawable level. Until a source is set, scale
 * stays 0, so setLevel shows nothing and update does nothing.
 */
package com.hello.hello.helpers.themed;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.hello.hello.R;
import com.hello.hello.enums.ColorRole;

public class ClipDrawableProgressBar extends View {
    public interface LevelSource {
        int getProgress();
        int getMax();
    }

    private ClipDrawable clipDrawable;
    private int level, scale;
    private LevelSource levelSource;

    public ClipDrawableProgressBar(Context context) {
        super(context);
        init();
    }

    public ClipDrawableProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        this.setBackgroundResource(R.drawable.progress_bar_clip_drawable);
        clipDrawable = (ClipDrawable) this.getBackground();
        clipDrawable.setColorFilter(ColorRole.REG_PURPLE.getColor(getContext()), PorterDuff.Mode.SRC);
    }

    private void applyLevel() {
        if(levelSource == null) return;
        level = levelSource.getProgress();
        clipDrawable.setLevel(level * scale);
    }

    public void reset() {
        clipDrawable.setLevel(0);
        this.level = 0;
    }

    public void update() {
        if(levelSource == null) return;
        applyLevel();
    }

    public void setLevel(int level) {
        clipDrawable.setLevel(level * scale);
    }

    public void setValueListener(LevelSource levelSource) {
        if(levelSource == null) return;
        this.levelSource = levelSource;
        // For a max of 100, scale is 100, so a progress of 40 gives level 4000, which fills 40% of
        // the bar.
        scale = 10000/levelSource.getMax(); // Level of a ClipDrawable can only be an integer from 0 - 10000
    }
}
