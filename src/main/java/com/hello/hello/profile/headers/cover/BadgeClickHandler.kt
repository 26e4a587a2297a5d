package com.hello.hello.profile.headers.cover

import com.hello.hello.profile.headers.cover.badges.UserBadgeCell

/**
 * BadgeClickHandler
 *
 * Click listener that delegates badge clicks to the view, which shows the badge at the clicked
 * position.
 *
 */
internal class BadgeClickHandler(private val view: CoverBaseView) : (UserBadgeCell, Int) -> Unit {
    /**
     * The cell argument is ignored; only the clicked position picks which badge the dialog shows.
     */
    override fun invoke(cell: UserBadgeCell, position: Int) {
        CoverBaseView.showBadgeDialogAt(view, position)
    }
}
