/*
 * Shows a received gift. It plays an opening gif in the image view, and its listener then loads a
 * ringed image of the given asset file at 2x density. It sets the title from the gift's Realm
 * record and shows or hides the message line. The layout is inflated in init, so the bound views
 * exist before bindGift is called.
 */
package com.hello.hello.item_reception_pager.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.hello.hello.R
import com.hello.hello.enums.ResourceDensity
import com.hello.hello.helpers.gif.GifImageSetter
import com.hello.hello.helpers.gif.AssetImageLoader
import com.hello.hello.models.realm.RGift
import com.hello.hello.service.locator.RealmQueries
import kotlinx.android.synthetic.main.center_gift_view.view.*

class GiftPagerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    fun bindGift(filename: String, message: String?, giftId: Int) {

        val gifSetter = GifImageSetter.create(giftImageView)
        gifSetter.setListener {
            // The listener checks isAttachedToWindow so that nothing is loaded into a view that
            // was detached by the time the listener fires.
            if (isAttachedToWindow) {
                val imageLoader = AssetImageLoader.of(giftImageView)
                imageLoader.setStyle(ResourceDensity._2X)
                imageLoader.loadBlackRing(filename)
            }
        }
        gifSetter.loadGiftOpenGif()
        val gift = RealmQueries.forDefaultRealm().findByPrimaryKey(RGift::class.java, giftId)
        // If no gift has this giftId, the title keeps whatever text it already had.
        if (gift != null) {
            titleTextView.text = gift.title
        }
        // Null and empty messages both hide the line with GONE, so it takes up no space.
        if (message.isNullOrEmpty()) {
            messageTextView.visibility = View.GONE
        }
        else {
            messageTextView.text = message
            messageTextView.visibility = View.VISIBLE
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.center_gift_view, this)
    }
}
