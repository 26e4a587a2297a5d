/*
 * Shows a single image cell for the profile grids, starting with a ring drawable on a
 * disabled-colour background. The adapters call one of three bind methods per position. Each one
 * looks up a Realm object by primary key in the default Realm and hands it to an image loader
 * attached to previewImageView. Achievements and gifts return early on null input, while friends
 * always proceed to the lookup and load.
 */
package com.hello.hello.profile.grid

import android.content.Context
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.hello.hello.R
import com.hello.hello.enums.ColorRole
import com.hello.hello.enums.Gender
import com.hello.hello.enums.ResourceDensity
import com.hello.hello.helpers.gif.ImageLoader
import com.hello.hello.helpers.gif.AssetImageLoader
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.models.realm.RAchievement
import com.hello.hello.models.realm.RAchievementInfo
import com.hello.hello.models.realm.RGift
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.locator.RealmQueries
import kotlinx.android.synthetic.main.profile_grid_preview_view.view.*

class PreviewView(context: Context) : RelativeLayout(context) {

    companion object {}

    // Constructor

    init {
        // Inflation attaches the layout to this view, and it has to happen before previewImageView
        // can be reached in the lines below.
        LayoutInflater.from(context).inflate(R.layout.profile_grid_preview_view, this)

        (previewImageView as HImageView).setBackgroundColor(ColorRole.DISABLED.getColor(context))
        (previewImageView as HImageView).setImageResource(R.drawable.vector_hello_ring_black)
    }

    // Achievements

    fun bindAchievement(achievementInfo: RAchievementInfo?, gender: Gender) {
        if(achievementInfo == null) return

        val achievement = RealmQueries.forDefaultRealm().findByPrimaryKey(RAchievement::class.java, achievementInfo.achievementId)
        val imageLoader = AssetImageLoader.of(previewImageView as HImageView)
        // The style is set before loading, so the load call uses the 1x density.
        imageLoader.setStyle(ResourceDensity._1X)
        imageLoader.loadAchievementIcon(achievement, gender)
    }

    // Friends

    fun setFriendViewData(userId: String?) {
        val user = RealmQueries.forDefaultRealm().findByPrimaryKey(RUser::class.java, userId)
        // Friends load through ImageLoader with a placeholder, while achievements and gifts use
        // AssetImageLoader at 1x.
        val imageLoader = ImageLoader.of(previewImageView as HImageView)
        imageLoader.setPlaceholder(R.drawable.vector_hello_ring_black)
        // The user's stored thumbnail, if any, is passed as a base64 placeholder; when no user is
        // found, null goes here and to loadUserProfile.
        imageLoader.setBase64Placeholder(user?.profileImageThumbnail)
        imageLoader.loadUserProfile(user)
    }

    // Gifts

    fun setGiftViewData(giftId: Int?) {
        if(giftId == null) return

        // Gifts use an integer primary key, so the lookup goes through findByPrimaryKeyInt instead
        // of findByPrimaryKey.
        val gift = RealmQueries.forDefaultRealm().findByPrimaryKeyInt(RGift::class.java, giftId)
        val imageLoader = AssetImageLoader.of(previewImageView as HImageView)
        imageLoader.setStyle(ResourceDensity._1X)
        imageLoader.loadGiftImage(gift)
    }
}
