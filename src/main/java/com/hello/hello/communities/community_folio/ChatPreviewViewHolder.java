/*
 * Holds a row view with the JotsAdapter that created it; JotsAdapter builds one around a
 * ChatPreviewView for its placeholder row.
 */
package com.hello.hello.communities.community_folio;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class ChatPreviewViewHolder extends RecyclerView.ViewHolder {

    final JotsAdapter adapter;

    ChatPreviewViewHolder(JotsAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
