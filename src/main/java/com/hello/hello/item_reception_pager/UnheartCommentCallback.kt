package com.hello.hello.item_reception_pager

import com.hello.hello.helpers.promise.Promise

/**
 * The callback to be executed for the un-hearting action on a comment in a community.
 * That's it remove the heart from a comment.

 * @param view the view to be updated once the comment is un-hearted.
 */
internal class UnheartCommentCallback (private val view: ItemReceptionCardView) 
//  The success callback after the heart is removed from the comment.
: Promise.SuccessCallback<Void> {
    /**
     * result is always null for Void. Like hearting, the view re-reads its heart state itself.
     */
    override fun onSuccess(result: Void?) = view.updateHeart()
}
