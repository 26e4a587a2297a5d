/*
 * Simpler achievement card that inflates achievement_card_view once, in its constructor.
 * bindAchievement fills the title, description and icon for a given gender. The achievement may be
 * null and is passed as-is to RAchievement's static getTitle and getDescription helpers and to the
 * image loader, so those decide what a null shows. The icon is loaded at the 2X resource density.
 */
package com.hello.hello.achievements.achievement_card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.hello.hello.R
import com.hello.hello.enums.Gender
import com.hello.hello.enums.ResourceDensity
import com.hello.hello.helpers.gif.AssetImageLoader
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.models.realm.RAchievement

class AchievementCardView
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.achievement_card_view, this)
    }

    fun bindAchievement(rAchievement: RAchievement?, userGender: Gender) {
        val titleTextView = findViewById<HTextView>(R.id.titleTextView)
        titleTextView.text = RAchievement.getTitle(rAchievement, userGender)

        val descriptionTextView = findViewById<HTextView>(R.id.descriptionTextView)
        descriptionTextView.text = RAchievement.getDescription(rAchievement)

        AssetImageLoader.of(findViewById<HImageView>(R.id.achievementImageView)).apply {
            setStyle(ResourceDensity._2X)
            loadAchievementIcon(rAchievement, userGender)
        }
    }

}
