/*
 * Holder for one UserCell row. It keeps a reference to its adapter but adds no behaviour of its
 * own.
 */
package com.hello.hello.potentials.views;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class UserCellViewHolder extends RecyclerView.ViewHolder {

    final PotentialsAdapter adapter;

    UserCellViewHolder(PotentialsAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
    }
}
