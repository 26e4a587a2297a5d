/*
 * Wraps one location suggestion view and keeps a reference to the adapter that created it.
 */
package com.hello.hello.communities.community_folio.edit_community;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class OptionViewHolder extends RecyclerView.ViewHolder {

    final OptionsAdapter adapter;

    OptionViewHolder(OptionsAdapter adapter, View itemView) {
        super(itemView);

        this.adapter = adapter;
    }
}
