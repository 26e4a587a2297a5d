/*
 * When the promise succeeds, it passes the activity's current persona id to the facts header and
 * then refreshes the communities header.
 */
package com.hello.hello.profile

import com.hello.hello.helpers.promise.Promise

internal class PersonaIdUpdateCallback(private val activity: ProfileActivity) : Promise.SuccessCallback<Void> {

    override fun onSuccess(result: Void?) {
        activity.factsHeaderView.setPersonaId(activity.currentPersonaId)
        activity.communitiesHeaderView.refreshCommunities()
    }
}
