package com.hello.hello.folio.jot_composition.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.hello.hello.enums.ContentAlignment;
import com.hello.hello.helpers.image_cropper.views.CropView;
import com.hello.hello.helpers.themed.HEditText;

/**
 * A text field the user drags around its parent by rewriting its FrameLayout margins; taps go to a
 * custom click listener, and a drag released out of bounds snaps the view back to the middle.
 */
public class GestureEditTextView extends HEditText {

    private GestureDetector gestureDetector;
    private OnCustomClickListener clickListener;
    private OnScrollListener scrollListener;

    public GestureEditTextView(Context context) {
        super(context);
        setupGestureDetector();
    }

    public GestureEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupGestureDetector();
    }

    public GestureEditTextView(Context context, AttributeSet attrs, int defStyleAtt) {
        super(context, attrs, defStyleAtt);
        setupGestureDetector();
    }

    private void setupGestureDetector() {
        gestureDetector = new GestureDetector(getContext(), new GestureListener());
    }

    /*
    * Checks if this view's media is outside the crop box
    */
    private boolean isOutsideParent() {
        // The parent must be a View, since the cast does not check it.
        View parentView = (View) getParent();
        int viewLocation[] = new int[2];
        int parentLocation[] = new int[2];
        this.getLocationOnScreen(viewLocation);
        parentView.getLocationOnScreen(parentLocation);
        // Both checks reduce to "the view's center has left the parent". Example: parent at x 0
        // with width 400 and view width 100 at x 351 gives center 401, so it counts as outside.
        boolean horizontal = viewLocation[0] < (parentLocation[0] - getWidth() / 2) || viewLocation[0] + getWidth() / 2 > (parentLocation[0] + parentView.getWidth());
        boolean vertical = viewLocation[1] < (parentLocation[1] - getHeight() / 2) || viewLocation[1] + getHeight() / 2 > (parentLocation[1] + parentView.getHeight());
        return horizontal || vertical;
    }

    /*
     * The coordinate approximates to the center of the view / width of the parent view
     */
    public double getXPosition() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        CropView parentView = (CropView) getParent();
        // The margin is taken as an offset from the parent's center, which matches CENTER gravity.
        // Example: parent width 400 and leftMargin 40 give (40 + 200) / 400 = 0.6. A zero parent
        // width, as before layout, gives a non-finite result.
        double x = layoutParams.leftMargin + (parentView.getWidth() / 2.0);
        double parentWidth = parentView.getWidth();
        return x / parentWidth;
    }

    /*
     * The coordinate approximates to the center of the view / height of the parent view
     */
    public double getYPosition() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        CropView parentView = (CropView) getParent();
        // Same as the x position, using topMargin and the parent height.
        double y = layoutParams.topMargin + (parentView.getHeight() / 2.0);
        double parentHeight = parentView.getHeight();
        return y / parentHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The out-of-bounds snap runs before the gesture detector sees the release, so listeners
        // see the view already recentred.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (isOutsideParent()) {
                setAlignment(ContentAlignment.MIDDLE);
            }
        }

        // Pass the event on to gestureDetector
        boolean result = gestureDetector.onTouchEvent(event);

        // Pass the event on to the super
        if (!result) {
            // onDown always returns true, so the detector consumes every down event and the super
            // never receives ACTION_DOWN here.
            result = super.onTouchEvent(event);
        }

        return result;
    }

    /**
     * Used to change text alignment based on enum and reset the margins to zero
     * The text will be centered to its parent; so there's no need to compensate
     * for it in the view.
     */
    public void setAlignment(ContentAlignment alignment) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();

        // The enum supplies the vertical gravity and the view is always centred horizontally;
        // margins are zeroed so the gravity alone places the view.
        layoutParams.gravity = alignment.getGravity() | Gravity.CENTER_HORIZONTAL;
        layoutParams.leftMargin = 0;
        layoutParams.topMargin = 0;

        setLayoutParams(layoutParams);
        forceLayout();
    }

    public void setOnClickCustomListener(OnCustomClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * A drag adds the total raw offset from the down point to the margins captured in onDown,
     * instead of summing distanceX and distanceY.
     */
    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        private int startLeftMargin;  // The position of the view on the crop box
        private int startTopMargin; // The position of the view on the crop box
        private boolean scrollStarted;

        @Override
        public boolean onDown(MotionEvent e) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();

            startLeftMargin = params.leftMargin;
            startTopMargin = params.topMargin;

            scrollStarted = false;

            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();

            // If the top or bottom, i.e. TOP or BOTTOM gravity, are set, you can't change
            // topMargin without changing the gravity.
            int gravity = params.gravity;
            // TOP or BOTTOM gravity is first converted to an equivalent offset under CENTER
            // gravity. Example: parent height 600 and view height 100 give 250, negated for TOP so
            // the view does not jump. Only these exact gravity combinations are converted.
            if (gravity == (Gravity.TOP | Gravity.CENTER_HORIZONTAL) || gravity == (Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)) {
                CropView parentView = (CropView) getParent();
                int parentHeight = parentView.getHeight();
                int viewHeight = GestureEditTextView.this.getHeight();
                startTopMargin = (parentHeight - viewHeight) / 2;
                if (params.gravity == (Gravity.TOP | Gravity.CENTER_HORIZONTAL)) {
                    startTopMargin *= -1;
                }
                params.gravity = Gravity.CENTER;
            }

            // Just change the left and top margins
            params.leftMargin = startLeftMargin + (int) (e2.getRawX() - e1.getRawX());
            params.topMargin = startTopMargin + (int) (e2.getRawY() - e1.getRawY());

            // Set the updated params
            GestureEditTextView.this.setLayoutParams(params);
            GestureEditTextView.this.forceLayout();

            // Let the caller know that the view has scrolled
            if (!scrollStarted && scrollListener != null) {
                scrollStarted = true;
                scrollListener.onScroll();
            }

            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // If a click listener has been provided, use that
            // or else default to simply performing a click
            if (clickListener != null) {
                clickListener.onCustomClick();
            }
            else {
                callOnClick();
            }

            return true;
        }
    }

    /**
     * The listener will trigger when this view is scrolled by dragging
     * around; but not when primary or contained text contents changes.
     */
    public interface OnScrollListener {
        void onScroll();
    }

    /**
     * The listener will trigger when this view is clicked on; but not
     * when it is just scrolled around.
     */
    public interface OnCustomClickListener {
        void onCustomClick();
    }
}
