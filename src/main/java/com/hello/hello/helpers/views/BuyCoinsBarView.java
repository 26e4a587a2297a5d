/*
 * Shows the user's coin balance next to a button that opens the store. The balance is read from
 * the UserData singleton once at construction. After that, a listener keeps it current while the
 * view is attached to a window, and it is removed on detach so the singleton does not keep a
 * detached bar. All UserData and store wiring is skipped in the layout editor's edit mode.
 */
package com.hello.hello.helpers.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hello.hello.R;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.themed.HTextView;
import com.hello.hello.service.UserData;
import com.hello.hello.store.StoreActivity;

import java.text.NumberFormat;

public class BuyCoinsBarView extends RelativeLayout {

    /** Listener for the coin balance amount. */
    UserData.UserDataListener coinListener = new BuyCoinsBarAttachListener(this);

    TextView coinsAmountView;

    public BuyCoinsBarView(Context context) {
        super(context);
        initialize(null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            // Start listening to the coin balance.
            UserData.getInstance().addListener(coinListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (!isInEditMode()) {
            // Stop listening to the coin balance.
            UserData.getInstance().removeListener(coinListener);
        }
        super.onDetachedFromWindow();
    }

    public void setCoinAmount(int amount) {
        // Formats with the default locale's grouping, so 12345 becomes "12,345" in an English
        // locale.
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        String coinsAmountString = numberFormat.format(amount);
        coinsAmountView.setText(coinsAmountString);
    }

    private void initialize(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.buy_coins_bar, this);
        coinsAmountView = (TextView)this.findViewById(R.id.coins_amount_text_id);
        HTextView buyCoinsView = (HTextView)this.findViewById(R.id.buy_coins_text_id);

        // In edit mode, no click handler is set and no balance is read, so the amount text stays
        // as inflated.
        if(!isInEditMode()) {
            SingleClickKt.setOnSingleClickListener(buyCoinsView, (View.OnClickListener) view ->
                    BuyCoinsBarView.this.getContext().startActivity(StoreActivity.createIntent(getContext())));
            updateCoinAmount();
        }
    }

    public BuyCoinsBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(attrs);
    }

    public BuyCoinsBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(attrs);
    }

    /**
     * Pulls the current balance from UserData and routes it through setCoinAmount for formatting.
     */
    final void updateCoinAmount() {
        setCoinAmount(UserData.getInstance().getCoinBalance());
    }
}
