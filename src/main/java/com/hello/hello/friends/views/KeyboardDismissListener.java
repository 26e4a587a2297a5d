/*
 * Shared focus listener of the four text fields. Focus moving between them leaves the keyboard
 * alone; once none of them holds focus, the keyboard is hidden, which requires an Activity
 * context.
 */
package com.hello.hello.friends.views;

import android.app.Activity;
import android.view.View;

import com.hello.hello.helpers.CommonUtils;

class KeyboardDismissListener implements View.OnFocusChangeListener {
    final FriendInviteView inviteView;

    KeyboardDismissListener(FriendInviteView inviteView) {
        this.inviteView = inviteView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only hide the keyboard if ALL of the text fields have lost focus
        if (!inviteView.firstNameField.hasFocus() && !inviteView.lastNameField.hasFocus() &&
                !inviteView.phoneField.hasFocus() && !inviteView.emailField.hasFocus()) {
            CommonUtils.setSoftKeyboardVisible(false, (Activity) inviteView.getContext());
        }
    }
}
