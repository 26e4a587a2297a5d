package com.hello.hello.item_reception_pager.adapters

import android.view.ViewGroup
import com.hello.hello.helpers.fragments.BaseActivity
import com.hello.hello.item_reception_pager.ItemReceptionActionHandler
import com.hello.hello.item_reception_pager.ItemReceptionCardView
import com.lorvera.dynamicviewpager.AnimatedPagerAdapter

/**
 * The default adapter for reception card views.

 * @param <dataType> The type of the data in this adapter.
 * *
 * @see com.hello.hello.item_reception_pager.ItemReceptionCardView
 */

abstract class ReceptionAdapter<dataType>(activity: BaseActivity, initList: List<dataType>) : AnimatedPagerAdapter<AnimatedPagerAdapter.ViewHolder>() {

    private var items: List<dataType> = initList
    /**
     * One action handler is shared by every card this adapter creates.
     */
    private val listener: ItemReceptionCardView.Listener = ItemReceptionActionHandler(activity)

    /**
     * Replaces the list reference and rebinds all pages.
     */
    fun setItems(items: List<dataType>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getCount(): Int = items.size

    /**
     * The card serves as both the holder's view and its cardView, and gets the listener before any
     * binding.
     */
    override fun createViewHolder(parent: ViewGroup, position: Int, viewType: Int): AnimatedPagerAdapter.ViewHolder = ItemReceptionCardView(parent.context).let {
        it.listener = listener
        it
    }.let { CardViewHolder(it, it) }

    override fun bindViewHolder(holder: AnimatedPagerAdapter.ViewHolder, position: Int) {
        val cardView = holder.view as ItemReceptionCardView
        // Null items are skipped, leaving the card unbound.
        items[position]?.let { bindItem(cardView, it) }
    }

    /**
     * Binds a data item to a [ItemReceptionCardView]

     * @param receptionCardView The view to bind to.
     * *
     * @param value             The data item.
     */
    abstract fun bindItem(receptionCardView: ItemReceptionCardView, value: dataType)
}
