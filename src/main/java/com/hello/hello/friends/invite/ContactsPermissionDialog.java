/*
 * A dialog that asks whether to allow contacts access and reports the answer to its parent
 * fragment. onStart takes the parent as the Listener and widens the window; the click listeners
 * set in onCreateView rely on that listener. OK requests the permission through a promise bound to
 * the dialog's lifecycle handler: success reports a grant, failure a denial. "No thanks" reports a
 * denial directly. Every path dismisses the dialog after reporting.
 */
package com.hello.hello.friends.invite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.hello.hello.R;
import com.hello.hello.helpers.ui.LifecycleDialogFragment;
import com.hello.hello.helpers.PermissionUtils;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.themed.HTextView;

public class ContactsPermissionDialog extends LifecycleDialogFragment {

    /**
     * ContactsFragment uses this as the tag when it shows the dialog.
     */
    public static String TAG = "u";

    public interface Listener {
        void onPermissionsDenied();

        void onPermissionsGranted();
    }

    private HTextView okButton;
    private HTextView noThanksView;
    public Listener listener;

    public static ContactsPermissionDialog newInstance() {
        return new ContactsPermissionDialog();
    }

    View.OnClickListener noThanksClickListener = v -> {
        listener.onPermissionsDenied();
        dismiss();
    };

    View.OnClickListener okClickListener = v -> {
        // The grant is reported only from the promise's success callback, and the dialog stays
        // open until the promise settles.
        Promise<Void> domainResult = PermissionUtils.requestContactsPermission(getActivity())
                .bindTo(getLifecycleHandler());
        domainResult.addSuccessCallback(this::onPermissionChanged);
        domainResult.addFaultCallback(this::onPermissionRequestFailed);
    };

    private void onPermissionChanged(Void aVoid) {
        listener.onPermissionsGranted();
        dismiss();
    }

    private void onPermissionRequestFailed(Fault fault) {
        listener.onPermissionsDenied();
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.friend_invite_contacts_permissions_dialog, container, false);
        this.okButton = (HTextView) view.findViewById(R.id.ok_access_button);
        this.noThanksView = (HTextView) view.findViewById(R.id.no_thanks_text_view);

        SingleClickKt.setOnSingleClickListener(okButton, okClickListener);
        SingleClickKt.setOnSingleClickListener(noThanksView, noThanksClickListener);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();
        // Throws ClassCastException if the parent fragment does not implement Listener, so the
        // dialog must be shown from such a fragment's child manager.
        listener = (Listener) getParentFragment();

        if (window != null) {
            // Widens the dialog to full screen width and sizes its height to the content.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
