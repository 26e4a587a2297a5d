/*
 * Hosts the profile cover pager for one user: it inflates the layout, attaches a CoverPagerAdapter
 * and a CoverPageChangeListener, and serves as the CoverImageCallback the covers query. bindUser
 * feeds persona ids to the adapter and sizes the page indicator, while handleActivityResult sends
 * picked photos to CoverImagePickerCallback, which marks a persona in uploadingCoverPhoto until
 * SetCoverImageCallback clears it.
 */
package com.hello.hello.profile.headers.cover

import android.content.Intent
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.hello.hello.R
import com.hello.hello.builders.PhotoPicker
import com.hello.hello.models.realm.RUser
import com.hello.hello.profile.ProfileActivity
import kotlinx.android.synthetic.main.profile_cover_header_view.view.*

/**
 * RelativeLayout that manages the interaction of user and the cover card
 */
class CoverHeaderView(
        /**
         * ProfileActivity currently displaying cover card
         */
        val activity: ProfileActivity,

        val userId: String
) : RelativeLayout(activity), CoverImageCallback {

    val coverPagerAdapter: CoverPagerAdapter
    var personaIds : ArrayList<Int>? = null
    private val imagePicker : CoverImagePickerCallback
    val uploadingCoverPhoto = ArrayList<Int>()
    var listener : CoverHeaderListener? = null

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.profile_cover_header_view, this)

        imagePicker = CoverImagePickerCallback(this)

        coverPagerAdapter = CoverPagerAdapter(activity, this, userId)
        coverViewPager.adapter = coverPagerAdapter
        // Keeps up to three pages on each side of the current one alive instead of recreating
        // them.
        coverViewPager.offscreenPageLimit = 3

        coverViewPager.addOnPageChangeListener(CoverPageChangeListener(this))
    }

    fun bindUser(user: RUser?) {
        // Stored so CoverPageChangeListener can map a page position to a persona id; a null list
        // leaves the adapter's ids unchanged.
        this@CoverHeaderView.personaIds = user?.personaIds
        personaIds?.let { coverPagerAdapter.updatePersonaIds(it) }

        pageIndicatorView.setPageCount(RUser.getNumberOfPersonas(user))
    }

    fun handleActivityResult(
            requestCode: Int,
            resultCode: Int,
            data: Intent?
    ): Boolean {
        val pickImage = PhotoPicker.forActivity(activity)
        pickImage.setAspectRatio(0.75)
        pickImage.setCallback(imagePicker)
        return pickImage.onActivityResult(requestCode, resultCode, data)
    }

    companion object {}

    override fun isUploading(personaId: Int) : Boolean {
        return uploadingCoverPhoto.contains(personaId)
    }

    //interfaces
    interface CoverHeaderListener {
        fun onCoverPageChanged()
    }
}
