/*
 * Decides whether community creation can go ahead once a profile check succeeds. With a verified
 * email on file and no unverified one pending, it shows the host's progress bar and requests
 * eligible personas into host.communitiesCallback. Otherwise it opens VerifyEmailDialog with the
 * host as listener, whose onVerified restarts creation, and hides the progress bar.
 */
package com.hello.hello.communities;

import android.text.TextUtils;
import android.view.View;

import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.service.UserData;
import com.hello.hello.service.sync.CommunitySync;

class ProfileCheckCallback implements Promise.SuccessCallback<Void> {
    final CommunitiesFragment host;

    ProfileCheckCallback(CommunitiesFragment host) {
        this.host = host;
    }

    @Override
    public void onSuccess(Void result) {
        final UserData userData = UserData.getInstance();
        // Both conditions must hold. For example, a user with a verified email who has also
        // entered a new unverified address is sent to the dialog.
        if (TextUtils.isEmpty(userData.getUnverifiedEmail()) && !TextUtils.isEmpty(userData.getEmail())) {
            host.progressBar.setVisibility(View.VISIBLE);
            CommunitySync.listEligiblePersonas()
                    .bindTo(host.getPromises())
                    .addResultCallback(host.communitiesCallback);
        } else {
            VerifyEmailDialog fragment = VerifyEmailDialog.newInstance();
            fragment.setListener(host);
            fragment.show(host.getFragmentManager(), VerifyEmailDialog.TAG);

            host.progressBar.setVisibility(View.GONE);
        }
    }
}
