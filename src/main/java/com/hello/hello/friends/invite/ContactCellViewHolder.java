/*
 * RecyclerView holder for a ContactCell that also keeps the ContactsSectionAdapter which created
 * it.
 */
package com.hello.hello.friends.invite;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class ContactCellViewHolder extends RecyclerView.ViewHolder {
    final ContactsSectionAdapter adapter;

    ContactCellViewHolder(ContactsSectionAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
