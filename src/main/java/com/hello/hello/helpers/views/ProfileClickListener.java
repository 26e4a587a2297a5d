package com.hello.hello.helpers.views;

import android.view.View;

import com.hello.hello.profile.ProfileActivity;

/**
 * Opens the profile of the user shown by the image. Nothing happens while no user is set.
 */
class ProfileClickListener implements View.OnClickListener {

    final ProfileImageView owner;

    ProfileClickListener(ProfileImageView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.userId == null) return;
        owner.getContext().startActivity(ProfileActivity.Companion.createIntent(owner.getContext(), owner.userId));
    }
}
