/*
 * A list footer that inflates two views, one for loading in progress and one for a failed load,
 * and shows exactly one of them. setRefreshing picks which, and init starts the footer in the
 * refreshing state.
 */
package com.hello.hello.helpers.layouts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.hello.hello.R;

public class RefreshingFooterLayout extends RelativeLayout {
    View refreshingView;
    View failedRefreshView;

    public RefreshingFooterLayout(Context context) {
        super(context);
        init();
    }

    /**
     * Called from the constructor; it must run before setRefreshing, since both views are null
     * until found here.
     */
    public void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.common_refreshing_footer, this);

        refreshingView = findViewById(R.id.refreshing_view_id);
        failedRefreshView = findViewById(R.id.failed_refresh_view_id);
        // A new footer shows the refreshing view first.
        setRefreshing(true);
    }

    public View getFailedToRefreshView() {
        return failedRefreshView;
    }

    public View getRefreshingView() {
        return refreshingView;
    }

    public void setRefreshing(boolean isRefreshing) {
        if (isRefreshing) {
            refreshingView.setVisibility(View.VISIBLE);
            failedRefreshView.setVisibility(View.GONE);
        } else {
            // GONE frees the hidden view's space, so only the shown view takes room in the footer.
            refreshingView.setVisibility(View.GONE);
            failedRefreshView.setVisibility(View.VISIBLE);
        }
    }
}
