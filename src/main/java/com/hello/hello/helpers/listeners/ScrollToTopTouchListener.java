package com.hello.hello.helpers.listeners;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple class that creates an on touch listener which on registered touch events will scroll any of the registered
 * Scroll views and Recycler views back to the top.
 */
public class ScrollToTopTouchListener implements View.OnTouchListener {
    /**
     * Exactly one of these lists is set, by whichever constructor ran. The other stays null, which
     * is why onTouch checks both.
     */
    private List<ScrollView> scrollViews = null;
    private List<RecyclerView> recyclerViews = null;

    public ScrollToTopTouchListener(ScrollView scrollView) {
        scrollViews = new ArrayList<>(1);
        scrollViews.add(scrollView);
    }

    public ScrollToTopTouchListener(RecyclerView recyclerView) {
        recyclerViews = new ArrayList<>(1);
        recyclerViews.add(recyclerView);
    }

    /**
     * Runs on every MotionEvent (down, each move, up), so the scroll to top is requested
     * repeatedly during one gesture.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Scroll the attached ScrollView's back to top
        if (scrollViews != null)
            for (ScrollView scrollView : scrollViews)
                scrollView.smoothScrollTo(0, 0);

        // Scroll the attached RecyclerView's back to top
        if (recyclerViews != null)
            for (RecyclerView recyclerView : recyclerViews)
                recyclerView.smoothScrollToPosition(0);

        // Returning true consumes the event, so the touched view's own touch handling does not
        // run.
        return true;
    }
}
