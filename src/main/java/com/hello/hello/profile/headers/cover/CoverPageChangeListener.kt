package com.hello.hello.profile.headers.cover

import androidx.viewpager.widget.ViewPager
import com.hello.hello.R
import com.hello.hello.helpers.views.PageIndicatorView
import com.hello.hello.service.AnalyticsEvents

/**
 * Listens and handles page changes regarding the [CoverHeaderView]
 */
internal class CoverPageChangeListener(private val header: CoverHeaderView) : ViewPager.SimpleOnPageChangeListener() {

    override fun onPageSelected(position: Int) {
        // Stored on the activity so that a picked cover image is uploaded to the persona currently
        // on screen.
        header.activity.currentCoverPage = position

        val personaIds = header.personaIds
        // -1 when there are no persona ids
        val personaId = personaIds?.getOrNull(position) ?: -1

        header.activity.currentPersonaId = personaId

        // Logged after the activity state is updated, so it carries the newly selected persona id.
        AnalyticsEvents.ProfileEvents.logProfilePersonaChanged(header.activity.isMyProfile(), personaId)

        // Update the page indicator
        header.findViewById<PageIndicatorView>(R.id.pageIndicatorView).setCurrentPage(position);

        // notify listener
        header.listener?.onCoverPageChanged()
    }
}
