/*
 * Hosts a two-page pager holding the friends list and the network list, a tab layout showing
 * unread counts for each page, and a start-chat button. While the fragment is resumed, a
 * LastIncomingMessageListener reports back through the PathListenerCallback methods. Each success
 * reloads conversations and then recounts badges. updateBadgeCounts is also called from
 * ConnectionListFragment after a pull-to-refresh, which is why it is public.
 */
package com.hello.hello.connections

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.hello.hello.R
import com.hello.hello.connections.start_chat.StartChatActivity
import com.hello.hello.helpers.layouts.NonSwipeableViewPager
import com.hello.hello.helpers.listeners.setOnSingleClickListener
import com.hello.hello.helpers.promise.Fault
import com.hello.hello.helpers.themed.HButton
import com.hello.hello.helpers.themed.HFrameLayout
import com.hello.hello.main.BaseScreenFragment
import com.hello.hello.notifications.views.ChatTabLayout
import com.hello.hello.service.AnalyticsEvents
import com.hello.hello.service.UserData
import com.hello.hello.service.listener.LastIncomingMessageListener
import com.hello.hello.service.listener.PathListener
import com.hello.hello.service.locator.RealmQueries
import com.hello.hello.service.sync.ConversationSync

/**
 * Parent fragment holding a ViewPager with the friends and network connection lists.
 */
class ConnectionsFragment : BaseScreenFragment(), PathListener.PathListenerCallback {

    /**
     * Created anew in each onResume while UserData has a user id, and stopped in onPause.
     */
    private var connectionUpdates: LastIncomingMessageListener? = null

    companion object {
        fun newInstance(): ConnectionsFragment {
            return ConnectionsFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.connections_fragment, container, false);
    }

    override fun onPause() {
        super.onPause()
        stopConnectionUpdates()
    }

    override fun onResume() {
        super.onResume()
        startConnectionUpdates()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val startChratLayout = view.findViewById<HButton>(R.id.startChatLayout)!!
        startChratLayout.setOnSingleClickListener {
            openStartChat()
        }
        setupViewPager()
    }

    override fun onSetup() {
        super.onSetup()
        // Wires the pager again and follows it with a badge recount.
        setupViewPager()
        updateBadgeCounts()
    }

    override fun onSuccess() {
        // Reloads all conversations, then recounts badges whether or not the load failed. Failures
        // are only logged.
        ConversationSync.loadConversations(null)
                .bindTo(promises)
                .addResultCallback { _, error: Fault? ->
                    updateBadgeCounts()
                    error?.let {
                        Log.e("ConnectionsFrndFragment", "Error", error)
                    }
                }
    }

    override fun onError(error: Fault?) {
        Log.d("ConnectionsFragment", "Error observing connection update message", error)
    }

    /**
     * Stops the listener waiting for connection update messages.
     */
    private fun stopConnectionUpdates() {
        // The safe call makes this a no-op when startConnectionUpdates never created a listener.
        connectionUpdates?.stopListening()
    }

    /**
     * Listens for connection updates.
     */
    private fun startConnectionUpdates() {
        val userId = UserData.getInstance().getUserId()
        // With no user id, no listener is created. Any earlier listener stays in the field,
        // already stopped by onPause.
        if (userId != null) {
            connectionUpdates = LastIncomingMessageListener(this, userId)
            connectionUpdates?.listenForUpdates()
        }
    }

    private fun createPagerAdapter(): PagerAdapter {
        return ConnectionsPagerAdapter(this, childFragmentManager)
    }

    private fun setupViewPager() {

        val chatConnectionViewPager = view?.findViewById<NonSwipeableViewPager>(R.id.chatConnectionViewPager)
        // There are two pages and a limit of two, so both pages stay alive off screen and
        // switching tabs does not rebuild either list.
        chatConnectionViewPager?.offscreenPageLimit = 2
        chatConnectionViewPager?.currentItem = 0
        // Set the ViewPagerAdapter into ViewPager
        chatConnectionViewPager?.adapter = createPagerAdapter()

        view?.findViewById<NonSwipeableViewPager>(R.id.chatConnectionViewPager)?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Only the friends page (0) shows the start-chat area, and the network page (1)
                // hides it. Any other position would leave it unchanged.
                if (position == 0) {
                    view?.findViewById<HFrameLayout>(R.id.startChatLinearLayout)?.visibility = View.VISIBLE
                }

                if (position == 1) {
                    view?.findViewById<HFrameLayout>(R.id.startChatLinearLayout)?.visibility = View.GONE
                }
            }

        })

        // Links the tabs to the pager. This tab layout is also where updateBadgeCounts writes its
        // counts.
        view?.findViewById<ChatTabLayout>(R.id.chatFragmentTab)?.setupWithViewPager(view?.findViewById<NonSwipeableViewPager>(R.id.chatConnectionViewPager), childFragmentManager)

    }

    private fun openStartChat() {
        AnalyticsEvents.NavigationEvents.logNavigateTo(AnalyticsEvents.NavigationEvents.NavigationTarget.StartChat)
        // The navigation event is logged even when the fragment is detached and no activity
        // starts.
        activity?.let { startActivity(StartChatActivity.createIntent(it)) }
    }

    /**
     * Counts the conversations flagged with unread messages in each Realm query. For example,
     * three unread friend chats and one unread network chat give setCounts(3, 1). Nothing is shown
     * once the view is gone.
     */
    fun updateBadgeCounts() {

        val friendConversations = RealmQueries.forDefaultRealm().queryFriendConversations()
        val networkConversations = RealmQueries.forDefaultRealm().queryNonFriendConversations()
        view?.findViewById<ChatTabLayout>(R.id.chatFragmentTab)?.let {
            val friendCount = friendConversations.count { it.isHasUnreadMessages }
            val networkCount = networkConversations.count { it.isHasUnreadMessages }
            it.setCounts(friendCount, networkCount)
        }
    }
}
