package com.hello.hello.registration.a_guest_mode;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder for the triple-dot header row; keeps the adapter that created it.
 */
class FooterViewHolder extends RecyclerView.ViewHolder {

    final PersonaListAdapter adapter;

    FooterViewHolder(PersonaListAdapter adapter, View headerView)
    {
        super(headerView);
        this.adapter = adapter;
    }
}
