/*
 * Holds one combined community list for observers: setCommunities copies the joined communities
 * followed by the top communities into a fresh RealmList and publishes it, replacing whatever
 * value observers held before.
 */
package com.hello.hello.communities.adapters

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.hello.hello.models.realm.RCommunity
import io.realm.RealmList

class CommunitiesViewModel : ViewModel() {
    private val communitiesLiveData = MutableLiveData<RealmList<RCommunity>>()
    fun getCommunities(): LiveData<RealmList<RCommunity>>{
        return communitiesLiveData
    }

    fun setCommunities(joinedCommunities : List<RCommunity>, topCommunities : List<RCommunity>){
        val listCommunities = RealmList<RCommunity>()
        listCommunities.addAll(joinedCommunities.subList(0, joinedCommunities.size))
        listCommunities.addAll(topCommunities.subList(0, topCommunities.size))
        // The list is fully filled before it is published, so observers never see it half built;
        // setValue has to be called on the main thread.
        communitiesLiveData.setValue(listCommunities)
    }
}
