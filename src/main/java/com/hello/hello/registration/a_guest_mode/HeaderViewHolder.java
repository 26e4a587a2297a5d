package com.hello.hello.registration.a_guest_mode;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder for a PersonaCell row; keeps the adapter that created it.
 */
class HeaderViewHolder extends RecyclerView.ViewHolder {

    final PersonaListAdapter adapter;

    HeaderViewHolder(PersonaListAdapter adapter, View cellView)
    {
        super(cellView);
        this.adapter = adapter;
    }
}
