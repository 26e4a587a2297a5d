/*
 * Shows a persona cover header for one user. It inflates the layout and wires clicks up front, and
 * fills the cover image, names, avatar and icon only when bind runs, after looking up the user and
 * the persona in the default Realm. Taps on the cover image and on the persona icon both go
 * through onViewClick, which tells them apart and forwards them to the optional CoverListener. The
 * public fields hold their defaults until bind runs, so read them only after binding.
 */
package com.hello.hello.profile.headers.cover

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import com.hello.hello.R
import com.hello.hello.enums.ColorRole
import com.hello.hello.enums.ResourceDensity
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.gif.AssetImageLoader
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.views.CoverImageView
import com.hello.hello.models.realm.RPersona
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.UserData
import com.hello.hello.service.locator.RealmQueries

class PersonaCoverView(context: Context) : RelativeLayout(context) {

    companion object

    //************************************************ LISTENER **************************************************************//

    interface CoverListener {
        fun onCoverClick(personaCoverView: com.hello.hello.profile.headers.cover.PersonaCoverView)
        fun onIconClick(personaCoverView: com.hello.hello.profile.headers.cover.PersonaCoverView)
    }

    //************************************************ FIELDS **************************************************************//

    var self: Boolean = false
    var user: RUser? = null
    var persona: RPersona? = null

    /**
     * Both ids keep these defaults until bind sets them.
     */
    var userId: String = ""

    var personaId: Int = -1

    /**
     * Optional; while null, taps on the cover and the icon are ignored.
     */
    var listener: CoverListener? = null

    //************************************************ INITIALIZATION **************************************************************//

    init {
        LayoutInflater.from(context).inflate(R.layout.profile_cover_persona_view, this)
        // Both clickable views share one handler, and onViewClick works out which view was tapped.
        findViewById<CoverImageView>(R.id.coverImageView).setOnClickListener(ViewClickListener(this::onViewClick))
        findViewById<HImageView>(R.id.personaIconImageView).setOnClickListener(ViewClickListener(this::onViewClick))
    }

    //************************************************ METHODS **************************************************************//

    fun bind(userId: String, personaId: Int, coverImageCallback: CoverImageCallback) {
        val realm = RealmQueries.forDefaultRealm()

        this.userId = userId
        // True when the bound user is the one UserData reports as the current user.
        this.self = UserData.getInstance().isUserId(userId)
        this.user = realm.findByPrimaryKey(RUser::class.java, userId)

        this.personaId = personaId
        this.persona = realm.findByPrimaryKeyInt(RPersona::class.java, personaId)

        findViewById<CoverImageView>(R.id.coverImageView).setData(userId, personaId, coverImageCallback)
        findViewById<HTextView>(R.id.nameTextView).text = RUser.getFullName(context, user)

        // The gender id is read once and reused, so the persona name and the avatar image are both
        // chosen with the same gender id.
        val genderId = RUser.getGender(user)

        findViewById<HTextView>(R.id.personaNameTextView).text = RPersona.getName(persona, genderId)

        AssetImageLoader.of(findViewById<AppCompatImageView>(R.id.personaAvatarImageView)).apply {
            setStyle(ResourceDensity._1X)
            loadPersonaImage(persona, genderId)
        }

        AssetImageLoader.of(findViewById<HImageView>(R.id.personaIconImageView)).loadPersonaIcon(personaId)

        // mutate() gives this view its own drawable state, so colouring it with the primary colour
        // does not change other drawables loaded from circle_white that share its constant state.
        val iconDrawable = ResourceHelper.from(context).getDrawable(R.drawable.circle_white).mutate() as GradientDrawable
        iconDrawable.setColor(ColorRole.PRIMARY.getColor(context))
        findViewById<HImageView>(R.id.personaIconImageView).background = iconDrawable
    }

    private fun onViewClick(v: View?) {
        // when compares v with each view looked up by id, and a view matching neither does
        // nothing.
        when (v) {
            findViewById<CoverImageView>(R.id.coverImageView) -> listener?.onCoverClick(this)
            findViewById<HImageView>(R.id.personaIconImageView) -> listener?.onIconClick(this)
        }
    }
}
