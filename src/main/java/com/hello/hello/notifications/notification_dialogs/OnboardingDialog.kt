/*
 * Rounded card view that shows an onboarding notification and reports its two buttons to a
 * listener. Construction inflates the layout and wires close and explore. setViewData stores the
 * notification, then fills the title, icon, optional picture and one or two description lines from
 * its onboarding topic. Callbacks pass the dialog itself, so the host reads the notification back
 * from it.
 */
package com.hello.hello.notifications.notification_dialogs

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.hello.hello.R
import com.hello.hello.enums.OnboardingTopic
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.listeners.setOnSingleClickListener
import com.hello.hello.helpers.themed.HButton
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.models.realm.RNotification

class OnboardingDialog @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : HRoundedFrameLayout(context, attrs, defStyleAttr) {

    /**
     * Written by setViewData, even when null, so the host can read it back from the dialog passed
     * to each callback.
     */
    var notification: RNotification? = null

    var listener: OnboardingDialogListener? = null

    init {
        // The corner radius comes from the small-radius dimension, in whole pixels.
        cornerRadius = ResourceHelper.from(context).getDimensionPixelSize(R.dimen.radius_small)
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT)
        // Inflating into this view must happen before the findViewById calls below, which look up
        // children of the inflated layout.
        LayoutInflater.from(context).inflate(R.layout.onboarding_dialog_view, this)

        // The listener is read when the click happens, so it may be assigned after construction;
        // if it is still null, the click does nothing.
        findViewById<HImageView>(R.id.closeButton).setOnSingleClickListener {
            listener?.onCloseClicked(this)
        }
        findViewById<HButton>(R.id.exploreButton).setOnSingleClickListener {
            listener?.onExploreClicked(this)
        }
    }

    /**
     * A null notification clears the stored field but leaves every view showing its earlier
     * content.
     */
    fun setViewData(notification: RNotification?) {
        this.notification = notification

        notification?.let { notification ->
            val onBoardingType = notification.notificationOnBoardingType

            // A null or UNKNOWN topic changes no view, so the layout defaults or values from an
            // earlier call stay.
            if (onBoardingType != null && onBoardingType != OnboardingTopic.UNKNOWN) {
                findViewById<HTextView>(R.id.titleTextView).text =
                    resources.getString(onBoardingType.titleRes)
                findViewById<HImageView>(R.id.notificationTypeImageView).setImageResource(
                    onBoardingType.drawableRes
                )

                // A zero resource id means the topic has no picture, so the image view is
                // collapsed rather than given an invalid id.
                if (onBoardingType.notificationDrawableRes != 0) {
                    findViewById<HImageView>(R.id.descriptionImageView).setImageResource(
                        onBoardingType.notificationDrawableRes
                    )
                    findViewById<HImageView>(R.id.descriptionImageView).visibility =
                        View.VISIBLE
                } else {
                    findViewById<HImageView>(R.id.descriptionImageView).visibility =
                        View.GONE
                }

                // If the second description resource is non-zero, both lines are shown. If it is
                // zero, the second line is cleared and collapsed so a reused dialog shows no stale
                // text.
                if (onBoardingType.getDescription2Res() != 0) {
                    findViewById<HTextView>(R.id.descriptionTextView1).text = onBoardingType.getDescription1Text(context)
                    findViewById<HTextView>(R.id.descriptionTextView2).text = onBoardingType.getDescription2Text(context)
                    findViewById<HTextView>(R.id.descriptionTextView2).visibility = View.VISIBLE
                } else {
                    findViewById<HTextView>(R.id.descriptionTextView1).text = onBoardingType.getDescription1Text(context)
                    findViewById<HTextView>(R.id.descriptionTextView2).text = ""
                    findViewById<HTextView>(R.id.descriptionTextView2).visibility = View.GONE
                }
            }
        }

    }

    interface OnboardingDialogListener {
        fun onExploreClicked(dialog: OnboardingDialog?)
        fun onCloseClicked(dialog: OnboardingDialog?)
    }
}
