/*
 * Uploads a picked image as a comment to the fragment's community and puts the input bar into its
 * sending state. The upload promise is bound to the fragment's promise set and finishes in the
 * shared add-comment callback. That callback dismisses the dialog stored here and re-enables the
 * buttons.
 */
package com.hello.hello.communities.community_comments.views;

import com.hello.hello.R;
import com.hello.hello.builders.PhotoPicker;
import com.hello.hello.enums.ColorRole;
import com.hello.hello.helpers.themed.ThemedProgressDialog;
import com.hello.hello.models.Image;
import com.hello.hello.service.sync.CommunitySync;

class ImageSelectedListener extends PhotoPicker.PhotoPickerCallback {
    
    final CommunityCommentsFragment fragment;
    
    ImageSelectedListener(CommunityCommentsFragment fragment) {this.fragment = fragment;}
    
    @Override
    public void onImage(final Image image) {
        CommunitySync.addImageComment(image, fragment.communityId)
                .bindTo(fragment.getPromises())
                .addResultCallback(fragment.addCommentCallback);
        fragment.setButtonsEnabled(false);
        fragment.sendButton.setTintOnClick(false);
        fragment.sendButton.setTintColor(ColorRole.DISABLED.getColor(fragment.getContext()));
        // Overwrites any earlier dialog reference, so only the latest dialog is dismissed by the
        // callback.
        fragment.sendingDialog = ThemedProgressDialog.showResource(fragment.getActivity(), R.string.common_sending);
    }
    
}
