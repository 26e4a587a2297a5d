/*
 * Re-enables the friend-request dialog's buttons once an action result arrives. On success it
 * closes the fragment's hosting dialog; on a fault it shows the fault message as a toast. In both
 * cases it then stops the loading state and redraws the dialog from the user it holds. It keeps no
 * state and works directly on the fragment's dialog and notificationDialog fields.
 */
package com.hello.hello.notifications.fragment;

import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.promise.Promise;

class ActionResultHandler implements Promise.ResultCallback<Void> {

    final NotificationsBaseFragment fragment;

    ActionResultHandler(NotificationsBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(Void ignore, Fault fault) {
        //Allow the user to interact with the buttons as soon as a response was received.
        if (fragment.notificationDialog != null && fragment.notificationDialog.isAttachedToWindow())
            fragment.notificationDialog.setButtonsEnabled(true);

        // On success the reference is also cleared, so later null checks see no open dialog; a
        // fault leaves the hosting dialog open.
        if (fault == null && fragment.dialog != null) {
            fragment.dialog.dismiss();
            fragment.dialog = null;
        } else if(fault != null) {
            CommonUtils.showToast(fragment.getActivity(), fault.getMessage(), 1);
        }

        // Runs after both branches, so the loading indicator always stops once any response
        // arrives.
        fragment.notificationDialog.hideLoading();
        // Re-binds the dialog to the user it already holds, refreshing its view after the request.
        fragment.notificationDialog.setViewData(fragment.notificationDialog.getUser());
    }
}
