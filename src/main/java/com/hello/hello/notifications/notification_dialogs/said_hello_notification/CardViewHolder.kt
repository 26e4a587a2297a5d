package com.hello.hello.notifications.notification_dialogs.said_hello_notification

import android.view.View
import com.hello.hello.potentials.PotentialCardView
import com.lorvera.dynamicviewpager.AnimatedPagerAdapter

// View holder that wraps a potential card view for the pager.

class CardViewHolder internal constructor(val potentialView: PotentialCardView, view: View) : AnimatedPagerAdapter.ViewHolder(view)
