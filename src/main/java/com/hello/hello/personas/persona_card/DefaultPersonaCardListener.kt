/*
 * Handles card actions for a signed-up user by looking up the card's persona in the default Realm,
 * showing DialogFactory dialogs and starting activities. Explore opens the persona folio, showing
 * a one-time mature content warning first. Options activates the persona through PersonaSync. Join
 * asks for confirmation and then deactivates it. Add and remove play a sound and log an analytics
 * event before the sync call. dataSetListener is told only after that call succeeds, so an owning
 * adapter can refresh its pages.
 */
package com.hello.hello.personas.persona_card

import android.util.Log
import com.hello.hello.R
import com.hello.hello.builders.DialogFactory
import com.hello.hello.enums.SoundEffect
import com.hello.hello.friends.friend_card.FriendCardPagerActivity
import com.hello.hello.helpers.fragments.BaseActivity
import com.hello.hello.models.realm.RPersona
import com.hello.hello.personas.persona_folio.PersonaFolioActivity
import com.hello.hello.service.AnalyticsEvents
import com.hello.hello.service.SoundPlayer
import com.hello.hello.service.UserData
import com.hello.hello.service.UserPreferences
import com.hello.hello.service.locator.RealmQueries
import com.hello.hello.service.sync.PersonaSync

/**
 * Default behavior for card clicks for people that already have an account.
 */
public class DefaultPersonaCardListener(private val activity: BaseActivity)
    : PersonaCardView.PersonaCardListener {

    /**
     * PersonaCardPagerAdapter implements this so it can refresh its pages after activation or
     * deactivation succeeds.
     */
    interface DataSetListener {
        fun onPersonaAdded()
        fun onPersonaRemoved()
    }


    /**
     * Stays null unless an owner assigns it, and then the safe calls drop the success
     * notification.
     */
    var dataSetListener: DefaultPersonaCardListener.DataSetListener? = null

    companion object {
    }

    override fun onExploreClicked(view: PersonaCardView) {
        val personaId = view.personaId
        val userPreferences = UserPreferences.getInstance()
        val persona = RealmQueries.forDefaultRealm().findByPrimaryKeyInt(RPersona::class.java, personaId)
        val hasLearnedAbout = userPreferences.hasLearnedAboutPersona(persona)
        if (!hasLearnedAbout) {
            val builder = DialogFactory.newInstance(activity)
            builder.setTitle(R.string.dialog_mature_content_title)
            builder.setMessage(R.string.dialog_mature_content_message)
            builder.setNegativeButton(R.string.common_back, null)
            builder.setPositiveButton(R.string.persona_card_explore) { _, _ ->
                activity.startActivity(PersonaFolioActivity.createIntent(activity, view.personaId))
            }
            builder.show()
            // This runs as soon as the dialog is shown, whichever button is pressed. Later explore
            // clicks go straight to the folio.
            userPreferences.setLearnedAboutPersona(persona, true)

        } else {
            activity.startActivity(PersonaFolioActivity.createIntent(activity, view.personaId))
        }
    }

    override fun onOptionsClicked(view: PersonaCardView) {
        // Persona id 95 is never activated here; only a debug message is logged.
        if (view.personaId == 95) {
            Log.d("DefaultPersonaListener", "can't join VIP persona")
        }
        else {
            val userData = UserData.getInstance()
            // With six or more active ids, a dialog is shown and nothing is activated. With five,
            // the persona is added and the count reaches six.
            if (userData.getPersonaIdsList().size >= 6) {
                val builder = DialogFactory.newInstance(activity)
                builder.setTitle(R.string.persona_list_all_cell_full_dialog_title)
                builder.setMessage(R.string.persona_list_all_cell_full_dialog_description)
                builder.setPositiveButton(R.string.common_ok, null)
                builder.show()
            }
            else {
                val persona = RealmQueries.forDefaultRealm().findByPrimaryKeyInt(RPersona::class.java, view.personaId)
                // A persona missing from Realm skips only the analytics event; the sound and the
                // activation still run.
                persona?.let {
                    AnalyticsEvents.PersonaEvents.logPersonaAdded(it.getPersonaId(), it.getRawName())
                }
                SoundPlayer.getInstance().play(SoundEffect.ADD_PERSONA)
                PersonaSync.activatePersonas(view.personaId).addSuccessCallback {
                    dataSetListener?.onPersonaAdded()
                }
            }
        }
    }

    override fun onLeaderClicked(view: PersonaCardView, position: Int) {
        // The clicked position in the contributor list becomes the start page among
        // topContributorUserIds.
        val intent = FriendCardPagerActivity.createIntent(activity, view.topContributorUserIds, position)
        activity.startActivity(intent)
    }

    override fun onJoinClicked(view: PersonaCardView) {
        val builder = DialogFactory.newInstance(activity)
        builder.setTitle(R.string.persona_leave_dialog_title)
        builder.setMessage(R.string.persona_leave_dialog_description)
        builder.setNegativeButton(R.string.persona_leave_dialog_stay, null)
        // Removal happens only on the positive button; the negative button just closes the dialog.
        builder.setPositiveButton(R.string.persona_leave_dialog_leave) { _, _ ->

            RealmQueries.forDefaultRealm().findByPrimaryKeyInt(RPersona::class.java, view.personaId)?.let {
                AnalyticsEvents.PersonaEvents.logPersonaRemoved(it.getPersonaId(), it.getRawName())
            }

            SoundPlayer.getInstance().play(SoundEffect.REMOVE_PERSONA)

            PersonaSync.deactivatePersonas(view.personaId).addSuccessCallback {
                dataSetListener?.onPersonaRemoved()
            }

        }
        builder.show()
    }
}
