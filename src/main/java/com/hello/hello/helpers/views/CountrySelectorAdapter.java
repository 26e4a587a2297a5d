/*
 * Feeds the wheel picker from the CountrySelectorView's countryList, reading the list on every
 * call so size and rows match its current contents, and reuses recycled item views when given.
 */
package com.hello.hello.helpers.views;

import android.view.View;
import android.view.ViewGroup;

import com.hello.hello.helpers.wheel_view.WheelAdapter;

class CountrySelectorAdapter extends WheelAdapter {

    final CountrySelectorView selectorView;

    CountrySelectorAdapter(CountrySelectorView view) {
        this.selectorView = view;
    }

    @Override
    public int getCount() {
        return selectorView.countryList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any non-null convertView is cast to CountrySelectorItemView, so only views made here may
        // be recycled into it.
        CountrySelectorItemView itemView = (convertView == null) ?
                new CountrySelectorItemView(parent.getContext()) :
                (CountrySelectorItemView) convertView;

        itemView.setViewData(selectorView.countryList.get(position));
        return itemView;
    }
}
