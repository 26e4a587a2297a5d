/*
 * Handles taps on chat messages by looking up the tapped message in the fragment's adapter and
 * acting on its content type. Images open a zoom screen. Gifts and expressions are first asked to
 * be opened when needed and then open the item reception pager. Other types do nothing.
 */
package com.hello.hello.chat;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.helpers.adapter.RealmBaseAdapter;
import com.hello.hello.helpers.activities.ImageZoomActivity;
import com.hello.hello.helpers.views.HeaderRecyclerView;
import com.hello.hello.item_reception_pager.ItemReceptionPagerActivity;
import com.hello.hello.models.realm.RMessage;
import com.hello.hello.service.UserData;
import com.hello.hello.service.sync.ConversationSync;

class ChatItemClickListener implements HeaderRecyclerView.OnItemClickListener {
    final ChatFragment chatFragment;

    ChatItemClickListener(ChatFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override // com.hello.hello.helpers.views.HeaderRecyclerView.OnItemClickListener
    public void onItemClick(RecyclerView recyclerView, View itemView, int position, long id) {
        RealmBaseAdapter<RMessage> realmBaseAdapter = this.chatFragment.adapter;
        // No adapter means messages are not loaded yet, so the tap is ignored.
        if (realmBaseAdapter == null) {
            return;
        }
        // Tapped position indexes the adapter directly.
        RMessage item = realmBaseAdapter.getItem(position);
        switch (item.getType()) {
            case IMAGE: {
                Intent intent = ImageZoomActivity.newImageIntent(this.chatFragment.getActivity(), item.getImageId());
                this.chatFragment.getActivity().startActivity(intent);
                break;
            }
            case GIFT:
                // Only an unopened item sent by someone else is asked to be opened; the current
                // user's own sent items never trigger this request.
                if (!item.isOpened() && !UserData.getInstance().isUserId(item.getSenderUserId())) {
                    ConversationSync.openItem(item.getMessageId());
                }
                // isOpened is read again after the request, and the pager starts only if the
                // message now reports opened.
                if (item.isOpened()) {
                    Intent intent = ItemReceptionPagerActivity.createMessageIntent(this.chatFragment.getActivity(), item.getMessageId());
                    this.chatFragment.getActivity().startActivity(intent);
                }
                break;
            case EXPRESSION:
                // Same flow as GIFT: an unopened item received from someone else is asked to be
                // opened, then shown if it reports opened.
                if (!item.isOpened() && !UserData.getInstance().isUserId(item.getSenderUserId())) {
                    ConversationSync.openItem(item.getMessageId());
                }
                if (item.isOpened()) {
                    Intent intent = ItemReceptionPagerActivity.createMessageIntent(this.chatFragment.getActivity(), item.getMessageId());
                    this.chatFragment.getActivity().startActivity(intent);
                }
                break;
            default:
                break;
        }
    }
}
