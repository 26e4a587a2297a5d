/*
 * Pager view holder that also keeps its view typed as GifPagerView.
 */
package com.hello.hello.login

import android.view.View
import com.lorvera.dynamicviewpager.AnimatedPagerAdapter

class GifPagerViewHolder(
        val gifView: GifPagerView,
        view: View
) : AnimatedPagerAdapter.ViewHolder(view)
