/*
 * Dialog opened from the level map that sends the user to the preferences settings page.
 * onCreateView inflates the layout and keeps the two buttons, onViewCreated wires them afterwards,
 * and onStart widens the window. The preferences button opens settings, dismisses the dialog and
 * finishes the hosting activity; the close button only dismisses.
 */
package com.hello.hello.milestones.level_map;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.hello.hello.R;
import com.hello.hello.communities.VerifyEmailDialog;
import com.hello.hello.enums.ColorRole;
import com.hello.hello.helpers.ui.LifecycleDialogFragment;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.themed.HImageView;
import com.hello.hello.helpers.themed.HTextView;
import com.hello.hello.settings.SettingsActivity;
import com.hello.hello.settings.SettingsPage;

public class LevelMapInfoDialog extends LifecycleDialogFragment {
    public static final String TAG = VerifyEmailDialog.class.getSimpleName();

    private HImageView closeButton;
    private HTextView preferencesButton;
    private View.OnClickListener closeListener = view -> {
        dismiss();
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.enable_graphic_level_map_dialog, container, false);

        preferencesButton = (HTextView) view.findViewById(R.id.visit_preferences_button);
        preferencesButton.setBackgroundColor(ColorRole.BACKGROUND.getColor(getContext()));
        closeButton = (HImageView) view.findViewById(R.id.close_button);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();

        // The resize runs only when a Dialog exists; the width then fills the screen and the
        // height follows the content.
        if (dialog != null) {
            final Window dialogWindow = dialog.getWindow();

            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The fields assigned in onCreateView are used here, which relies on that method having
        // run first. Finishing the activity after starting settings leaves settings in front, so
        // going back does not return to the map.
        preferencesButton.setOnClickListener((v) -> {
            Intent intent = SettingsActivity.createIntent(getContext(), SettingsPage.PREFERENCES);
            startActivity(intent);
            dismiss();
            getActivity().finish();
        });
        SingleClickKt.setOnSingleClickListener(closeButton, closeListener);
    }
}
