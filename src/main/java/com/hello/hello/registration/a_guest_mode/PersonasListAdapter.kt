package com.hello.hello.registration.a_guest_mode

import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter

/**
 * The list adapter used to get the view for each section. Every group except the leading
 * header contains a single child view of type [PersonaChildView].
 *
 * All communication and actions related to the contents of the list are triggered through the
 * [PersonasListAdapterListener].
 */
class PersonasListAdapter<T : Any> : BaseExpandableListAdapter(), PersonaChildView.PersonaSelectionListener, PersonasSelectionHeader.TripleDotListener {
    interface PersonasListAdapterListener {
        fun onTripleDotClicked()

        /**
         * Fired when a new set of persona ids is selected or deselected.
         *
         * @param personaIds The selected persona ids.
         * @param maturePersonaTapped True if a mature persona was tapped, which is not added to
         *                            personaIds; tappedItemId is then its id.
         */
        fun onPersonasSelected(personaIds: ArrayList<Int>, maturePersonaTapped: Boolean, tappedItemId: Int?)

        /**
         * Fired when one of the group headers is clicked on. The view is the view that was clicked
         * on by the user.
         *
         * @param groupPosition The index of the group that was clicked on.
         * @param expanded      Expanded state of the group that was clicked on.
         * @param view          The view that was clicked on by the user.
         */
        fun onGroupHeaderClicked(groupPosition: Int, expanded: Boolean, view: View)


        /**
         * Fired when one of the child views is bound. This will either be newly created, or
         * recycled.
         *
         * @param groupPosition The group position of the child view.
         * @param childPosition The child position of the child view.
         * @param isLast        Whether the child is the last one in its group.
         * @param view          The child view that was bound.
         * @param parent        Its parent.
         */
        fun onChildBound(groupPosition: Int, childPosition: Int, isLast: Boolean, view: View, parent: ViewGroup)
    }


    /**
     * Group 0 is the selection header, so group n maps to items[n - 1].
     */
    private var items: List<PersonaCategory<T>> = emptyList()

    var listener: PersonasListAdapterListener? = null

    /**
     * Sets the persona section items of the list, which will then display
     * them inside of the sections.
     */
    fun setItems(items: List<PersonaCategory<T>>) {
        // Only reload the data if it has changed
        if (items == this.items)
            // An equal list skips notifyDataSetChanged. Categories mutated in place therefore
            // compare equal and are not redrawn.
            return

        this.items = items
        notifyDataSetChanged()
    }

    // ---- Start of not-so-interesting adapter methods.

    override fun onTripleDotClicked() {
        listener?.onTripleDotClicked()
    }

    override fun onPersonasSelected(selectedPersonas: ArrayList<Int>, maturePersonaTapped: Boolean, tappedItemId: Int?) {
        listener?.onPersonasSelected(selectedPersonas, maturePersonaTapped, tappedItemId)
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
        // Only category groups have children, and every child is a PersonaChildView, so this cast
        // on recycled views holds.
        val childView = convertView as PersonaChildView? ?: run { PersonaChildView(parent.context) }
        val child = getChild(groupPosition, childPosition)

        childView.setPersonas(child?.subFilters)
        // The click listener is set again on each bind because a recycled view may come from
        // another group.
        childView.personaClickListener = this
        listener?.onChildBound(groupPosition, childPosition, isLastChild, childView, parent)

        return childView
    }

    override fun getChild(groupPosition: Int, childPosition: Int): PersonaCategory<T>? {
        // Group 0 has no child and yields null. getChildrenCount reports 0 there.
        return if (groupPosition == 0) null else items[groupPosition - 1]
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // For example, group 3, child 0 gives id 3000. Ids stay distinct while childPosition is
        // below 1000, and here it is always 0.
        return (groupPosition * 1000 + childPosition).toLong()
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return if (groupPosition == 0) 0 else 1
    }

    override fun getGroup(groupPosition: Int): PersonaCategory<T>? {
        // This must not be called for group 0, because items[-1] throws. getGroupView only calls
        // it for type 1 groups.
        return items[groupPosition-1]
    }

    override fun getGroupCount(): Int {
        // One extra group for the header, so 4 categories give 5 groups.
        return items.size + 1
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean,
                              convertView: View?, parent: ViewGroup): View {
        // Type 1 is a category header and type 0 is the selection header.
        if (getGroupType(groupPosition) == 1){
            val headerView = convertView as SortGroupHeaderView? ?: run { SortGroupHeaderView(parent.context) }
            headerView.setCategory(getGroup(groupPosition)!!)

            if (isExpanded) {
                headerView.updateArrow(true)
            }else{
                headerView.updateArrow(false)
            }
            // A fresh handler is created on each bind, capturing this bind's expanded state.
            headerView.setOnClickListener(GroupHeaderClickHandler(this, groupPosition, isExpanded, headerView))
            return headerView
        }
        val personaSelectionHeader = convertView as PersonasSelectionHeader? ?: run { PersonasSelectionHeader(parent.context) }
        personaSelectionHeader.tripleDotClickEvent = this
        return personaSelectionHeader
    }

    override fun getGroupType(groupPosition: Int): Int {
        // These values must stay within getGroupTypeCount so recycled views keep their type and
        // the casts above hold.
        return if (groupPosition == 0) 0 else 1
    }

    override fun getGroupTypeCount(): Int {
        return 2;
    }

    override fun hasStableIds(): Boolean {
        // Ids are derived from positions, so they change when items change.
        return false
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }
}
