package com.hello.hello.registration.a_guest_mode;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder for the last row, the fragment's PersonaFooterView; keeps its adapter.
 */
class PersonaFooterViewHolder extends RecyclerView.ViewHolder
{
    final PersonaListAdapter adapter;

    PersonaFooterViewHolder(PersonaListAdapter adapter, View groupView)
    {
        super(groupView);
        this.adapter = adapter;
    }
}
