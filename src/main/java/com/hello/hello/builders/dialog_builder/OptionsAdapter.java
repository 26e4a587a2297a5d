/*
 * Feeds a list of JotOption values to an Android list and draws each row as an options_item layout
 * whose OptionsItemArrowCell is filled from the option at that position. The list given to the
 * constructor is kept and read directly by getCount and getItem.
 */
package com.hello.hello.builders.dialog_builder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.hello.hello.R;
import com.hello.hello.enums.JotOption;

import java.util.List;

public class OptionsAdapter extends ArrayAdapter<JotOption> {
    private List<JotOption> items;

    public OptionsAdapter(Context context, List<JotOption> list) {
        super(context, 0, list);
        this.items = list;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        List<JotOption> list = this.items;
        // A null list reports zero rows instead of failing.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override // android.widget.ArrayAdapter
    public JotOption getItem(int position) {
        return this.items.get(position);
    }

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        JotOption item = getItem(position);
        // Recycled rows are reused and only a missing row is inflated, so the cell has to be
        // refilled on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.options_item, parent, false);
        }
        ((OptionsItemArrowCell) convertView.findViewById(R.id.options_arrow_cell)).setViewData(item);
        return convertView;
    }
}
