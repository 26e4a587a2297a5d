package com.lorvera.dynamicviewpager;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.viewpager.widget.PagerAdapter;

import com.lorvera.dynamicviewpager.animation.ViewTranslateAnimation;

import java.util.Map;
import java.util.HashMap;

/**
 * App adapter for ViewPager to support animations and custom view types.
 *
 * @param <VH> the view holder type
 */
public abstract class AnimatedPagerAdapter<VH extends AnimatedPagerAdapter.ViewHolder> extends PagerAdapter {
    /**
     * Holders are keyed by page position. destroyItem removes an entry, and instantiateItem reuses
     * one only when its itemType still matches.
     */
    private HashMap<Integer, VH> viewHolders = new HashMap<>();
    OnPageRemovedListener onRemovedListener;
    boolean animating = false;

    public abstract VH createViewHolder(ViewGroup parent, int position, int itemType);

    public abstract void bindViewHolder(VH viewHolder, int position);

    /**
     * Returns false when no holder is cached for this position.
     */
    public boolean slideOutView(final int position) {
        View target = getViewAt(position);
        return slideOutView(target);
    }

    public View getViewAt(int position) {
        ViewHolder vh = getViewHolder(position);
        return vh == null ? null : vh.view;
    }

    /**
     * Use only when every row has changed.
     */
    public void rebindAllViews() {
        // Only cached holders are rebound. Pages with no holder get bound when they are next
        // instantiated.
        for (Map.Entry<Integer, VH> e : viewHolders.entrySet()) {
            bindViewHolder(e.getValue(), e.getKey());
        }
    }

    /**
     * Instantiates the view for a page.
     *
     * @param parent   The containing view group.
     * @param position The position of the page to be instantiated.
     * @return Returns an Object representing the new page. It may be the same object as view.
     */
    @Override
    public Object instantiateItem(ViewGroup parent, int position) {
        int itemType = getItemType(position);

        VH viewHolder = null;
        if (viewHolders.containsKey(position)) {
            // Reuse the cached holder only if its item type still matches.
            viewHolder = viewHolders.get(position);
            if (viewHolder.itemType != itemType) {
                // This drops the stale holder from the map and detaches its view before a holder
                // of the new type is created.
                destroyItem(parent, position, viewHolder.view);
                viewHolder = null;
            }
        }

        if (viewHolder == null) {
            viewHolder = createViewHolder(parent, position, itemType);
            // The type is recorded so a later instantiateItem can tell whether this holder can be
            // reused.
            viewHolder.itemType = itemType;
            viewHolders.put(position, viewHolder);
        }

        bindViewHolder(viewHolder, position);
        // addView fails when the view already has a parent, so a reused holder's view must already
        // have been detached.
        parent.addView(viewHolder.view);

        return viewHolder.view;
    }

    /**
     * The default -1 puts every page in one type, so a cached holder is always reused.
     */
    public int getItemType(@SuppressWarnings("unused") int position) {
        return -1;
    }

    /**
     * Remove a page for the given position.
     *
     * @param container The containing view group.
     * @param position  The position of the page to be removed.
     * @param object    The same object that was returned by instantiateItem(View, int).
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        viewHolders.remove(position);
        container.removeView((View) object);
    }

    /**
     * When using this adapter, the page is always considered changed.
     *
     * @param object - the view...
     * @return always PagerAdapter#POSITION_NONE
     */
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager destroy and re-instantiate every page on
        // notifyDataSetChanged, so each page is bound again.
        return POSITION_NONE;
    }

    /**
     * Determines whether a page View is associated with a specific key object as returned by
     * {@link #instantiateItem(ViewGroup, int)}.
     *
     * @param view   Page View to check.
     * @param object Object to check against.
     * @return true if the view is from the object.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Slide off and delete the view.
     *
     * @param target The view to be slid.
     * @return true if this view can be slid out. Otherwise false.
     */
    public boolean slideOutView(View target) {
        if (target == null)
            return false;

        // animating is true only if the slide started; the dismiss and notify paths set it back to
        // false.
        animating = slideOffScreen(target, new DismissAnimationListener(this, target));
        return animating;
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

    public int indexOfView(View target) {
        if (target == null)
            return -1;

        for (Map.Entry<Integer, VH> e : viewHolders.entrySet()) {
            // Linear scan over the cached holders; a view with no holder gives -1.
            if (e.getValue().view.equals(target)) {
                return e.getKey();
            }
        }

        return -1;
    }

    public VH getViewHolder(int position) {
        return viewHolders.get(position);
    }

    /**
     * Animates for the view to slide off the page off screen. Subclasses can override for custom implementations.
     *
     * @param target The child of our view pager to be slid off screen.
     * @return false if the view is null. Otherwise true.
     */
    protected boolean slideOffScreen(View target, Animation.AnimationListener dismissListener) {
        if (target == null)
            return false;

        // Moves the view by its own full height over 400 ms. fillAfter keeps it in the end
        // position until dismissView handles it.
        Animation slide = new ViewTranslateAnimation(target, 0, 0, 0, -target.getHeight());
        slide.setDuration(400L);
        slide.setFillAfter(true);
        slide.setInterpolator(new AccelerateInterpolator());
        slide.setAnimationListener(dismissListener);

        target.startAnimation(slide);

        return true;
    }

    public boolean isAnimating() {
        return animating;
    }

    public boolean dismissView(View target) {
        if (target == null) {
            return false;
        }

        int pos = indexOfView(target);
        if (pos == -1) {
            // The listener still gets told, with position -1, when the view has no cached holder.
            animating = false;
            if (onRemovedListener != null) {
                onRemovedListener.onPageRemoved(pos, target);
            }

            return false;
        }

        // Fetch the view to our right.
        View shiftingView = getViewAt(pos + 1);
        View overflowView = getViewAt(pos + 2);

        // Fetch the view to our left if we could not find a view to the right.
        if (shiftingView == null) {
            // Removing the last page: the left neighbour slides over instead.
            shiftingView = getViewAt(pos - 1);
            overflowView = getViewAt(pos - 2);
        }

        // This is the only view; notify without animating.
        if (shiftingView == null) {
            animating = false;
            if (onRemovedListener != null) {
                onRemovedListener.onPageRemoved(pos, target);
            }

            return false;
        }

        // Shift the view that should take its place, notify when done.
        shiftView(pos, target, shiftingView, new ShiftAnimationListener(this, pos, target));

        if (overflowView != null) {
            // The overflow view gets the same offset as the shifting view but no listener, so only
            // the first shift sends the removal notice.
            shiftView(pos, target, shiftingView, overflowView);
        }

        animating = true;
        return true;
    }

    protected void shiftView(int position, View removed, View shifting, Animation.AnimationListener listener) {
        // Example: removed at x=0 and shifting at x=1080 give -1080, so the neighbour slides left
        // by one page width.
        float shiftAmount = removed.getX() - shifting.getX();
        Animation slide = new TranslateAnimation(0, shiftAmount, 0, 0);

        slide.setDuration(400L);
        slide.setFillAfter(true);
        slide.setAnimationListener(listener);

        shifting.startAnimation(slide);
    }

    protected void shiftView(int position, View removed, View shifting, View overflow) {
        float shiftAmount = removed.getX() - shifting.getX();
        Animation slide = new TranslateAnimation(0, shiftAmount, 0, 0);

        slide.setDuration(400L);
        slide.setFillAfter(true);

        overflow.startAnimation(slide);
    }

    public void setOnPageRemovedListener(OnPageRemovedListener onRemovedListener) {
        this.onRemovedListener = onRemovedListener;
    }

    /**
     * Listener for page removal.
     */
    public interface OnPageRemovedListener {
        /**
         * Called when a page is removed.
         *
         * @param position Position index of the removed page.
         * @param removed  View removed.
         */
        void onPageRemoved(int position, View removed);
    }

    /**
     * ViewHolder that wraps Views for the ViewPager.
     */
    public static abstract class ViewHolder {
        public final View view;
        public int itemType = -1;

        public ViewHolder(View view) {
            this.view = view;
        }
    }
}
