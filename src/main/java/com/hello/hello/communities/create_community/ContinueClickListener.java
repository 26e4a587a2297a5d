package com.hello.hello.communities.create_community;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.hello.hello.R;
import com.hello.hello.builders.DialogFactory;

/**
 * Continue button handler. It writes the trimmed name and the selected personas to the activity's
 * builder before asking for confirmation.
 */
class ContinueClickListener implements View.OnClickListener {
    final CreateCommunityFragment fragment;

    ContinueClickListener(CreateCommunityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.activity.getPostBuilder().setName(fragment.titleEditText.getTextTrimmed());
        fragment.saveSelectedPersonas();
        fragment.hideKeyboard();

        // After a spinner pick or a name edit, confirming starts a similar-communities search
        // whose result arrives in onListChanged. Otherwise confirming goes straight to the next
        // step.
        if (fragment.languageChosen) {
            AlertDialog.Builder builder = DialogFactory.newInstance(fragment.getActivity());
            builder.setTitle(R.string.communities_create_warning_title);
            builder.setMessage(R.string.communities_create_warning_message);
            builder.setPositiveButton(R.string.common_okay, (dialog, which) -> {
                fragment.similarCommunitiesProgressBar.setVisibility(View.VISIBLE);
                // Stays disabled until onListChanged re-enables it, so repeated taps cannot
                // start a second search.
                fragment.continueButton.setEnabled(false);
                fragment.activity.getSearchList().setFilter(fragment.activity.getPostBuilder());
            });
            builder.setNegativeButton(R.string.common_go_back, null);
            builder.show();
        } else {
            AlertDialog.Builder builder = DialogFactory.newInstance(fragment.getActivity());
            builder.setTitle(R.string.communities_create_warning_title);
            builder.setMessage(R.string.communities_create_warning_message);
            builder.setPositiveButton(R.string.common_okay, (dialog, which) -> fragment.activity.showCreateDetails());
            builder.setNegativeButton(R.string.common_go_back, null);
            builder.show();
        }
    }
}
