/*
 * Runs the community chat input bar: an image button and an expression button on the left, and a
 * send button on the right. The fragment holds the shared state (community id, send button,
 * sending dialog, sent flag) and passes itself to small listener classes that read and write that
 * state. The send and image listeners start an upload, grey the bar and show a dialog. The
 * add-comment callback then re-enables the buttons, dismisses the dialog and, on success, clears
 * the input. The community id comes from the arguments bundle that newInstance sets and onCreate
 * reads.
 */
package com.hello.hello.communities.community_comments.views;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.hello.hello.R;
import com.hello.hello.builders.PhotoPicker;
import com.hello.hello.chat.BaseInputBarFragment;
import com.hello.hello.chat.KeyboardVisibilityListener;
import com.hello.hello.enums.ColorRole;
import com.hello.hello.enums.InputValidation;
import com.hello.hello.enums.Language;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.fragments.BaseActivity;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.helpers.themed.HImageView;
import com.hello.hello.helpers.themed.HRoundedFrameLayout;
import com.hello.hello.helpers.themed.ThemedProgressDialog;
import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.service.UserData;
import com.hello.hello.service.locator.RealmQueries;

public class CommunityCommentsFragment extends BaseInputBarFragment {
    
    /**
     * Log tag that the add-comment callback uses when a send fails.
     */
    static final String TAG = "Q";

    private static final String ARGUMENT_COMMUNITY_ID = "community_id";
    
    /**
     * Package-private so the send and image listeners can grey it directly during an upload. It
     * stays null until onViewCreated, and canSend checks for that.
     */
    HImageView sendButton;
    
    private HImageView selectImageButton;
    private HImageView selectExpressionButton;
    
    String communityId;
    /**
     * Set to true by the add-comment callback after a successful send and never reset here. Read
     * through isSent.
     */
    private boolean sent = false;
    /**
     * Assigned by the send and image listeners when an upload starts, and dismissed by the
     * add-comment callback. A later send overwrites the reference.
     */
    ThemedProgressDialog sendingDialog;
    
    /**
     * Each listener is created once per fragment and holds this fragment, so all of them share its
     * fields rather than keeping state of their own.
     */
    private final KeyboardVisibilityListener chatListener = new ChatStateListener(this);
    private final View.OnClickListener selectImageListener = new ImagePickerClickListener(this);
    private final View.OnClickListener selectExpressionListener = new ExpressionPickerClickListener(this);
    final PhotoPicker.PhotoPickerCallback imageSelectedListener = new ImageSelectedListener(this);
    private final View.OnClickListener sendClickListener = new SendCommentClickListener(this);
    final Promise.ResultCallback<Void> addCommentCallback = new AddCommentCallback(this);

    /**
     * Does nothing once the fragment has no view, so callbacks arriving after the view is gone
     * don't touch it. Valid text gives the secondary tint and tap feedback; any other text gives
     * the disabled tint and no feedback.
     */
    final void updateSendButton() {
        if(getView() != null) {
            sendButton.setTintOnClick(canSend());
            sendButton.setTintColor(getContextTools()
                    .resolveColor((canSend() ? ColorRole.SECONDARY : ColorRole.DISABLED).getId()));
        }
    }

    /**
     * Validation runs on the trimmed text, so input made only of whitespace cannot be sent.
     */
    final boolean canSend() {
        return sendButton != null && InputValidation.TEXT_MEDIUM_NONEMPTY.isValid(inputEditText.getTextTrimmed());
    }
    
    /**
     * The hint names the community's language only when the community has one and it differs from
     * the user's primary language. A community missing from Realm counts as having no language, so
     * it gets the plain hint.
     */
    private void updateHint() {
        Language myPrimaryLanguage = UserData.getInstance().getPrimaryLanguage();
        RCommunity community = RealmQueries.forDefaultRealm().findByPrimaryKey(RCommunity.class, communityId);
        Language communityLanguage = community == null ? Language.NONE : community.getLanguage();

        String inputHint;
        if(communityLanguage != Language.NONE && !myPrimaryLanguage.equals(communityLanguage)) {
            inputHint = ResourceHelper
                    .fromApplication()
                    .formatString(
                            R.string.community_chat_send_a_chat_formatted, communityLanguage.getLocalizedName());
        } else {
            inputHint = ResourceHelper.fromApplication().getString(R.string.community_chat_send_a_chat);
        }
        setInputHint(inputHint);
    }
    
    public static CommunityCommentsFragment newInstance(String communityId) {
        CommunityCommentsFragment communityFragment = new CommunityCommentsFragment();
        Bundle args = new Bundle();
        args.putString(ARGUMENT_COMMUNITY_ID, communityId);
        communityFragment.setArguments(args);
        return communityFragment;
    }
    
    /**
     * After the base class clears the text, this also hides the keyboard. The add-comment callback
     * calls it after a successful send.
     */
    @Override
    protected void clearInputText() {
        super.clearInputText();

        // Switch the input mode to "hidden" and then request that the keyboard be hidden immediately.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        CommonUtils.setSoftKeyboardVisible(false, getView());
    }

    public boolean isSent() {
        return sent;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A new picker bound to the image-selected listener sees the result first. If its
        // onActivityResult returns true, the result is treated as handled. Only results it doesn't
        // claim reach the base class.
        PhotoPicker photoPicker = PhotoPicker.forFragment((BaseActivity) getActivity(), this);
        photoPicker.setCallback(imageSelectedListener);
        if (photoPicker.onActivityResult(requestCode, resultCode, data)) {
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments bundle that newInstance sets.
        communityId = getArguments().getString(ARGUMENT_COMMUNITY_ID);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // From here on, keyboard show/hide events refresh the send button through the chat
        // listener.
        chatListener.attachToView(view);

        LayoutInflater inflater = LayoutInflater.from(getActivity());

        View rightSideToolbarView = inflater.inflate(R.layout.comment_bar_send, null);
        setRightToolbarView(rightSideToolbarView);
        
        View leftSideToolbarView = inflater.inflate(R.layout.community_comment_bar_select_image, null);
        // The left bar's width comes from ResourceHelper.toDp(86) and its height matches the
        // parent.
        setLeftToolbarView(leftSideToolbarView,
                new RelativeLayout.LayoutParams((int) ResourceHelper.from(getContext()).toDp(86.0f), RelativeLayout.LayoutParams.MATCH_PARENT));
        
        selectImageButton = leftSideToolbarView.findViewById(R.id.community_comment_bar_select_image_button);
        selectExpressionButton = leftSideToolbarView.findViewById(R.id.community_comment_bar_select_expression_button);
        sendButton = rightSideToolbarView.findViewById(R.id.comment_bar_send_button);

        SingleClickKt.setOnSingleClickListener(selectImageButton, selectImageListener);
        SingleClickKt.setOnSingleClickListener(selectExpressionButton, selectExpressionListener);
        SingleClickKt.setOnSingleClickListener(sendButton, sendClickListener);

        updateHint();
        HRoundedFrameLayout container = getInputContainer();

        container.setCornerRadius(15);
        container.requestLayout();

        // Starts with the image button enabled and the send button tinted to match whatever text
        // is already in the input.
        setButtonsEnabled(true);
        updateSendButton();
    }
    
    /**
     * Only the image button is toggled here. The expression button stays active during an upload,
     * and the listeners grey the send button separately. An alpha of 0.4 marks the button as
     * disabled.
     */
    void setButtonsEnabled(boolean enabled) {
        selectImageButton.setTintOnClick(enabled);
        selectImageButton.setEnabled(enabled);
        selectImageButton.setAlpha(enabled ? 1.0f : 0.4f);
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }

    @Override
    protected void onInputTextChanged(String text) {
        super.onInputTextChanged(text);
        // Hides the left picker bar while any text is present and shows it again once the text is
        // empty. GONE takes the bar out of layout entirely.
        if (TextUtils.isEmpty(text)) {
            // The text was cleared or empty
            setLeftToolbarVisibility(View.VISIBLE);
        } else {
            setLeftToolbarVisibility(View.GONE);
        }
        updateSendButton();
    }
}
