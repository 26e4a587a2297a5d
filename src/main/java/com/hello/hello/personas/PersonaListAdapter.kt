/*
 * Backs an expandable list that has exactly one group: a header row plus one child row for each id
 * in `personaIds`. When `selectedGroup` is -12, the header shows an up or down arrow for its
 * expanded state; for any other value it is bound to that persona. Each property setter calls
 * `notifyDataSetChanged` only when the value really changes. Child taps call `ActionListener` and
 * `SelectionListener`, except that when the divider is on, the last child acts as a footer. Group
 * and child views are built new on every call, and `convertView` is never reused.
 */
package com.hello.hello.personas

import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import com.hello.hello.R
import com.hello.hello.communities.adapters.CommunityDropDownItem
import com.hello.hello.communities.adapters.PersonaFilterGroupView
import com.hello.hello.helpers.listeners.setOnSingleClickListener
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.views.PersonaIconView
import com.hello.hello.service.UserData

/**
 * An [ExpandableListAdapter] that shows the user's persona list.
 * Use [selectedPersonaId] to specify a persona to act as Selected
 */
class PersonaListAdapter : BaseExpandableListAdapter() {

    private var selectable = false
    private var showDivider = false

    /**
     * The `==` check compares lists by content, so assigning a new list with the same ids does not
     * trigger a refresh.
     */
    var personaIds: List<Int> = emptyList()
        set(value) {
            if(value == field) return

            field = value

            notifyDataSetChanged()
        }

    /**
     * Any child whose id equals this value gets its persona icon marked selected. Rows are created
     * new each time, so no clearing step is needed.
     */
    var selectedPersonaId : Int = -3
        set(value) {
            if (value == field) return

            field = value

            notifyDataSetChanged()
        }

    /**
     * Returned by `getGroup` and used to pick the header's look in `getGroupView`.
     */
    var selectedGroup : Int = -3
        set(value) {
            if(value == field) return

            field = value

            notifyDataSetChanged()
        }

    var selectionListener : SelectionListener? = null
    var actionListener : ActionListener? = null

    interface ActionListener {
        fun onFooterClicked()
        fun onPersonaSelected(personaId: Int)
    }

    interface SelectionListener {
        fun onGroupItemSelected(groupId: Int)
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return personaIds[childPosition]
    }

    /**
     * Only group 0 exists, so the id equals the child position. For example, child 7 gives 0 *
     * 1000 + 7 = 7.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int) =
            (groupPosition * 1000 + childPosition).toLong()

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
        val context = parent.context
        val view = CommunityDropDownItem(context)
        view.setViewData(personaIds[childPosition])

        // The divider position comes from the user's persona count, not from `personaIds`. If the
        // user has 3 personas and `personaIds` holds 4 ids, the divider goes under child 2 and
        // child 3 becomes the footer.
        if (childPosition == UserData.getInstance().personaIdsList.size-1 && showDivider) {
            view.setDividerVisibility(View.VISIBLE)
        } else {
            view.setDividerVisibility(View.GONE)
        }

        if(personaIds[childPosition] == selectedPersonaId) {
            val selected = view.findViewById<PersonaIconView>(R.id.personaViewIcon)
            selected.isSelected = true
        }

        // If it is the last child item and showDivider is enabled, it is the footer item
        if (childPosition == personaIds.size-1 && showDivider) {

            view.setOnSingleClickListener {
                actionListener?.onFooterClicked()
            }

        } else {
            // Looks up the id again at click time and passes it first to `actionListener`, then to
            // `selectionListener`.
            view.setOnSingleClickListener {
                actionListener?.onPersonaSelected(personaIds[childPosition])
                selectionListener?.onGroupItemSelected(personaIds[childPosition])
            }

        }
        return view
    }

    /**
     * Only one group exists, so `groupPosition` is ignored.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        return personaIds.size
    }

    override fun getGroup(groupPosition: Int): Any {
        return selectedGroup
    }

    override fun getGroupCount(): Int {
        return 1
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        val context = parent.context
        val view = PersonaFilterGroupView(context)

        // -12 means all personas are shown in the group
        if (selectedGroup == -12) {
            if (isExpanded) {
                view.findViewById<HImageView>(R.id.arrow_image_view).setImageResource(R.drawable.arrow_up)
            } else {
                view.findViewById<HImageView>(R.id.arrow_image_view).setImageResource(R.drawable.arrow_down)
            }
            view.setExpandedGroupView(showDivider)
            return view
        }

        // Every value other than -12 is treated as a persona id for the header.
        view.bindPersona(selectedGroup, showDivider)
        return view
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    fun setSelectable(value: Boolean) {
        if (value == selectable) return

        selectable = value

        notifyDataSetChanged()
    }

    /**
     * This flag controls both the divider and the footer behaviour of the last child, and it is
     * also passed to the header view.
     */
    fun setShowDivider(value: Boolean) {
        if (value == showDivider) return

        showDivider = value

        notifyDataSetChanged()
    }
}
