/*
 * On every scroll of the jot list, shows or hides the create-jot button and its shadow on the
 * user's own profile. As the moving options bar's visible fraction grows, both views slide up from
 * below their resting place.
 */
package com.hello.hello.profile

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hello.hello.R
import com.hello.hello.helpers.themed.HImageView

class JotScrollListener(private val activity: ProfileActivity) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val bar = activity.findViewById<MovingOptionsBar>(R.id.movingOptionsBar)
        val fraction = bar.computeVisibleFraction(recyclerView, activity.optionsBarScrollRange().top, activity.optionsBarScrollRange().bottom)

        if(activity.isMyProfile()){
            // Both views are hidden when there are no jots or the computed fraction is exactly
            // zero. The views are looked up by id again on every scroll event.
            if(activity.jotProvider.itemCount == 0 || fraction == 0f){
                activity.findViewById<HImageView>(R.id.createJotButton).visibility = View.INVISIBLE
                activity.findViewById<HImageView>(R.id.createJotButtonShadow).visibility = View.INVISIBLE
            }
            else {
                activity.findViewById<HImageView>(R.id.createJotButton).visibility = View.VISIBLE
                activity.findViewById<HImageView>(R.id.createJotButtonShadow).visibility = View.VISIBLE
                // The button reaches its resting place once the fraction hits 1/6. For example,
                // fraction 0.1 gives progress 0.6, so the button sits 0.4 of its own height lower.
                val progress = Math.min(1f, (fraction * 6).toFloat())
                activity.findViewById<HImageView>(R.id.createJotButton).translationY = (activity.findViewById<HImageView>(R.id.createJotButton).height * (1 - progress))
                activity.findViewById<HImageView>(R.id.createJotButtonShadow).translationY = (activity.findViewById<HImageView>(R.id.createJotButtonShadow).height * (1 - progress))
            }
        }
    }
}
