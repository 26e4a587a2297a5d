/*
 * Shows persona cards in a modal pager, configured by an Intent that one of the companion
 * factories builds. Every factory funnels into buildIntent, and onCreate reads those extras back
 * to set up a PersonaCardPagerAdapter and pick the start page. The show-all flag decides whether
 * the adapter pages through all personas for the gender or only through the given ids. While the
 * activity is resumed, a Realm change listener on all RPersona rows refreshes the adapter.
 * onResume attaches it and onPause removes it.
 */
package com.hello.hello.personas.persona_card

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.hello.hello.enums.Gender
import com.hello.hello.enums.Transition
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.fragments.ModalPagerActivity
import com.hello.hello.models.realm.RPersona
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.locator.RealmQueries
import com.hello.hello.service.sync.PersonaSync
import io.realm.RealmChangeListener
import io.realm.RealmResults

class PersonaCardPagerActivity : ModalPagerActivity() {

    companion object {
        @JvmStatic
        fun createIntentForPersona(context: Context, personaId: Int, gender: Gender): Intent {
            // Wraps the single id in a list, so the pager shows one card and starts on it.
            val personaIds = ArrayList(listOf(personaId))

            return createIntentForPersonas(context, personaIds, personaId, gender)
        }

        @JvmStatic
        fun createIntentForUser(context: Context, userId: String, initialPersonaId: Int): Intent? {
            val user: RUser? = RealmQueries.forDefaultRealm().findByPrimaryKey(RUser::class.java, userId)
            // Returns null when the user is not in the default Realm, so callers must handle a
            // missing intent.
            if (user == null) return null

            val personaIdsList = user.personaIds
            val gender = RUser.getGender(user)

            return createIntentForPersonas(context, personaIdsList, initialPersonaId, gender)
        }

        @JvmStatic
        fun createIntentForPersonas(context: Context, personaIds: ArrayList<Int>, initialPersonaId: Int, gender: Gender): Intent {

            return buildIntent(context, false, personaIds, initialPersonaId, gender)
        }

        @JvmStatic
        fun createShowAllIntent(context: Context, personaIds: ArrayList<Int>, initialPersonaId: Int, gender: Gender, guestMode: Boolean): Intent {

            return buildIntent(context, true, personaIds, initialPersonaId, gender, guestMode)
        }

        /**
         * The extra keys written here must match the ones read in onCreate. guestMode defaults to
         * false for the factories that do not pass it.
         */
        private fun buildIntent(context: Context, showAll: Boolean, rawPersonaIds: ArrayList<Int>, initialPersonaId: Int, gender: Gender, guestMode: Boolean = false): Intent {
            val intent = Intent(context, PersonaCardPagerActivity::class.java)
            intent.putExtra("show_all_personas", showAll)
            intent.putExtra("persona_ids", rawPersonaIds)
            intent.putExtra("initial_persona_id", initialPersonaId)
            intent.putExtra("gender", gender.getNetworkString())
            intent.putExtra("is_guest_mode", guestMode)
            Transition.MODAL.writeToIntent(intent)
            return intent
        }
    }

    private lateinit var personaCardPagerAdapter: PersonaCardPagerAdapter
    private var personas: RealmResults<RPersona> = RealmQueries.forDefaultRealm().queryAll(RPersona::class.java)
    /**
     * This touches the lateinit adapter, so it may only be registered after onCreate has assigned
     * it, as onResume does.
     */
    private val personasChangeListener =  RealmChangeListener<RealmResults<RPersona>> { personaCardPagerAdapter.notifyDataSetChanged() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Launching without extras fails at once, since every setting below comes from them.
        val bundle = intent.extras
                ?: throw IllegalStateException("No extras added with Intent. Please specify per documentation defined in PersonasCardPagerActivity.class file.")

        // The flag is inverted so that true means paging is limited to persona_ids; show-all
        // intents never apply the id list.
        val pagesLimitedToUserPersonaList = !bundle.getBoolean("show_all_personas", false)
        val personaIds = bundle.getIntegerArrayList("persona_ids")
        val initialPersonaId = bundle.getInt("initial_persona_id", -1)
        val gender = Gender.fromNetworkString(bundle.getString("gender"))
        val guestMode = bundle.getBoolean("is_guest_mode", false)
        PersonaSync.listStats()
        // Load the personas
        personaCardPagerAdapter = PersonaCardPagerAdapter(this, !pagesLimitedToUserPersonaList, showJoin = true, showExplore = true, gender = gender, guestMode = guestMode)

        if (pagesLimitedToUserPersonaList) {
            personaCardPagerAdapter.setPersonaIds(personaIds)
        }

        viewPager.adapter = personaCardPagerAdapter

        // In id-list mode, an id that is not found gives -1 and falls back to the first page. In
        // show-all mode, the adapter already returns 0 when the id is not found.
        val index = personaCardPagerAdapter.getPositionOfPersona(initialPersonaId)
        viewPager.currentItem =  if (index == -1) 0 else index

        CommonUtils.applyTransparentTheme(this)
    }

    override fun onPause() {
        super.onPause()
        // Removes every listener on these results, not only personasChangeListener.
        personas.removeAllChangeListeners()
    }

    override fun onResume() {
        super.onResume()
        // Refreshes once on resume to pick up Realm changes made while paused, when no listener
        // was attached.
        personaCardPagerAdapter.notifyDataSetChanged()
        personas.addChangeListener(personasChangeListener)
    }
}
