package com.hello.hello.helpers.views;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.LinearInterpolator;

import com.hello.hello.R;
import com.hello.hello.enums.ColorRole;
import com.hello.hello.helpers.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

public class HeartToggleView extends View {
    private boolean checked;

    private ValueAnimator checkAnimator;
    private ValueAnimator uncheckAnimator;
    private ValueAnimator strokeAnimator;

    // The fill progress goes from 0.0 (empty) to 1.0 (full), and it controls the size
    // of the fill heart drawable, which is kept centered in the view.
    public float fillProgress = 0.0f;

    // The stroke progress goes from 0.0 to 1.0, and it controls the starburst lines drawn around
    // the heart when it is filled. The lines are only drawn while the progress is between the two.
    public float strokeProgress = 0.0f;

    private Drawable fillDrawable;
    private Drawable strokeDrawable;
    private Paint paint;

    private int tint = 0;

    /**
     * Rises past 1 and settles back: f(0)=0 and f(1)=1. The peak at x=0.7 is 3.5*0.7 - 2.5*0.49 =
     * 1.225, so the heart briefly grows to about 122% of the view.
     */
    private final TimeInterpolator overshootInterpolator = input -> {
        final float x = input;
        return 3.5f * x - 2.5f * x * x;
    };
    /**
     * Anticipate starts slightly below 0, so the 1-to-0 animation briefly goes above 1 before the
     * heart shrinks.
     */
    private final TimeInterpolator anticipateInterpolator = new AnticipateInterpolator(2.0f);
    private final TimeInterpolator linearInterpolator = new LinearInterpolator();

    private final ValueAnimator.AnimatorUpdateListener fillUpdateListener = animation -> {
        fillProgress = (Float)animation.getAnimatedValue();
        // The bounds depend on fillProgress, so they are recomputed every frame.
        updateFillBounds();
        invalidate();
    };

    private final ValueAnimator.AnimatorUpdateListener strokeUpdateListener = animation -> {
        strokeProgress = (Float)animation.getAnimatedValue();
        invalidate();
    };

    private List<PointF> points;

    //region View constructors

    public HeartToggleView(Context context) {
        super(context);
        initialize(null);
    }

    public HeartToggleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(attrs);
    }

    public HeartToggleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(attrs);
    }

    //endregion

    /**
     * Initializes this HeartToggleView with the given attributes to customize the control.
     *
     * @param attrs The attributes set on this control.
     */
    private void initialize(AttributeSet attrs) {
        fillDrawable = ResourceHelper.from(getContext()).getDrawable(R.drawable.vector_heart_fill);
        strokeDrawable = ResourceHelper.from(getContext()).getDrawable(R.drawable.vector_heart_stroke);

        // Apply the tint colour if one was provided.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.HeartToggleView);

            // If the color was set, then we use it as the tint colour
            int tintColor = ResourceHelper.from(getContext())
                    .getColorFromArray(typedArray, 0);

            // A colour value of 0 counts as not set, and the accent colour is used instead.
            if (tintColor != 0) {
                tint = tintColor;

                // mutate() keeps the tint from reaching other users of the same drawable resource.
                fillDrawable.mutate().setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
                strokeDrawable.mutate().setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
            }

            typedArray.recycle();
        }

        // If the tint was not set, we set it to the accent color
        if (tint == 0) {
            tint = ColorRole.ACCENT.getColor(getContext());
        }

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(tint);
        paint.setStrokeWidth(ResourceHelper.from(getContext()).toDp(2.0f));
        paint.setStrokeCap(Paint.Cap.ROUND);

        // Prepare the fill animation
        checkAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        checkAnimator.setDuration(300);
        checkAnimator.addUpdateListener(fillUpdateListener);
        checkAnimator.setInterpolator(overshootInterpolator);

        // Prepare the stroke animation
        strokeAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        strokeAnimator.setDuration(200);
        // The delay equals checkAnimator's 300 ms, so the starburst starts once the fill finishes.
        strokeAnimator.setStartDelay(300);
        strokeAnimator.addUpdateListener(strokeUpdateListener);
        strokeAnimator.setInterpolator(linearInterpolator);

        // Prepare the unfill animation
        uncheckAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        uncheckAnimator.setDuration(200);
        uncheckAnimator.addUpdateListener(fillUpdateListener);
        uncheckAnimator.setInterpolator(anticipateInterpolator);

        // Prepare points that form the starburst
        points = new ArrayList<>(8);
        for (int i = 0; i < 8; i++) {
            // Eight unit directions 45° apart, offset by 22.5°, so no line lies on the horizontal
            // or vertical axis.
            double angle = (i * (Math.PI / 4)) + (Math.PI / 8);
            PointF point = new PointF();
            point.set((float)Math.cos(angle), (float)Math.sin(angle));
            points.add(point);
        }

        checked = false;
    }

    /**
     * Updates the bounds of the fill heart drawable.
     */
    private void updateFillBounds() {
        // Example: a 100x80 view at progress 0.5 gives a 50x40 heart at (25, 20). Progress above 1
        // during the overshoot gives negative offsets.
        int width = (int)(getWidth() * fillProgress);
        int height = (int)(getHeight() * fillProgress);

        int x = (getWidth() - width) / 2;
        int y = (getHeight() - height) / 2;
        fillDrawable.setBounds(x, y, x + width, y + height);
    }

    /**
     * Updates the bounds of the stroke heart drawable. This always fills the whole view.
     */
    private void updateStrokeBounds() {
        strokeDrawable.setBounds(0, 0, getWidth(), getHeight());
    }

    //region View lifecycle methods

    @Override
    protected void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        updateFillBounds();
        updateStrokeBounds();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        strokeDrawable.draw(canvas);
        fillDrawable.draw(canvas);

        // The outer end leads the inner end by 0.3 of the progress. At 0.5, outer is 0.714 and
        // inner is 0.286.
        float outer = Math.min(1.0f, strokeProgress / 0.7f);
        float inner = Math.max(0.0f, (strokeProgress - 0.3f) / 0.7f);

        // Adjust the length of the stroke lines
        outer = (0.475f) + (outer * 0.35f);
        // Both ends map into 0.475..0.825 of the view size, measured from the centre. At progress
        // 1 both reach 0.825, so each line shrinks away at its outer end.
        inner = (0.475f) + (inner * 0.35f);

        // Draw the stroke lines around the heart by using the computed points, inner and outer values
        canvas.save();
        canvas.translate(getWidth() / 2, getHeight() / 2);
        for (PointF point : points) {
            // Lines appear only mid-animation, never at rest at 0 or 1.
            if (strokeProgress > 0.0f && strokeProgress < 1.0f) {
                // x scales by width and y by height, so on a non-square view the burst is
                // elliptical.
                canvas.drawLine(point.x * inner * getWidth(), point.y * inner * getHeight(),
                        point.x * outer * getWidth(), point.y * outer * getHeight(), paint);
            }
        }

        canvas.restore();
    }

    //endregion

    //region Getters and setters

    /**
     * Sets the toggled state of this checkbox.
     * @param checked Whether the checkbox should be toggled 'on' (true) or 'off' (false).
     * @param animate Whether the change should be animated.
     */
    public void setChecked(boolean checked, boolean animate) {
        // Repeating the current state does not restart any animation.
        if (this.checked == checked) {
            return;
        }

        this.checked = checked;
        checkAnimator.cancel();
        uncheckAnimator.cancel();
        strokeAnimator.cancel();
        strokeProgress = 0.0f;
        if (animate) {
            if (checked) {
                checkAnimator.start();
                strokeAnimator.start();
            } else {
                uncheckAnimator.start();
            }
        } else {
            // Without animation only the fill is set; no starburst is drawn.
            fillProgress = checked ? 1.0f : 0.0f;
            updateFillBounds();
            invalidate();
        }
    }

    //endregion
}
