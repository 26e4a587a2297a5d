/*
 * Shows the explanation for incognito comments and, when the user lacks coins, a buy-coins prompt
 * in a nested container. The shortfall is the remote-config incognito cost minus the user's coin
 * balance. A positive shortfall shows the container with a BuyCoinsFragment for that amount.
 * Otherwise any BuyCoinsFragment present is removed and the container hidden. After a purchase,
 * the listener swaps in a CoinsPurchasedFragment showing the purchased pack's coin count.
 */
package com.hello.hello.folio.jot_detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.hello.hello.R;
import com.hello.hello.enums.CoinPack;
import com.hello.hello.helpers.fragments.BaseFragment;
import com.hello.hello.helpers.ui.BuyCoinsFragment;
import com.hello.hello.helpers.ui.CoinsPurchasedFragment;
import com.hello.hello.service.UserData;
import com.hello.hello.service.firebase.RemoteConfigManager;

public class IncognitoPopupFragment extends BaseFragment {

    private FrameLayout popupLayout;
    private TextView explanationText;

    private final BuyCoinsFragment.PurchaseListener popupListener = productId -> {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.incognito_popup_notification_layout_id,
                CoinsPurchasedFragment.newInstance(CoinPack.findByProductId(productId).getNumCoins()));
        ft.commit();
    };

    private void updateVisibility() {
        // Example: a cost of 50 and a balance of 30 gives 20, so the prompt asks for 20 coins; a
        // balance of 50 or more gives zero or less and hides the prompt.
        int amountNecessary = RemoteConfigManager.getInstance().getJotCommentIncognitoUpgrade() -
                UserData.getInstance().getCoinBalance();

        FragmentManager fragmentManager = getFragmentManager();

        if (amountNecessary > 0) {
            popupLayout.setVisibility(View.VISIBLE);

            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.incognito_popup_notification_layout_id, BuyCoinsFragment.newInstance(amountNecessary));
            ft.commit();
        } else {
            // Only a BuyCoinsFragment is removed, so a CoinsPurchasedFragment shown after a
            // purchase stays in the container.
            Fragment fragment = fragmentManager.findFragmentById(R.id.incognito_popup_notification_layout_id);

            if (fragment instanceof BuyCoinsFragment) {
                popupLayout.setVisibility(View.GONE);

                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.remove(fragment);
                ft.commit();
            }
        }
    }

    public static IncognitoPopupFragment newInstance() {
        return new IncognitoPopupFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.incognito_popup_fragment, container, false);

        popupLayout = v.findViewById(R.id.incognito_popup_notification_layout_id);
        explanationText = (TextView) v.findViewById(R.id.incognito_popup_explanation_text);

        // Runs after popupLayout is bound, since updateVisibility changes its visibility.
        updateVisibility();

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The purchase listener is set on each resume, so a purchase in the current
        // BuyCoinsFragment reaches popupListener.
        Fragment fragment = getFragmentManager().findFragmentById(R.id.incognito_popup_notification_layout_id);

        if (fragment instanceof BuyCoinsFragment) {
            ((BuyCoinsFragment) fragment).setListener(popupListener);
        }

        // Re-formatted on every resume with the current remote-config cost.
        explanationText.setText(getContextTools().formatString(
                R.string.jot_detail_incognito_explanation_formatted,
                RemoteConfigManager.getInstance().getJotCommentIncognitoUpgrade()));

    }
}
