package com.hello.hello.item_reception_pager

import com.hello.hello.helpers.promise.Promise

/**
 * The callback to be executed for the hearting action on a comment in a community.
 *
 * @param view the view to be updated once the comment is hearted.
 */
internal class HeartCommentCallback(private val view: ItemReceptionCardView)
//  The success callback after the heart is added to the comment.
: Promise.SuccessCallback<Void> {
    /**
     * result is always null for Void. The view decides the heart state it redraws.
     */
    override fun onSuccess(result: Void?) = view.updateHeart()
}
