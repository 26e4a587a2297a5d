package com.hello.hello.gifts.choose

import android.app.Activity
import android.content.Intent
import android.view.View

/**
 * Click handler that returns the selected gift to the caller of ChooseGiftActivity and closes it.
 */
class ConfirmClickAction(private val activity: ChooseGiftActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        onConfirmClick(view)
    }

    fun onConfirmClick(view: View) {
        // Finish the activity, cancelled if no gift was selected (-1), otherwise OK with the selected gift id.
        activity.setResult(
                if (activity.selectedGiftId == -1) Activity.RESULT_CANCELED else Activity.RESULT_OK,
                Intent().also {
                    // The extra is always attached, so a cancelled result still carries -1 under
                    // this key.
                    it.putExtra("ChooseGiftActivity.GiftId", activity.selectedGiftId)
                });
        // setResult must come before finish, or the result is not delivered.
        activity.finish();
    }
}
