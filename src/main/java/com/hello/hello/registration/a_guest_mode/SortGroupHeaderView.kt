/*
 * Header row for a persona category: it shows the category title and an arrow that points up when
 * the group is expanded and down when it is collapsed.
 */
package com.hello.hello.registration.a_guest_mode

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.hello.hello.R
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView

class SortGroupHeaderView : HRoundedFrameLayout {

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr){

        LayoutInflater.from(context).inflate(R.layout.category_cell_view, this)
    }

    fun <T> setCategory(personaCategory: PersonaCategory<T>){
        findViewById<HTextView>(R.id.categoryTextView).text = personaCategory.title
        updateArrow(personaCategory.isActive)
    }

    /**
     * True picks the up arrow and false the down arrow. setCategory passes the category's isActive
     * flag here.
     */
    fun updateArrow(expanded: Boolean){
        if(!expanded){
            findViewById<HImageView>(R.id.arrowImageView).setImageResource(R.drawable.down_arrow)
        } else findViewById<HImageView>(R.id.arrowImageView).setImageResource(R.drawable.dropdown_arrow_up)
    }
}
