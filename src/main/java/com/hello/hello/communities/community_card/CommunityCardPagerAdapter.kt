package com.hello.hello.communities.community_card

import android.view.ViewGroup
import com.hello.hello.helpers.fragments.BaseActivity
import com.lorvera.dynamicviewpager.AnimatedPagerAdapter

/**
 * CommunityCardPagerAdapter is a simple pager adapter that uses CommunityCardViews
 * as the content of its pages.
 *
 * @property communityIds The community ids that will be represented by the pages.
 * @property activity The activity containing the pager, used to build the default listener.
 * Optional if a CommunityCardView.CommunityCardListener is provided.
 * @property communityCardViewListener Optional listener for when components in the pager's pages
 * are clicked.
 */
class CommunityCardPagerAdapter(private val communityIds: ArrayList<String>,
                                activity: BaseActivity? = null,
                                private var communityCardViewListener: CommunityCardView.CommunityCardListener? = null)
    : AnimatedPagerAdapter<AnimatedPagerAdapter.ViewHolder>() {

    companion object {}

    /**
     * A given activity always replaces any listener passed in, so a custom listener takes effect
     * only when activity is null.
     */
    init {
        if (activity != null) {
            communityCardViewListener = DefaultCommunityCardListener(activity)
        }

        // Reached only when both are null, so the error surfaces at construction rather than on
        // the first click.
        if(activity == null && communityCardViewListener == null) {
            throw IllegalArgumentException("Either activity or communityCardViewListener is required")
        }
    }

    override fun createViewHolder(container: ViewGroup, viewType: Int, position: Int): AnimatedPagerAdapter.ViewHolder {
        val context = container.context
        val cardView = CommunityCardView(context)
        return CommunityCardViewHolder(container, cardView)
    }

    override fun getCount(): Int {
        return communityIds.size
    }

    override fun bindViewHolder(viewHolder: AnimatedPagerAdapter.ViewHolder, position: Int) {
        val cardView = viewHolder.view as CommunityCardView
        cardView.setViewData(communityIds[position])
        // Set on every bind, so all pages share the same listener.
        cardView.setListener(communityCardViewListener)
    }
}
