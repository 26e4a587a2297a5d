/*
 * Shows one gift as a list cell, inflating the gift_cell layout into itself once at construction.
 * bindGiftInfo looks the gift up by id in the default Realm and either hands it to bindGift or
 * blanks the cell when there is no match. bindGift fills the image, title and price. In
 * points-based mode it also shows the coin price and, when the user's level is too low, a lock
 * icon with the shared grayscale filter. Every branch sets each view's visibility and the image
 * filter, so a recycled cell never keeps the state of an earlier gift.
 */
package com.hello.hello.gifts

import android.content.Context
import android.graphics.ColorMatrixColorFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.hello.hello.R
import com.hello.hello.enums.ColorRole
import com.hello.hello.enums.ResourceDensity
import com.hello.hello.helpers.gif.AssetImageLoader
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HRelativeLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.views.CoinView
import com.hello.hello.models.GiftInfo
import com.hello.hello.models.realm.RGift
import com.hello.hello.service.UserData
import com.hello.hello.service.locator.RealmQueries

class GiftCell constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : HRelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Standard color matrix rows: each of red, green and blue becomes an equal-weight average of
     * the three input channels, and alpha is scaled to 0.4, so locked gifts show gray and faded.
     */
    private val grayscaleFilter: ColorMatrixColorFilter = ColorMatrixColorFilter(floatArrayOf(
            0.33f, 0.33f, 0.33f, 0f, 0f,
            0.33f, 0.33f, 0.33f, 0f, 0f,
            0.33f, 0.33f, 0.33f, 0f, 0f,
            0f, 0f, 0f, 0.4f, 0f
    ))

    init {
        LayoutInflater.from(context).inflate(R.layout.gift_cell, this)
    }

    /**
     * If the gift is not in the main Realm, the image, title, price and lock are cleared so the
     * cell does not show an earlier gift.
     */
    fun bindGiftInfo(giftInfo: GiftInfo, userFecialPointsBased: Boolean) {
        val gift = RealmQueries.forDefaultRealm().findByPrimaryKey(RGift::class.java, giftInfo.giftId)
        if (gift != null) {
            bindGift(gift, userFecialPointsBased, giftInfo.isPrivate)
        } else {
            findViewById<HImageView>(R.id.privateImageView).visibility = if (giftInfo.isPrivate) View.VISIBLE else View.GONE
            AssetImageLoader.of(findViewById<HImageView>(R.id.giftCellImageView)).clear()
            findViewById<HImageView>(R.id.giftCellImageView).colorFilter = null
            findViewById<HTextView>(R.id.titleTextView).text = ""
            findViewById<CoinView>(R.id.coinView).visibility = View.GONE
            findViewById<HImageView>(R.id.lockImageView).visibility = View.GONE
        }
    }

    /**
     * Sets every view the cell owns in every branch, so this can be called again on a reused cell
     * without a reset.
     */
    fun bindGift(gift: RGift, userFecialPointsBased: Boolean, isPrivate: Boolean) {

        findViewById<HImageView>(R.id.privateImageView).visibility = if (isPrivate) View.VISIBLE else View.GONE

        AssetImageLoader.of(findViewById<HImageView>(R.id.giftCellImageView)).apply {
            setStyle(ResourceDensity._1X)
            loadBlackRing(gift.filename)
        }

        val titleTextView = findViewById<HTextView>(R.id.titleTextView)
        titleTextView.text = gift.title

        // The price is set even when the coin view is hidden below, so only its visibility needs
        // to change between modes.
        findViewById<CoinView>(R.id.coinView).setPrice(gift.price.toString())

        if (userFecialPointsBased) {
            // True when the user's level reaches the gift's unlock level, despite the name; e.g.
            // unlockLevel 5 with user level 3 gives false, so the lock shows and the image is
            // grayed.
            val levelRequired = gift.unlockLevel <= UserData.getInstance().level

            titleTextView.setTextColor(ColorRole.VIEW_TEXT.getColor(context))

            findViewById<CoinView>(R.id.coinView).visibility = View.VISIBLE

            if (levelRequired) {
                findViewById<HImageView>(R.id.lockImageView).visibility = View.GONE

                findViewById<HImageView>(R.id.giftCellImageView).colorFilter = null
            } else {
                findViewById<HImageView>(R.id.lockImageView).visibility = View.VISIBLE

                findViewById<HImageView>(R.id.giftCellImageView).colorFilter = grayscaleFilter
            }
        } else {
            // In non-points mode the title uses the subtle color and no price, lock or filter is
            // shown.
            titleTextView.setTextColor(ColorRole.SUBTLE_TEXT.getColor(context))

            findViewById<CoinView>(R.id.coinView).visibility = View.GONE

            findViewById<HImageView>(R.id.lockImageView).visibility = View.GONE

            findViewById<HImageView>(R.id.giftCellImageView).colorFilter = null
        }

    }
}
