/*
 * Shows an incoming icebreaker from one sender with a reply box, and sends the reply as a message
 * to that sender. The sender id comes from the fragment arguments. onCreateView fills in the name,
 * reply hint and icebreaker text from the default Realm. A Realm change listener on the sender
 * user is attached in onResume and removed in onPause, and it refreshes the name and hint.
 * sendMessage shows a delayed progress dialog and uses the sending flag to block a second send; on
 * success it opens the chat and finishes the hosting activity.
 */
package com.hello.hello.potentials;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.hello.hello.R;
import com.hello.hello.builders.MessageBuilder;
import com.hello.hello.chat.ChatActivity;
import com.hello.hello.enums.JotContentType;
import com.hello.hello.enums.SoundEffect;
import com.hello.hello.helpers.fragments.BaseFragment;
import com.hello.hello.helpers.listeners.SimpleTextWatcher;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.themed.HEditText;
import com.hello.hello.helpers.themed.HTextView;
import com.hello.hello.helpers.views.ProfileImageView;
import com.hello.hello.models.realm.RConnectionSuggestion;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.notifications.notification_dialogs.said_hello_notification.SaidHelloCardActivity;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.SoundPlayer;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.sync.ConversationSync;

import io.realm.RealmChangeListener;

public class IcebreakerMessageFragment extends BaseFragment {

    /* quick access */
    private String senderId;
    private ProfileImageView profileImage;
    private HTextView senderNameView;
    private HTextView messageView;
    private HEditText replyEditText;
    private HTextView sendButton;
    /**
     * Kept from onCreateView so onResume and onPause can attach and detach the change listener. If
     * the sender is not in Realm when the view is built, it stays null and no live updates happen.
     */
    private RUser user;

    /* reply */
    private boolean sending = false;

    /* notify changes */
    private RealmChangeListener userChangeListener = object -> loadSenderUser();

    /* listeners */
    SimpleTextWatcher replyTextWatcher = new PotentialsSearchTextWatcher(this);
    /**
     * This works alongside the disabled button: while sending is true, taps do nothing.
     */
    private final View.OnClickListener sendClickListener = view -> {
        if (!sending) {
            sendMessage();
        }
    };
    /**
     * Created lazily in showProgress and set back to null in hideProgress. A null value therefore
     * means no dialog is pending or showing.
     */
    ProgressDialog progressDialog = null;

    /***********************************************************************************************
     *
     * Lifecycle management
     *
     **********************************************************************************************/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: the arguments must come from newInstance. Without them, getArguments()
        // returns null and this line throws.
        senderId = getArguments().getString("sender_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.potentials_icebreaker_message_fragment, container, false);

        profileImage = (ProfileImageView) view.findViewById(R.id.potentials_icebreaker_message_fragment_profile_image);
        senderNameView = (HTextView) view.findViewById(R.id.potentials_icebreaker_message_fragment_sender_name);
        messageView = (HTextView) view.findViewById(R.id.potentials_icebreaker_message_fragment_message);
        replyEditText = (HEditText) view.findViewById(R.id.potentials_icebreaker_message_fragment_reply_text);
        sendButton = ((HTextView) view.findViewById(R.id.potentials_icebreaker_message_fragment_send));

        profileImage.setUserId(senderId);
        replyEditText.addTextChangedListener(replyTextWatcher);
        SingleClickKt.setOnSingleClickListener(sendButton, sendClickListener);

        // All view fields must be bound before these calls. Otherwise loadSenderUser skips its
        // work and updateSendButton would hit a null button.
        loadIcebreakerSuggestion();
        loadSenderUser();
        // The reply box is still empty here, so the send button starts disabled.
        updateSendButton();

        // onResume runs after onCreateView, so this object exists by the time the change listener
        // is attached.
        user = RealmQueries.forDefaultRealm().findByPrimaryKey(RUser.class, senderId);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (user != null) {
            // Removes every change listener on this RUser object, not only userChangeListener.
            user.removeAllChangeListeners();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (user != null) {
            // Pairs with onPause, so the listener is registered only while the fragment is
            // resumed. Each resume adds it once, after the previous pause removed all listeners.
            user.addChangeListener(userChangeListener);
        }
    }

    /***********************************************************************************************
     *
     * Progress dialog
     *
     **********************************************************************************************/
    private void showProgress(String message) {

        if (sendButton != null) {
            // The button is disabled at once, before the dialog appears.
            sendButton.setEnabled(false);
        }

        // Create a modal indeterminate progress dialog
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }
        progressDialog.setMessage(message);
        // The dialog shows only after 250 ms, and only if hideProgress has not cleared
        // progressDialog by then. A send that finishes within that window never shows a dialog.
        new Handler().postDelayed(() -> {
            if (progressDialog != null) progressDialog.show();
        }, 250);

    }

    private void hideProgress() {

        if (sendButton != null) {
            // Re-enables the button unconditionally. sendMessage then calls updateSendButton to
            // apply the text and sending rules again.
            sendButton.setEnabled(true);
        }

        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

    }

    /***********************************************************************************************
     *
     * Send response
     *
     **********************************************************************************************/
    private void sendMessage() {
        final MessageBuilder messageBuilder = MessageBuilder.forConversationOrParticipant(senderId, null);
        // Whitespace-only text is never set, because getReplyText() trims the input.
        if (!TextUtils.isEmpty(getReplyText())) {
            messageBuilder.setMessage(getReplyText());
        }

        // The order is dialog, then the sending flag, then the button state. That way
        // updateSendButton sees sending as true and leaves the button disabled.
        showProgress(CommonUtils.capitalize(getString(R.string.common_sending)));
        sending = true;
        updateSendButton();

        Promise<String> addMessagePromise = ConversationSync.addMessage(messageBuilder).bindTo(getPromises());

        addMessagePromise.addCallbacks((String messageId) -> {
            AnalyticsEvents.potentials.logPotentialsReply();
            // Only text and image content play the send sound.
            if ((messageBuilder.getContentType() == JotContentType.TEXT) ||
                    (messageBuilder.getContentType() == JotContentType.IMAGE)) {
                SoundPlayer.getInstance().play(SoundEffect.SEND_MESSAGE);
            }

            startActivity(ChatActivity.createIntent(getActivity(), senderId));
            // The cast requires the host to be a PotentialFlipActivity. When that activity's
            // fromNotification is set, it returns RESULT_OK with a dismissView extra set to true.
            if (((PotentialFlipActivity) getActivity()).fromNotification) {
                Intent intent = new Intent(getActivity(), SaidHelloCardActivity.class);
                intent.putExtra("dismissView", true);
                getActivity().setResult(Activity.RESULT_OK, intent);
            }
            // Finishing right after startActivity leaves the chat screen in place of the host
            // activity.
            getActivity().finish();
        }, fault -> {
            // On failure only a toast is shown. The typed reply is not cleared, so the user can
            // tap send again.
            CommonUtils.showToastResource(getActivity(), R.string.toast_send_message_text_error, Toast.LENGTH_SHORT);
        });


        // Runs on both success and failure. It removes the dialog, clears sending and re-checks
        // the button so a failed send can be retried.
        addMessagePromise.addResultCallback((messageId, fault) -> {
            hideProgress();
            sending = false;
            updateSendButton();
        });
    }


    /***********************************************************************************************
     *
     * Data loading
     *
     **********************************************************************************************/

    /**
     * Load the icebreaker message that started the potential in the first place, we do this just once.
     */
    private void loadIcebreakerSuggestion() {
        // The suggestion is keyed by the sender's id. If it is missing or its icebreaker is empty,
        // the message view keeps whatever the layout set.
        RConnectionSuggestion connectionSuggestion = RealmQueries.forDefaultRealm()
                .findByPrimaryKey(RConnectionSuggestion.class, senderId);

        if ((connectionSuggestion != null) && !TextUtils.isEmpty(connectionSuggestion.getIcebreakerMessage())) {
            this.messageView.setText(connectionSuggestion.getIcebreakerMessage());
        }
    }

    private void loadSenderUser() {
        // Called from onCreateView and from the Realm change listener. It does nothing while the
        // sender is not stored or the name and reply views are unbound.
        RUser sender = RealmQueries.forDefaultRealm().findByPrimaryKey(RUser.class, senderId);
        if (sender != null && senderNameView != null && replyEditText != null) {
            senderNameView.setText(RUser.getFullName(getActivity(), sender));
            // The hint uses only the sender's first name, while the title above shows the full
            // name.
            replyEditText.setHint(ResourceHelper.from(getActivity()).formatString(R.string.potentials_reply_to_formatted, sender.getFirstName()));
        }
    }


    /***********************************************************************************************
     *
     * Getters and setters
     *
     **********************************************************************************************/
    public static Fragment newInstance(String senderId) {
        // Stores sender_id, which onCreate reads back. The key strings must match exactly.
        Fragment fragment = new IcebreakerMessageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sender_id", senderId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public String getReplyText() {
        // Requires onCreateView to have run, since replyEditText is null before then. Because the
        // text is trimmed, a box holding only spaces counts as empty.
        return replyEditText.getText().toString().trim();
    }

    public void updateSendButton() {
        // For example, with sending false and text "hi" the button is enabled. With text "   ", or
        // while sending is true, it is disabled.
        sendButton.setEnabled(!sending && !TextUtils.isEmpty(getReplyText()));
    }

}
