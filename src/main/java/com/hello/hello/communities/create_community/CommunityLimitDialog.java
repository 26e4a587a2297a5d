/*
 * Shows a fixed community-limit layout whose only action is closing it. The layout is inflated in
 * onCreateView, the close button is wired in onViewCreated through the single-click helper to
 * dismiss the dialog, and onStart sets the dialog window to full width with a content-sized
 * height.
 */
package com.hello.hello.communities.create_community;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hello.hello.R;
import com.hello.hello.helpers.ui.LifecycleDialogFragment;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.themed.HButton;

public class CommunityLimitDialog extends LifecycleDialogFragment {
    public static final String TAG = "q";
    private HButton closeButton;

    View.OnClickListener closeClickListener = v -> dismiss();

    public static CommunityLimitDialog newInstance() {
        return new CommunityLimitDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.community_limit_dialog, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            // The window size is set in onStart because the dialog and its window exist by then;
            // without it the dialog keeps its default width.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        closeButton = (HButton) view.findViewById(R.id.close_button);
        SingleClickKt.setOnSingleClickListener(closeButton, closeClickListener);
    }
}
