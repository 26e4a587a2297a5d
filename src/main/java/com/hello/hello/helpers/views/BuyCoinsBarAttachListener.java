package com.hello.hello.helpers.views;

import com.hello.hello.service.UserData;

/**
 * The bar's coinListener is removed on the first data change after detaching, not at the moment it
 * detaches.
 */
class BuyCoinsBarAttachListener implements UserData.UserDataListener {

    final BuyCoinsBarView view;

    BuyCoinsBarAttachListener(BuyCoinsBarView view) {
        this.view = view;
    }

    @Override
    public void onUserDataChanged() {
        if (view.coinsAmountView == null || view.coinsAmountView.isAttachedToWindow()) {
            // Still attached (or no view to check), update the state
            view.updateCoinAmount();
        } else {
            // We are not attached, stop updating your state
            UserData.getInstance().removeListener(view.coinListener);
        }
    }
}
