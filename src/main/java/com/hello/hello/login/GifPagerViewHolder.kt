package com.hello.hello.login

import android.view.View
import com.lorvera.dynamicviewpager.d_2

/**
 * Keeps a typed reference to the same view that is handed to the base holder.
 */
class GifPagerViewHolder(
        val gifView: GifPagerView,
        view: View
) : d_2.b_2(view)
