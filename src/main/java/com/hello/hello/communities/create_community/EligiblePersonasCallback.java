/*
 * Handles the eligible-personas response and fills the lists the fragment's persona grid reads. An
 * error hides the progress bar and shows the fault's message. A null list shows the unlock panel.
 * A non-null list hides that panel, splits the gender-filtered personas into eligible and locked
 * ones, and attaches the adapter.
 */
package com.hello.hello.communities.create_community;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.hello.hello.R;
import com.hello.hello.builders.DialogFactory;
import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.models.realm.RPersona;
import com.hello.hello.service.UserData;
import com.hello.hello.service.locator.RealmQueries;

import java.util.ArrayList;
import java.util.List;

class EligiblePersonasCallback implements Promise.ResultCallback<List<Integer>>{
    final CreateCommunityFragment fragment;
    EligiblePersonasCallback(CreateCommunityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(List<Integer> eligiblePersonaIds, Fault error) {
        fragment.eligiblePersonasProgressBar.setVisibility(View.GONE);
        if (error != null) {
            AlertDialog.Builder builder = DialogFactory.newInstance(fragment.activity);
            builder.setMessage(error.getLocalizedMessage());
            builder.setNeutralButton(R.string.common_ok, null);
            builder.show();
        } else {
            fragment.eligiblePersonaIds = eligiblePersonaIds == null ? null : eligiblePersonaIds;
            // An id of 0 is dropped before the list is used. indexOf finds the first occurrence
            // and remove(int) removes it by position, so only one 0 is removed.
            if (fragment.eligiblePersonaIds != null && fragment.eligiblePersonaIds.contains(0)) {
                fragment.eligiblePersonaIds.remove(fragment.eligiblePersonaIds.indexOf(0));
            }
            if (fragment.eligiblePersonaIds != null) {
                fragment.unlockLayout.setVisibility(View.GONE);
                fragment.ownedPersonas = new ArrayList<RPersona>();
                fragment.personaResults = RealmQueries.forDefaultRealm().queryPersonasByGender(UserData.getInstance().getGender(), UserData.getInstance().isAllowMatureContent());
                // Acts only while personaList is still empty: it rebuilds ownedPersonas from a
                // fresh query and refreshes the grid. Once personaList holds rows, later changes
                // are ignored.
                fragment.personaResults.addChangeListener(candidateChange -> {
                    if(fragment.personaList.size()==0){
                        fragment.personaList = RealmQueries.forDefaultRealm().queryPersonasByGender(UserData.getInstance().getGender(), UserData.getInstance().isAllowMatureContent());
                        for (RPersona r : fragment.personaList){
                            if (!fragment.eligiblePersonaIds.contains(r.getPersonaId())) {
                                fragment.ownedPersonas.add(r);
                            }
                        }
                        fragment.personaAdapter.notifyDataSetChanged();
                    }
                });
                // Locked personas are the queried ones that are not eligible, compared against the
                // raw server ids before they are replaced below. Query ids 1, 2, 3 with eligible
                // [2] give owned [1, 3].
                fragment.personaList = RealmQueries.forDefaultRealm().queryPersonasByGender(UserData.getInstance().getGender(), UserData.getInstance().isAllowMatureContent());
                for (RPersona r : fragment.personaList){
                    if (!fragment.eligiblePersonaIds.contains(r.getPersonaId())) {
                            fragment.ownedPersonas.add(r);
                    }
                }
                fragment.eligiblePersonaIds = RealmQueries.forDefaultRealm().getPersonaIds(fragment.eligiblePersonaIds);
                // The adapter is attached only here, after both lists exist, because its item
                // count reads eligiblePersonaIds and ownedPersonas.
                fragment.personaRecyclerView.setAdapter(fragment.personaAdapter);
                fragment.personaAdapter.notifyDataSetChanged();
            } else {
                //show unlock layout
                fragment.unlockLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
