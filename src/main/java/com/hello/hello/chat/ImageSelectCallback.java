/*
 * Receives the image picked in the photo picker and sends it through the fragment's chat bar; if
 * the chat bar is null, the image is dropped.
 */
package com.hello.hello.chat;

import com.hello.hello.builders.PhotoPicker;
import com.hello.hello.models.Image;

class ImageSelectCallback extends PhotoPicker.PhotoPickerCallback {
    final ChatFragment chatFragment;

    ImageSelectCallback(ChatFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override // com.hello.hello.builders.PhotoPicker.PhotoPickerCallback
    public void onImage(Image image) {
        if (this.chatFragment.chatBar != null) {
            this.chatFragment.chatBar.sendImage(image);
        }
    }
}
