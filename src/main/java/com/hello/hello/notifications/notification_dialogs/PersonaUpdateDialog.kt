/*
 * Rounded card that shows how a jot's persona tags changed, with old and new personas side by
 * side. setViewData stores the notification and loads the actor's profile image as the background,
 * tinted for user-text jots. It parses the old and new persona CSVs into fields, fills up to three
 * cells per side, then sets the title and descriptions from the onboarding topic. Three handler
 * objects built with this dialog serve the close, visit and why buttons.
 */
package com.hello.hello.notifications.notification_dialogs

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import com.hello.hello.R
import com.hello.hello.enums.JotType
import com.hello.hello.enums.OnboardingTopic
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.gif.ImageLoader
import com.hello.hello.helpers.listeners.setOnSingleClickListener
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.models.realm.RNotification

class PersonaUpdateDialog @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : HRoundedFrameLayout(context, attrs, defStyleAttr) {

    /**
     * Written by setViewData, even when null, so the click handlers holding this dialog can read
     * it back.
     */
    var notification: RNotification? = null

    var listener: PersonaUpdateListener? = null
    /**
     * Parsed from the notification's CSVs on each setViewData call and kept on the dialog so other
     * code can read the persona ids.
     */
    var oldPersonaList : ArrayList<Int>? = null
    var newPersonaList : ArrayList<Int>? = null

    init {
        cornerRadius = ResourceHelper.from(context).getDimensionPixelSize(R.dimen.radius_small)
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT)
        // Inflation must come before the lookups below, because the handlers are attached to views
        // from this layout.
        LayoutInflater.from(context).inflate(R.layout.persona_jot_update_dialog_view, this)
        // Each handler is built with this dialog, so it can reach the notification and listener
        // when clicked.
        findViewById<HImageView>(R.id.closeButton).setOnSingleClickListener(NotificationDialogCloseClickHandler(this))
        findViewById<HRoundedFrameLayout>(R.id.visitCommunityButton).setOnSingleClickListener(NotificationContentClickHandler(this))
        findViewById<HRoundedFrameLayout>(R.id.whyButton).setOnSingleClickListener(NotificationVisitCommunityClickHandler(this))

    }

    /**
     * Steps run in fixed order: background, persona cells, then topic text. A null notification
     * clears the stored field and leaves every view as it was.
     */
    fun setViewData(notification: RNotification?) {
        this.notification = notification

        notification?.let { notification ->
            val onBoardingType = notification.getNotificationOnBoardingType()

            ImageLoader.of(findViewById<HImageView>(R.id.backgroundImageView))
                    .loadFullSize(notification.actorProfileImage)


            // For user-text jots, the overlay image appears and the notification's colour is set
            // behind the background image. Other types make the overlay INVISIBLE, which keeps its
            // layout space, and leave any earlier background colour unchanged.
            if (notification.getJotType() == JotType.USER_TEXT) {
                findViewById<AppCompatImageView>(R.id.jotUpdateTextImage).visibility = View.VISIBLE
                val color = notification.getBgColor()
                findViewById<HImageView>(R.id.backgroundImageView).setBackgroundColor(color)
            } else {
                findViewById<AppCompatImageView>(R.id.jotUpdateTextImage).visibility = View.INVISIBLE
            }

            // Both lists are replaced on every call, so their fields always match the last
            // notification passed in.
            this.oldPersonaList = CommonUtils.parseIntListLenient(notification.oldPersonaCSV)
            this.newPersonaList = CommonUtils.parseIntListLenient(notification.newPersonaCSV)

            // If parsing returned null, the old-persona cells are left as they were.
            this.oldPersonaList?.let { oldPersonaList ->
                var count = 0
                // The counter is incremented before it is compared, so the first id goes to cell
                // one. For example, a list of 5, 9, 2, 7 fills cells one to three with 5, 9 and 2,
                // and 7 is ignored.
                for (persona in oldPersonaList)
                {
                    count ++
                    if (count == 1){
                        findViewById<PersonaUpdateCell>(R.id.personaUpdateCellOne).setData(persona)
                    } else if (count == 2){
                        findViewById<PersonaUpdateCell>(R.id.personaUpdateCellTwo).setData(persona)
                    } else if (count == 3){
                        findViewById<PersonaUpdateCell>(R.id.personaUpdateCellThree).setData(persona)
                    }
                }
                // Visibility is set only for lists of size one to three. With two ids, cells one
                // and two are shown and cell three is collapsed. An empty list or one with more
                // than three ids leaves every cell's visibility unchanged.
                if (oldPersonaList.size == 1){
                    findViewById<PersonaUpdateCell>(R.id.personaUpdateCellOne).visibility = View.VISIBLE
                    findViewById<PersonaUpdateCell>(R.id.personaUpdateCellTwo).visibility = View.GONE
                    findViewById<PersonaUpdateCell>(R.id.personaUpdateCellThree).visibility = View.GONE
                }
                if (oldPersonaList.size == 2){
                    findViewById<PersonaUpdateCell>(R.id.personaUpdateCellOne).visibility = View.VISIBLE
                    findViewById<PersonaUpdateCell>(R.id.personaUpdateCellTwo).visibility = View.VISIBLE
                    findViewById<PersonaUpdateCell>(R.id.personaUpdateCellThree).visibility = View.GONE
                }
                if (oldPersonaList.size == 3){
                    findViewById<PersonaUpdateCell>(R.id.personaUpdateCellOne).visibility = View.VISIBLE
                    findViewById<PersonaUpdateCell>(R.id.personaUpdateCellTwo).visibility = View.VISIBLE
                    findViewById<PersonaUpdateCell>(R.id.personaUpdateCellThree).visibility = View.VISIBLE
                }
            }

            // The new-persona cells use the same rules: at most three are filled in order, and
            // visibility changes only for one to three ids.
            this.newPersonaList?.let { newPersonaList ->
                var count = 0
                for (persona in newPersonaList)
                {
                    count ++
                    if (count == 1){
                        findViewById<PersonaUpdateCell>(R.id.newPersonaUpdateCell1).setData(persona)
                    } else if (count == 2){
                        findViewById<PersonaUpdateCell>(R.id.newPersonaUpdateCell2).setData(persona)
                    } else if (count == 3){
                        findViewById<PersonaUpdateCell>(R.id.newPersonaUpdateCell3).setData(persona)
                    }
                }
                if (newPersonaList.size == 1){
                    findViewById<PersonaUpdateCell>(R.id.newPersonaUpdateCell1).visibility = View.VISIBLE
                    findViewById<PersonaUpdateCell>(R.id.newPersonaUpdateCell2).visibility = View.GONE
                    findViewById<PersonaUpdateCell>(R.id.newPersonaUpdateCell3).visibility = View.GONE
                }
                if (newPersonaList.size == 2){
                    findViewById<PersonaUpdateCell>(R.id.newPersonaUpdateCell1).visibility = View.VISIBLE
                    findViewById<PersonaUpdateCell>(R.id.newPersonaUpdateCell2).visibility = View.VISIBLE
                    findViewById<PersonaUpdateCell>(R.id.newPersonaUpdateCell3).visibility = View.GONE
                }
                if (newPersonaList.size == 3){
                    findViewById<PersonaUpdateCell>(R.id.newPersonaUpdateCell1).visibility = View.VISIBLE
                    findViewById<PersonaUpdateCell>(R.id.newPersonaUpdateCell2).visibility = View.VISIBLE
                    findViewById<PersonaUpdateCell>(R.id.newPersonaUpdateCell3).visibility = View.VISIBLE
                }
            }

            // A null or UNKNOWN topic leaves the title, icon and descriptions unchanged. Unlike
            // OnboardingDialog, no description picture is set here.
            if (onBoardingType != null && onBoardingType != OnboardingTopic.UNKNOWN) {
                findViewById<HTextView>(R.id.titleTextView).text = resources.getString(onBoardingType.titleRes)
                findViewById<HImageView>(R.id.notificationTypeImageView).setImageResource(onBoardingType.drawableRes)

                // A non-zero second description resource shows both lines. Zero clears and
                // collapses the second line so a reused dialog shows no stale text.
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

    /**
     * Implemented by the host; onVisitJotClicked also receives a jot id, which may be null.
     */
    interface PersonaUpdateListener {
        fun onCloseClicked(dialog: PersonaUpdateDialog?)
        fun onVisitJotClicked(dialog: PersonaUpdateDialog?, jotId: String?)
        fun onWhyClicked(dialog: PersonaUpdateDialog?)
    }
}
