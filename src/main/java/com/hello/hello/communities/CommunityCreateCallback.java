/*
 * Handles the eligible-persona reply in the community creation flow, for requests from
 * startCreateCommunity and from ProfileCheckCallback. It hides the host's progress bar, then turns
 * known fault codes into dialogs and other faults into a toast and a log entry. On success it
 * opens CreateCommunityActivity.
 */
package com.hello.hello.communities;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.hello.hello.R;
import com.hello.hello.builders.DialogFactory;
import com.hello.hello.communities.create_community.CreateCommunityActivity;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.promise.Promise;

import java.util.List;

class CommunityCreateCallback implements Promise.ResultCallback<List<Integer>> {
    final CommunitiesFragment host;

    CommunityCreateCallback(CommunitiesFragment host) {
        this.host = host;
    }

    @Override
    public void onComplete(List<Integer> result, Fault fault) {
        // This is cleared before any branching, so every outcome, success or fault, removes the
        // spinner that ProfileCheckCallback may have shown.
        host.progressBar.setVisibility(View.GONE);
        if (fault != null) {
            // Code -1010 gets a message-only dialog and code -1006 a titled dialog. Any other
            // fault shows a short toast and is logged under the fragment's tag.
            if (fault.getCode() == -1010) {
                AlertDialog.Builder dialogBuilder = DialogFactory.newInstance(host.getActivity());
                dialogBuilder.setMessage(R.string.community_error_too_many_communities_created);
                dialogBuilder.setNeutralButton(R.string.common_ok, null);
                dialogBuilder.show();
            } else if (fault.getCode() == -1006) {
                AlertDialog.Builder dialogBuilder = DialogFactory.newInstance(host.getActivity());
                dialogBuilder.setTitle(R.string.community_join_too_many_communities_title);
                dialogBuilder.setMessage(ResourceHelper.from(host.getActivity()).formatString(
                        R.string.community_create_or_join_too_many_communities_message_formatted, 250));
                dialogBuilder.setNeutralButton(R.string.common_ok, null);
                dialogBuilder.show();
            } else {
                CommonUtils.showToastResource(host.getActivity(), R.string.toast_community_creation_error, Toast.LENGTH_SHORT);
                Log.e(CommunitiesFragment.TAG,  "Error creating community", fault);
            }
        } else {
            // The returned persona list is not read; on success the screen simply moves to the
            // creation activity.
            Intent createIntent = CreateCommunityActivity.createIntent(host.getActivity());
            host.startActivity(createIntent);
        }
    }
}
