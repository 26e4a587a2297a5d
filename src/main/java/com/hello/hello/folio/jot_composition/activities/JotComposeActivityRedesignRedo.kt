/*
 * Hosts jot composition. An intent carries the input kind as an ordinal, and onCreate maps it back
 * to a kind and puts a link, photo or text fragment into the container. Each fragment exposes its
 * builder through the nested JotComposeFragment interface. The Next item checks that builder
 * against the kind; if it is complete, the activity keeps the builder in jotBuilder and slides in
 * a preview fragment, which reads it back through getJot. Back pops any back-stack entry, or asks
 * whether to discard when the stack is empty.
 */
package com.hello.hello.folio.jot_composition.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.hello.hello.R
import com.hello.hello.builders.DialogFactory
import com.hello.hello.builders.JotBuilder
import com.hello.hello.enums.JotInputKind
import com.hello.hello.folio.jot_composition.JotType
import com.hello.hello.folio.jot_composition.PreviewJotFragment
import com.hello.hello.folio.jot_composition.compose.JotComposeFragment as JotComposeFragmentRedesign
import com.hello.hello.folio.jot_composition.compose.JotLinkFragment
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.fragments.BaseActivity
import com.hello.hello.service.UserData

class JotComposeActivityRedesignRedo: BaseActivity(), PreviewJotFragment.JotProvider {
    companion object {
        private val TAG = JotComposeActivityRedesignRedo::class.java.simpleName

        /**
         * Creates an [Intent] to start a `JotComposeActivity` using the specified `launchingContext` and
         * the menu value with which to seed the `JotComposeActivity`.
         *
         * @param launchingContext The context being used to start the `JotComposeActivity`.
         * @param jotComposeMenuValues The menu value with which to seed the `JotComposeActivity`.
         * @return The `Intent` to start a `JotComposeActivity`.
         */
        @JvmStatic
        fun createIntent(launchingContext: Context, jotComposeMenuValues: JotInputKind, intent: Intent?): Intent {
            // The preset community is the user's currently tagged one, so callers of this overload
            // don't pass one.
            val userData = UserData.getInstance()
            return buildIntent(launchingContext, jotComposeMenuValues, intent, false, userData.currentCommunityTagged)
        }

        /**
         * Creates an [Intent] to start a `JotComposeActivity` using the specified `launchingContext`
         * and the menu value with which to seed the `JotComposeActivity`.
         *
         * @param launchingContext The context being used to start the `JotComposeActivity`.
         * @param jotComposeMenuValues The menu value with which to seed the `JotComposeActivity`.
         * @param presetCommunityId The community id to the `JotComposeActivity`, or null if there is no preset community.
         * @return The `Intent` to start a `JotComposeActivity`.
         */
        fun buildIntent(launchingContext: Context, jotComposeMenuValues: JotInputKind, intent: Intent?, includeFolio: Boolean, presetCommunityId: String?): Intent {
            val jotCompose = Intent(launchingContext, JotComposeActivityRedesignRedo::class.java)
            // Null when there is no source intent; showPhotoFragment later reads this extra with a
            // false default.
            val includeOriginal: Boolean?

            if (intent != null) {
                // Copies every source extra first, so the explicit extras put below override any
                // same-named keys it carried.
                jotCompose.putExtras(intent)
                // Read before the key is rewritten below; a missing flag becomes false.
                includeOriginal = intent.getBooleanExtra("is_original", false)
            } else {
                includeOriginal = null
            }

            // Without a preset, any PRESET_COMMUNITY_ID copied from the source intent is kept as
            // it was.
            if (presetCommunityId != null) {
                jotCompose.putExtra("PRESET_COMMUNITY_ID", presetCommunityId)
            }

            jotCompose.putExtra("is_original", includeOriginal)
            // Stored as the enum ordinal, and showFragmentForJotType indexes JotInputKind.values() with
            // it, so reordering the enum changes which kind an intent opens.
            jotCompose.putExtra("JOT_TYPE", jotComposeMenuValues.ordinal)
            return jotCompose
        }
    }

    /**
     * Assigned only in openPreview, so getJot returns null until the preview has been opened.
     */
    private var jotBuilder: JotBuilder? = null
    /**
     * Both are assigned in showFragmentForJotType during onCreate; reading either before that
     * throws.
     */
    lateinit var jotComposeMenuValue: JotInputKind
    private lateinit var jotComposeFragment: JotComposeFragment

    /**
     * Called from the Next item. Camera and photo both need a ready image, link needs a valid link
     * and text needs valid text. The first when is exhaustive over the kinds, so any new
     * JotInputKind must be handled here.
     */
    private fun openPreviewIfComplete() {
        val jot = jotComposeFragment.jotBuilder

        val validJot = when (jotComposeMenuValue) {
            JotInputKind.LINK -> JotBuilder.hasValidLink(jot)
            JotInputKind.CAMERA -> JotBuilder.isImageReady(jot)
            JotInputKind.PHOTO -> JotBuilder.isImageReady(jot)
            JotInputKind.TEXT -> JotBuilder.hasValidText(jot)
        }

        if (validJot) {
            openPreview(jotComposeMenuValue)
        } else {
            // Text gets its own add-text message; the other three kinds share the finish-jot
            // message.
            when (jotComposeMenuValue) {
                JotInputKind.LINK -> CommonUtils.showToastResource(this, R.string.jot_detail_finish_jot, 0)
                JotInputKind.PHOTO -> CommonUtils.showToastResource(this, R.string.jot_detail_finish_jot, 0)
                JotInputKind.CAMERA -> CommonUtils.showToastResource(this, R.string.jot_detail_finish_jot, 0)
                JotInputKind.TEXT -> CommonUtils.showToastResource(this, R.string.jot_detail_add_text, 0)
            }
        }
    }

    private fun showFragmentForJotType() {
        val values = JotInputKind.values()
        // A missing JOT_TYPE falls back to ordinal 0, the first enum value. An ordinal past the
        // end of values() throws, and the intent must carry extras.
        jotComposeMenuValue = values[intent.extras!!.getInt("JOT_TYPE", 0)]
        when (jotComposeMenuValue) {
            JotInputKind.LINK -> showLinkFragment()
            // Camera and photo share one photo fragment; the is_original extra sets its origin.
            JotInputKind.CAMERA, JotInputKind.PHOTO -> showPhotoFragment()
            JotInputKind.TEXT -> showTextFragment()
        }
    }

    private fun showLinkFragment() {
        // The cast requires the link fragment to implement JotComposeFragment, otherwise it
        // throws.
        jotComposeFragment = JotLinkFragment.newInstance() as JotComposeFragment
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        // replace removes whatever fragment the container held before.
        ft.replace(R.id.fragment_container, jotComposeFragment as Fragment)
        ft.commit()
    }

    private fun showPhotoFragment() {
        jotComposeFragment = JotComposeFragmentRedesign.createForTypeWithOrigin(JotType.PHOTO, intent.getBooleanExtra("is_original" , false))
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        ft.replace(R.id.fragment_container, jotComposeFragment as Fragment)
        ft.commit()
    }

    private fun showTextFragment() {
        jotComposeFragment = JotComposeFragmentRedesign.createForType(JotType.TEXT)
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        ft.replace(R.id.fragment_container, jotComposeFragment as Fragment)
        ft.commit()
    }

    fun openPreview(jotComposeMenuValue: JotInputKind) {
        // Keeps the builder reference so getJot still returns it after the preview replaces the
        // compose fragment.
        jotBuilder = jotComposeFragment.jotBuilder
        hideKeyboard()

        // The preset community is read from the extras and is null when none was set. The jot type
        // is derived from the kind.
        val manager = PreviewJotFragment.newInstance(-1, intent.extras!!.getString("PRESET_COMMUNITY_ID", null), jotComposeMenuValue.getJotType())
        startFragmentSlideIn(manager, R.id.fragment_container, true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        //Send result to the fragment
        val holder = supportFragmentManager.findFragmentById(R.id.fragment_container)
        holder?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    public override fun onBackPressed() {
        hideKeyboard()
        // With a back-stack entry, Back only pops it; the discard prompt appears only when the
        // stack is empty.
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            val listener = DiscardListener(this)
            val builder = DialogFactory.newInstance(this)
            builder.setTitle(R.string.dialog_create_jot_discard_changes_title)
            builder.setMessage(R.string.dialog_create_jot_discard_changes_message)
            // Cancel has no listener, so it only dismisses the dialog; Discard finishes with
            // RESULT_CANCELED through DiscardListener.
            builder.setNegativeButton(R.string.common_cancel, null)
            builder.setPositiveButton(R.string.common_discard, listener)
            builder.show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLightTheme(true)
        setContentView(R.layout.activity_jot_compose_redesign)
        // Runs after setContentView so fragment_container exists. It sets the fields that the
        // options menu reads.
        showFragmentForJotType()
    }

    public override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.next, menu)
        if (menu != null) {
            val nextItem = menu.getItem(0)
            if (nextItem != null) {
                // For a link, Next is enabled only once the builder has a non-empty title; every
                // other kind is always enabled. For example, a link with an empty title gives
                // canAddLink false, so nextEnabled is false.
                val canAddLink = when (jotComposeMenuValue == JotInputKind.LINK && !jotComposeFragment.jotBuilder.getLinkTitle().isNullOrEmpty()) {
                    true -> true
                    false -> false
                }
                val nextEnabled = canAddLink || jotComposeMenuValue != JotInputKind.LINK
                nextItem.isEnabled = nextEnabled
            }
        }
        // The double-bang throws if the activity has no action bar.
        supportActionBar!!.title = ""
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Up behaves the same as the system Back, including the discard prompt.
                onBackPressed()
                true
            }
            R.id.nextMenu -> {
                openPreviewIfComplete()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    // region JotProvider Implementation
    override fun getJot(): JotBuilder? {
        // Null until openPreview has run.
        return jotBuilder
    }
    // endregion

    interface JotComposeFragment {
        /**
         * Each compose fragment implements this, so the activity can read its builder without
         * knowing the concrete fragment class.
         */
        val jotBuilder: JotBuilder
    }
}
