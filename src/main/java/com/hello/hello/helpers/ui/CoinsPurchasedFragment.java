/*
 * Fragment that shows a success message with the number of coins bought. The number is passed in
 * through newInstance and read back from the arguments bundle in onCreateView.
 */
package com.hello.hello.helpers.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.hello.hello.R;
import com.hello.hello.helpers.ResourceHelper;

/**
 * CoinsPurchasedFragment is shown when the user successfully purchases coins.
 */
public class CoinsPurchasedFragment extends Fragment {

    private static final String ARGUMENT_NUM_COINS_PURCHASED = "num_coins_purchased";

    public static CoinsPurchasedFragment newInstance(int numCoins) {
        CoinsPurchasedFragment fragment = new CoinsPurchasedFragment();
        Bundle args = new Bundle();
        args.putInt(ARGUMENT_NUM_COINS_PURCHASED, numCoins);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.folio_preview_jot_purchase_success_fragment, parent, false);
        final TextView message = (TextView) rootView.findViewById(R.id.preview_jot_purchase_success_message_id);

        // Relies on the arguments bundle set by newInstance; without it getArguments returns null.
        final int coinsPurchased = getArguments().getInt(ARGUMENT_NUM_COINS_PURCHASED);

        // Populate the message with the number of coins purchased.
        message.setText(ResourceHelper.from(getActivity()).formatString(R.string.preview_jot_coins_purchased_message_formatted, coinsPurchased));

        return rootView;
    }

}
