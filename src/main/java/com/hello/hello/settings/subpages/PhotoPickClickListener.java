/*
 * Opens the photo picker's options for the edit-profile fragment, hosted on its activity, which
 * must be a BaseActivity. The fragment's pickerListener receives the chosen photo.
 */
package com.hello.hello.settings.subpages;

import android.view.View;

import com.hello.hello.builders.PhotoPicker;
import com.hello.hello.helpers.fragments.BaseActivity;

class PhotoPickClickListener implements View.OnClickListener {

    final EditProfileFragment profileFragment;

    PhotoPickClickListener(EditProfileFragment profileFragment) {
        this.profileFragment = profileFragment;
    }

    @Override
    public void onClick(View view) {
        PhotoPicker.forFragment(
                (BaseActivity) profileFragment.getActivity(), profileFragment).showPhotoOptions(profileFragment.pickerListener);

    }
}
