/*
 * Hosts a chat with one participant and builds a ChatFragment as its top-level screen from the
 * participant id and an optional conversation id in the launch intent. When the intent carries no
 * conversation id, getTopLevelFragment looks one up in Realm by participant, and if none is found
 * the fragment gets null. The activity keeps the fragment so that activity results can be
 * forwarded to it, and it pauses image loading when stopped.
 */
package com.hello.hello.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.hello.hello.helpers.fragments.BaseFragment;
import com.hello.hello.helpers.fragments.NavigationActivity;
import com.hello.hello.helpers.gif.AssetImageLoader;
import com.hello.hello.models.realm.RConversation;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.service.locator.RealmQueries;

import io.realm.Realm;

public class ChatActivity extends NavigationActivity {
    ChatFragment chatFragment;
    private String conversationId;
    private String participantUserId;

    /**
     * Starts a chat with no conversation id. The id is looked up from the participant in
     * getTopLevelFragment.
     */
    public static Intent createIntent(Context context, String participantUserId) {
        return createIntentWithConversation(context, participantUserId, null);
    }

    public static Intent createIntentWithConversation(Context context, String participantUserId, String conversationId) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("participant_user_id", participantUserId);
        // An empty id is left out, so getTopLevelFragment treats it as absent and searches Realm
        // instead.
        if (!TextUtils.isEmpty(conversationId)) {
            intent.putExtra("conversation_id", conversationId);
        }
        return intent;
    }

    @Override
    public BaseFragment getTopLevelFragment() {
        // Both ids are read from the extras set by createIntentWithConversation.
        this.participantUserId = getIntent().getStringExtra("participant_user_id");
        this.conversationId = getIntent().getStringExtra("conversation_id");
        if (TextUtils.isEmpty(this.conversationId)) {
            // The Realm instance is opened only for this lookup and is closed by
            // try-with-resources on exit.
            try (Realm realm = Realm.getDefaultInstance()) {
                RConversation conversation = RealmQueries.forRealm(realm).findConversationByParticipantId(this.participantUserId);
                // A participant with no stored conversation leaves the id null, and a fragment is
                // still built.
                this.conversationId = conversation != null ? conversation.getConversationId() : null;
            }
        }
        RealmQueries.forDefaultRealm().findByPrimaryKey(RUser.class, this.participantUserId);
        this.chatFragment = ChatFragment.newInstance(this.participantUserId, this.conversationId);
        return this.chatFragment;
    }

    public ChatFragment getChatFragment() {
        return this.chatFragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ChatFragment chatFragment = this.chatFragment;
        // Results from screens started through the activity, such as the gift and expression
        // choosers, are passed on to the fragment; a null fragment is skipped.
        if (chatFragment != null) {
            chatFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override // android.app.Activity
    public void onStop() {
        super.onStop();
        // Stopping pauses pending image requests on this activity's loader.
        AssetImageLoader.ofContext(this).pauseRequests();
    }
}
