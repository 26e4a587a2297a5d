/*
 * Passes a click on to the card's listener as a join request.
 */
package com.hello.hello.communities.community_card

import android.view.View

internal class JoinClickHandler(private val cardView: CommunityCardView) : (View) -> Unit {

    override fun invoke(v: View) = cardView.dispatchJoin()
}
