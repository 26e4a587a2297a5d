/*
 * Shows realm comments as reception cards; showComment replaces the list with a single comment.
 */
package com.hello.hello.item_reception_pager.adapters

import com.hello.hello.enums.MessageContentType
import com.hello.hello.helpers.fragments.BaseActivity
import com.hello.hello.item_reception_pager.ItemReceptionCardView
import com.hello.hello.models.realm.RComment
import io.realm.RealmList

/**
 * An adapter for showing realm comment in a reception view pager.
 */
class CommentAdapter(
        activity: BaseActivity
) : ReceptionAdapter<RComment>(activity, RealmList<RComment>()) {

    companion object {}

    override fun bindItem(receptionCardView: ItemReceptionCardView, value: RComment) {
        // Only expression-only comments are bound, with the bottom bar hidden; any other type
        // leaves the card unbound.
        if (value.commentType === MessageContentType.EXPRESSION_ONLY) {
            receptionCardView.bindComment(value, false)
        }
    }

    fun showComment(comment: RComment) {
        // A fresh unmanaged RealmList replaces the items, so earlier comments drop out.
        val comments = RealmList<RComment>()
        comments.add(comment)
        setItems(comments)
    }
}
