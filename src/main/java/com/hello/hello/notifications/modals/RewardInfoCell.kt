/*
 * Shows one level-up reward as an image and a label, filled from a gift, a coin amount or an
 * expression. Gifts and expressions are read from the default Realm. If an expression isn't stored
 * yet, an expression sync is started, and ExpressionLookupCallback repeats the lookup and applies
 * the result through applyExpression once the sync succeeds. Every setter writes the same
 * imageView and textView, so a later call overwrites an earlier one.
 */
package com.hello.hello.notifications.modals

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.hello.hello.R
import com.hello.hello.enums.Gender
import com.hello.hello.enums.ResourceDensity
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.gif.AssetImageLoader
import com.hello.hello.models.realm.RExpression
import com.hello.hello.models.realm.RGift
import com.hello.hello.service.UserData
import com.hello.hello.service.locator.RealmQueries
import com.hello.hello.service.sync.AssetSyncService
import kotlinx.android.synthetic.main.modal_level_up_reward_info_cell.view.*

class RewardInfoCell(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {

    init {
        LayoutInflater.from(context).inflate(R.layout.modal_level_up_reward_info_cell, this)
    }

    fun setExpressionTitle(expressionTitle: String) {
        val gender = UserData.getInstance().gender
        val personaIds = UserData.getInstance().personaIdsList
        // with either of these personas the expression is looked up for the user's own gender
        val newWheelUnlocked = personaIds.contains(45) || personaIds.contains(53)
        // Any gender other than MALE, not only FEMALE, maps to MALE here.
        val targetGender = if (gender == Gender.MALE) Gender.FEMALE else Gender.MALE
        val targetGenderFixed = if (newWheelUnlocked) gender else targetGender
        val expression = RealmQueries.forDefaultRealm().findExpression(expressionTitle, gender, targetGenderFixed)
        if (expression != null) {
            setExpression(expression)
        } else {
            // Nothing is shown until the sync succeeds; the callback repeats this same query with
            // the same genders and applies the result only if the cell is still attached.
            AssetSyncService.syncExpressions().addSuccessCallback(ExpressionLookupCallback<Void>(this, expressionTitle, gender, targetGenderFixed))
        }
    }

    fun setGiftId(giftId: Int) {
        val gift = RealmQueries.forDefaultRealm().findByPrimaryKeyInt(RGift::class.java, giftId)

        if (gift != null) {
            AssetImageLoader.of(imageView)
                    .setStyle(ResourceDensity._2X)
                    .loadBlackRing(gift.filename)
            imageView.setBackgroundResource(R.drawable.modal_level_up_reward_info_gift_background)
            textView.text = gift.title
        } else {
            // A gift missing from Realm leaves the image and text unchanged; only an error is
            // logged.
            Log.e("RewardInfoCell", "Shouldn't be setting a gift that hasn't been synced to realm yet.")
        }
    }

    fun setNumCoins(numCoins: Long) {
        imageView.setImageResource(R.drawable.ico_coins)
        // Clearing the background removes a gift or expression background left by an earlier
        // setter.
        imageView.background = null
        textView.text = ResourceHelper.from(context).formatString(R.string.number_coins_formatted, numCoins)
    }

    private fun setExpression(expression: RExpression) {
        AssetImageLoader.of(imageView)
                .setStyle(ResourceDensity._1X)
                .loadWhiteRing(expression.filename)
        imageView.setBackgroundResource(R.drawable.modal_level_up_reward_info_expression_background)
        textView.text = expression.displayTitle
    }

    companion object {

        /**
         * Lets ExpressionLookupCallback reach the private setExpression from outside the class.
         */
        internal fun applyExpression(view: RewardInfoCell, expression: RExpression) {
            view.setExpression(expression)
        }
    }
}
