package com.hello.hello.registration.a_guest_mode;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder for a persona group row; keeps the adapter that created it.
 */
class PersonaViewHolder2 extends RecyclerView.ViewHolder
{
    final PersonaListAdapter adapter;

    PersonaViewHolder2(PersonaListAdapter adapter, View groupView)
    {
        super(groupView);
        this.adapter = adapter;
    }
}
