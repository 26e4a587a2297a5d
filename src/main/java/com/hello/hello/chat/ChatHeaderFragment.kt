package com.hello.hello.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hello.hello.R
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.fragments.BaseFragment
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.models.realm.RUser
import com.hello.hello.personas.PersonasView
import com.hello.hello.service.UserData
import com.hello.hello.service.locator.RealmQueries
import com.hello.hello.service.sync.UserSync

/**
 * A Fragment that displays some user information helpful when chatting with another user.
 *
 */
class ChatHeaderFragment : BaseFragment() {

    internal var participantUserId: String? = null
    private var participant: RUser? = null

    // Pre-declare this listener to ensure that we only declare it once.
    private val realmListener = ProfileChangeListener(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Null when the fragment was not built through newInstance. updateConnectedSince would
        // then throw on its non-null assertion.
        participantUserId = arguments?.getString(ARG_PARTICIPANT_USER_ID)

        // Try to pull in the user so we can observe changes.
        participant = RealmQueries.forDefaultRealm().findByPrimaryKey(RUser::class.java, participantUserId)

        // Get the latest user and user details.
        UserSync.getUser(participantUserId)
        UserSync.getDetails(participantUserId)

        // Try to get the current user's details so that shared Persona can be determined.
        UserSync.getDetails(UserData.getInstance().userId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.chat_fragment_header, container, false)
    }

    override fun onPause() {
        super.onPause()
        // This drops every listener on the participant, not just realmListener. Together with
        // onResume, updates only arrive while the fragment is resumed.
        participant?.removeAllChangeListeners()
    }

    override fun onResume() {
        super.onResume()
        // Null when the user was not in the local Realm during onCreate. This instance then never
        // observes that user's changes.
        participant?.addChangeListener(realmListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<PersonasView>(R.id.personasView).setOnPersonaClickListener(PersonaClickListener(this))
        // Fills the header once the view exists. onSetup only refreshes the persona part.
        updateSharedPersonas()
        updateConnectedSince()
    }

    override fun onSetup() {
        super.onSetup()
        updateSharedPersonas()
    }

    internal fun updateConnectedSince() {
        // Attempt to find the locally-housed conversation.
        val conversation = RealmQueries.forDefaultRealm().findConversationByParticipantId(participantUserId!!)

        // Falls back to the "now" string when no local conversation exists for this participant.
        requireView().findViewById<HTextView>(R.id.connectedSinceDate).text =
                if(conversation != null) CommonUtils.formatMediumDate(conversation.createdDate)
                else ResourceHelper.fromApplication().getString(R.string.ios_datestring_now)
    }

    internal fun updateSharedPersonas() {
        participant?.let {
            // Populate the PersonasView with Persona ids.
            view?.findViewById<PersonasView>(R.id.personasView)?.setViewData(it.personaIds)

            // Figure out the correct number to display.
            val personaIds = UserData.getInstance().personaIdsList
            // Keeps only the Personas both users have. For example, mine [0, 3, 5] and theirs [0,
            // 5, 7] give [0, 5], then [5] below, so the count is 1.
            personaIds.retainAll(it.personaIds)
            personaIds.remove(0) // Remove Persona ID zero.
            view?.findViewById<HTextView>(R.id.sharedPersonaCountText)?.text =
                    contextTools.formatString(R.string.common_shared_persona_count, personaIds.size)
        }
    }

    companion object {
        private val logTag = ChatHeaderFragment::class.java.simpleName

        private const val ARG_PARTICIPANT_USER_ID = "participant_user_id"

        @JvmStatic
        fun newInstance(participantUserId: String): ChatHeaderFragment = ChatHeaderFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_PARTICIPANT_USER_ID, participantUserId)
            }
        }
    }
}
