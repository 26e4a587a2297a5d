/*
 * Renders one chooser grid cell by inflating its layout into itself in init and filling the image,
 * title and price badge from an RExpression in setViewData.
 */
package com.hello.hello.expressions

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.annotation.AttrRes
import com.hello.hello.R
import com.hello.hello.enums.ResourceDensity
import com.hello.hello.helpers.gif.AssetImageLoader
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.views.CoinView
import com.hello.hello.helpers.LocaleUtils
import com.hello.hello.models.realm.RExpression

/**
 * TODO: make this extend a themed relative layout
 */
class ExpressionCell @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.expression_cell, this)
    }

    /**
     * Runs on every bind of a recycled cell, so both branches set the badge visibility explicitly;
     * otherwise a cell that last showed a purchased expression would keep its badge hidden.
     */
    fun setViewData(expression: RExpression) {
        AssetImageLoader.of(findViewById(R.id.expressionImageView)).apply {
            setStyle(ResourceDensity._1X)
            loadWhiteRing(expression.filename)
        }

        findViewById<HTextView>(R.id.titleTextView).text = expression.displayTitle

        if (expression.isPurchased) {
            findViewById<CoinView>(R.id.costCoinView).visibility = View.GONE
        } else {
            findViewById<CoinView>(R.id.costCoinView).apply {
                visibility = View.VISIBLE
                // Formats the price as a whole number in the locale from LocaleUtils, so a price
                // of 50 prints as "50" in an English locale.
                setPrice(String.format(LocaleUtils.getCurrentLocale().locale, "%d", expression.price))
            }
        }
    }
}
