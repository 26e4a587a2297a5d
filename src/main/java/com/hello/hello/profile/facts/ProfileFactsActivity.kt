/*
 * Shows the profile facts of one user's persona, chosen by the intent extras. The current user
 * gets the editable FactsAdapter over the facts query, and anyone else gets the read-only
 * AnswerAdapter over the answers query. Both are live Realm results set up in onCreate, and
 * ProfileSync.listAllFacts is then asked to fetch the data. Whenever the answers change, each
 * fact's visibility flag is recomputed in a Realm transaction and the list is redrawn. onDestroy
 * removes that listener.
 */
package com.hello.hello.profile.facts

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.hello.hello.R
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.fragments.BaseActivity
import com.hello.hello.models.realm.RPersona
import com.hello.hello.models.realm.RProfileFact
import com.hello.hello.models.realm.RProfileFactAnswer
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.UserData
import com.hello.hello.service.locator.RealmQueries
import com.hello.hello.service.locator.RealmTransaction
import com.hello.hello.service.sync.ProfileSync
import io.realm.RealmResults

/**
 * Activity to present Profile Facts for the user.
 */
class ProfileFactsActivity: BaseActivity() {

    /**
     * These hold defaults until onCreate reads the intent extras.
     */
    private var personaId = 0
    private var userId = ""
    private var isCurrentUser = false

    /**
     * Holds whichever adapter onCreate picked. The answers listener calls notifyDataSetChanged on
     * it whichever type it is.
     */
    lateinit var factsAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>
    lateinit var facts: RealmResults<RProfileFact>
    lateinit var answers: RealmResults<RProfileFactAnswer>

    companion object ProfileFactsIntentFactory {
        // The extra keys here must match the ones onCreate reads.
        fun createIntent(context: Context, userId: String, personaId: Int): Intent {
            val intent = Intent(context, ProfileFactsActivity::class.java)
            intent.putExtra("user_id", userId)
            intent.putExtra("persona_id", personaId)
            return intent
        }
    }


    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.profile_facts_activity)

        userId        = intent.getStringExtra("user_id")
        // A missing persona_id falls back to 0, which the title logic treats as the base persona.
        personaId     = intent.getIntExtra("persona_id", 0)
        isCurrentUser = UserData.getInstance().isUserId(userId)

        // Set the title for this activity
        val persona = RealmQueries.forDefaultRealm().findByPrimaryKeyInt(RPersona::class.java, personaId)
        // If no persona is found, the activity keeps its default title.
        if (persona != null) {
            val title =
                if (isCurrentUser) {
                    // Persona 0 gets the plain profile title. Any other persona has its name
                    // formatted using the owner's gender.
                    if (persona.personaId == 0) {
                        this.getString(R.string.ios_profile_title_current_user)
                    } else {
                        val userData = UserData.getInstance()
                        val n = RPersona.getName(persona, userData.gender)
                        ResourceHelper.from(this).formatString(R.string.ios_profile_title_persona_current_user, n)
                    }
                } else {
                    // The looked-up user is passed as is to RUser.getFirstName and
                    // RUser.getGender.
                    val user = RealmQueries.forDefaultRealm().findByPrimaryKey(RUser::class.java, userId)
                    if (persona.personaId == 0) {
                        ResourceHelper.from(this).formatString(R.string.ios_profile_title_another_user,
                            RUser.getFirstName(this, user))
                    } else {
                        val n = RPersona.getName(persona, RUser.getGender(user))
                        ResourceHelper.from(this).formatString(R.string.ios_profile_title_persona_another_user, n)
                    }
                }
            this.title = title
        }

        // Set the data
        facts   = RealmQueries.forDefaultRealm().queryProfileFactsByCategory(personaId)
        // Both queries are live RealmResults, so data written to Realm later shows up in them
        // without querying again.
        answers = RealmQueries.forDefaultRealm().queryProfileFactAnswers(personaId, userId)
        ProfileSync.listAllFacts(userId, personaId)

        factsAdapter =
                if (isCurrentUser) {
                    FactsAdapter(this, userId, personaId, facts)
                } else {
                    AnswerAdapter(this, userId, personaId, answers)
                }

        findViewById<RecyclerView>(R.id.factsRecyclerView).adapter = factsAdapter

        // Respond to changes in the visibility condition.
        answers.addChangeListener { _, _ ->
            // Update the facts
            for (fact in facts) {
                // Each fact is updated in its own transaction, once per fact, every time any
                // answer changes.
                RealmTransaction.withoutRealm().executeTransaction {
                        fact.isFactorVisibile = isFactVisible(fact) }
            }

            // Then update.
            factsAdapter.notifyDataSetChanged()}
    }


    override
    fun onDestroy() {
        super.onDestroy()

        // Removes the listener so answer changes after destruction no longer touch the adapter.
        answers.removeAllChangeListeners()
    }


    /**
     * The condition holds the factId of another fact whose answer controls this one. For example,
     * condition 5 looks up this user and persona's answer to fact 5 and unpacks it as a boolean.
     * Condition 0 skips the lookup.
     */
    private fun isFactVisible(fact: RProfileFact): Boolean {
        return if (fact.condition == 0) {
            true // If the condition is 0, it's a key fact and is always visible.
        } else {
            // Otherwise check the answer
            val answer = RealmQueries.forDefaultRealm()
                    .findProfileFactAnswer(userId, personaId, fact.condition)

            RProfileFact.unpackBoolean(answer)
        }
    }

}
