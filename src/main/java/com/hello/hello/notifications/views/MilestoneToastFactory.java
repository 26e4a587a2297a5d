/*
 * Builds a milestone toast by inflating the toast layout into a new RelativeLayout. It then fills
 * the MilestoneProgressToastView from the progress info and sets the popup text from the milestone
 * type.
 */
package com.hello.hello.notifications.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hello.hello.R;
import com.hello.hello.models.MilestoneProgressInfo;

public class MilestoneToastFactory {

    public static View createMilestoneToast(Context context, MilestoneProgressInfo progressInfo) {

        RelativeLayout parent = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        // With attachToRoot true, inflate returns the parent RelativeLayout, so childView is that
        // wrapper and the lookups below search the inflated content inside it.
        View childView = LayoutInflater.from(context).inflate(R.layout.toast_milestone_progress_with_popup, parent, true);

        ((MilestoneProgressToastView) childView.findViewById(R.id.milestone_progress_toast_view)).setViewData(progressInfo);
        ((TextView) childView.findViewById(R.id.milestone_toast_progress_popup_textview)).setText(progressInfo.getActivityType().getMilestonePopUpMessage());

        return childView;
    }
}
