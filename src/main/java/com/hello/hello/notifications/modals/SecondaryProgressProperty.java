/*
 * Exposes a ProgressBar's secondary progress as an int property, so an animator reads it through
 * get and writes each frame through setValue.
 */
package com.hello.hello.notifications.modals;

import android.widget.ProgressBar;

import com.transitionseverywhere.utils.IntProperty;

final class SecondaryProgressProperty extends IntProperty<ProgressBar> {

    @Override
    public void setValue(ProgressBar progressBar, int progress) {
        progressBar.setSecondaryProgress(progress);
    }

    @Override
    public Integer get(ProgressBar progressBar) {
        return progressBar.getSecondaryProgress();
    }
}
