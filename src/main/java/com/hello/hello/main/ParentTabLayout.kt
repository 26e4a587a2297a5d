package com.hello.hello.main

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.annotation.DrawableRes
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.hello.hello.R
import com.hello.hello.enums.ColorRole
import com.hello.hello.helpers.ContextTools
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.notifications.views.NotificationMenuBarView
import com.hello.hello.service.UserData

/**
 * Tab layout for the side menu, folio and communities tabs, each showing a notification badge.
 */
class ParentTabLayout @kotlin.jvm.JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : TabLayout(context, attrs, defStyleAttr) {

    private lateinit var sideMenuMenuBarView: NotificationMenuBarView
    private lateinit var folioMenuBarView: NotificationMenuBarView
    private lateinit var communitiesMenuBarView: NotificationMenuBarView

    /**
     * Inflates the shared count layout as the tab's custom view and sets its icon. Returns null
     * when no tab exists at tabPos or the layout lacks the view, and the !! in setupWithViewPager
     * turns that into a crash.
     */
    private fun findTabMenuBarView(tabPos: Int, @DrawableRes iconResId: Int): NotificationMenuBarView? {
        val tab = getTabAt(tabPos)
        if (tab != null) {
            tab.setCustomView(R.layout.swipe_nav_count_tab_view)
            val menuBarView = tab.customView?.findViewById<NotificationMenuBarView>(R.id.swipe_nav_count_tab_view)
            if (menuBarView != null) {
                menuBarView.setIconResId(iconResId)
            }

            return menuBarView
        } else {
            return null
        }
    }

    /**
     * The selected tab's bar icon gets alpha 255 and a selected badge state, and the other tabs'
     * icons get 127. The three lateinit fields must already be set by setupWithViewPager.
     */
    fun refreshMenuState() {
        val sideMenuTab = getTabAt(0)  // First tab
        val folioTab = getTabAt(1)  // Second tab
        val communitiesTab = getTabAt(2)  // Third tab
        // handle tab alphas
        sideMenuMenuBarView!!.setAlpha(if (sideMenuTab != null && sideMenuTab!!.isSelected) 255 else 127)
        communitiesMenuBarView!!.setAlpha(if (communitiesTab != null && communitiesTab!!.isSelected) 255 else 127)
        folioMenuBarView!!.setAlpha(if (folioTab != null && folioTab!!.isSelected) 255 else 127)
        sideMenuMenuBarView!!.setBadgeState(sideMenuTab != null && sideMenuTab!!.isSelected, false)
        communitiesMenuBarView!!.setBadgeState(communitiesTab != null && communitiesTab!!.isSelected, false)
        folioMenuBarView!!.setBadgeState(folioTab != null && folioTab!!.isSelected, false)
        // show the tab label only if user is level 2 or lower
        val menuLabel = rootView.findViewById<HTextView>(R.id.swipe_nav_menu_label)
        // The label is padded by 144dp, converted to pixels. At density 2.0 that is 288 px, on the
        // right for the first tab and on the left for the third.
        val menuLabelPadding = ContextTools.with(getContext()).applyDimension(TypedValue.COMPLEX_UNIT_DIP, 144f).toInt()
        val userData = UserData.getInstance()
        // Only users at level 2 or lower see the label, and its text follows the selected tab. If
        // no tab is selected, the previous text and padding stay.
        if (userData.level <= 2) {
            if (sideMenuTab != null && sideMenuTab!!.isSelected) {  // set My Hello label
                menuLabel.text = resources.getText(R.string.common_my_hello)
                menuLabel.visibility = View.VISIBLE
                menuLabel.setPadding(0, 0, menuLabelPadding, 0)
            }
            if (folioTab != null && folioTab!!.isSelected) {  // set My Feed label
                menuLabel.text = resources.getText(R.string.common_my_feed)
                menuLabel.visibility = View.VISIBLE
                menuLabel.setPadding(0, 0, 0, 0)
            }
            if (communitiesTab != null && communitiesTab!!.isSelected) {  // set My Communities label
                menuLabel.text = resources.getText(R.string.common_communities)
                menuLabel.visibility = View.VISIBLE
                menuLabel.setPadding(menuLabelPadding, 0, 0, 0)
            }
        } else { // hide the label
            menuLabel.visibility = View.GONE
        }
        invalidate()
    }

    override fun setupWithViewPager(viewPager: ViewPager?) {
        // Must run first: super builds the tabs from the pager adapter, and findTabMenuBarView
        // needs tabs at positions 0 to 2.
        super.setupWithViewPager(viewPager)

        // Style the menu elements.
        val contextTools = ContextTools.with(getContext())

        this.setBackgroundColor(ColorRole.PRIMARY.getColor(getContext()))
        setSelectedTabIndicatorColor(ColorRole.INVERSE_VIEW_TEXT.getColor(getContext()))
        setSelectedTabIndicatorHeight(contextTools.toDp(2f).toInt())
        // set up the icons
        sideMenuMenuBarView = findTabMenuBarView(0, R.drawable.side_menu_icon)!!  // First tab
        folioMenuBarView = findTabMenuBarView(1, R.drawable.folio_icon)!!  // Second tab
        communitiesMenuBarView = findTabMenuBarView(2, R.drawable.profile_communities_action_icon)!!  // Third tab
        // set up a selected/deselect listener to handle pressed/unpressed alphas
        addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            override fun onTabSelected(tab: TabLayout.Tab) {
                refreshMenuState()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {
                refreshMenuState()
            }
        })
        // refresh the current tab state
        refreshMenuState()
    }

    fun updateNotificationCount(connectionSuggestionsCount: Int) {
        val userData = UserData.getInstance()
        // This is pending friend requests minus the size of personaIdsList. It goes negative when
        // the list is larger.
        val friendRequestDOSize = userData.numPendingFriendRequests - userData.personaIdsList.size
        val connectionSuggestionSize = connectionSuggestionsCount
        // For example, connectionSuggestionsCount 3, 5 pending requests and 2 persona ids give 3 + 3
        // = 6.
        val notificationCount = connectionSuggestionSize + friendRequestDOSize
        sideMenuMenuBarView!!.setCount(notificationCount, false, getTabAt(0) != null && getTabAt(0)!!.isSelected)
        folioMenuBarView!!.setCount(0, false, getTabAt(1) != null && getTabAt(1)!!.isSelected)
        communitiesMenuBarView!!.setCount(userData.numUnreadCommunities, false, getTabAt(2) != null && getTabAt(2)!!.isSelected)
    }
}
