/*
 * Shows a rounded card telling the user that someone visited their profile, with the visitor's
 * picture beside the user's own, the visitor's name and up to three action icons with labels. The
 * host sets listener and then passes the notification to setViewData, which stores it and fills
 * the views. The close icon and the Explore button forward their taps, together with this view, to
 * Listener.
 */
package com.hello.hello.notifications.notification_dialogs

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.hello.hello.R
import com.hello.hello.enums.ExploreActionType
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.ThemeColors
import com.hello.hello.helpers.gif.ImageLoader
import com.hello.hello.helpers.listeners.setOnSingleClickListener
import com.hello.hello.helpers.themed.HButton
import com.hello.hello.helpers.themed.HConstraintLayout
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.views.PersonaIconView
import com.hello.hello.models.realm.RNotification
import com.hello.hello.service.UserData

class ProfileVisitDialog @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0): HRoundedFrameLayout(context, attrs, defStyle) {

    /**
     * Written by setViewData; the Explore click handler reads it.
     */
    var notification: RNotification? = null
    /**
     * Both callbacks are called through ?., so taps made before a listener is set do nothing.
     */
    var listener: Listener? = null

    init {
        setCornerRadius(ResourceHelper.from(context).getDimensionPixelSize(R.dimen.radius_small))

        // Fills the parent's width and wraps the inflated content's height; these params are set
        // before the layout is inflated.
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        LayoutInflater.from(context).inflate(R.layout.profile_visit_dialog_view, this)

        val closeButton: HImageView = findViewById(R.id.closeButton)
        closeButton.setOnSingleClickListener {
            listener?.onClose(this@ProfileVisitDialog)
        }

        val button: HButton = findViewById(R.id.exploreButton)
        button.setOnSingleClickListener {
            // Explore is ignored until setViewData has stored a notification. The actor's user id
            // is passed on.
            if(notification!=null)
                listener?.onExplore(this@ProfileVisitDialog, notification?.actorId)
        }


    }

    /**
     * Stores the notification and, only when it is not null, fills the card from it; with null,
     * the views keep whatever they showed before. A later call with another notification sets the
     * texts, images and visibilities again.
     */
    fun setViewData(notification: RNotification?) {
        this.notification = notification

        if(this.notification != null) {
            //dialog image
            val needleView: PersonaIconView = findViewById(R.id.exploreImageView)
            needleView.showNeedle()

            // inner solid layout
            val solidRect: HConstraintLayout = findViewById(R.id.solidConstrainLayout)
            // The inner block takes the theme's primary color, the same color used below to tint
            // the trigger icons.
            solidRect.setBackgroundColor(ThemeColors.getInstance(context).primaryColor)

            //actor image
            val profileImage: HImageView = findViewById(R.id.profileImageView)
            // The visitor's picture comes from the notification.
            ImageLoader.forImageView(profileImage).loadHelloRingWhite(this.notification?.actorProfileImage)

            //user image
            val userprofileImage: HImageView = findViewById(R.id.userprofileImageView)
            // The second picture is the signed-in user's, read from UserData rather than from the
            // notification.
            ImageLoader.forImageView(userprofileImage).loadHelloRingWhite(UserData.getInstance().profileImageId)
            //img background
            findViewById<HRoundedFrameLayout>(R.id.connectionProfileLayout).setStrokeEnabled(true)
            findViewById<HRoundedFrameLayout>(R.id.connectionProfileLayout).strokerWidth = 10
            findViewById<HRoundedFrameLayout>(R.id.userProfileLayout).setStrokeEnabled(true)
            findViewById<HRoundedFrameLayout>(R.id.userProfileLayout).strokerWidth = 10

            //notification description
            val description1: HTextView = findViewById(R.id.descriptionTextView1)
            // The visitor's first and last name, joined by a space, are inserted into the
            // formatted string.
            description1.text = ResourceHelper.from(context).formatString(R.string.common_community_profile_action_text,
                    this.notification?.actorName + " " + this.notification?.lastName)

            // retrive tiggerNum
            val num = IntArray(3)
            var count = 0
            val trigNum  = this.notification?.triggerNum?.toInt()

            // Tests bits 1 up to the number of ExploreActionType values, so bit 0 is never read.
            // For example, triggerNum 10 (binary 1010) with at least three types matches bits 1
            // and 3, leaving num = [1, 3, 0] and count 2.
            for (i in 1..ExploreActionType.values().size) {
                if ((1 shl i) and trigNum!! != 0) {
                    num[count++] = i
                }
                // Stops after three matches, so higher set bits are ignored.
                if(count == 3) {
                    break;
                }
            }

            // No tested bit was set: the default text is shown and the icon row is hidden,
            // although it still takes up space.
            if (count == 0) {
                //-- with no trigger
                findViewById<HTextView>(R.id.default_action_textView).visibility = View.VISIBLE
                findViewById<HConstraintLayout>(R.id.descriptionImageViewContainer).visibility = View.INVISIBLE
            } else {
                //--with 1 or more trigger
                val firstExploreAction = ExploreActionType.getFromExploreNum(num[0])
                val secondExploreAction = ExploreActionType.getFromExploreNum(num[1])
                val thirdExploreAction = ExploreActionType.getFromExploreNum(num[2])

                // A slot that maps to a type shows its label and a theme-tinted icon, and swaps
                // the default text for the icon container. A slot with no type is set to GONE,
                // which removes it from the layout so the remaining slots close up.
                if (firstExploreAction != null) {
                    findViewById<HTextView>(R.id.triggerNumOneText).setText(firstExploreAction.displayString)
                    findViewById<HTextView>(R.id.triggerNumOneText).visibility = View.VISIBLE
                    findViewById<HImageView>(R.id.triggerNumOneImageView).visibility = View.VISIBLE
                    findViewById<HImageView>(R.id.triggerNumOneImageView).setImageResource(firstExploreAction.iconResourceId)
                    findViewById<HImageView>(R.id.triggerNumOneImageView).setTintColor(ThemeColors.getInstance(context).primaryColor)

                    findViewById<HTextView>(R.id.default_action_textView).visibility = View.INVISIBLE
                    findViewById<HConstraintLayout>(R.id.descriptionImageViewContainer).visibility = View.VISIBLE
                } else {
                    findViewById<HTextView>(R.id.triggerNumOneText).visibility = View.GONE
                    findViewById<HImageView>(R.id.triggerNumOneImageView).visibility = View.GONE
                }
                if (secondExploreAction != null) {
                    findViewById<HTextView>(R.id.triggerNumTwoText).setText(secondExploreAction.displayString)
                    findViewById<HTextView>(R.id.triggerNumTwoText).visibility = View.VISIBLE
                    findViewById<HImageView>(R.id.triggerNumTwoImageView).visibility = View.VISIBLE
                    findViewById<HImageView>(R.id.triggerNumTwoImageView).setImageResource(secondExploreAction.iconResourceId)
                    findViewById<HImageView>(R.id.triggerNumTwoImageView).setTintColor(ThemeColors.getInstance(context).primaryColor)

                    findViewById<HTextView>(R.id.default_action_textView).visibility = View.INVISIBLE
                    findViewById<HConstraintLayout>(R.id.descriptionImageViewContainer).visibility = View.VISIBLE
                } else {
                    findViewById<HTextView>(R.id.triggerNumTwoText).visibility = View.GONE
                    findViewById<HImageView>(R.id.triggerNumTwoImageView).visibility = View.GONE
                }
                if (thirdExploreAction != null) {
                    findViewById<HTextView>(R.id.triggerNumThreeText).setText(thirdExploreAction.displayString)
                    findViewById<HTextView>(R.id.triggerNumThreeText).visibility = View.VISIBLE
                    findViewById<HImageView>(R.id.triggerNumThreeImageView).visibility = View.VISIBLE
                    findViewById<HImageView>(R.id.triggerNumThreeImageView).setImageResource(thirdExploreAction.iconResourceId)
                    findViewById<HImageView>(R.id.triggerNumThreeImageView).setTintColor(ThemeColors.getInstance(context).primaryColor)

                    findViewById<HTextView>(R.id.default_action_textView).visibility = View.INVISIBLE
                    findViewById<HConstraintLayout>(R.id.descriptionImageViewContainer).visibility = View.VISIBLE
                } else {
                    findViewById<HTextView>(R.id.triggerNumThreeText).visibility = View.GONE
                    findViewById<HImageView>(R.id.triggerNumThreeImageView).visibility = View.GONE
                }
            }
        }

    }

    /**
     * onExplore gets the user id of the notification's actor, whose profile is to be opened.
     */
    interface Listener {
        /**
         * Called with this dialog when the close icon is tapped.
         */
        fun onClose(profileVisitDialog: ProfileVisitDialog)
        fun onExplore(profileVisitDialog: ProfileVisitDialog, userId: String?)
    }

}
