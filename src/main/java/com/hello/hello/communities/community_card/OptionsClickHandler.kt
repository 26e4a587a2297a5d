/*
 * Passes a click on to the card's listener as an options action.
 */
package com.hello.hello.communities.community_card

import android.view.View

internal class OptionsClickHandler(private val cardView: CommunityCardView) : (View) -> Unit {

    override fun invoke(v: View) = cardView.dispatchOptions()
}
