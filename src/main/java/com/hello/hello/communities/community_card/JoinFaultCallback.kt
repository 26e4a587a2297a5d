/*
 * Forwards a failed community join to the owner's error dialog; a null fault is dropped and shows
 * nothing.
 */
package com.hello.hello.communities.community_card

import com.hello.hello.helpers.promise.Fault
import com.hello.hello.helpers.promise.Promise

internal class JoinFaultCallback(private val owner: DefaultCommunityCardListener) : Promise.FaultCallback {
    override fun onFault(fault: Fault?) {
        fault?.let(owner::showJoinError)
    }
}
