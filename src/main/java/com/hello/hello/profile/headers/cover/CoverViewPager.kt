/*
 * Forces the pager's height to three quarters of its width plus the cover bar height, ignoring the
 * height spec it was given.
 */
package com.hello.hello.profile.headers.cover

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.hello.hello.R

class CoverViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Example: a width of 1080 px and a 120 px bar give 810 + 120 = 930 px, passed as EXACTLY;
        // the fraction is truncated by toInt.
        super.onMeasure(
            widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(
                (View.MeasureSpec.getSize(widthMeasureSpec) * .75).toInt() + resources.getDimensionPixelSize(
                    R.dimen.profile_cover_bar_height
                ), View.MeasureSpec.EXACTLY
            )
        )
    }
}
