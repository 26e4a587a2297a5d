package com.hello.hello.expressions

import androidx.viewpager.widget.ViewPager

/**
 * Listens for page changes in a ViewPager and is responsible for making sure thumbnails are
 * set and videos play when the selected expression changes.
 */
internal class ExpressionPageChangeListener(private val activity: ChooseExpressionPagerActivity) : ViewPager.SimpleOnPageChangeListener() {

    /**
     * Fetches the thumbnail of the new page to play and sets the old page back to the thumbnail.
     *
     * @param position The new page to be shown.
     */
    override fun onPageSelected(position: Int) {
        // The previous page is reset and the new one loaded before currentPage changes.
        activity.showExpression(position)
        (activity.pagerAdapter.getViewAt(activity.currentPage) as? ExpressionVideoView)?.resetToThumbnail()

        (activity.pagerAdapter.getViewAt(position) as? ExpressionVideoView)?.loadVideo()
        // Updated last, because the reset above needs the previous page's index.
        activity.currentPage = position
    }
}
