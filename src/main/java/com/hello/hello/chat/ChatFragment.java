/*
 * Shows one conversation with a participant. The arguments carry the participant id and,
 * optionally, a conversation id, and loadConversation turns a conversation id into a Realm-backed
 * MessageAdapter on the recycler view. refreshMessages asks the sync layer for unread messages,
 * then loads the conversation it names, sets how many rows the adapter exposes through
 * visibleCount, marks messages read, and replaces the ChatMessagePager that fetches older pages.
 * The pager and the last-message listener report back through onChanged, onSuccess and onError,
 * which redraw the list, hide the spinner or show the empty state. Listeners and the broadcast
 * receiver are attached in onStart and onResume and detached in onPause; helper objects receive
 * this fragment to reach its package-visible fields.
 */
package com.hello.hello.chat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.Crashlytics;
import com.hello.hello.R;
import com.hello.hello.builders.dialog_builder.OptionSelectListener;
import com.hello.hello.builders.dialog_builder.choice.ChoiceItem;
import com.hello.hello.builders.dialog_builder.choice.DialogSelectionCallback;
import com.hello.hello.chat.cells.ChatImageCell;
import com.hello.hello.chat.cells.ExpressionCell;
import com.hello.hello.chat.cells.GiftCell;
import com.hello.hello.chat.cells.TextCell;
import com.hello.hello.enums.ColorRole;
import com.hello.hello.enums.DeepLinkType;
import com.hello.hello.enums.JotContentType;
import com.hello.hello.enums.JotOption;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.ThemeColors;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.activities.CommentWebViewActivity;
import com.hello.hello.helpers.adapter.RealmBaseAdapter;
import com.hello.hello.helpers.fragments.BaseActivity;
import com.hello.hello.helpers.fragments.BaseFragment;
import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.helpers.themed.HTextView;
import com.hello.hello.helpers.themed.TintedProgressBar;
import com.hello.hello.helpers.views.HeaderRecyclerView;
import com.hello.hello.helpers.views.MovingTopBar;
import com.hello.hello.helpers.views.ProgressCell;
import com.hello.hello.main.HelloApplication;
import com.hello.hello.models.ConversationHeader;
import com.hello.hello.models.realm.RMessage;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.report.ReportActivity;
import com.hello.hello.service.AppSettings;
import com.hello.hello.service.BroadcastHelper;
import com.hello.hello.service.UserData;
import com.hello.hello.service.list.BaseListLoader;
import com.hello.hello.service.list.RealmListLoader;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.listener.LastMessageListener;
import com.hello.hello.service.listener.PathListener;
import com.hello.hello.service.sync.ConversationSync;
import com.hello.hello.service.sync.UserSync;
import com.hello.hello.builders.DialogFactory;
import com.hello.hello.builders.IntentFilterBuilder;
import com.hello.hello.builders.PhotoPicker;

import io.realm.Realm;
import io.realm.OrderedRealmCollection;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ChatFragment extends BaseFragment implements RealmListLoader.ChangeListener,
        PathListener.PathListenerCallback {

    static final String TAG = "J";

    private static final String PARTICIPANT_USER_ID_KEY = "participant_user_id";
    private static final String CONVERSATION_ID_KEY = "conversation_id";
    private static final String SELECTED_GIFT_KEY_ID = "selected_gift_key_id";

    /**
     * Read from the arguments in onCreate and again in onResume, so it always matches the
     * PARTICIPANT_USER_ID_KEY argument.
     */
    String participantId;
    /**
     * Null until loadConversation stores an id. loadConversation compares against it to skip
     * reloading the same conversation.
     */
    private String conversationId;
    private String participantName;

    private HeaderRecyclerView recyclerView;

    private View emptyStateLayout;
    private TextView emptyStateMessage;

    private LastMessageListener updateSubscription;

    private TintedProgressBar loadingSpinner;
    private HTextView loadingSpinnerText;

    /**
     * The row count MessageAdapter exposes once updateLimit copies it into the adapter. It starts
     * at 40, and refreshMessages replaces it with the size of the fetched result.
     */
    int visibleCount = 40;
    /**
     * -1 means no gift is selected. It is saved in onSaveInstanceState, restored in onCreate and
     * pushed to the chat bar in onViewCreated.
     */
    int selectedGiftId = -1;

    ProgressCell loadingCell;
    private ChatActionBarView actionBarView;
    ChatBarFragment chatBar;
    int pageSize = 40;
    boolean resultsLoaded = false;
    /**
     * Makes onChanged jump to position 0 only on the first change, so later page loads leave the
     * scroll position alone.
     */
    private boolean initialScrollPending = true;

    private KeyboardVisibilityListener layoutStateHandler = new BottomVisibilityListener(this);
    ChatMessagePager messagePager;
    HTextView seeEarlierView;

    MovingTopBar headerBar;
    private final BroadcastReceiver updateReceiver = new ChatReloadReceiver(this);
    private final RecyclerView.OnScrollListener scrollListener = new ChatScrollListener(this);

    ConversationHeader conversationHeader;
    RealmBaseAdapter<RMessage> adapter;
    private HeaderRecyclerView.OnItemClickListener itemClickListener
            = new ChatItemClickListener(this);

    /**
     * Set from the chosen long-press option just before the action runs; copyToClipboard and
     * blockUser show it as the success toast.
     */
    private String toastMessage;
    private ChatBarFragment.ChatBarListener chatBarListener = new ChatMenuCallback(this);

    /**
     * Handed to the PhotoPicker built in onActivityResult, so picked images come back through
     * ImageSelectCallback.
     */
    final PhotoPicker.PhotoPickerCallback resultListener = new ImageSelectCallback(this);

    /**
     * Does nothing when startUpdates has never created a listener.
     */
    private void stopListening() {
        if (updateSubscription != null) {
            updateSubscription.stopListening();
        }
    }

    /**
     * If the participant's record is marked unknown, a dialog about the deleted connection appears
     * as well. The message falls back to a generic text when no user record exists; otherwise it
     * is formatted with the user's full name.
     */
    private void showEmptyState() {
        RUser user = RealmQueries.forDefaultRealm().findByPrimaryKey(RUser.class, participantId);

        if (user != null && user.isUnknown()) {
            final androidx.appcompat.app.AlertDialog.Builder dialogBuilder = DialogFactory.newInstance(getActivity());
            dialogBuilder.setTitle(R.string.dialog_deleted_connection_title);
            dialogBuilder.setMessage(R.string.dialog_deleted_connection_message);
            dialogBuilder.setPositiveButton(R.string.common_ok, null);
            dialogBuilder.show();
        }
        emptyStateMessage.setVisibility(View.VISIBLE);
        emptyStateMessage.setText(user == null
                ? getString(R.string.chat_empty_state_backup_message)
                : ResourceHelper.from(getActivity())
                .formatString(R.string.chat_empty_state_message_formatted, user.getFullName()));
    }

    /**
     * The null check covers calls that arrive before onViewCreated has found the spinner views.
     */
    private void hideLoading() {
        if (loadingSpinnerText != null && loadingSpinner != null) {
            loadingSpinnerText.setVisibility(View.GONE);
            loadingSpinner.setVisibility(View.GONE);
        }
    }

    /**
     * Called by ChatScrollListener when the user starts dragging the list: the keyboard is hidden
     * so the messages can be read.
     */
    void onDragStarted() {
        CommonUtils.setSoftKeyboardVisible(false, getActivity());
    }

    /**
     * A listener is only created when both the signed-in user id and a conversation id exist. A
     * conversation that gets an id later is only watched after the next onStart or onResume.
     */
    private void startUpdates() {
        String userId = UserData.getInstance().getUserId();
        if (userId != null && conversationId != null) {
            updateSubscription = new LastMessageListener(this, conversationId, userId);
            updateSubscription.listenForUpdates();
        }
    }

    /**
     * Returns false without touching the list when there is no conversation. Otherwise it builds a
     * fresh adapter over the conversation's messages and clears the recycled view pool, so cells
     * bound by an earlier adapter are not reused. It also switches between the list and the empty
     * state.
     */
    private boolean setupAdapter() {
        if (conversationId == null) {
            return false;
        } else {
            Realm realm = AppSettings.getDefaultInstance().getRealm();
            RealmResults<RMessage> realmResults = RealmQueries.forRealm(realm)
                    .queryMessages(conversationId);
            adapter = new MessageAdapter(realm, realmResults, false);
            recyclerView.getRecycledViewPool().clear();
            adapter.notifyDataSetChanged();
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            setEmptyVisible(adapter.getItemCount() == 0);
            return true;
        }
    }

    /**
     * Uses the conversation id when one is known; otherwise it asks by participant id, which may
     * return the participant's conversation.
     */
    final void refreshMessages() {
        Log.d(TAG, "refreshMessages");
        Promise<ConversationHeader> result;
        if (!TextUtils.isEmpty(conversationId)) {
            result = ConversationSync.listUnreadMessagesByConvId(conversationId);
        } else {
            result = ConversationSync.listUnreadMessagesByPartId(participantId);

            // Registered before bindTo, so it runs for every participant-based result. If that
            // result did not give the fragment a conversation id, the spinner is hidden and the
            // empty-state message is shown.
            result.addResultCallback((r, f) -> {
                if (conversationId == null) {
                    hideLoading();
                    showEmptyState();
                }
            });
        }
        // A success only counts when it carries a non-empty conversation id; a success without one
        // shows the empty state, and a fault is just logged.
        result.bindTo(getPromises())
                .addResultCallback((r, f) -> {
                    Log.d(TAG, "resolveLayoutState");

                    if (f == null && r != null) {
                        if (!TextUtils.isEmpty(r.getConversationId())) {
                            resultsLoaded = true;
                            conversationHeader = r;
                            loadConversation(conversationHeader.getConversationId());
                            setEmptyVisible(conversationHeader.getResultSize() == 0);
                            // Messages are marked read only when the header reports at least one
                            // unread message.
                            if (r.getUnreadResultSize() >= 1) {
                                ConversationSync.markRead(conversationId);
                            }
                            // The adapter is then limited to the fetched count. For example, a
                            // header with 25 results makes updateLimit set the limit to 25, so
                            // getItemCount returns min(25, number of stored messages).
                            visibleCount = (int) conversationHeader.getResultSize();
                            if (adapter != null) {
                                ((MessageAdapter)adapter).updateLimit();
                            }
                            // The old pager is unbound before it is replaced, so only the newest
                            // pager reports to onChanged.
                            if (messagePager != null) {
                                messagePager.unbind();
                            }
                            messagePager = new ChatMessagePager(conversationId,
                                    r.getMaxPagingDate());
                            messagePager.attachListener(this);
                        } else {
                            setEmptyVisible(true);
                        }
                    } else {
                        Log.e(TAG, "Error refreshing messages", f);
                    }
                });
    }

    /**
     * Position 0 is where the first onChanged lands the reader; it does nothing before the view or
     * layout manager exists.
     */
    final void scrollToLatest() {
        if (recyclerView != null) {
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();
            if (layoutManager != null) {
                layoutManager.scrollToPosition(0);
            }
        }
    }

    /**
     * Shows the tinted spinner and its text until hideLoading runs from onChanged or from an empty
     * refresh.
     */
    private void applyTintColors() {
        loadingSpinnerText.setTextColor(ThemeColors.getInstance(getContext()).getPrimaryColor());
        loadingSpinnerText.setVisibility(View.VISIBLE);
        loadingSpinner.setTintColor(ThemeColors.getInstance(getContext()).getPrimaryColor());
        loadingSpinner.setVisibility(View.VISIBLE);
    }

    /**
     * The last-message listener is built with this fragment as its callback. Each success reloads
     * from the sync layer rather than patching the list.
     */
    @Override
    public void onSuccess() {
        refreshMessages();
    }

    /**
     * Built with automaticUpdate set to false, so the fragment calls notifyDataSetChanged itself
     * after refreshes, page loads and image loads.
     */
    class MessageAdapter extends RealmBaseAdapter<RMessage> {

        /**
         * Starts at 0, so the adapter reports no rows until updateLimit copies visibleCount into
         * it.
         */
        private int limit;

        public MessageAdapter(Realm realm, OrderedRealmCollection<RMessage> results,
                              boolean automaticUpdate) {
            super(realm, results, automaticUpdate);
        }

        /**
         * Skips the redraw when the limit already equals visibleCount.
         */
        public void updateLimit() {
            if (limit == visibleCount) return;
            limit = visibleCount;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Re-queries the conversation on every call and caps it by the limit. With limit 40
            // and 12 stored messages, the count is 12.
            RealmResults<RMessage> all = RealmQueries.forRealm(AppSettings.getDefaultInstance()
                    .getRealm()).queryMessages(conversationId);
            return Math.min(limit, all.size());
        }

        @Override
        public int getItemViewType(int position) {
            // The view type is the enum ordinal, which onCreateViewHolder and onBindViewHolder
            // turn back into a JotContentType with values().
            return getItem(position).getType().ordinal();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
            JotContentType type = JotContentType.values()[holder.getItemViewType()];
            RMessage message = getItem(pos);
            boolean showHeader;
            // The first and last rows always get a date header. Other rows get one only when the
            // next message is at least a full hour apart, because HOURS.convert truncates. A
            // 30-minute gap (1,800,000 ms) gives 0 and no header; a 90-minute gap gives 1 and a
            // header.
            if (pos == 0 || pos + 1 >= getItemCount()) {
                showHeader = true;
            } else {
                RMessage nextMessage = getItem(pos + 1);
                long diff = Math.abs(message.getCreatedDate().getTime() - nextMessage.getCreatedDate()
                        .getTime());
                showHeader = TimeUnit.HOURS.convert(diff, TimeUnit.MILLISECONDS) > 0;
            }
            switch (type) {
                case IMAGE:
                    ((ChatImageCell)holder.itemView).bind(message, showHeader);
                    break;
                case GIFT:
                    ((GiftCell) holder.itemView).bind(message, participantName, showHeader);
                    break;
                case TEXT:
                    ((TextCell) holder.itemView).bind(message, showHeader);
                    break;
                case EXPRESSION:
                    ((ExpressionCell) holder.itemView).bind(message, participantName, showHeader);
                    break;
                case NONE:
                    Log.d(TAG, "Message Type none");
                    break;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                       int viewType) {
            final JotContentType type =  JotContentType.values()[viewType];
            View v;
            switch (type) {
                case TEXT:
                    v = new TextCell(parent.getContext());
                    break;
                case IMAGE:
                    ChatImageCell imageCell = new ChatImageCell(parent.getContext());
                    // An image that finishes loading can change its cell's height, so the whole
                    // list is redrawn. This is skipped while the RecyclerView is computing a
                    // layout, where notifying would throw IllegalStateException.
                    imageCell.setOnImageLoaded(() -> {
                        if (ChatFragment.this.adapter != null
                                && !ChatFragment.this.recyclerView.isComputingLayout()) {
                            ChatFragment.this.adapter.notifyDataSetChanged();
                            Log.d(TAG, "onImageLoaded");
                        }
                        return null;
                    });
                    v = imageCell;
                    break;
                case GIFT:
                    v = new GiftCell(parent.getContext());
                    break;
                case EXPRESSION:
                    v = new ExpressionCell(parent.getContext());
                    break;
                case NONE:
                    Crashlytics.log(Log.ERROR,TAG, "Message Type none");
                    v = new View(parent.getContext());
                    break;
                default:
                    // Reached only if JotContentType gains a value not handled above.
                    throw new IllegalStateException("Must handle all types");
            }
            ChatViewHolder holder = new ChatViewHolder(this, v);
            // A long press builds a menu of actions for that message. It returns false, leaving
            // the press unconsumed, when the message has no id.
            v.setOnLongClickListener((view) -> {
                // The position is resolved when the press happens, so the row's current message is
                // used even after the list has shifted.
                RMessage message = getItem(holder.getAdapterPosition());

                final String messageId = message.getMessageId();
                if (messageId == null)
                    return false;

                List<JotOption> options = new ArrayList<>();
                // Messages from other users can be reported. They can also be blocked, but only
                // when the sender is not among the users returned by queryFriendsByName(null).
                if (!UserData.getInstance().isUserId(message.getSenderUserId())) {
                    options.add(JotOption.REPORT_USER);
                    RealmResults<RUser> friends = RealmQueries.forDefaultRealm()
                            .queryFriendsByName(null);
                    List<String> userIds = new ArrayList<>();
                    for (RUser user : friends) {
                        userIds.add(user.getUserId());
                    }
                    if (!userIds.contains(message.getSenderUserId())) {
                        options.add(JotOption.BLOCK_USER);
                    }
                }
                if (type == JotContentType.TEXT) {
                    options.add(JotOption.COPY_TO_CLIPBOARD);
                }
                // VISIT_LINK is offered when the message text contains at least one URL; the same
                // list is handed to openLinks.
                List<String> links = CommonUtils.extractUrls(message.getMessage());
                if (links.size() > 0) {
                    options.add(JotOption.VISIT_LINK);
                }
                if (options.size() > 0) {
                    final DialogFactory diag =
                            DialogFactory.newInstance(getActivity(), R.style.DialogTheme);
                    diag.setOptions(options, (OptionSelectListener) (option) -> {
                        // The message is fetched again by id when an option is chosen. If it was
                        // deleted while the dialog was open, nothing happens.
                        RMessage m = RealmQueries.forDefaultRealm()
                                .findByPrimaryKey(RMessage.class, messageId);
                        if (m == null) return;
                        toastMessage = option.getSuccessToastText(getActivity());
                        switch (option) {
                            case REPORT_USER:
                                reportUser(m.getSenderUserId());
                                break;
                            case BLOCK_USER:
                                blockUser(m.getSenderUserId());
                                break;
                            case COPY_TO_CLIPBOARD:
                                copyToClipboard(m.getMessage());
                                break;
                            case VISIT_LINK:
                                openLinks(links);
                                break;
                        }
                    });
                    diag.show();
                }
                // Returns true even when no option applied, so the press is consumed without
                // showing a dialog.
                return true;
            });
            return holder;
        }
    }

    public ChatBarFragment getChatBar() {
        return chatBar;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The photo picker sees every result first; when it consumes the result, the fragment's
        // own handling is skipped.
        PhotoPicker picker = PhotoPicker.forFragment((BaseActivity) getActivity(), this);
        picker.setCropEnabled(false);
        picker.setCallback(resultListener);

        if (picker.onActivityResult(requestCode, resultCode, data)) {
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);

        // Request code 31 returns a gift id, and possibly a conversation id, from the gift
        // chooser; cancelling it clears the gift. Request code 21 returns a conversation id under
        // CONVERSATION_ID. Either id is loaded only when it is non-empty.
        switch (requestCode) {
            case 31: // gift
                if (resultCode == Activity.RESULT_OK) {
                    selectedGiftId = data.getIntExtra("ChooseGiftActivity.GiftId", -1);
                    chatBar.updateGift(selectedGiftId);
                    String conversationId = data.getStringExtra("ChooseGiftActivity.ConversationId");
                    if (!TextUtils.isEmpty(conversationId)) {
                        loadConversation(conversationId);
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    selectedGiftId = -1;
                    chatBar.resetGift();
                }
                break;
            case 21:
                if (resultCode == Activity.RESULT_OK) {
                    String conversationId = data.getStringExtra("CONVERSATION_ID");
                    if (!TextUtils.isEmpty(conversationId)) {
                        loadConversation(conversationId);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        participantId = getArguments().getString(PARTICIPANT_USER_ID_KEY);
        if (savedInstanceState != null) {
            selectedGiftId = savedInstanceState.getInt(SELECTED_GIFT_KEY_ID, -1);
        }
        UserSync.getUser(participantId);

        UserSync.getDetails(participantId);

        UserSync.getDetails(UserData.getInstance().getUserId());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing the menu first keeps items from other fragments out of the chat menu.
        menu.clear();
        inflater.inflate(R.menu.chat_fragment, menu);
        final MenuItem optionsItem = menu.findItem(com.hello.hello.R.id.optionsButton);
        optionsItem.setEnabled(true);
        // The options item stays enabled, but its icon is made fully transparent.
        optionsItem.getIcon().setAlpha(0);

        final androidx.appcompat.app.ActionBar actionBar = getActionBarCompat();
        if (actionBar != null) {
            // One action bar view is kept across menu rebuilds and re-bound to the current
            // participant each time.
            if (actionBarView == null) {
                actionBarView = new ChatActionBarView(getActivity());
            }
            actionBar.setCustomView(actionBarView);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBarView.setViewData(participantId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chat_fragment, container, false);
    }

    @Override
    public void onPause() {
        BroadcastHelper.unregisterReceiver(getActivity(), updateReceiver);

        if (messagePager != null) {
            messagePager.unbind();
        }

        stopListening();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers the reload receiver for this participant's CONNECTION, EXPRESSION and GIFT
        // deep-link actions.
        participantId = getArguments().getString(PARTICIPANT_USER_ID_KEY);
        IntentFilterBuilder filterBuilder = IntentFilterBuilder.forReceiver(updateReceiver);
        filterBuilder.addDeepLinkActions(participantId, DeepLinkType.CONNECTION,
                DeepLinkType.EXPRESSION, DeepLinkType.GIFT);
        filterBuilder.register(getActivity());

        // onStart has already started a listener. Stopping it first means the one created here
        // replaces it instead of running alongside it.
        stopListening();
        startUpdates();
        if (messagePager != null) {
            messagePager.attachListener(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SELECTED_GIFT_KEY_ID, selectedGiftId);
    }

    @Override
    public void onStart() {
        super.onStart();
        startUpdates();
        refreshMessages();
        scrollToLatest();
        headerBar.setPercentVisible(1f);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Keyboard and layout changes are tracked on the root view from the start, before the
        // child views are looked up.
        layoutStateHandler.attachToView(view);

        chatBar = (ChatBarFragment) getFragmentManager()
                .findFragmentById(R.id.chat_fragment_chat_bar_container);

        recyclerView = (HeaderRecyclerView) view
                .findViewById(R.id.chat_fragment_chat_recycler_view);

        emptyStateLayout = view
                .findViewById(R.id.chat_fragment_empty_state_layout);

        emptyStateMessage = (TextView) view
                .findViewById(R.id.chat_fragment_empty_state_message_text);

        loadingCell = (ProgressCell) view.findViewById(R.id.chat_loading_progress_cell);

        loadingSpinner = (TintedProgressBar) view.findViewById(R.id.loading_text_spinner);
        loadingSpinnerText = (HTextView) view.findViewById(R.id.loading_text_spinner_text);
        seeEarlierView = (HTextView) view.findViewById(R.id.see_earlier_msg_view);
        seeEarlierView.setTextColor(ColorRole.PRIMARY.getColor(getContext()));
        seeEarlierView.setVisibility(View.GONE);
        headerBar = (MovingTopBar) view.findViewById(R.id.chat_fragment_header_bar);
        // The header fragment is added only if none is in its frame yet, so re-creating the view
        // does not stack duplicate headers.
        if (getFragmentManager().findFragmentById(headerBar.getContentFrameLayout().getId()) == null) {
            ChatHeaderFragment fragment = ChatHeaderFragment.newInstance(participantId);
            androidx.fragment.app.FragmentTransaction tx = this.getFragmentManager().beginTransaction();
            tx.add(headerBar.getContentFrameLayout().getId(), fragment);
            tx.commit();
        }

        // If no chat bar fragment is found in its container, a new one is created for the
        // participant and put there.
        if (chatBar == null) {
            chatBar = ChatBarFragment.newInstance(participantId);
            androidx.fragment.app.FragmentTransaction tx1 = this.getFragmentManager().beginTransaction();
            tx1.replace(R.id.chat_fragment_chat_bar_container, chatBar);
            tx1.commit();
        }

        // Gives the chat bar the restored gift selection and the menu callback before any
        // conversation is loaded.
        chatBar.updateGift(selectedGiftId);
        chatBar.setListener(chatBarListener);
        recyclerView.setOnItemClickListener(itemClickListener);
        recyclerView.addOnScrollListener(scrollListener);

        // Arguments may already hold an id written by an earlier loadConversation.
        // The retained id is cleared so the new list view always gets its adapter.
        conversationId = null;
        loadConversation(getArguments().getString(CONVERSATION_ID_KEY));

        applyTintColors();
    }

    /**
     * Shows the success toast only when the clipboard service exists.
     */
    private void copyToClipboard(String text) {
        final ClipboardManager clipboard = (ClipboardManager) HelloApplication.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("COPY", text));
            CommonUtils.showToast(getActivity(), toastMessage, Toast.LENGTH_SHORT);
        }
    }

    private void reportUser(String userId) {
        Intent intent = ReportActivity.createIntent(getActivity(),
                userId, ReportActivity.ContentType.COMMUNITY_MEMBER);
        // The intent is started from the host activity with request code 106, which has no case in
        // this fragment's onActivityResult.
        getActivity().startActivityForResult(intent, 106);
    }

    /**
     * Does nothing for the id already loaded. Otherwise the id is stored in the field, the
     * activity intent and the arguments, and the list is rebuilt when the view exists.
     */
    final void loadConversation(String conversationId) {
        if (TextUtils.equals(this.conversationId, conversationId)) {
            return;
        }

        this.conversationId = conversationId;
        getActivity().getIntent().putExtra(CONVERSATION_ID_KEY, conversationId);
        getArguments().putString(CONVERSATION_ID_KEY, conversationId);

        // Before onViewCreated only the id is stored; onViewCreated clears the field and calls
        // this again to build the adapter.
        if (recyclerView == null) {
            return;
        }
        // An empty or null id detaches the list, and the adapter field is set to null.
        if (TextUtils.isEmpty(this.conversationId)) {
            recyclerView.setAdapter(null);
            adapter = null;
            return;
        }

        Realm realm = AppSettings.getDefaultInstance().getRealm();
        RealmResults<RMessage> realmResults = RealmQueries.forRealm(realm)
                .queryMessages(conversationId);
        RUser recipient = RealmQueries.forRealm(realm).findByPrimaryKey(RUser.class, participantId);
        // The first name is passed to gift and expression cells, with "unknown" when the
        // participant has no stored record.
        participantName = recipient != null ? recipient.getFirstName() : "unknown";

        // setupAdapter builds the adapter, and updateLimit then applies visibleCount so rows
        // appear. The else branch is reached only if setupAdapter finds no conversation id.
        if (setupAdapter()) {
            ((MessageAdapter)adapter).updateLimit();
        } else {
            adapter = new MessageAdapter(realm, realmResults, false);
            recyclerView.getRecycledViewPool().clear();
            adapter.notifyDataSetChanged();
            recyclerView.setAdapter(adapter);
        }
        setEmptyVisible(adapter.getItemCount() == 0);

        // The chat bar learns the conversation id only when it has already been found or created.
        ChatBarFragment chatBar = this.chatBar;

        if (chatBar == null) {
            return;
        }

        chatBar.setConversationId(conversationId);
    }

    /**
     * Shows exactly one of the list and the empty-state layout.
     */
    private void setEmptyVisible(boolean visible) {
        if (visible) {
            this.recyclerView.setVisibility(View.GONE);
            this.emptyStateLayout.setVisibility(View.VISIBLE);
        } else {
            this.recyclerView.setVisibility(View.VISIBLE);
            this.emptyStateLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the option's success toast when blocking succeeds, and an error toast otherwise.
     */
    private void blockUser(String userId) {
        Promise<Void> result = UserSync.block(userId);
        result.toastTextOnSuccess(getActivity(), toastMessage, Toast.LENGTH_SHORT);
        result.toastError(getActivity());
    }

    /**
     * An empty conversation id is left out of the bundle, so onViewCreated passes null to
     * loadConversation.
     */
    public static ChatFragment newInstance(String participantId, String conversationId) {
        ChatFragment fragment = new ChatFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PARTICIPANT_USER_ID_KEY, participantId);
        if (!TextUtils.isEmpty(conversationId)) {
            bundle.putString(CONVERSATION_ID_KEY, conversationId);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onError(Fault error) {
        Log.d(TAG, "Error observing chat update message", error);
    }

    @Override
    public void onChanged(BaseListLoader loader) {
        if (recyclerView != null && initialScrollPending) {
            scrollToLatest();
            initialScrollPending = false;
        }
        hideLoading();
        adapter.notifyDataSetChanged();
        if (adapter.getItemCount() == 0) {
            showEmptyState();
        }
        if (loadingCell != null) {
            loadingCell.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A single link opens straight away. Several links open a chooser in which each item's id is
     * its index in the list.
     */
    private void openLinks(List<String> links) {
        if (links.size() == 0) return;

        if (links.size() == 1) {
            startActivity(CommentWebViewActivity.newIntent(getActivity(), links.get(0), true));
        } else {
            List<ChoiceItem> options = new ArrayList<>();

            for (int i = 0; i < links.size(); i++) {
                options.add(new ChoiceItem(i, links.get(i)));
            }

            final DialogFactory diag = DialogFactory.newInstance(getActivity());
            diag.setItems(options, (DialogSelectionCallback) index ->
                    startActivity(CommentWebViewActivity.newIntent(getActivity(),
                            links.get(index), true)));
            diag.show();
        }
    }
}
