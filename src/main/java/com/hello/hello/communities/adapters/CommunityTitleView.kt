/*
 * Builds a full-width title row for a community list section, choosing at construction between the
 * my-communities and popular-communities variants. The popular variant shows either a divider or a
 * spacer depending on showDivider, while the my-communities variant always shows the spacer. The
 * public setters can switch an existing row to the other variant later.
 */
package com.hello.hello.communities.adapters

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.hello.hello.R
import com.hello.hello.helpers.themed.HTextView

class CommunityTitleView @JvmOverloads constructor(
		context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, isPopular :Boolean,
		showDivider : Boolean
) : RelativeLayout(context, attrs, defStyleAttr) {
	init{
		// Set before inflation so the row fills its parent's width even when it is added without
		// its own layout parameters.
		layoutParams = ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
		)
		LayoutInflater.from(context).inflate(R.layout.community_title_view, this)
		if(isPopular)
			setPopularCommunitiesTitle(showDivider)
		else
			setMyCommunitiesTitle()

	}

	fun setMyCommunitiesTitle() {
		findViewById<HTextView>(R.id.titleTextView).setText(R.string.common_my_community)
		// In every variant exactly one of divider and spacer is visible.
		findViewById<HTextView>(R.id.titleDivider).visibility = GONE
		findViewById<HTextView>(R.id.titleSpacer).visibility = VISIBLE
	}

	fun setPopularCommunitiesTitle(showDivider: Boolean) {
		findViewById<HTextView>(R.id.titleTextView).setText(R.string.common_top_community)
		if(showDivider) {
			findViewById<HTextView>(R.id.titleDivider).visibility = VISIBLE
			findViewById<HTextView>(R.id.titleSpacer).visibility = GONE
		}
		else {
			findViewById<HTextView>(R.id.titleDivider).visibility = GONE
			findViewById<HTextView>(R.id.titleSpacer).visibility = VISIBLE
		}
	}
}
