/*
 * Tapping this reloads the owning CommunitiesFooterView's data source, and does nothing while that
 * view has no data source set.
 */
package com.hello.hello.communities.views;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final CommunitiesFooterView owner;

    ActionClickListener(CommunitiesFooterView view) {
        this.owner = view;
    }

    @Override
    public void onClick(View v) {
        if (owner.dataSource != null) {
            owner.dataSource.reload();
        }
    }
}
