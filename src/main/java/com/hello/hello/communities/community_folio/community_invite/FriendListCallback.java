/*
 * Handles the result of listing the community's member friends. On a fault it stops the refresh
 * spinner, shows the fault message in a dialog and returns. Otherwise it creates and attaches the
 * InviteAdapter if needed and replaces the fragment's memberIds with the returned ids. It then
 * reloads the users query and reveals the list, which the fragment hides until this first result.
 */
package com.hello.hello.communities.community_folio.community_invite;

import android.view.View;

import com.hello.hello.R;
import com.hello.hello.builders.DialogFactory;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.models.ListResult;

import androidx.appcompat.app.AlertDialog;

import java.util.Arrays;
import java.util.HashSet;

class FriendListCallback implements Promise.ResultCallback<ListResult<String[]>> {

    final CommunityInviteFragment fragment;

    FriendListCallback(CommunityInviteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(ListResult<String[]> value, Fault fault) {
        fragment.swipeRefresh.setRefreshing(false);
        if (fault != null) {
            final AlertDialog.Builder builder = DialogFactory.newInstance(fragment.getActivity());
            builder.setMessage(fault.getLocalizedMessage());
            builder.setPositiveButton(R.string.common_ok, null);
            builder.show();
            return;
        }

        // Create the adapter if necessary.
        if (fragment.adapter == null) {
            // The adapter reads users, memberIds and invitedIds through this callback's fragment
            // field.
            fragment.adapter = new InviteAdapter(this);
        }

        // Attach the adapter if necessary.
        if (fragment.recyclerView.getAdapter() == null) {
            fragment.recyclerView.setAdapter(fragment.adapter);
        }

        // Created on the first result, because InviteAdapter's view-type and bind lookups call
        // contains on it.
        if (fragment.memberIds == null) {
            fragment.memberIds = new HashSet<>();
        }

        // A null value keeps the previous member ids, but a null id array inside a value clears
        // them.
        if (value != null) {
            final String[] ids = value.getResponseData();
            fragment.memberIds.clear();
            if (ids != null) {
                fragment.memberIds.addAll(Arrays.asList(ids));
            }
        }

        fragment.reloadUsers();

        fragment.recyclerView.setVisibility(View.VISIBLE);
    }
}
