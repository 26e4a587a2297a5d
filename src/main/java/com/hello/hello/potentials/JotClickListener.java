/*
 * Opens the detail screen for whichever of the card's jots was tapped. The clicked view is matched
 * against the card's jot views by position, and the tap is logged as coming from an incoming or a
 * suggested card.
 */
package com.hello.hello.potentials;

import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.hello.hello.enums.ProfileSource;
import com.hello.hello.folio.jot_detail.JotDetailActivity;
import com.hello.hello.service.AnalyticsEvents;

class JotClickListener implements View.OnClickListener {

    final PotentialCardView owner;

    JotClickListener(PotentialCardView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // To fix double clicks, I manually disallow it here with timestamps
        if (SystemClock.elapsedRealtime() - owner.lastUpdated < 500) {
            // Taps within 500 ms of the last accepted one are dropped. The timestamp is stored on
            // the card, so this window is shared by every jot view of that card.
            return;
        } else {
            owner.lastUpdated = SystemClock.elapsedRealtime();
        }

        for (int i = 0; i < owner.bestJotViews.length; i++) {
            if (v == owner.bestJotViews[i]) {
                // Index i pairs each view with its jot id. A view past the list's end, or one with
                // an empty id, is ignored; for example, with three views but two jots, the third
                // view does nothing.
                if (owner.bestJots != null && i < owner.bestJots.size() && !TextUtils.isEmpty(owner.bestJots.get(i))) {
                    AnalyticsEvents.potentials.logPotentialsTapJot(owner.icebreaker ? "incoming" : "suggested");
                    Intent intent = JotDetailActivity.createIntent(owner.getContext(), ProfileSource.UNKNOWN, owner.bestJots.get(i), false);
                    owner.getContext().startActivity(intent);
                }
                return;
            }
        }

    }
}
