/*
 * Dialog that collects an email address for the account and reacts when the account's email
 * changes. An EmailListener gets this dialog as its callback in onStart, and listens only between
 * onResume and onPause. onEmailUpdated then closes the dialog once UserData holds an email, and
 * notifies any OnVerifiedListener. The input, send button and back arrow act through handler
 * objects built in the constructor and bound to their views in onViewCreated.
 */
package com.hello.hello.communities;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.hello.hello.R;
import com.hello.hello.enums.ColorRole;
import com.hello.hello.helpers.ui.LifecycleDialogFragment;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.helpers.themed.HButton;
import com.hello.hello.helpers.themed.HEditText;
import com.hello.hello.helpers.themed.HImageView;
import com.hello.hello.helpers.themed.HTextView;
import com.hello.hello.helpers.themed.TintedProgressBar;
import com.hello.hello.service.UserData;
import com.hello.hello.service.listener.EmailListener;

/**
 * Fragment that allows a user to add an email to their account and verify that they have access
 * to that email.
 */

public class VerifyEmailDialog extends LifecycleDialogFragment implements EmailListener.EmailCallback {
    public static final String TAG = "s";


    /**
     * Interface for implementers that will listen for when the user has been verified.
     */
    public interface OnVerifiedListener  {
        void onVerified();
    }

    /**
     * Created with the dialog and kept for its whole life; updates are started in onResume and
     * stopped in onPause.
     */
    private EmailListener presenter = new EmailListener();

    //Views
    HImageView backArrow;
    private HImageView closeButton;
    HTextView instructionsText;
    HEditText emailInput;
    HButton sendButton;
    HTextView errorText;
    TintedProgressBar loadingSpinner;
    View emailSentSection;
    HTextView emailSentAddressText;
    //Listeners
    private View.OnClickListener closeClickListener = v -> dismiss();
    private View.OnClickListener backClickListener;
    TextWatcher emailTextWatcher;
    private View.OnClickListener sendClickListener;
    Promise.SuccessCallback<Void> sendCallback;
    Promise.FaultCallback verifyCallback;

    private OnVerifiedListener listener;

    /**
     * Handlers are built here, before any view exists, and attached to views in onViewCreated;
     * each one is given this dialog.
     */
    public VerifyEmailDialog()  {
        super();

        emailTextWatcher = new SearchTextWatcher(this);
        sendClickListener = new SearchClickListener(this);
        sendCallback = new SearchSuccessCallback(this);
        verifyCallback = new SearchFailureCallback(this);
        backClickListener = new CancelClickListener(this);
    }

    /**
     * Static factory method for the VerifyEmailDialog.
     */
    public static VerifyEmailDialog newInstance() {
        return new VerifyEmailDialog();
    }

    @Override
    public void onEmailUpdated() {
        // The dialog closes only when UserData already reports a non-empty email; an empty or null
        // email keeps it open.
        if (!TextUtils.isEmpty(UserData.getInstance().getEmail()))
            dismiss();

        // The listener is called on each update, whether or not the dialog was dismissed above,
        // and only if setListener was called first.
        if (listener != null)
            listener.onVerified();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.verify_email_dialog_v2, container, false);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pairs with listen() in onResume, so the presenter is active only while the dialog is
        // resumed.
        if (this.presenter != null)
            this.presenter.stopListening();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.presenter != null)
            this.presenter.listen();
    }

    @Override
    public void onStart() {
        super.onStart();
        // safety check
        if (getDialog() == null) {
            // Without a dialog there is no window to size, and the presenter callback below is
            // also left unset.
            return;
        }
        // The dialog spans the full screen width with its height fitted to the content; the
        // transparent window background leaves only the inflated layout's own background visible.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);

        // onStart runs before onResume, so the callback is in place before listen() starts
        // updates.
        this.presenter.setCallback(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        backArrow = (HImageView) view.findViewById(R.id.back_arrow);
        closeButton = (HImageView) view.findViewById(R.id.close_button);
        instructionsText = (HTextView) view.findViewById(R.id.email_verify_instructions);
        emailInput = (HEditText) view.findViewById(R.id.email_edit_text_input);
        sendButton = (HButton) view.findViewById(R.id.send_verification_email_button);
        errorText = (HTextView) view.findViewById(R.id.bad_email_error);
        loadingSpinner = (TintedProgressBar) view.findViewById(R.id.loading_spinner);
        emailSentSection = view.findViewById(R.id.email_sent_section);
        emailSentAddressText = (HTextView) view.findViewById(R.id.email_sent_address_text);

        // In the starting state the send button is INVISIBLE rather than GONE, so it keeps its
        // space in the layout while hidden.
        backArrow.setVisibility(View.GONE);
        sendButton.setVisibility(View.INVISIBLE);
        errorText.setVisibility(View.GONE);
        loadingSpinner.setVisibility(View.GONE);
        // Tints the spinner with the theme's primary color for this context.
        loadingSpinner.setTintColor(ColorRole.PRIMARY.getColor(getContext()));
        emailSentSection.setVisibility(View.GONE);

        // A pending unverified address is filled into the input and the send button is shown at
        // once, so it can be sent without typing.
        String unverifiedEmail = UserData.getInstance().getUnverifiedEmail();
        if (!TextUtils.isEmpty(unverifiedEmail)) {
            emailInput.appendText(unverifiedEmail);
            sendButton.setVisibility(View.VISIBLE);
        }

        //Click listeners
        SingleClickKt.setOnSingleClickListener(backArrow, backClickListener);
        SingleClickKt.setOnSingleClickListener(closeButton, closeClickListener);

        // The text watcher is added after the prefill above, so appending the saved address does
        // not trigger it.
        emailInput.addTextChangedListener(emailTextWatcher);
        SingleClickKt.setOnSingleClickListener(sendButton, sendClickListener);
    }

    public void setListener(OnVerifiedListener listener) {
        this.listener = listener;
    }
}
