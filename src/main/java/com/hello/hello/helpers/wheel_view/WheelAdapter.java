package com.hello.hello.helpers.wheel_view;

import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the items of a {@link WheelView}.
 */
public abstract class WheelAdapter {

    /**
     * The number of items on the wheel.
     */
    public abstract int getCount();

    /**
     * The view for the item at the given position; convertView is an old view to reuse, or null.
     */
    public abstract View getView(int position, View convertView, ViewGroup parent);
}
