/*
 * Shows a persona's icon and display name in a row inflated from a layout. setData looks up the
 * icon resource for the persona id and tints a mutated copy with the theme's primary color. It
 * then fills in the name from the persona record in the data store, choosing the female or male
 * name by the current user's gender. An icon id of zero leaves the image cleared, and a persona
 * missing from the store leaves the name blank.
 */
package com.hello.hello.notifications.notification_dialogs

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import com.hello.hello.R
import com.hello.hello.enums.Gender
import com.hello.hello.helpers.ThemeColors
import com.hello.hello.helpers.ContextTools
import com.hello.hello.helpers.themed.HConstraintLayout
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.models.realm.RPersona
import com.hello.hello.service.UserData
import com.hello.hello.service.DataStoreHolder

class PersonaUpdateCell @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : HConstraintLayout(context, attrs, defStyleAttr) {

    // ***************************************
    // region Lifecycle
    // ***************************************

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.persona_update_cell, this)
    }

    // endregion


    // ***************************************
    // region Private Methods
    // ***************************************

    private fun getPersonaName(personaId: Int): String {
        // Looks the persona up by primary key; a null result makes the name an empty string.
        val persona = DataStoreHolder.getDataStore().findByPrimaryKey(RPersona::class.java, personaId)
        return persona?.let {
            val userData = UserData.getInstance()
            // Identity comparison on the enum; any gender value other than FEMALE gets the male
            // name.
            if (userData.gender === Gender.FEMALE)
                persona.femaleName
            else
                persona.maleName
        } ?: ""
    }

    // endregion


    // ***************************************
    // region Public Methods
    // ***************************************

    fun setData(personaId: Int) {
        var personaIcon: Drawable? = null
        val personaIconId = RPersona.getIconId(context, personaId)
        // A zero id is skipped, which leaves personaIcon null so the image view below is cleared.
        if (personaIconId != 0) {
            val resourceHelper = ContextTools.with(context)
            // mutate() gives this drawable its own state, so the tint below does not change other
            // drawables loaded from the same resource.
            personaIcon = resourceHelper.getDrawable(personaIconId).mutate()
        }
        if (personaIcon != null) {
            val theme = ThemeColors.getInstance(context)
            personaIcon!!.setTint(theme.primaryColor)
        }
        findViewById<HImageView>(R.id.list_persona_cell_persona_icon_view).setImageDrawable(personaIcon)
        // The name is resolved again on every call from the store and the current gender, so it
        // matches the user's gender at bind time.
        findViewById<HTextView>(R.id.list_personas_female_cell_name_text).text = getPersonaName(personaId)
    }

    // endregion
}
