/*
 * Runs when the persona's top communities finish loading. It queries Realm for communities of that
 * persona the user has not joined and shows them in the folio footer.
 */
package com.hello.hello.personas.persona_folio;

import android.view.View;

import com.hello.hello.enums.ProfileSource;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.models.ListResult;
import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.service.locator.RealmQueries;

import io.realm.RealmResults;

class PersonaLeadersLoadCallback implements Promise.SuccessCallback<ListResult<Void>> {

    final PersonaFolioFragment fragment;

    PersonaLeadersLoadCallback(PersonaFolioFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ListResult<Void> result) {
        // The network result itself is unused, and the data is read back from the default Realm.
        RealmResults<RCommunity> communities = RealmQueries.forDefaultRealm().queryNonMemberCommunities(fragment.personaId);

        // With no communities the view stays hidden as set in onCreateView. Once shown, it is
        // never hidden here again.
        if (communities.size() > 0) {
            fragment.communitiesView.setData(fragment.personaId, null, communities);
            fragment.communitiesView.setContentSource(ProfileSource.FOLIO);
            fragment.communitiesView.setVisibility(View.VISIBLE);
        }
    }
}
