/*
 * Fragment that shows how many coins the user lacks and a button that opens the store for a
 * result. The count travels in the argument bundle from newInstance to onCreateView. When the
 * store returns the success code, onActivityResult reports a purchase to the PurchaseListener, if
 * one was set.
 */
package com.hello.hello.helpers.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hello.hello.R;
import com.hello.hello.enums.CoinPack;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.fragments.BaseFragment;
import com.hello.hello.helpers.themed.HTextView;
import com.hello.hello.store.StoreActivity;

/**
 * BuyCoinsFragment tells the user how many coins are needed and lets them open the store.
 */
public class BuyCoinsFragment extends BaseFragment {

    private static final String ARGUMENT_NUM_COINS_NEEDED = "num_coins_needed";
    /**
     * onActivityResult reacts only when this request code and the success result code come back
     * together.
     */
    private static final int REQUEST_CODE = 105;
    private static final int PURCHASE_SUCCESS_RESULT_CODE = 800;

    private PurchaseListener listener;

    /**
     * Keeping the count in the arguments lets it survive the system recreating the fragment.
     */
    public static BuyCoinsFragment newInstance(int coinsNeeded) {
        BuyCoinsFragment fragment = new BuyCoinsFragment();
        Bundle args = new Bundle();
        args.putInt(ARGUMENT_NUM_COINS_NEEDED, coinsNeeded);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(PurchaseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, any other result code, or a missing listener is ignored.
        if (requestCode == REQUEST_CODE &&
                resultCode == PURCHASE_SUCCESS_RESULT_CODE &&
                listener != null) {
            // Always reports the product id of CoinPack.TYPE_01; nothing is read from the returned
            // Intent.
            listener.onPurchaseSelected(CoinPack.TYPE_01.getProductId());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.folio_preview_jot_buy_coins_fragment, parent, false);
        final TextView message = (TextView) rootView.findViewById(R.id.preview_jot_buy_coins_message_id);
        final TextView buyCoinsButton = (HTextView) rootView.findViewById(R.id.preview_jot_buy_coins_button_id);

        // Relies on the arguments set by newInstance; a missing key reads as 0.
        final int coinsNeeded = getArguments().getInt(ARGUMENT_NUM_COINS_NEEDED);

        // Populate the message with the coins needed.
        message.setText(ResourceHelper.from(getActivity()).formatString(R.string.preview_jot_insufficient_coins_message_formatted, coinsNeeded));

        // Open the store activity if the user clicks the buy button.
        buyCoinsButton.setOnClickListener(v -> startActivityForResult(StoreActivity.createIntent((Context) getActivity()), REQUEST_CODE));

        return rootView;
    }

    /**
     * Receives a product id once the store reports success.
     */
    public interface PurchaseListener {

        void onPurchaseSelected(String sku);

    }

}
