package com.hello.hello.helpers.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A partial [RecyclerView.Adapter] which allows headers & footers to be easily implemented.
 */
@SuppressWarnings("WeakerAccess, Unused")
abstract public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Marker holder types checked with instanceof, so header and footer holders bypass the content
     * lifecycle hooks.
     */
    static class HeaderBaseHolder extends RecyclerView.ViewHolder {

        public HeaderBaseHolder( final View itemView) {
            super(itemView); } }

    /**
     * Same role as HeaderBaseHolder, for footers.
     */
    static class FooterBaseHolder extends RecyclerView.ViewHolder {

        public FooterBaseHolder( final View itemView) {
            super(itemView); } }
    // MARK: Public Headers API

    /**
     * A copy of the list of header views.
     *
     */
    @SuppressWarnings("WeakerAccess, Unused")
    public final List<View> getHeaders() {
        // Returns a copy, so callers cannot change the headers without the adapter being notified.
        return new ArrayList<>(headers); }

    /**
     * Get a header by its index.
     *
     * @param index Header index.
     */
    public final View getHeaderAt(final int index) {
        // Index is into headers only and throws for an index out of range.
        return headers.get(index); }

    /**
     * Append a new header.
     *
     * @param header A header view
     */
    public final void addHeader(final View header) {
        // Appends after the existing headers.
        addHeaderAt(getHeaderCount(), header); }

    /**
     * The number of headers.
     *
     */
    @SuppressWarnings("WeakerAccess")
    public final int getHeaderCount() {
        return headers.size(); }

    public final void removeHeader(final View header) {
        // Looks the view up by equals. An unknown view is a no-op and sends no notification.
        final int index = headers.indexOf(header);
        // Remove from the list if it was found
        if(index == -1) {
            return; }
        removeHeaderAt(index); }

    /**
     * Add all headers from a collection.
     *
     * @param headers New headers.
     */
    public final void addAllHeaders(@NonNull final View... headers) {
        // Uses a single notifyDataSetChanged for the whole batch. Views already among the headers
        // are skipped.
        for (final View header : headers) {
            // Add to our headers
            insertHeader(getHeaderCount(), header, false);
        }

        // Tell the RecyclerView it needs to be refreshed
        notifyDataSetChanged(); }

    /**
     * Returns a copy of the internal footer views list.
     *
     */
    @SuppressWarnings({"unused", "WeakerAccess"})
    @NonNull
    public final List<View> getFooters() {
        return new ArrayList<>(footers); }

    /**
     * Insert a new header at the provided index.
     *
     * @param index Where to place the new header.
     * @param header Header to insert
     */
    public final void addHeaderAt(final int index, final View header) {
        // Notifies the RecyclerView immediately.
        insertHeader(index, header, true); }
    
    /**
     *
     * insert a new header at the provided index
     * @param index Where to place the new header.
     * @param header Header to insert
     * @param reload Whether to notify the RecyclerView
     */
    public final void insertHeader(final int index, final View header, final boolean reload) {
        // A view already among the headers is ignored, so it keeps its index. A view that was a
        // footer is removed through removeFooterAt, which notifies even when reload is false.
        if (headers.contains(header))
            return;

        // Remove from footers if present
        removeFooter(header);

        // Insert the new header into the list of headers
        headers.add(index, header);

        // Remove the header view from its current parent if there is one
        final ViewParent parent = header.getParent();
        // A view can have only one parent, and adding one that still has a parent throws. It is
        // detached here so the holder can place it.
        if (parent instanceof ViewGroup)
            ((ViewGroup)parent).removeView(header);

        // Inform the parent RecyclerView that it needs to reload itself
        if (reload)
            notifyDataSetChanged(); }

    /**
     * Remove a header by its index.
     *
     * @param index Header index.
     */
    public final void removeHeaderAt(final int index) {
        // Later headers and all content shift up one position.
        headers.remove(index);
        notifyDataSetChanged(); }

    /**
     * Replace the header at the given index with a new view.
     *
     * @param index Header index.
     * @param header The new header.
     */
    public final void replaceHeaderAt(final int index, final View header) {
        if (index < headers.size())
            headers.remove(index);
        if (headers.contains(header))
            notifyDataSetChanged();
        insertHeader(index, header, true); }

    /**
     * Remove all headers.
     */
    @SuppressWarnings({"unused", "WeakerAccess"})
    public final void clearHeaders() {
        headers.clear();
        notifyDataSetChanged(); }

    /**
     * Find a header by its view type.
     *
     * @param type Matching header view type.
     */
    @SuppressWarnings("WeakerAccess")
    public final View findHeaderByType(final int type) {
        // Returns the first header whose view type equals type, or null.
        for (final View header : headers) {
            if (getViewTypeOf(header) == type)
                return header; }
        return null; }
    // MARK: Public Footers API

    /**
     * Append a new footer view to this RecyclerView
     *
     * @param footer A footer view
     */
    public final void addFooter(final View footer) {
        // insertFooter already skips duplicates, removes the view from the headers and detaches it
        // from its old parent.
        addFooterAt(getFooterCount(), footer);

        // Remove the footer from its current parent if there is one
        final ViewParent parent = footer.getParent();
        if (parent instanceof ViewGroup)
            ((ViewGroup)parent).removeView(footer); }

    /**
     * The number of footers.
     */
    public final int getFooterCount() {
        return footers.size(); }

    public final void removeFooter(final View footer) {
        final int index = footers.indexOf(footer);
        // Remove from the list if it was found
        if(index == -1) {
            return; }
        removeFooterAt(index); }

    /**
     *
     * Insert a new footer at the provided index
     * @param index Where to place the new footer.
     * @param footer Footer to insert
     * @param reload Whether to notify the RecyclerView
     */
    public final void insertFooter(final int index, final View footer, final boolean reload) {
        // A view already among the footers is ignored, so it keeps its index. A view that was a
        // header is removed through removeHeaderAt, which notifies even when reload is false.
        if (footers.contains(footer))
            // Stop duplicates
            return;

        // Remove from headers (if present)
        removeHeader(footer);

        // Insert the new footer into the list of footers
        footers.add(index, footer);

        // Remove the footer view from its current parent if there is one
        final ViewParent parent = footer.getParent();
        // Detached for the same reason as headers, so the holder can place the view.
        if (parent instanceof ViewGroup)
            ((ViewGroup)parent).removeView(footer);

        // Inform the parent RecyclerView that it needs to reload itself
        if (reload)
            notifyDataSetChanged(); }

    /**
     * Insert a new footer at the provided index.
     *
     * @param index Where to place the new footer.
     * @param footer Footer to insert
     */
    public final void addFooterAt(final int index, final View footer) {
        insertFooter(index, footer, true); }

    /**
     * Remove a footer by its index.
     *
     * @param index Footer index.
     */
    public final void removeFooterAt(final int index) {
        // Later footers shift down one index.
        footers.remove(index);
        notifyDataSetChanged(); }

    /**
     * Remove all footers.
     *
     */
    @SuppressWarnings({"unused", "WeakerAccess"})
    public final void clearFooters() {
        footers.clear();
        notifyDataSetChanged(); }

    /**
     * Find a footer by its view type.
     *
     * @param type Matching footer view type.
     */
    public final View findFooterByType(final int type) {
        // Returns the first footer whose view type equals type, or null.
        for (final View footer : footers) {
            if (getViewTypeOf(footer) == type)
                return footer; }
        return null; }
    // MARK: Implemented Methods


    /**
     * Get the quantity of items in the RecyclerView.
     *
     * @return The total of headers, items & footers
     */
    @Override
    public final int getItemCount() {
        // Positions run headers first, then content, then footers. Example: 2 headers, 5 content
        // items and 1 footer give 8, and position 7 is footer 0.
        return getHeaderCount() + getContentCount() + getFooterCount(); }

    /**
     * Header and footer views are used as given, so only content positions are bound, shifted to
     * content indexes. Example: with 2 headers, position 2 binds content 0.
     */
    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // Ignore header & footer positions
        if (!isContentPosition(position))
            return;

        // Ask the concrete implementation to help bind our view holder
        bindContentViewHolder(viewHolder,position - getHeaderCount()); }

    /**
     * Same mapping as the plain bind, with the payloads passed through.
     */
    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position,
                                       final List<Object> payloads) {
        // Ignore header & footer positions
        if (!isContentPosition(position))
            return;

        // Ask the concrete implementation to help bind our view holder
        bindContentViewHolderWithPayloads(viewHolder, position - getHeaderCount(), payloads); }

    /**
     * By default will check what what header view & footer view this is.
     * If this is neither then will pass back to concrete implementation
     * for a normal view.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int type) {
        // Provide a header view if one is found
        final View header = findHeaderByType(type);
        // Headers are checked before footers and content, so a content type equal to a header's
        // view type gets that header's holder.
        if (header != null)
            return new HeaderHolder(this, header);

        // Provide a footer view if one is found
        final View footer = findFooterByType(type);
        if (footer != null)
            return new FooterHolder(this, footer);

        // Finally, ask the concrete implementation for a normal view
        return createContentViewHolder(viewGroup,type); }

    @Override
    public boolean onFailedToRecycleView(final RecyclerView.ViewHolder viewHolder) {
        // Header and footer holders keep the framework default; only content holders reach the
        // subclass.
        if ((viewHolder instanceof HeaderBaseHolder) ||
            (viewHolder instanceof FooterBaseHolder))
            // Pass through header or footer view holders
            return super.onFailedToRecycleView(viewHolder);

        // Pass back to our concrete implementation
        return onFailedToRecycleContent(viewHolder); }

    @Override
    public final long getItemId(final int position) {
        // A header's item ID is its view type, so it stays the same for as long as the same view
        // object is kept.
        if (isHeaderPosition(position)) {
            // Headers come first, so the position is already the header index.
            final int index = position;
            return getViewTypeOf(headers.get(index)); }

        if (isFooterPosition(position)) {
            // Example: 2 headers and 5 content items put position 8 at footer index 1.
            final int index = position - getHeaderCount() - getContentCount();
            return getViewTypeOf(footers.get(index)); }

        // Default to the content implementation for content positions
        return getContentItemId(position - getHeaderCount()); }

    @Override
    public final int getItemViewType(final int position) {
        // Uses the same position mapping as getItemId.
        if (isHeaderPosition(position)) {
            final int index = position;
            return getViewTypeOf(headers.get(index)); }

        if (isFooterPosition(position)) {
            final int index = position - getHeaderCount() - getContentCount();
            return getViewTypeOf(footers.get(index)); }

        // Default to the content implementation for content positions
        return getContentItemViewType(position - getHeaderCount()); }

    /**
     * Attach, detach and recycle events reach the subclass only for content holders.
     */
    @Override
    public void onViewAttachedToWindow(final RecyclerView.ViewHolder viewHolder) {
        if ((viewHolder instanceof HeaderBaseHolder) ||
            (viewHolder instanceof FooterBaseHolder))
            // Pass through header or footer view holders
            return;

        // Allow concrete implementations to process this event
        onViewAttachedContent(viewHolder); }

    @Override
    public void onViewDetachedFromWindow(final RecyclerView.ViewHolder viewHolder) {
        if ((viewHolder instanceof HeaderBaseHolder) ||
            (viewHolder instanceof FooterBaseHolder))
            // Pass through header or footer view holders
            return;

        // Allow concrete implementations to process this event
        onViewDetachedContent(viewHolder); }

    @Override
    public void onViewRecycled(final RecyclerView.ViewHolder viewHolder) {
        if ((viewHolder instanceof HeaderBaseHolder) ||
            (viewHolder instanceof FooterBaseHolder))
            // Pass through header or footer view holders
            return;

        // Allow concrete implementations to process this event
        onViewRecycledContent(viewHolder); }
    // MARK: Abstract Methods
    // MARK: Content Methods

    /**
     * Provides a generated view type for views without one.
     *
     * @param view View to provide generate a view type for
     */
    @SuppressWarnings("WeakerAccess")
    public final int getViewTypeOf(final View view) {
        // The view's hash code serves as both view type and item ID, so each header or footer gets
        // its own type, and onCreateViewHolder can find the view again from the type.
        return view.hashCode(); }

    /**
     * The number of items that are considered content. This number does not include
     * any headers or footers.
     */
    public abstract int getContentCount();

    /**
     * Provide a view hold for a new content item. Will not be called for headers or
     * footers. Both of those can be set via the header & footer methods.
     *
     * @param container ViewGroup that will hold the view right now
     * @param type View type returned by [getContentItemViewType]
     */
    public abstract RecyclerView.ViewHolder createContentViewHolder(final ViewGroup container, final int type);

    /**
     * Provide the identifier for a content view.
     *
     * @param position Requested position for this view.
     */
    public abstract long getContentItemId(final int position);

    /**
     * Provide a content view type. Will not be called for headers or footers.
     *
     * @param position Requested position for this view.
     */
    public abstract int getContentItemViewType(final int position);

    /**
     * Setup a view holder for a new content item. Will not be called for headers or
     * footers. Both of those can be set via the header & footer methods.
     *
     * @param viewHolder View holder set to update
     * @param position Requested position for this view
     */
    public abstract void bindContentViewHolder(final RecyclerView.ViewHolder viewHolder, final int position);

    /**
     * Setup a view holder for a new content item. Will not be called for headers or
     * footers. Both of those can be set via the header & footer methods.
     *
     * @param viewHolder View holder set to update
     * @param position Requested position for this view
     * @param payloads Partial update payloads
     */
    public abstract void bindContentViewHolderWithPayloads(final RecyclerView.ViewHolder viewHolder, final int position,
                                                                           final @NonNull List<Object> payloads);

    /**
     * This content view could not be recycled.
     *
     * @param viewHolder View holder set to check for
     */
    public abstract boolean onFailedToRecycleContent(final RecyclerView.ViewHolder viewHolder);

    /**
     * A content view was attached to the window.
     *
     * @param viewHolder View holder attached
     */
    public abstract void onViewAttachedContent(final RecyclerView.ViewHolder viewHolder);

    /**
     * A content view was detached from the window.
     *
     * @param viewHolder View holder detached
     */
    public abstract void onViewDetachedContent(final RecyclerView.ViewHolder viewHolder);

    /**
     * A content view was recycled.
     *
     * @param viewHolder View holder recycled
     */
    public abstract void onViewRecycledContent(final RecyclerView.ViewHolder viewHolder);
    // MARK: Position Handling

    /**
     * Is this position a header?
     *
     * @param position Position being checked
     */
    public final boolean isHeaderPosition(final int position) {
        // Example: with 2 headers, positions 0 and 1 are headers.
        return (position < getHeaderCount()); }

    /**
     * Is this position a footer?
     *
     * @param position Position being checked
     */
    public final boolean isFooterPosition(final int position) {
        // Example: with 2 headers and 5 content items, positions 7 and up are footers.
        return (position >= getHeaderCount() + getContentCount()); }

    /**
     * Is this position content?
     *
     * @param position Position being checked
     */
    public final boolean isContentPosition(final int position) {
        // Content is anything between the headers and the footers.
        return !(isHeaderPosition(position) || isFooterPosition(position)); }
    // MARK: Header & Footer handlers

    /**
     * List to store our headers in correct order.
     */
    private final List<View> headers = new ArrayList<>();

    /**
     * List to store our footers in correct order.
     */
    private final List<View> footers = new ArrayList<>();
    // MARK: Constructors

    /**
     * Default no args constructor
     */
    protected HeaderFooterAdapter() {
        // Starts with no headers and no footers.
        this(null, null); }

    /**
     * The given lists are copied, so later changes to them are not seen by the adapter. Null or
     * empty lists add nothing.
     */
    public HeaderFooterAdapter(final List<View> headers, final List<View> footers) {
        super();

        if (headers != null && !headers.isEmpty())
            this.headers.addAll(headers);

        if (footers != null && !footers.isEmpty())
            this.footers.addAll(footers);

        // Handle case where view already has a parent, remove views from parent if present
        final List<View> views = new ArrayList<View>(this.headers);
        views.addAll(this.footers);
        for (final View view : views) {
            final ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup)
                ((ViewGroup)parent).removeView(view); } }
}
