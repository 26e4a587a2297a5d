/*
 * Shows the modal at the head of the UserData modal queue by starting ModalActivity from the
 * application context. A notification modal first has its id recorded in the owner's
 * modalsToDelete. A system message with a background image starts the activity only once
 * AssetImageLoader reports the image through its callback, and returns early. Every other modal
 * starts the activity at once.
 */
package com.hello.hello.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.hello.hello.enums.NotificationType;
import com.hello.hello.helpers.gif.AssetImageLoader;
import com.hello.hello.main.HelloApplication;
import com.hello.hello.models.Modal;
import com.hello.hello.models.NotificationInfo;
import com.hello.hello.notifications.modals.ModalActivity;

class ModalDisplayTask implements Runnable{

    final UserData owner;
    ModalDisplayTask(UserData owner) {
        this.owner = owner;
    }

    @Override
    public synchronized void run() {
        HelloApplication application = HelloApplication.getApplication();
        final Context context = application;

        Intent nextModalIntent = ModalActivity.createIntent(application);
        // Required because the activity is started from the application context rather than from
        // an Activity.
        nextModalIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The modal is read through peekModal.
        final Modal nextModal = owner.peekModal();

        //Check to see if this modal is a Modal Notification. If it is, determine whether or not it needs to show a special modal.
        if(nextModal instanceof NotificationInfo){
            NotificationInfo modalInfo = (NotificationInfo) nextModal;
            NotificationType type = NotificationType.fromNetworkString(modalInfo.getType());

            Log.d("ModalNotifications", "displayNextModal - instanceof NotificationInfo - added to modalsToDelete - type=" + type + " - more Info=" + modalInfo.toString());

            // Recorded before the type check, so every notification modal is marked for deletion,
            // system message or not.
            owner.modalsToDelete.add(modalInfo.getNotificationId());
            if(type == NotificationType.SYSTEM_MESSAGE){
                String imageResourceId = modalInfo.getSystemMessageNotificationInfo().getBackgroundImage();

                // An empty or null image id skips the loader and falls through to the immediate
                // launch at the end of run.
                if(!TextUtils.isEmpty(imageResourceId)){
                    AssetImageLoader.ofEnabledContext(application)
                            .setCallback((drawable) -> {
                                if (context != null) {
                                    context.startActivity(nextModalIntent);
                                }
                                return false;
                            })
                            .loadImage(imageResourceId);
                    // Returns so the launch at the end of run doesn't also fire; the only launch
                    // is the one in the loader callback.
                    return;
                }
            }
        }
        // Reached for a non-notification modal, a notification that is not a system message, or a
        // system message without a background image.
        application.startActivity(nextModalIntent);
    }
}
