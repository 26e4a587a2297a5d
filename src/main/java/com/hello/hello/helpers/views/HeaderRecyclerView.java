package com.hello.hello.helpers.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.enums.ColorRole;
import com.hello.hello.helpers.adapter.HeaderFooterAdapter;

import java.util.List;
import java.util.Objects;

/**
 * The HeaderRecyclerView extends the basic RecyclerView functionality by adding the ability to have header and
 * footer views around the items of its adapter. Headers are scrolled within the RecyclerView. Headers can be added
 * before an Adapter is attached; they are carried over when a new Adapter is set.
 */
public class HeaderRecyclerView extends RecyclerView {
    /**
     * Starts as a wrapper around no adapter so headers and footers can be added before setAdapter.
     * Each setAdapter call replaces this instance.
     */
    private HeaderAdapterWrapper wrapperAdapter = new HeaderAdapterWrapper(null);
    /**
     * The listeners are kept here as well as in the wrapper because setAdapter builds a new
     * wrapper, which starts with neither set.
     */
    private OnItemClickListener itemClickListener = null;
    private OnItemLongClickListener itemLongClickListener = null;

    //region Constructors
    public HeaderRecyclerView(Context context) {
        this(context, null);
        applyStyleAttributes(null);

    }

    public HeaderRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        applyStyleAttributes(attrs);
    }

    public HeaderRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Calls the superclass directly, because the override below would wrap the wrapper again.
        super.setAdapter(wrapperAdapter);
        applyStyleAttributes(attrs);
    }
    //endregion

    //region Adapter related methods

    /**
     * Retrieve the adapter that was set on this view, without the header wrapper.
     * @return the wrapped adapter, or null if one is not yet set.
     */
    @Override
    public RecyclerView.Adapter getAdapter() {
        // Returns the caller's adapter, never the wrapper. It is null until setAdapter is given
        // one.
        return wrapperAdapter.getWrappedAdapter();
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // The old wrapper's header and footer lists are handed to the new one, so views added
        // before or between adapters stay in place.
        wrapperAdapter = new HeaderAdapterWrapper(adapter, wrapperAdapter.getHeaders(), wrapperAdapter.getFooters());
        // Re-applies both listeners, because the new wrapper starts with them set to null.
        wrapperAdapter.setItemClickListener(itemClickListener);
        wrapperAdapter.setItemLongClickListener(itemLongClickListener);
        super.setAdapter(wrapperAdapter);
    }

    //endregion

    //region Layout management

    @Override
    public void setLayoutManager(LayoutManager layout) {
        // If we're using a GridLayoutManager make sure we adjust the span sizes accordingly.
        // If the developer has overridden the span size lookup, we assume they know what they're
        // doing and won't set ours.
        if (layout instanceof GridLayoutManager) {
            GridLayoutManager gridLayout = (GridLayoutManager) layout;
            if (gridLayout.getSpanSizeLookup() instanceof GridLayoutManager.DefaultSpanSizeLookup) {
                // The lookup holds this view rather than a wrapper, so it keeps following
                // whichever wrapper later setAdapter calls install.
                gridLayout.setSpanSizeLookup(new HeaderSpanSizeLookup(this, gridLayout));
            }
        }

        super.setLayoutManager(layout);
    }

    /**
     * A {@link GridLayoutManager.SpanSizeLookup} implementation
     * which expands header and footer views to fill the span.
     */
    public static class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

        private final HeaderRecyclerView recyclerView;
        private final GridLayoutManager layoutManager;

        public HeaderSpanSizeLookup(final HeaderRecyclerView recyclerView, final GridLayoutManager layoutManager) {
            this.recyclerView = recyclerView;
            this.layoutManager = layoutManager;
        }

        @Override
        public int getSpanSize(int position) {
            // Header and footer rows take the whole row. Example: with span count 3 and one
            // header, position 0 returns 3 and each content position returns 1.
            return recyclerView.wrapperAdapter.isHeaderPosition(position) ||
                    recyclerView.wrapperAdapter.isFooterPosition(position) ?
                    layoutManager.getSpanCount() : 1;
        }
    }

    //endregion


    //region Item clicking

    /**
     * Set the OnItemClickListener to respond to clicks on items in the RecyclerView.
     * @param listener The OnItemClickListener to bind, or null if the listener should be removed.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
        // Only view holders created while a listener is set get a click handler attached.
        wrapperAdapter.setItemClickListener(listener);
    }

    /**
     * Set the OnItemLongClickListener to respond to long clicks on items in the RecyclerView.
     * @param listener The OnItemLongClickListener to bind, or null if the listener should be removed.
     */
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
        wrapperAdapter.setItemLongClickListener(listener);
    }

    //endregion

    //region Header management

    /**
     * Add the provided views as headers for this list. They appear in this RecyclerView before the main body.
     * @param headers The headers that will be displayed in this RecyclerView.
     */
    public final void addHeaders(View... headers) {
        wrapperAdapter.addAllHeaders(headers);
    }

    /**
     * Add the provided view to the headers list at the given position. This is equivalent to using the
     * {@link HeaderFooterAdapter#addHeaderAt(int, View)} method of this RecyclerView's internal
     * {@link HeaderFooterAdapter}.
     * @param position The index to add the view at, in the headers list.
     * @param view The view to add as a header.
     */
    public final void addHeaderAt(int position, View view) {
        wrapperAdapter.addHeaderAt(position, view);
    }

    /**
     * Replace the view at a given position with a new one. This is equivalent to to using the
     * {@link HeaderFooterAdapter#replaceHeaderAt(int, View)} method of this RecyclerView's internal
     * {@link HeaderFooterAdapter}.
     * @param position The index of the view to replace, in the headers list.
     * @param view The view to add as a header.
     */
    public final void replaceHeaderAt(int position, View view) {
        wrapperAdapter.replaceHeaderAt(position, view);
    }

    /**
     * Add a header at the end of the headers list. This is equivalent to using the
     * {@link HeaderFooterAdapter#addHeader(View)} method of this RecyclerView's internal
     * {@link HeaderFooterAdapter}.
     * @param view The view to add as a header.
     */
    public final void addHeader(View view) {
        wrapperAdapter.addHeader(view);
    }

    /**
     * Add a footer at the end of the footers list. This is equivalent to using the
     * {@link HeaderFooterAdapter#addFooter(View)} method of this RecyclerView's internal
     * {@link HeaderFooterAdapter}.
     * @param view The view to add as a footer.
     */
    public final void addFooter(View view) {
        wrapperAdapter.addFooter(view);
    }

    /**
     * Remove a header from the list. This is equivalent to using the
     * {@link HeaderFooterAdapter#removeHeader(View)} method of this RecyclerView's internal
     * {@link HeaderFooterAdapter}.
     * @param view The view to remove from the header list.
     */
    public final void removeHeader(View view) {
        wrapperAdapter.removeHeader(view);
    }

    /**
     * Remove a footer from the list. This is equivalent to using the
     * {@link HeaderFooterAdapter#removeFooter(View)} method of this RecyclerView's internal
     * {@link HeaderFooterAdapter}.
     * @param view The view to remove from the footer list.
     */
    public final void removeFooter(View view) {
        wrapperAdapter.removeFooter(view);
    }

    /**
     * Remove the header at the given position. This is equivalent to using the
     * {@link HeaderFooterAdapter#removeHeaderAt(int)} method of this RecyclerView's internal
     * {@link HeaderFooterAdapter}.
     * @param index The position in the header list of the header to remove.
     */
    public final void removeHeaderAt(int index) {
        wrapperAdapter.removeHeaderAt(index);
    }

    /**
     * Get the header at the given index. This is equivalent to using the
     * {@link HeaderFooterAdapter#getHeaderAt(int)} method of this RecyclerView's internal
     * {@link HeaderFooterAdapter}.
     * @param index The position in the header list of the header to fetch.
     * @return The header at the given index.
     */
    public final View getHeaderAt(int index) {
        return wrapperAdapter.getHeaderAt(index);
    }

    /**
     * Hide any headers that are currently being displayed. This is equivalent to using the
     * {@link HeaderFooterAdapter#clearHeaders()} method of this RecyclerView's internal
     * {@link HeaderFooterAdapter}.
     */
    public final void hideHeaders() {
        wrapperAdapter.clearHeaders();
    }

    /**
     * This is equivalent to using the {@link HeaderFooterAdapter#clearFooters()} method of this
     * RecyclerView's internal {@link HeaderFooterAdapter}.
     */
    public final void hideFooters() {
        wrapperAdapter.clearFooters();
    }

    //endregion

    private void applyStyleAttributes(AttributeSet attrs) {
        // Entries left at -2 are treated as unset by the checks at the end. A single colour is
        // written only to index 0.
        int[] gradientColors = new int[] { 0, 0, 0 };
        gradientColors[0] = -2;
        gradientColors[1] = -2;
        gradientColors[2] = -2;

        if (attrs != null) {
            Context context = getContext();
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.HeaderRecyclerView);
            // Reads the styleable's first attribute, or -2 when it is absent. -2 falls to the
            // default case, so the background is left untouched.
            int roleId = attributes.getInt(0, -2);
            attributes.recycle();

            // Each case maps one attribute value to a colour role. 0 and unknown values set
            // nothing.
            switch (roleId) {
                case 0:
                    break;
                case 1:
                    gradientColors[0] = ColorRole.BACKGROUND.getColor(context);
                    break;
                case 2:
                    gradientColors[0] = ColorRole.PRIMARY.getColor(context);
                    break;
                case 3:
                    gradientColors[0] = ColorRole.SECONDARY.getColor(context);
                    break;
                case 4:
                    // This is the only case that fills all three entries: two primary stops, then
                    // the background colour.
                    gradientColors[0] = ColorRole.PRIMARY.getColor(context);
                    gradientColors[1] = gradientColors[0];
                    gradientColors[2] = ColorRole.BACKGROUND.getColor(context);
                    break;
                case 5:
                    gradientColors[0] = ColorRole.INPUT_BACKGROUND.getColor(context);
                    break;
                case 6:
                    gradientColors[0] = ColorRole.VIEW_BACKGROUND.getColor(context);
                    break;
                case 7:
                    gradientColors[0] = ColorRole.TAB_BAR.getColor(context);
                    break;
                case 8:
                    gradientColors[0] = ColorRole.DIVIDER.getColor(context);
                    break;
                case 9:
                    gradientColors[0] = ColorRole.OUTLINE.getColor(context);
                    break;
                case 10:
                    gradientColors[0] = ColorRole.ACCENT.getColor(context);
                    break;
                case 11:
                    gradientColors[0] = ColorRole.ALERT.getColor(context);
                    break;
                case 12:
                    gradientColors[0] = ColorRole.DISABLED.getColor(context);
                    break;
                case 13:
                    gradientColors[0] = ColorRole.TITLE_TEXT.getColor(context);
                    break;
                case 14:
                    gradientColors[0] = ColorRole.INVERSE_TITLE_TEXT.getColor(context);
                    break;
                case 15:
                    gradientColors[0] = ColorRole.VIEW_TEXT.getColor(context);
                    break;
                case 16:
                    gradientColors[0] = ColorRole.INVERSE_VIEW_TEXT.getColor(context);
                    break;
                case 17:
                    gradientColors[0] = ColorRole.SUBTLE_TEXT.getColor(context);
                    break;
                case 18:
                    gradientColors[0] = ColorRole.INVERSE_SUBTLE_TEXT.getColor(context);
                    break;
                case 19:
                    gradientColors[0] = ColorRole.HINT_TEXT.getColor(context);
                    break;
                case 20:
                    gradientColors[0] = ColorRole.INVERSE_HINT_TEXT.getColor(context);
                    break;
                case 21:
                    gradientColors[0] = ColorRole.REG_PURPLE.getColor(context);
                    break;
                default:
                    break;
            }
        }

        // A gradient is used only when the second entry was set, which only case 4 does. Otherwise
        // a plain colour is set, and with no role nothing changes.
        if (gradientColors[1] != -2) {
            setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradientColors));
        } else if (gradientColors[0] != -2) {
            setBackgroundColor(gradientColors[0]);
        }
    }

    //region Callback interfaces

    public interface OnItemClickListener {
        /**
         * The position is relative to the wrapped adapter, with headers already subtracted.
         */
        void onItemClick(RecyclerView recyclerView, View itemView, int position, long id);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(RecyclerView recyclerView, View itemView, int position, long id);
    }

    //endregion

    /**
     * The HeaderAdapterWrapper class wraps an adapter given to
     * the HeaderRecyclerView and surrounds its items with header and footer views.
     */
    private static class HeaderAdapterWrapper extends HeaderFooterAdapter {

        /**
         * May be null. The forwarding methods then report no content: 0 items, id 0 and no holder.
         */
        private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
        private OnItemClickListener itemClickListener = null;
        private OnItemLongClickListener itemLongClickListener = null;

        HeaderAdapterWrapper(Adapter<ViewHolder> adapter) {
            this.adapter = adapter;
            // Stable ids follow the wrapped adapter, and there are none without an adapter.
            // Through the override below, this also pushes the flag back onto the wrapped adapter.
            setHasStableIds(adapter != null && adapter.hasStableIds());
        }

        HeaderAdapterWrapper(Adapter<ViewHolder> adapter, List<View> headers, List<View> footers) {
            super(headers, footers);
            this.adapter = adapter;
            super.setHasStableIds(adapter != null && adapter.hasStableIds());
        }

        public void setItemClickListener(OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        public void setItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
            this.itemLongClickListener = itemLongClickListener;
        }

        @Override
        public RecyclerView.ViewHolder createContentViewHolder(final ViewGroup parent, int viewType) {
            if (adapter == null) {
                return null;
            }

            final RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, viewType);

            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(v -> {
                    // The adapter position counts headers, so subtracting them gives the wrapped
                    // adapter's index. Example: with 2 headers, adapter position 5 is content item
                    // 3. NO_POSITION, returned while the holder is being removed or a layout is
                    // pending, is skipped.
                    int position = holder.getAdapterPosition();
                    if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                        itemClickListener.onItemClick((RecyclerView) parent, holder.itemView, position - getHeaderCount(), holder.getItemId());
                    }
                });
            }


            if (itemLongClickListener != null) {
                holder.itemView.setOnLongClickListener(v -> {
                    boolean result = false;
                    int position = holder.getAdapterPosition();
                    if (itemLongClickListener != null && position != RecyclerView.NO_POSITION) {
                        result = itemLongClickListener.onItemLongClick((RecyclerView) parent, holder.itemView, position - getHeaderCount(), holder.getItemId());
                    }

                    return result;
                });
            }

            return holder;
        }

        @Override
        public void bindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (adapter != null) {
                adapter.onBindViewHolder(holder, position);
            }
        }

        @Override
        public void bindContentViewHolderWithPayloads(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            if (adapter != null) {
                adapter.onBindViewHolder(holder, position, payloads);
            }
        }

        @Override
        public long getContentItemId(int position) {
            // With no adapter, every content id is 0.
            return adapter != null ? adapter.getItemId(position) : 0L;
        }

        @Override
        public int getContentItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getContentCount() {
            // With no adapter, only headers and footers are shown.
            return adapter != null ? adapter.getItemCount() : 0;
        }

        public RecyclerView.Adapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean onFailedToRecycleContent(RecyclerView.ViewHolder holder) {
            return adapter != null && adapter.onFailedToRecycleView(holder);
        }

        @Override
        public void onViewRecycledContent(RecyclerView.ViewHolder holder) {
            if (adapter != null) {
                adapter.onViewRecycled(holder);
            }
        }

        @Override
        public void onViewDetachedContent(RecyclerView.ViewHolder holder) {
            if (adapter != null) {
                adapter.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onViewAttachedContent(RecyclerView.ViewHolder holder) {
            if (adapter != null) {
                adapter.onViewAttachedToWindow(holder);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            if (adapter != null) {
                adapter.onAttachedToRecyclerView(recyclerView);
            }
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            super.onDetachedFromRecyclerView(recyclerView);
            if (adapter != null) {
                adapter.onDetachedFromRecyclerView(recyclerView);
            }
        }

        @Override
        public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
            super.registerAdapterDataObserver(observer);

            // In order to hide the change in offsets that may be caused by headers, we have to
            // wrap the observer given to us by the parent Adapter and adjust the event's index
            // by the number of visible headers before notifying the client observer.
            if (adapter != null) {
                adapter.registerAdapterDataObserver(new OffsetDataObserver(observer, this));
            }
        }

        @Override
        public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
            super.unregisterAdapterDataObserver(observer);
            if (adapter != null) {
                // A fresh wrapper can unregister the one added above because OffsetDataObserver
                // equality and hash use only the inner observer.
                adapter.unregisterAdapterDataObserver(new OffsetDataObserver(observer, this));
            }
        }

        @Override
        public void setHasStableIds(boolean hasStableIds) {
            super.setHasStableIds(hasStableIds);

            if (adapter != null) {
                adapter.setHasStableIds(hasStableIds);
            }
        }

        @Override
        public boolean equals(Object o) {
            // Equality, hash and text all delegate to the wrapped adapter.
            return Objects.equals(o, adapter);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(adapter);
        }

        @Override
        public String toString() {
            return Objects.toString(adapter);
        }
    }

    /**
     * Forwards the wrapped adapter's change events, shifting positions by the header count so they
     * match the wrapper's own positions.
     */
    private static class OffsetDataObserver extends AdapterDataObserver {
        final AdapterDataObserver observer;
        final HeaderFooterAdapter headerAdapter;

        public OffsetDataObserver(AdapterDataObserver observer, HeaderFooterAdapter headerAdapter) {
            this.observer = observer;
            this.headerAdapter = headerAdapter;
        }

        @Override
        public void onChanged() {
            // A whole-data change has no positions to shift.
            observer.onChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            // The header count is read at each event, not at registration, so headers added later
            // are counted. Example: with 2 headers, an insert at content position 0 is reported at
            // 2.
            observer.onItemRangeInserted(positionStart + headerAdapter.getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            observer.onItemRangeRemoved(positionStart + headerAdapter.getHeaderCount(), itemCount);
        }

        @Override
        public boolean equals(Object o) {
            // A plain observer also matches its wrapper, which lets unregistration find it either
            // way.
            if (o instanceof OffsetDataObserver) {
                return observer.equals(((OffsetDataObserver)o).observer);
            } else {
                return observer.equals(o);
            }
        }

        @Override
        public int hashCode() {
            return observer.hashCode();
        }

        @Override
        public String toString() {
            return observer.toString();
        }

        @Override
        public void onItemRangeChanged(int fromPosition, int toPosition) {
            observer.onItemRangeChanged(fromPosition + headerAdapter.getHeaderCount(), toPosition);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            observer.onItemRangeChanged(positionStart + headerAdapter.getHeaderCount(), itemCount, payload);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            observer.onItemRangeMoved(fromPosition + headerAdapter.getHeaderCount(), toPosition + headerAdapter.getHeaderCount(), itemCount);
        }
    }
}
