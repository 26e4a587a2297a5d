/*
 * Result callback for the details fetch started in CommunityFolioFragment.onCreate. Whenever the
 * fetch completes it clears the fragment's loading flag and hides the progress view; on failure it
 * also toasts that the community is unavailable.
 */
package com.hello.hello.communities.community_folio;

import android.view.View;
import android.widget.Toast;

import com.hello.hello.R;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.promise.Promise;

class CommunityLoadCallback implements Promise.ResultCallback<Void> {
    final CommunityFolioFragment folio;

    CommunityLoadCallback(CommunityFolioFragment folio) {
        this.folio = folio;
    }

    @Override
    public void onComplete(Void args, Fault failureReason) {
        folio.loading = false;
        if (failureReason != null) {
            CommonUtils.showToastResource(folio.getActivity(), R.string.toast_community_is_unavailable, Toast.LENGTH_SHORT);
        }
        // progressView is still null if the fetch completes before onViewCreated.
        if ( folio.progressView != null) {
            folio.progressView.setVisibility(View.GONE);
        }
    }
}
