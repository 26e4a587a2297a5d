/*
 * A vertical picker that throws away and rebuilds its child views from the adapter whenever a
 * setting or the current item changes, so the children are always a fresh window of visibleItems /
 * 2 rows on each side of the current item. setCurrentItem wraps or clamps the index, rebuilds,
 * then notifies each registered listener. A touch drag feeds it an item offset worked out from the
 * drag distance. Item views are always requested with a null convertView, so none is reused.
 */
package com.hello.hello.helpers.wheel_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker that shows the items around the current one; dragging turns the wheel.
 */
public class WheelView extends LinearLayout {

    /**
     * Told of every change of the current item.
     */
    public interface OnWheelChangedListener {
        void onChanged(WheelView wheel, int oldValue, int newValue);
    }

    private WheelAdapter adapter;
    private int currentItem = 0;
    /**
     * Only odd counts show exactly this many rows, because buildItems puts count / 2 rows on each
     * side: a count of 4 gives half 2 and offsets -2..2, which is 5 rows.
     */
    private int visibleItems = 5;
    private boolean cyclic = false;
    private boolean drawShadows = true;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    private float touchStartY;
    private int touchStartItem;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setViewAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // The index is reset before the rebuild and listeners are not notified, because the old
        // index may be out of range for the new adapter.
        currentItem = 0;
        buildItems();
    }

    /**
     * A cyclic wheel wraps from the last item back to the first.
     */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        buildItems();
    }

    public void setVisibleItems(int count) {
        this.visibleItems = count;
        buildItems();
    }

    /**
     * A resource id for the wheel's background; 0 removes it.
     */
    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    /**
     * With shadows, the items fade towards the edges of the wheel.
     */
    public void setDrawShadows(boolean drawShadows) {
        this.drawShadows = drawShadows;
        buildItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getCount();
        if (count == 0) return;

        if (cyclic) {
            // The double modulo keeps negative indexes in range: with count 5, index -1 gives ((-1
            // % 5) + 5) % 5 = 4, and index 7 gives 2.
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(index, count - 1));
        }
        // An unchanged index returns before the rebuild, so listeners only hear of real changes.
        if (index == currentItem) return;

        int old = currentItem;
        currentItem = index;
        buildItems();
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, currentItem);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = event.getY();
                // The item at touch-down is kept, so each move is measured from the start of the
                // drag rather than from the previous move.
                touchStartItem = currentItem;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Each row is taken as an equal share of the height, and the Math.max guards avoid
                // dividing by zero before layout or with visibleItems 0. Dragging upward moves to
                // later items: on a 300 px wheel with 5 rows (60 px each), a drag 150 px up gives
                // (int) (150 / 60) = 2 items on.
                int itemHeight = Math.max(1, getHeight() / Math.max(1, visibleItems));
                setCurrentItem(touchStartItem + (int) ((touchStartY - event.getY()) / itemHeight));
                return true;
            case MotionEvent.ACTION_UP:
                // Calling performClick on release makes a release count as a click for click
                // listeners and accessibility.
                performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Lays out the visible items with the current one in the middle.
     */
    private void buildItems() {
        removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count == 0) return;

        int half = visibleItems / 2;
        for (int offset = -half; offset <= half; offset++) {
            int position = currentItem + offset;
            View item;
            if (cyclic) {
                item = adapter.getView(((position % count) + count) % count, null, this);
            } else if (position >= 0 && position < count) {
                item = adapter.getView(position, null, this);
            } else {
                // Rows past either end of a non-cyclic wheel are filled with a Space, so the
                // current item stays in the middle.
                item = new Space(getContext());
            }
            if (drawShadows) {
                // Alpha falls linearly with distance from the middle, and no row becomes fully
                // transparent: with half 2, offsets 0, 1 and 2 get 1, 2/3 and 1/3.
                item.setAlpha(1f - Math.abs(offset) / (float) (half + 1));
            }
            addView(item);
        }
    }
}
