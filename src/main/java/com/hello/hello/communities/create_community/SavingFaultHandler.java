/*
 * A fault callback that only clears the owner's loadingLocations flag, so that NameCheckRunnable
 * can start another search after a failed one.
 */
package com.hello.hello.communities.create_community;

import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.promise.Promise;

class SavingFaultHandler implements Promise.FaultCallback {
    final CreateCommunityDetailsFragment owner;

    SavingFaultHandler(CreateCommunityDetailsFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onFault(Fault fault) {
        owner.loadingLocations = false;
    }
}
