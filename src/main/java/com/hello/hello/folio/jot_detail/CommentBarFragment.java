/*
 * Provides the comment input bar for one jot: a send button on the right, an incognito toggle on
 * the left, and a popup area. The jot id comes from the fragment arguments, and the incognito flag
 * survives recreation through the saved state. Every text edit and keyboard visibility change
 * re-runs updateSendButton, which tints the send button by whether the trimmed text passes
 * validation. The separate listener classes read and write the package-private fields directly:
 * the send listener posts the comment and records incognitoSent, and the post callback clears the
 * input when the post succeeds.
 */
package com.hello.hello.folio.jot_detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hello.hello.R;
import com.hello.hello.chat.BaseInputBarFragment;
import com.hello.hello.chat.KeyboardVisibilityListener;
import com.hello.hello.enums.ColorRole;
import com.hello.hello.enums.InputValidation;
import com.hello.hello.enums.Language;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.helpers.themed.HImageView;
import com.hello.hello.helpers.themed.HRoundedFrameLayout;
import com.hello.hello.helpers.themed.ThemedProgressDialog;
import com.hello.hello.models.realm.RJot;
import com.hello.hello.service.UserData;
import com.hello.hello.service.locator.RealmQueries;

/**
 * A fragment which shows a basic input bar for comments.
 */
public class CommentBarFragment extends BaseInputBarFragment {
    /**
     * Log tag, also used by CommentPostCallback when a post fails.
     */
    static final String TAG = "w";

    /**
     * Key for the jot lookup in the default Realm and the target of posted comments; set in
     * onCreate from the "jot_id" argument.
     */
    String jotId;
    ImageView incognitoIcon;
    HImageView sendButton;
    /**
     * Created by SendClickListener when a post starts, and dismissed by CommentPostCallback on
     * both success and fault.
     */
    ThemedProgressDialog sendingDialog;
    boolean incognito;
    /**
     * Incognito flag captured at send time; the post callback passes it to the analytics event.
     */
    boolean incognitoSent;
    private boolean sending = false;

    private final KeyboardVisibilityListener keyboardListener = new CommentBarKeyboardListener(this);

    private final View.OnClickListener incognitoClickListener = new IncognitoClickListener(this);
    private final View.OnClickListener sendClickListener = new SendClickListener(this);

    /**
     * Shared result callback that SendClickListener attaches to every comment post.
     */
    Promise.ResultCallback<Void> postCallback = new CommentPostCallback(this);

    /**
     * Does nothing before the view exists, because sendButton is only bound in onViewCreated.
     * Valid text gives a secondary tint with click tinting on; invalid text gives a disabled tint
     * with click tinting off.
     */
    final void updateSendButton() {
        boolean isEnabled;

        if (getView() != null) {
            isEnabled = hasValidText();

            sendButton.setTintOnClick(isEnabled);
            sendButton.setTintColor(getContextTools().resolveColor(
                    isEnabled ? ColorRole.SECONDARY.getId() : ColorRole.DISABLED.getId()));
        }
    }

    /**
     * Returns false while sendButton is unbound, so both the send listener and the tinting treat a
     * bar without a view as having no valid text.
     */
    final boolean hasValidText() {
        return sendButton != null &&
                InputValidation.TEXT_MEDIUM_NONEMPTY.isValid(inputEditText.getTextTrimmed());
    }

    /**
     * Rebuilds the hint, incognito icon and popup from the incognito flag and the stored jot. The
     * plain hint is used when the jot is missing, has no language, or matches the user's primary
     * language. Otherwise the hint is formatted with the localized name of the jot's language.
     */
    final void updateIncognitoState() {
        Language myLanguage = UserData.getInstance().getPrimaryLanguage();
        RJot rJot = RealmQueries.forDefaultRealm().findByPrimaryKey(RJot.class, jotId);
        Language jotLanguage = rJot == null ? Language.NONE : rJot.getLanguage();
        String hintText;

        if (jotLanguage == Language.NONE || myLanguage.equals(jotLanguage)) {
            hintText = ResourceHelper.fromApplication().getString(R.string.jot_detail_comment_hint);
        } else {
            hintText = ResourceHelper.fromApplication().formatString(
                    R.string.folio_jot_comment_different_language_formatted,
                    jotLanguage.getLocalizedName());
        }

        setInputHint(hintText);

        // Incognito shows the filled mask in the primary color; otherwise the stroked mask in the
        // disabled color.
        incognitoIcon.setImageResource(incognito ? R.drawable.vector_mask_fill :
                R.drawable.vector_mask_stroke);

        incognitoIcon.setColorFilter(incognito ?
                ColorRole.PRIMARY.getColor(getContext()) :
                ColorRole.DISABLED.getColor(getContext()));

        // The popup only shows for an incognito comment on a jot that isn't incognito-free
        boolean hidden = !incognito || (rJot != null && rJot.isIncognitoFree());
        setPopupVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    /**
     * Stores the jot id under "jot_id", the key onCreate reads back.
     */
    public static CommentBarFragment newInstance(String jotId) {
        CommentBarFragment fragment = new CommentBarFragment();

        Bundle args = new Bundle();
        args.putString("jot_id", jotId);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * After clearing the text, hides the keyboard through both the window soft-input mode and a
     * direct call, and hides the popup. It resets incognito to off with the matching icon, so each
     * new comment starts non-incognito. The hint is not recomputed here.
     */
    @Override
    protected void clearInputText() {
        super.clearInputText();

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_STATE_HIDDEN);

        CommonUtils.setSoftKeyboardVisible(false, getView());
        setPopupVisibility(View.GONE);

        if (incognito) {
            incognito = false;
            incognitoIcon.setImageResource(R.drawable.vector_mask_stroke);
            incognitoIcon.setColorFilter(ColorRole.DISABLED.getColor(getContext()));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments must be present, so the fragment has to be created through newInstance.
        jotId = getArguments().getString("jot_id");

        // Without saved state the bar is fresh and starts non-incognito.
        if (savedInstanceState != null) {
            incognito = savedInstanceState.getBoolean("comment_incognito", false);
        } else {
            incognito = false;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same key that onCreate restores from.
        outState.putBoolean("comment_incognito", incognito);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Keyboard shows and hides then refresh the send button's state.
        keyboardListener.attachToView(view);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View sendView = inflater.inflate(R.layout.comment_bar_send, null);
        setRightToolbarView(sendView);

        View v = inflater.inflate(R.layout.jot_comment_bar_incognito, null);
        // The left incognito view is 42 dp wide, converted to pixels, and fills the bar's height.
        setLeftToolbarView(v, new RelativeLayout.LayoutParams((int) ResourceHelper.from
                (getContext()).toDp(42.0F), RelativeLayout.LayoutParams.MATCH_PARENT));

        showPopupFragment(IncognitoPopupFragment.newInstance());

        incognitoIcon = (ImageView) v.findViewById(R.id.comment_bar_incognito_id);
        sendButton = (HImageView) sendView.findViewById(R.id.comment_bar_send_button);

        SingleClickKt.setOnSingleClickListener(incognitoIcon, incognitoClickListener);
        SingleClickKt.setOnSingleClickListener(sendButton, sendClickListener);

        // Must follow the binding of incognitoIcon, because updateIncognitoState dereferences it.
        updateIncognitoState();

        final HRoundedFrameLayout roundedFrameLayout = getInputContainer();
        roundedFrameLayout.setCornerRadius(15);
        roundedFrameLayout.requestLayout();

        // Runs after sendButton is bound, so the first call actually applies the initial tint.
        updateSendButton();
    }

    public void setSending(boolean sending) {
        this.sending = sending;
    }

    /**
     * Re-evaluates the send button on every edit.
     */
    @Override
    protected void onInputTextChanged(String text) {
        super.onInputTextChanged(text);
        updateSendButton();
    }
}
