/*
 * Row holder for the chat message list that also keeps a reference to the message adapter it was
 * built with.
 */
package com.hello.hello.chat;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class ChatViewHolder extends RecyclerView.ViewHolder {
    final ChatFragment.MessageAdapter messageAdapter;

    ChatViewHolder(ChatFragment.MessageAdapter messageAdapter, View view) {
        super(view);
        this.messageAdapter = messageAdapter;
    }
}
