package com.hello.hello.profile.headers.cover

import android.view.ViewGroup
import com.hello.hello.profile.ProfileActivity
import com.lorvera.dynamicviewpager.AnimatedPagerAdapter

/**
 * Pager adapter for the cover pages and listeners for the individual [CoverBaseView] and [PersonaCoverView].
 */
class CoverPagerAdapter(

    private val activity: ProfileActivity,

    /**
     * A callback so that the covers can query if they are uploading.
     */
    private val coverImageCallback: CoverImageCallback,

    /**
     * The id of the user to whom this pager belongs.
     */
    private val userId: String

) : AnimatedPagerAdapter<AnimatedPagerAdapter.ViewHolder>() {

    companion object {
        private val VIEW_TYPE_BASE = 0
        private val VIEW_TYPE_PERSONA = 1
    }

    /**
     * One handler is shared by every base view the adapter creates.
     */
    val baseViewListener = CoverActionHandler(activity)
    private val personaListener = CoverPersonaClickListener(activity)

    /**
     * Empty means only the base page is shown.
     */
    private var personaIds = ArrayList<Int>(0)

    fun updatePersonaIds(value : ArrayList<Int>) {
        // Same number of personas rebinds the views, otherwise the data set changed
        if (value.size == personaIds.size) {
            personaIds = value
            rebindAllViews()
        } else {
            personaIds = value
            notifyDataSetChanged()
        }
    }

    /**
     * For a non-empty list the page count equals the number of ids. For example, 4 ids give the
     * base page plus 3 persona pages.
     */
    override fun getCount(): Int{
        if (personaIds.isEmpty()){
            return 1 // only the base view
        }
        return personaIds.size
    }

    override fun createViewHolder(container: ViewGroup, position: Int, itemType: Int): AnimatedPagerAdapter.ViewHolder? {
        return if(itemType != VIEW_TYPE_BASE){ // not at base - therefore at persona card
            val view = PersonaCoverView(container.context)
            view.listener = personaListener
            CoverPersonaViewHolder(view, view)
        }else{ // at base (first item)
            val view = CoverBaseView(container.context)
            view.listener = baseViewListener
            CoverBaseViewHolder(view, view)
        }
    }

    override fun bindViewHolder(holder: AnimatedPagerAdapter.ViewHolder?, position: Int) {
        // Bind the view according to its type
        val view = holder?.view
        if (view is CoverBaseView) {
            view.bind(userId, coverImageCallback)
        } else if(view is PersonaCoverView) {
            // Positions index personaIds directly. Position 0 is always the base page, so
            // personaIds[0] never feeds a persona view.
            val personaId = personaIds[position]
            view.bind(userId, personaId, coverImageCallback)
        }
    }

    override fun getItemType(position: Int): Int {
        // return type based on the index
        return if (position == 0) VIEW_TYPE_BASE else VIEW_TYPE_PERSONA
    }
}
