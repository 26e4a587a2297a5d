/*
 * Handles the combined outcome of a join request. On a fault it shows a generic error toast and
 * hides the progress bar, whatever the fault's code. Otherwise it looks up the card's community in
 * the default Realm and passes it to the card's joinCommunity.
 */
package com.hello.hello.notifications.notification_dialogs.community_requested

import android.view.View
import android.widget.Toast
import com.hello.hello.R
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.promise.Fault
import com.hello.hello.helpers.promise.Promise
import com.hello.hello.helpers.themed.TintedProgressBar
import com.hello.hello.models.realm.RCommunity
import com.hello.hello.service.locator.RealmQueries

/**
 * A [Promise.ResultCallback] that shows an error on failure and otherwise hands the
 * stored community to the card.
 */
internal class JoinResultHandler
/**
 * @param view Instance of [CommunityRequestView] this class works with.
 */
(view: CommunityRequestView) : Promise.ResultCallback<Void> {

    private val cardView: CommunityRequestView

    init {
        this.cardView = view
    }

    override fun onComplete(v: Void?, fault: Fault?) {
        if (fault != null) {
            CommonUtils.showToastResource(cardView.context, R.string.common_error_occurred, Toast.LENGTH_LONG)
            val progress = cardView.findViewById<TintedProgressBar>(R.id.communityModalProgressBar)
            progress.visibility = View.INVISIBLE
        } else {
            // If the community is not stored locally, the lookup yields null and nothing further
            // happens. In that case the progress bar is left as it was.
            val community = RealmQueries.forDefaultRealm().findByPrimaryKey(RCommunity::class.java, cardView.communityId)

            if (community != null) {
                cardView.joinCommunity(community)
            }
        }
    }
}
