/*
 * Supplies persona card pages to an animated pager from one of two sources. One is all personas
 * for the gender and the user's mature content setting, queried from Realm. The other is an id
 * list set through setPersonaIds. useAllPersonas picks the source for the count, the lookup and
 * binding. All card views share one click listener: a guest one in guest mode, otherwise a default
 * one whose add and remove success callbacks call back here to refresh the pages.
 */
package com.hello.hello.personas.persona_card

import android.view.ViewGroup
import com.hello.hello.enums.Gender
import com.hello.hello.helpers.fragments.BaseActivity
import com.hello.hello.models.realm.RPersona
import com.hello.hello.registration.a_guest_mode.persona.GuestPersonaCardListener
import com.hello.hello.service.UserData
import com.hello.hello.service.locator.RealmQueries
import com.lorvera.dynamicviewpager.AnimatedPagerAdapter
import io.realm.RealmResults

class PersonaCardPagerAdapter(
        activity: BaseActivity,
        private val useAllPersonas: Boolean,
        private val showJoin: Boolean,
        private val showExplore: Boolean,
        private val gender: Gender,
        private val guestMode: Boolean
) : AnimatedPagerAdapter<AnimatedPagerAdapter.ViewHolder>(), DefaultPersonaCardListener.DataSetListener {

    companion object {
    }

    // All personas for the gender, used when useAllPersonas is set.
    private var personas: RealmResults<RPersona>? = null

    // Persona ids shown when not using all personas.
    private  var personaIds: List<Int> = ArrayList<Int>()

    private val listener :PersonaCardView.PersonaCardListener

    init {
        listener = if (guestMode) GuestPersonaCardListener(activity) else DefaultPersonaCardListener(activity)
        (listener as? DefaultPersonaCardListener)?.dataSetListener = this

        ensurePersonasLoaded()
    }

    private fun ensurePersonasLoaded() {
        // Queries at most once and only in all-personas mode; id-list mode leaves personas null.
        if (personas == null && useAllPersonas) {

            val userData = UserData.getInstance()
            val mature = userData.isAllowMatureContent
            personas = RealmQueries.forDefaultRealm().queryPersonasByGenderFlag(gender, mature)
        }
    }

    fun getPositionOfPersona(personaId: Int?):Int {
        // Returns -1 when the id is not in the list, while the all-personas branch below returns 0
        // when there is no match.
        if (!useAllPersonas) return personaIds.indexOf(personaId)

        ensurePersonasLoaded()

        personas!!.forEachIndexed { i, persona -> if (persona.personaId == personaId) return i }

        return 0
    }

    /**
     * Override DefaultPersonaCardListener.DataSetListener
     */
    override fun onPersonaAdded() {
        notifyDataSetChanged()
    }

    override fun onPersonaRemoved() {
        notifyDataSetChanged()
    }


    fun getPersonaIdAt(pagePosition: Int): Int {
        ensurePersonasLoaded()
        return if (useAllPersonas) personas!![pagePosition].personaId else personaIds.get(pagePosition)
    }

    override fun getCount(): Int {
        if (useAllPersonas) {
            if (personas?.size != null) {
                return personas!!.size
            }
            return 0
        }
        return personaIds.size
    }

    override fun createViewHolder(viewGroup: ViewGroup, viewType: Int, height: Int): AnimatedPagerAdapter.ViewHolder {
        val context = viewGroup.context
        val personaCard = PersonaCardView(context)
        personaCard.listener = listener
        return PersonaCardViewHolder(personaCard, personaCard)
    }

    override fun bindViewHolder(viewHolder: AnimatedPagerAdapter.ViewHolder, position: Int) {
        val personaCard = viewHolder.view as PersonaCardView
        // Resolves the id from the page position on every bind, so a card reused for another page
        // shows that page's persona.
        personaCard.setPersona(getPersonaIdAt(position), showJoin, showExplore, gender, guestMode)
    }

    /**
     * Changes what is paged only in id-list mode, although the refresh runs in either mode.
     */
    fun setPersonaIds(personaIds: List<Int>) {
        this.personaIds = personaIds
        notifyDataSetChanged()
    }
}
