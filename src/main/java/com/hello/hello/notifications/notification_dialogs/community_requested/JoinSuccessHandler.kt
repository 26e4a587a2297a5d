/*
 * After a successful join it hides the progress bar, plays the add-persona sound and logs a
 * community-explore event tagged as coming from the invite notification. It then opens the
 * community's folio screen through the card. The community id is read from the card at that
 * moment, for both the event and the intent.
 */
package com.hello.hello.notifications.notification_dialogs.community_requested

import android.view.View
import com.hello.hello.R
import com.hello.hello.communities.community_folio.CommunityFolioActivity
import com.hello.hello.enums.SoundEffect
import com.hello.hello.helpers.promise.Promise
import com.hello.hello.helpers.themed.TintedProgressBar
import com.hello.hello.service.AnalyticsEvents
import com.hello.hello.service.SoundPlayer

/**
 * A [Promise.SuccessCallback] that is executed if the join succeeds.
 */
internal class JoinSuccessHandler
/**
 * @param view Instance of [CommunityRequestView] this class works with.
 */
(view: CommunityRequestView) : Promise.SuccessCallback<Void> {

    private val cardView: CommunityRequestView

    init {
        this.cardView = view
    }

    override fun onSuccess(v: Void?) {
        val progress = this.cardView.findViewById<TintedProgressBar>(R.id.communityModalProgressBar)
        progress.visibility = View.INVISIBLE
        SoundPlayer.getInstance().play(SoundEffect.ADD_PERSONA)

        AnalyticsEvents.CommunityEvents.logCommunityExplore(this.cardView.communityId, AnalyticsEvents.ScreenSource.NOTIF_COMM_INVITE_JOIN)

        val intent = CommunityFolioActivity.createIntent(this.cardView.context, this.cardView.communityId)
        // The launch goes through the card's own startIntent, so CommunityRequestView decides how
        // the folio screen is started.
        this.cardView.startIntent(intent)

    }
}
