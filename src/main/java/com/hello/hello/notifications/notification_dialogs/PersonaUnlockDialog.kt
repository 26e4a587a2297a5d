/*
 * Card view that announces a community-creation unlock for an achievement and persona. setViewData
 * looks up both records by primary key in the default Realm and loads the achievement icon for the
 * current user's gender. It then fills both description lines with the persona's gendered name.
 * The close and create-community buttons call a listener that takes no arguments, so this dialog
 * keeps no notification state.
 */
package com.hello.hello.notifications.notification_dialogs

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.hello.hello.R
import com.hello.hello.helpers.gif.AssetImageLoader
import com.hello.hello.helpers.listeners.setOnSingleClickListener
import com.hello.hello.helpers.themed.HButton
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.models.realm.RAchievement
import com.hello.hello.models.realm.RNotification
import com.hello.hello.models.realm.RPersona
import com.hello.hello.service.UserData
import com.hello.hello.service.locator.RealmQueries

class PersonaUnlockDialog @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var listener: PersonaUnlockListener? = null

    init {
        // Inflation must come before the button lookups below.
        LayoutInflater.from(context).inflate(R.layout.persona_unlock_dialog_view, this)

        findViewById<HImageView>(R.id.closeButton).setOnSingleClickListener {
            listener?.onCloseClicked()
        }
        findViewById<HButton>(R.id.createCommunityButton).setOnSingleClickListener{
            listener?.onCreateCommunityClicked()
        }
    }

    /**
     * A null notification changes nothing.
     */
    fun setViewData(notification: RNotification?) {
        notification?.let { notification ->
            val achievement = RealmQueries.forDefaultRealm()
                    .findByPrimaryKeyInt(RAchievement::class.java, notification.achievementId)
            val persona = RealmQueries.forDefaultRealm()
                    .findByPrimaryKeyInt(RPersona::class.java, notification.personaId)

            // The gender read here chooses both the achievement icon variant and the persona name
            // form.
            val gender = UserData.getInstance().getGender()

            AssetImageLoader.of(findViewById<HImageView>(R.id.achievementImageView))
                    .loadAchievementIcon(achievement, gender)

            // If the persona id matches no record, both description lines keep their earlier text,
            // though the icon has already been loaded.
            persona?.let { persona ->
                val name = persona.getName(gender)
                findViewById<HTextView>(R.id.descriptionTextView1).text = resources.getString(R.string.notification_community_creation_unlocked_achievement, name)
                findViewById<HTextView>(R.id.descriptionTextView2).text = resources.getString(R.string.notification_community_creation_explained, name)
            }
        }
    }

    interface PersonaUnlockListener {
        fun onCreateCommunityClicked()
        fun onCloseClicked()
    }

    companion object
}
