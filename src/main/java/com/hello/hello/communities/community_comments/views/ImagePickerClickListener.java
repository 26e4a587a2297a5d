/*
 * Shows the photo options when the image button is tapped. The picker is bound to the fragment, so
 * a chosen image reaches the fragment's image-selected listener, which uploads it.
 */
package com.hello.hello.communities.community_comments.views;

import android.view.View;

import com.hello.hello.builders.PhotoPicker;
import com.hello.hello.helpers.fragments.BaseActivity;

class ImagePickerClickListener implements View.OnClickListener {
    
    final CommunityCommentsFragment fragment;
    
    ImagePickerClickListener(CommunityCommentsFragment fragment) {this.fragment = fragment;}
    
    @Override
    public void onClick(View v) {
        PhotoPicker
                .forFragment((BaseActivity)fragment.getActivity(), fragment)
                .showPhotoOptions(fragment.imageSelectedListener);
    }
    
}
