/*
 * Shows a notice that a community's personas changed: a background image, up to three old and up
 * to three new persona ids in cells, the community name, and title, icon and description text
 * taken from the notification's onboarding type. setViewData does all of this from one
 * RNotification and keeps it and both parsed id lists in fields for later reads. The close,
 * visit-community and why buttons get their click handlers once, at construction.
 * PersonaUpdateListener declares callbacks for the why, visit-community and close actions.
 */
package com.hello.hello.notifications.notification_dialogs

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.hello.hello.R
import com.hello.hello.enums.OnboardingTopic
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.ContextTools
import com.hello.hello.helpers.gif.ImageLoader
import com.hello.hello.helpers.listeners.setOnSingleClickListener
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.models.realm.RNotification

class PersonaCommunityUpdateDialog @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : HRoundedFrameLayout(context, attrs, defStyleAttr) {

    init {
        val contextTools = ContextTools.with(context)
        // The corner radius comes from the small radius dimension, as whole pixels.
        cornerRadius = contextTools.getDimensionPixelSize(R.dimen.radius_small)

        // Set before inflating so the card fills its parent's width and is only as tall as its
        // content.
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        LayoutInflater.from(context).inflate(R.layout.persona_community_update_dialog_view, this)

        findViewById<HImageView>(R.id.closeButton).setOnSingleClickListener(DismissClickHandler(this))
        findViewById<HRoundedFrameLayout>(R.id.visitCommunityButton).setOnSingleClickListener(ContentClickHandler(this))
        findViewById<HRoundedFrameLayout>(R.id.whyButton).setOnSingleClickListener(CancelClickHandler(this))
    }

     var listener: PersonaUpdateListener? = null

     /**
      * Set on every setViewData call, null included, before any view is touched.
      */
     var notification: RNotification? = null
    /**
     * Both lists are parsed again from the notification's CSV fields on each non-null setViewData;
     * a null notification leaves the lists from the previous call in place.
     */
    var oldPersonaList: ArrayList<Int>? = null
    var newPersonaList: ArrayList<Int>? = null

    fun setViewData(notification: RNotification?) {
        this.notification = notification
        if (notification != null) {

            val notificationOnBoardingType = notification.notificationOnBoardingType
            ImageLoader.forView(findViewById<HImageView>(R.id.backgroundImageView)).loadImage(notification.backgroundImageId)
            oldPersonaList = CommonUtils.parseIntListLenient(notification.oldPersonaCSV)
            newPersonaList = CommonUtils.parseIntListLenient(notification.newPersonaCSV)

            // Counting starts at 1 so each when branch matches its cell; for example, old ids [4,
            // 9] put 4 in cell one and 9 in cell two.
            var index = 0

            // Only the first three personas have a cell; the rest are skipped
            oldPersonaList?.forEach {
                ++index

                when (index) {
                    1 -> findViewById<PersonaUpdateCell>(R.id.personaUpdateCellOne).setData(it)
                    2 -> findViewById<PersonaUpdateCell>(R.id.personaUpdateCellTwo).setData(it)
                    3 -> findViewById<PersonaUpdateCell>(R.id.personaUpdateCellThree).setData(it)
                }
            }

            // Visibility changes only for sizes 1 to 3; an empty list, or one with four or more
            // ids, leaves the three cells as the layout or an earlier call left them, even though
            // the first three ids were still set.
            oldPersonaList?.let {
                if (it.size == 1) {
                    findViewById<PersonaUpdateCell>(R.id.personaUpdateCellOne).visibility = View.VISIBLE
                    findViewById<PersonaUpdateCell>(R.id.personaUpdateCellTwo).visibility = View.GONE
                    findViewById<PersonaUpdateCell>(R.id.personaUpdateCellThree).visibility = View.GONE
                }
                if (it.size == 2) {
                    findViewById<PersonaUpdateCell>(R.id.personaUpdateCellOne).visibility = View.VISIBLE
                    findViewById<PersonaUpdateCell>(R.id.personaUpdateCellTwo).visibility = View.VISIBLE
                    findViewById<PersonaUpdateCell>(R.id.personaUpdateCellThree).visibility = View.GONE
                }
                if (it.size == 3) {
                    findViewById<PersonaUpdateCell>(R.id.personaUpdateCellOne).visibility = View.VISIBLE
                    findViewById<PersonaUpdateCell>(R.id.personaUpdateCellTwo).visibility = View.VISIBLE
                    findViewById<PersonaUpdateCell>(R.id.personaUpdateCellThree).visibility = View.VISIBLE
                }
            }
            // Same scheme as the old list with its own counter, for the newPersonaUpdateCell
            // views; for example, [2, 5, 8] fills and shows all three.
            var indexNew = 0
            newPersonaList?.forEach {
                ++indexNew

                when (indexNew) {
                    1 -> findViewById<PersonaUpdateCell>(R.id.newPersonaUpdateCell1).setData(it)
                    2 -> findViewById<PersonaUpdateCell>(R.id.newPersonaUpdateCell2).setData(it)
                    3 -> findViewById<PersonaUpdateCell>(R.id.newPersonaUpdateCell3).setData(it)
                }
            }

            newPersonaList?.let {
                if (it.size == 1) {
                    findViewById<PersonaUpdateCell>(R.id.newPersonaUpdateCell1).visibility = View.VISIBLE
                    findViewById<PersonaUpdateCell>(R.id.newPersonaUpdateCell2).visibility = View.GONE
                    findViewById<PersonaUpdateCell>(R.id.newPersonaUpdateCell3).visibility = View.GONE
                }
                if (it.size == 2) {
                    findViewById<PersonaUpdateCell>(R.id.newPersonaUpdateCell1).visibility = View.VISIBLE
                    findViewById<PersonaUpdateCell>(R.id.newPersonaUpdateCell2).visibility = View.VISIBLE
                    findViewById<PersonaUpdateCell>(R.id.newPersonaUpdateCell3).visibility = View.GONE
                }
                if (it.size == 3) {
                    findViewById<PersonaUpdateCell>(R.id.newPersonaUpdateCell1).visibility = View.VISIBLE
                    findViewById<PersonaUpdateCell>(R.id.newPersonaUpdateCell2).visibility = View.VISIBLE
                    findViewById<PersonaUpdateCell>(R.id.newPersonaUpdateCell3).visibility = View.VISIBLE
                }
            }

            // The community name is set whatever the onboarding type is.
            findViewById<HTextView>(R.id.nameTextView).text = notification.communityName


            // A null or UNKNOWN onboarding type leaves the title, icon and both descriptions as
            // the layout or an earlier call left them.
            if (notificationOnBoardingType != null && notificationOnBoardingType != OnboardingTopic.UNKNOWN) {
                findViewById<HTextView>(R.id.titleTextView).text = resources.getString(notificationOnBoardingType.titleRes)
                findViewById<HImageView>(R.id.notificationTypeImageView).setImageResource(notificationOnBoardingType.drawableRes)

                // A second description resource of 0 marks a type with one description; the second
                // text view is then cleared and taken out of layout, otherwise both texts are
                // shown.
                if (notificationOnBoardingType.description2Res != 0) {
                    findViewById<HTextView>(R.id.descriptionTextView1).text = notificationOnBoardingType.getDescription1Text(context)
                    findViewById<HTextView>(R.id.descriptionTextView2).text = notificationOnBoardingType.getDescription2Text(context)
                    findViewById<HTextView>(R.id.descriptionTextView2).visibility = View.VISIBLE
                } else {
                    findViewById<HTextView>(R.id.descriptionTextView1).text = notificationOnBoardingType.getDescription1Text(context)
                    findViewById<HTextView>(R.id.descriptionTextView2).text = ""
                    findViewById<HTextView>(R.id.descriptionTextView2).visibility = View.GONE
                }

            }
        }
    }

    /**
     * Every callback takes a nullable dialog, and onVisitCommunityClicked also takes a nullable
     * community id.
     */
    interface PersonaUpdateListener {
        fun onWhyClicked(notificationDialog: PersonaCommunityUpdateDialog?)
        fun onVisitCommunityClicked(notificationDialog: PersonaCommunityUpdateDialog?, communityId: String?)
        fun onCloseClicked(notificationDialog: PersonaCommunityUpdateDialog?)
    }
}
