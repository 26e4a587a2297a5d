/*
 * Opens the photo picker options on behalf of the fragment with a 0.75 aspect ratio, and delivers
 * the picked result through fragment.activityResultCallback.
 */
package com.hello.hello.communities.community_folio.edit_community;

import android.view.View;

import com.hello.hello.builders.PhotoPicker;
import com.hello.hello.helpers.fragments.BaseActivity;

class OpenImageDialogListener implements View.OnClickListener {

    final EditCommunityFragment fragment;

    OpenImageDialogListener(EditCommunityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The cast requires the host activity to be a BaseActivity; any other activity throws
        // ClassCastException.
        PhotoPicker photoPicker = PhotoPicker.forFragment((BaseActivity) fragment.getActivity(), fragment);
        photoPicker.setAspectRatio(0.75);
        photoPicker.showPhotoOptions(fragment.activityResultCallback);
    }
}
