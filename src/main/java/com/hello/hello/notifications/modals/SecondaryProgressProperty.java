package com.hello.hello.notifications.modals;

import android.widget.ProgressBar;

import com.transitionseverywhere.a.c_2;

/**
 * Lets an animator read and write a bar's secondary progress, the value ProgressTransition
 * animates.
 */
final class SecondaryProgressProperty extends c_2<ProgressBar> {

    @Override
    public void a(ProgressBar progressBar, int progress) {
        progressBar.setSecondaryProgress(progress);
    }

    @Override
    public Integer get(ProgressBar progressBar) {
        return progressBar.getSecondaryProgress();
    }
}
