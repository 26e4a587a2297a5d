/*
 * Shows the gifts of one category in a list and reports a tapped gift to a callback. setViewData
 * queries the default Realm for the category and gives those same results to a self-updating
 * GiftAdapter and to a GiftClickListener. The click listener maps a row position back into
 * giftRealmResults and calls listener with that gift.
 */
package com.hello.hello.gifts.choose

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.hello.hello.R
import com.hello.hello.enums.GiftCategory
import com.hello.hello.models.realm.RGift
import com.hello.hello.service.locator.RealmQueries
import io.realm.RealmResults
import kotlinx.android.synthetic.main.choose_gift_pager_view.view.*

class ChooseGiftPagerView : RelativeLayout {

    // Assigned only in setViewData. GiftClickListener indexes it by row position, so it must stay
    // the same results the adapter shows.
    internal lateinit var giftRealmResults: RealmResults<RGift>
    // Defaults to a no-op, so taps before a listener is assigned are ignored.
    var listener: (RGift) -> Unit = NoOpGiftListener

    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle) {
        LayoutInflater.from(context).inflate(R.layout.choose_gift_pager_view, this)
    }

    fun setViewData(giftCategory: GiftCategory) {
        giftRealmResults = RealmQueries.forDefaultRealm().queryGifts(giftCategory)
        giftRecyclerView.setAdapter(GiftAdapter(this, giftRealmResults, true))
        giftRecyclerView.setOnItemClickListener(GiftClickListener(this))
        // Returns to the first item whenever a new category is loaded.
        giftRecyclerView.scrollToPosition(0)
    }

    companion object
}
