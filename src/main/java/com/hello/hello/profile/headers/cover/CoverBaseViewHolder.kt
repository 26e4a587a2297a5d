package com.hello.hello.profile.headers.cover

import android.view.View
import com.lorvera.dynamicviewpager.AnimatedPagerAdapter

/**
 * ViewHolder for base cover page
 */
class CoverBaseViewHolder(val baseView: CoverBaseView, view : View) : AnimatedPagerAdapter.ViewHolder(view) {
}
