package com.hello.hello.item_reception_pager

import android.view.View

/**
 * A helper function class that receives click events from different views in the view tree of an
 * item reception card.
 * 
 * @param view the view that will handle the click event.
 */
internal class ViewClickActionThree(private val view: ItemReceptionCardView) : (View) -> Unit {
    /**
     * The parameter shadows the field, so this.view is the card and view is the clicked child.
     */
    override fun invoke(view: View) {
        this.view.onClick(view)
    }
}
