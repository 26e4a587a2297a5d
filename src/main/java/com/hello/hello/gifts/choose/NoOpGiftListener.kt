/*
 * Gift callback that ignores every gift; it is ChooseGiftPagerView's default listener.
 */
package com.hello.hello.gifts.choose

import com.hello.hello.models.realm.RGift

object NoOpGiftListener : (RGift) -> Unit {
    override fun invoke(gift: RGift) {}
}
