package com.hello.hello.profile.headers.cover

import android.view.View
import com.lorvera.dynamicviewpager.AnimatedPagerAdapter

/**
 * View holder for persona cover page
 */
class CoverPersonaViewHolder(val personaView : PersonaCoverView, view: View) : AnimatedPagerAdapter.ViewHolder(view) {
}
