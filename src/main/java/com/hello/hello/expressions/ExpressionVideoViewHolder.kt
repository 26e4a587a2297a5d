/*
 * Pager view holder that keeps a typed reference to its ExpressionVideoView.
 */
package com.hello.hello.expressions

import android.view.View
import com.lorvera.dynamicviewpager.AnimatedPagerAdapter

class ExpressionVideoViewHolder(val videoView: ExpressionVideoView, itemView: View) : AnimatedPagerAdapter.ViewHolder(itemView)
