package com.hello.hello.chat

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.RelativeLayout
import android.widget.TextView
import com.hello.hello.R
import com.hello.hello.enums.ResourceDensity
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.gif.AssetImageLoader
import com.hello.hello.helpers.listeners.setOnSingleClickListener
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.models.realm.RGift

/**
 * The custom view that is displayed in the 'popup' area of the Chat Fragment that shows a gift
 * that is about to be sent.
 *
 */
class GiftSendView : RelativeLayout {

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {

        // Create the view.
        LayoutInflater.from(context).inflate(R.layout.chat_bar_popup_gift, this)

        // Cache the view objects.
        shareCheckBox = findViewById(R.id.gift_send_checkbox_id)
        titleText = findViewById(R.id.gift_send_title_id)
        priceText = findViewById(R.id.gift_send_price_id)
        closeButton = findViewById(R.id.gift_send_close_id)
        giftImage = findViewById(R.id.show_gift_image_id)

        // Set a placeholder image for the gift view.
        giftImage.setImageResource(R.drawable.vector_hello_ring_black)

        // The placeholder is set here because setGift(null) resets only the texts, not the image.
        hintView = findViewById(R.id.gift_send_hint_id)

        // Attach the 'on click' listener to show the gift privacy hint
        hintView.setOnSingleClickListener(GiftInfoClickHandler(context))

        // Set null values to clear the views.
        setGift(null)
    }


    /**
     * Reads and writes the checkbox directly. Setting a different value also fires any listener
     * registered through setOnShowOnRecipientProfileCheckedChangeListener.
     */
    var isShouldShowOnRecipientProfile: Boolean
        get() = shareCheckBox.isChecked
        set(shouldShow) { shareCheckBox.isChecked = shouldShow }

    fun setOnShowOnRecipientProfileCheckedChangeListener(onCheckedChangeListener: CompoundButton.OnCheckedChangeListener) {
        shareCheckBox.setOnCheckedChangeListener(onCheckedChangeListener)
    }

    /**
     * Provides a gift so that the views can be populated with the appropriate data.
     *
     * @param gift the gift to use to populate the views.
     */
    fun setGift(gift: RGift?) {
        // Null resets the title and price only. An image loaded for an earlier gift stays visible
        // after clearing.
        if (gift == null) {
            // Set the default value of the views.
            titleText.text = ResourceHelper.from(context).getString(R.string.placeholder_unknown_gift)
            // The placeholder price is formatted as zero coins.
            priceText.text = ResourceHelper.from(context).formatString(R.string.gift_coins_single_use_formatted, 0)
        } else {
            titleText.text = gift.title
            priceText.text = context.getString(R.string.gift_coins_single_use_formatted, gift.price)

            AssetImageLoader.of(giftImage).apply {
                // The style is set before loading so the 1x black-ring asset for the filename is
                // requested.
                setStyle(ResourceDensity._1X)
                loadBlackRing(gift.filename)
            }
        }
    }

    /**
     * Attaches the provided listener to the 'close' button in the Gift send view so that it can be
     * dismissed by the user.
     *
     * @param onClickListener the 'on click' listener that will be triggered when the button is pressed.
     */
    fun setOnCloseClickListener(onClickListener: OnClickListener) {
        // Replaces any earlier close listener; only one is kept.
        closeButton.setOnClickListener(onClickListener)
    }

    /**
     * Attaches the provided listener to the image view showing a gift's image.
     *
     * @param onClickListener the 'on click' listener that will be triggered when the button is pressed.
     */
    fun setOnGiftImageClickListener(onClickListener: OnClickListener) {
        giftImage.setOnClickListener(onClickListener)
    }

    // --------------------------------- VIEW ATTRIBUTES ---------------------------------

    /* The presentational views used in the view. */
    private lateinit var giftImage : HImageView
    /**
     * All of these are assigned in the constructor from the inflated layout, before any public
     * method can run.
     */
    private lateinit var titleText : TextView
    private lateinit var priceText : TextView
    private lateinit var closeButton : View
    private lateinit var shareCheckBox : CheckBox
    private lateinit var hintView : View
}
