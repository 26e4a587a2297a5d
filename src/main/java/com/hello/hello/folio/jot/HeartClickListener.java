package com.hello.hello.folio.jot;

import android.view.View;
import android.widget.Toast;

import com.hello.hello.R;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.fragments.BaseActivity;
import com.hello.hello.models.MilestoneProgressInfo;
import com.hello.hello.models.realm.RJot;
import com.hello.hello.service.UserData;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.sync.FolioSync;

/**
 * Updates the heart count and button right away, then sends the change to the server after 500 ms.
 */
class HeartClickListener implements View.OnClickListener {

    final JotView jotView;

    HeartClickListener(JotView jot) {
        jotView = jot;
    }

    @Override
    public void onClick(View v) {
        // Looked up by id when clicked, since the jot may have been removed from Realm since the
        // view was bound.
        RJot jot = RealmQueries.forDefaultRealm().findByPrimaryKey(RJot.class, jotView.jotId);
        if (jot == null) {
            // Could not find matching Jot in Realm.
            CommonUtils.showToastResource(jotView.getContext(), R.string.toast_jot_is_unavailable, Toast.LENGTH_SHORT);
            return;
        }

        // A second tap while a change is still pending cancels it and shows the stored state again
        if (jotView.pendingRunnable != null) {
            jotView.removeCallbacks(jotView.pendingRunnable);
            jotView.pendingRunnable = null;
            jotView.heartsCount.setText(String.valueOf(jot.getNumHearts()));
            jotView.heartView.setChecked(jot.isHeartedByMe(), true);
            return;
        }

        // Update num hearts, count text, and button state immediately
        int numHearts;
        if (!jot.isHeartedByMe()) {
            numHearts = jot.getNumHearts() + 1;
            jotView.heartsCount.setText(String.valueOf(numHearts));
        } else {
            // Users wants to unheart their heart
            numHearts = Math.max(0, jot.getNumHearts() - 1);
            jotView.heartsCount.setText(String.valueOf(numHearts));
        }

        // Update heart button state.
        jotView.heartView.setChecked(!jot.isHeartedByMe(), true);

        // Trigger hearting/unhearting jot, but with a small delay
        jotView.pendingRunnable = () -> {
            jotView.pendingRunnable = null;
            // Reads the stored state when it runs. While still unchanged, a hearted jot is
            // unhearted and the reverse.
            if (jot.isHeartedByMe()) {
                FolioSync.removeHeart(jot.getJotId());
            } else {
                MilestoneProgressInfo milestoneProgressInfo = UserData.getInstance().getJotHeartMilestone();

                // The jot view's context must be a BaseActivity, or this cast throws.
                BaseActivity baseActivity = (BaseActivity) jotView.getContext();
                baseActivity.showMilestoneToast(milestoneProgressInfo);
                FolioSync.addHeart(jot.getJotId());
            }
        };
        jotView.postDelayed(jotView.pendingRunnable, 500L);
    }
};
