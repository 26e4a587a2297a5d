/*
 * Draws one notification cell for onboarding and profile-update notifications stored in Realm.
 * init sizes the cell to the parent's width and the cell-height dimension, pads it and inflates
 * its layout into itself. onMeasure passes the width spec as the height spec. setViewData(Int)
 * looks the notification up by primary key and hands it to setViewData(RNotification). That method
 * fills the views by notification type, and only when an onboarding type is present.
 */
package com.hello.hello.notifications.onboarding

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.hello.hello.R
import com.hello.hello.enums.JotType
import com.hello.hello.enums.NotificationType
import com.hello.hello.helpers.ContextTools
import com.hello.hello.helpers.gif.ImageLoader
import com.hello.hello.helpers.layouts.FixedAspectFrameLayout
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.models.realm.RNotification
import com.hello.hello.service.AnalyticsEvents
import com.hello.hello.service.DataStoreHolder

class OnboardingCellView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FixedAspectFrameLayout(context, attrs, defStyleAttr) {

    init {
        val resourceHelper = ContextTools.with(context)
        val cellHeight = resourceHelper.getDimensionPixelSize(R.dimen.notification_cell_height)
        val padding = resourceHelper.getDimensionPixelSize(R.dimen.spacing_really_small)

        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, cellHeight)
        setPadding(padding, padding, padding, padding)

        // Passing this as the root attaches the inflated children straight to this frame, so the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.notification_onboarding_cell, this)
    }

    // Measures with the width spec for both dimensions
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // For example, an EXACTLY 400px width spec is also given as the height spec, so super
        // measures against 400 in both directions.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }

    fun setViewData(notificationId: Int) {

        val notification: RNotification? = DataStoreHolder.forDefaultRealm()
                .findByPrimaryKey(RNotification::class.java, notificationId)
        // If no record has that id, the cell keeps whatever it showed before.
        if (notification != null) {
            setViewData(notification)
        }

    }

    fun setViewData(notification: RNotification) {
        val onboardingType = notification.notificationOnBoardingType
        // The onboarding type must be non-null even for the persona-update branches, which do not
        // read it. Otherwise only the analytics event is logged.
        if (onboardingType != null) {
            val type = notification.type
            val viewedTint = findViewById<HTextView>(R.id.viewedTint)
            // The viewed tint is set before the type switch, so it is updated for every type,
            // including those that fall to the empty branch.
            viewedTint.visibility = if (notification.isViewed) VISIBLE else GONE

            when (type) {
                NotificationType.ONBOARDING -> {
                    // Configure it as an onboarding notification view
                    findViewById<HImageView>(R.id.backgroundImageView).visibility = INVISIBLE
                    findViewById<HImageView>(R.id.backgroundImageMask).visibility = INVISIBLE
                    findViewById<HTextView>(R.id.notificationTypeTextView).setText(onboardingType.titleRes)
                    findViewById<HImageView>(R.id.typeImageView).setImageResource(onboardingType.drawableRes)
                }

                NotificationType.JOT_PERSONA_UPDATE -> {
                    findViewById<HImageView>(R.id.backgroundImageView).visibility = VISIBLE
                    findViewById<HImageView>(R.id.backgroundImageMask).visibility = VISIBLE
                    findViewById<HTextView>(R.id.tagTextView).setText(R.string.common_incorrect_tag)
                    findViewById<HTextView>(R.id.notificationTypeTextView).setText(R.string.common_jot_updated)
                    findViewById<HImageView>(R.id.typeImageView).setImageResource(R.drawable.vector_notification_updated_error_symbol)
                    // The actor's profile image fills the background through the large-image
                    // loader.
                    ImageLoader.forView(findViewById<HImageView>(R.id.backgroundImageView)).loadLarge(notification.actorProfileImage)
                    // USER_TEXT jots also paint the jot's background colour behind that image.
                    if (notification.jotType == JotType.USER_TEXT) {
                        val bgColor = notification.bgColor
                        findViewById<HImageView>(R.id.backgroundImageView).setBackgroundColor(bgColor)
                    }
                }

                NotificationType.COMMUNITY_PERSONA_UPDATE -> {
                    findViewById<HImageView>(R.id.backgroundImageView).visibility = VISIBLE
                    findViewById<HImageView>(R.id.backgroundImageMask).visibility = VISIBLE
                    findViewById<HTextView>(R.id.tagTextView).setText(R.string.common_incorrect_tag)
                    findViewById<HTextView>(R.id.notificationTypeTextView).setText(R.string.common_community_updated)
                    findViewById<HImageView>(R.id.typeImageView).setImageResource(R.drawable.vector_notification_updated_error_symbol)
                    // Community updates load backgroundImageId through loadHelloRingWhite, not the
                    // profile image.
                    ImageLoader.forView(findViewById<HImageView>(R.id.backgroundImageView)).loadHelloRingWhite(notification.backgroundImageId)
                }

                else -> {
                }
            }
        } else {
            // Records that a notification reached this view with no onboarding type; the views are
            // left unchanged.
            AnalyticsEvents.NotificationEvents.logOnboardingNotificationTypeNull()
        }
    }


}
