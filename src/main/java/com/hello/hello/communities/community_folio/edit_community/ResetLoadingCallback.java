/*
 * On a failed location request, this clears the fragment's dirty flag so that SearchRunnable can
 * start another request. The fault itself is not inspected.
 */
package com.hello.hello.communities.community_folio.edit_community;

import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.promise.Promise;

class ResetLoadingCallback implements Promise.FaultCallback {

    final EditCommunityFragment fragment;

    ResetLoadingCallback(EditCommunityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFault(Fault fault) {
        fragment.dirty = false;
    }
}
