/*
 * Passes a click on to the card's listener as an explore action.
 */
package com.hello.hello.communities.community_card

import android.view.View

internal class ExploreClickHandler(private val cardView: CommunityCardView) : (View) -> Unit {

    override fun invoke(v: View) = cardView.dispatchExplore()
}
