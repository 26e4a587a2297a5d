/*
 * Renders one persona card from the default Realm and forwards its taps to a PersonaCardListener.
 * After construction, setPersona stores personaId and topContributorUserIds, fills the images and
 * text, and chooses which buttons show from membership in UserData and the current user's muted
 * list. Taps on the explore and options buttons go through weakly held listeners. These either
 * notify the listener or open the mute dialog when the user has not joined the persona. The
 * companion functions run the same routing without a tap.
 */
package com.hello.hello.personas.persona_card

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.core.graphics.drawable.DrawableCompat
import com.hello.hello.R
import com.hello.hello.builders.DialogFactory
import com.hello.hello.enums.ColorRole
import com.hello.hello.enums.Gender
import com.hello.hello.enums.ResourceDensity
import com.hello.hello.friends.UsersView
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.gif.AssetImageLoader
import com.hello.hello.models.realm.RPersona
import com.hello.hello.service.UserData
import com.hello.hello.service.locator.RealmQueries
import com.hello.hello.service.sync.UserSync
import kotlinx.android.synthetic.main.persona_card_view.view.*
import java.lang.ref.WeakReference

class PersonaCardView constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : RelativeLayout(context, attrs, defStyle) {
    /**
     * Set only by setPersona and stays 0 until then; 0 is treated throughout as no persona, which
     * hides the options and join buttons.
     */
    var personaId: Int = 0
        private set
    /**
     * Replaced on each setPersona call with the persona's top contributors, then passed to
     * leadersView and used to decide whether the leaders section is visible.
     */
    var topContributorUserIds = ArrayList<String>()
        private set

    /**
     * Optional receiver of card events; while it is null, every notify call does nothing.
     */
    var listener: PersonaCardListener? = null

    private fun notifyOptionsClicked() {
        listener?.onOptionsClicked(this)
    }

    private fun notifyJoinClicked() {
        listener?.onJoinClicked(this)
    }

    private fun notifyLeaderClicked(index: Int) {
        listener?.onLeaderClicked(this, index)
    }

    private fun notifyExploreClicked() {
        listener?.onExploreClicked(this)
    }

    /**
     * Mute state is read twice: once to pick the menu array, and again inside the item callback,
     * so the action follows the state at tap time. Tapping any item toggles mute, since both
     * callback arguments are ignored. The toast shows only after the sync call succeeds.
     */
    private fun showMuteDialog() {
        val user = RealmQueries.forDefaultRealm().currentUser

        //figure out weather to send in unmute or mute menu options
        val but2Res = if (user != null && user.getMutedPersonaIds().contains(personaId)) R.array.dialog_persona_unmute else R.array.dialog_persona_mute

        //build the dialog
        val builder = DialogFactory.newInstance(context).setItems(but2Res)
            { _, _ ->
                RealmQueries.forDefaultRealm()
                        .currentUser?.let { currentUser ->
                            //check if muted
                            if (currentUser.getMutedPersonaIds().contains(personaId)) {
                                //is muted, we have to unmute
                                UserSync.unmutePersona(personaId, currentUser.getUserId()).addSuccessCallback {
                                    CommonUtils.showToastResource(context, R.string.common_persona_unmuted, 0)
                                }
                            } else {
                                //not muted, we have to mute
                                UserSync.mutePersona(personaId, currentUser.getUserId()).addSuccessCallback {
                                    CommonUtils.showToastResource(context, R.string.common_persona_muted, 0)

                                }
                            }
                        }
            }

        //show dialog
        builder.show()
    }

    /**
     * Callbacks raised by the card; each gets the card itself, so the handler can read personaId
     * and topContributorUserIds from it.
     */
    interface PersonaCardListener {
        fun onOptionsClicked(view: PersonaCardView)

        fun onJoinClicked(view: PersonaCardView)

        fun onLeaderClicked(view: PersonaCardView, index: Int)

        fun onExploreClicked(view: PersonaCardView)
    }

    @SuppressLint("RestrictedApi")
    fun setPersona(personaId: Int, showJoin: Boolean, showExplore: Boolean, gender: Gender, showMuteButton: Boolean) {
        this.personaId = personaId

        // The lookup may return null when no row has this key. Image, text and option visibility
        // are then left as they were, while leaders, explore and join are still updated below.
        val persona = RealmQueries.forDefaultRealm().findByPrimaryKey(RPersona::class.java, personaId)
        val user = RealmQueries.forDefaultRealm().currentUser

        topContributorUserIds = RPersona.getTopContributors(persona)

        persona?.let {
            val color = persona.getColor()
            this.bottomBackground.setBackgroundColor(persona.getBackgroundColor())

            // Load persona image
            AssetImageLoader.of(this.backgroundImageView).loadOriginal(persona.getTitle())
            AssetImageLoader.of(this.avatarImageView).apply {
                // The avatar is loaded at 1x density, while the background image uses
                // loadOriginal.
                this.setStyle(ResourceDensity._1X)
            }.loadPersonaImage(persona, gender)
            // Both arguments are the persona color, so the fade tint is the same whichever state
            // the list resolves.
            this.fadeView.supportBackgroundTintList = CommonUtils.enabledColorStateList(color, color)

            this.solidView.setBackgroundColor(color)

            this.titleTextView.text = persona.getName(gender)
            this.descriptionTextView.text = persona.getDescription(gender)

            // Tint color background of persona badge icon
            val backgroundColor = persona.getBackgroundColor()
            val wrappedDrawable = DrawableCompat.wrap(this.personaIconBackground.background)
            // ADD blends the tint with the badge drawable's own colors instead of replacing them.
            DrawableCompat.setTintMode(wrappedDrawable, PorterDuff.Mode.ADD)
            DrawableCompat.setTint(wrappedDrawable, backgroundColor)

            AssetImageLoader.of(this.personaIconView).loadPersonaIcon(personaId)
            this.personaIconView.setColorFilter(ColorRole.INVERSE_VIEW_TEXT.getColor(context), PorterDuff.Mode.SRC_ATOP)

            //VERIFY WETHER OR NOT TO SHOW CARD OPTIONS BUTTON
            //the card options button is hidden if the personaId is 0,
            //or if the user is not a member and the mute button is not requested
            val hideCardOptions = if (personaId != 0) {
                //Shows icon IF the user is a member  OR if the showMuteButton is set to true
                !UserData.getInstance().getPersonaIdsList().contains(personaId) && !showMuteButton
            } else true //just dont show options.

            //VERIFY WETHER OR NOT TO SHOW MUTED ICON
            //IF we do show the options button, check if we should show the muted icon
            val showMutedIcon = !hideCardOptions && (user != null && user.getMutedPersonaIds().contains(personaId))

            //set visibility of icons
            this.optionsButton.visibility = if (hideCardOptions) GONE else VISIBLE
            // Example: a joined persona, or showMuteButton true, shows the options button, and
            // personaId 0 always hides it. The muted icon appears only beside a visible options
            // button: joined and muted gives both visible, while not joined with showMuteButton
            // false gives both gone.
            this.mutedImageView.visibility = if (showMutedIcon) VISIBLE else GONE
        }

        // INVISIBLE rather than GONE keeps the leaders views' space when there are no
        // contributors.
        if (topContributorUserIds.size > 0) {
            this.leadersLayout.visibility = VISIBLE
            this.leadersTextView.visibility = VISIBLE
        } else {
            this.leadersLayout.visibility = INVISIBLE
            this.leadersTextView.visibility = INVISIBLE
        }
        this.leadersView.setViewData(topContributorUserIds)

        val isPersonaJoined = UserData.getInstance().getPersonaIdsList().contains(personaId)
        val isChooseForMePersona = personaId == 95
        // Example: personaId 95, not joined, with showExplore true gives INVISIBLE, and once
        // joined it becomes VISIBLE. Any other id follows showExplore alone.
        this.exploreButton.visibility = if (showExplore && (!isChooseForMePersona || isPersonaJoined)) VISIBLE else INVISIBLE

        // Join needs a nonzero id and showJoin. Text, color, click handler and background are set
        // on every call, so a later setPersona call replaces the earlier binding.
        if (personaId != 0 && showJoin) {
            this.joinButton.visibility = View.VISIBLE

            val isJoined = UserData.getInstance().getPersonaIdsList().contains(personaId)
            if (isJoined) {
                this.joinButton.setText(R.string.persona_card_leave)
                this.joinButton.setTextColor(ColorRole.ACCENT.getColor(context))
                // Joined members get the leave text and notifyJoinClicked; non-members in the else
                // branch are routed to notifyOptionsClicked instead.
                this.joinButton.setOnClickListener { this.notifyJoinClicked() }
                this.joinButton.setBackgroundResource(R.drawable.rectangle_yellow_rounded_border)
            } else {
                // Persona 95 shows the locked label in place of the join label.
                this.joinButton.setText(if (isChooseForMePersona) R.string.ios_persona_locked else R.string.persona_card_join)
                this.joinButton.setTextColor(ColorRole.VIEW_TEXT.getColor(context))
                this.joinButton.setOnClickListener { this.notifyOptionsClicked() }
                this.joinButton.setBackgroundResource(R.drawable.rectangle_solid_yellow_rounded)
            }

        } else {
            this.joinButton.visibility = View.INVISIBLE
        }
    }

    companion object {
        /**
         * Builds a fresh listener and calls its onClick, giving the same explore-or-mute routing
         * as a tap on exploreButton.
         */
        fun handleExploreClick(view: PersonaCardView) = ActionOneClickListener(view).onClick(view)

        /**
         * Same approach for optionsButton: notifies options, or opens the mute dialog for a
         * non-member.
         */
        fun handleMuteClick(view: PersonaCardView) = ActionTwoClickListener(view).onClick(view)

        /**
         * Lets a caller raise a leader event for a given index directly.
         */
        fun handleLeaderClick(view: PersonaCardView, index: Int) = view.notifyLeaderClicked(index)

        private class TopContributorClickListener
        constructor(owner: PersonaCardView) : UsersView.OnUserClickListener {
            // Holds the card weakly, so the listener registered on a child view does not keep the
            // card reachable; if the card has been collected, the click is dropped.
            private val owner: WeakReference<PersonaCardView> = WeakReference(owner)

            override fun onUserClick(userId: String?, index: Int) {
                this.owner.get()?.notifyLeaderClicked(index)
            }
        }

        private class ActionOneClickListener
        constructor(owner: PersonaCardView) : View.OnClickListener {
            private val owner: WeakReference<PersonaCardView> = WeakReference(owner)

            override fun onClick(v: View?) {
                // Notifies explore for personaId 0, for a member, or when there is no current user
                // or no personaIds list (the ?: true default). Otherwise a non-member gets the
                // mute dialog.
                if (owner.get()?.personaId == 0 ||
                        RealmQueries.forDefaultRealm().currentUser
                                ?.personaIds?.contains(owner.get()?.personaId) ?: true) {
                    owner.get()?.notifyExploreClicked()
                } else {
                    //show mute dialog
                    owner.get()?.showMuteDialog()
                }
            }
        }

        private class ActionTwoClickListener
        constructor(owner: PersonaCardView) : View.OnClickListener {
            private val owner: WeakReference<PersonaCardView> = WeakReference(owner)

            override fun onClick(v: View?) {
                // Same test as ActionOneClickListener, but a member, id 0 or missing user notifies
                // options instead of explore.
                if (owner.get()?.personaId == 0 ||
                        RealmQueries.forDefaultRealm().currentUser
                                ?.personaIds?.contains(owner.get()?.personaId) ?: true) {
                    owner.get()?.notifyOptionsClicked()
                } else {
                    //show mute dialog
                    owner.get()?.showMuteDialog()
                }

            }
        }
    }

    /**
     * Inflation must come first, because the synthetic view properties used here and in setPersona
     * resolve against the inflated children.
     */
    init {
        // Setup view
        LayoutInflater.from(context).inflate(R.layout.persona_card_view, this)
        this.leadersView.setOnUserClickListener(TopContributorClickListener(this))
        this.exploreButton.setOnClickListener(ActionOneClickListener(this))
        this.optionsButton.setOnClickListener(ActionTwoClickListener(this))
    }


}
