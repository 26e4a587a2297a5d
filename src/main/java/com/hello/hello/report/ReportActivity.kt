/*
 * Lets the user tick one or more abuse categories for a piece of content, add an optional message,
 * and send a flag request chosen by content type. Callers build the launch intent with
 * createIntent, and onCreate reads the id and type back, picks the category list and attaches the
 * adapter, which reads abuseTypes and writes selectedTypes and hasSelection directly. Each
 * checkbox change calls invalidateOptionsMenu, so onCreateOptionsMenu runs again and enables the
 * send item from hasSelection. Sending shows a progress dialog, and the result handlers dismiss
 * it, hide the keyboard, and either show an error toast or finish.
 */
package com.hello.hello.report

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.hello.hello.R
import com.hello.hello.enums.AbuseType
import com.hello.hello.enums.ColorRole
import com.hello.hello.enums.Transition
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.ContextTools
import com.hello.hello.helpers.fragments.BaseActivity
import com.hello.hello.helpers.promise.Fault
import com.hello.hello.helpers.themed.HEditText
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.themed.ThemedProgressDialog
import com.hello.hello.service.sync.CommunitySync
import com.hello.hello.service.sync.FolioSync
import com.hello.hello.service.sync.UserSync

/**
 * A class used to report users abusive content.
 */
class ReportActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun createIntent(context: Context, contentId: String, contentType: ContentType): Intent {
            val intent = Intent(context, ReportActivity::class.java)
            intent.putExtra("content_id", contentId)
            // The type is stored by name and parsed with ContentType.valueOf in onCreate, which
            // throws IllegalArgumentException if the name matches no constant, so both sides must
            // use the same keys and constant names.
            intent.putExtra("content_type", contentType.name)
            Transition.MODAL.writeToIntent(intent)
            return intent
        }
    }

    /**
     * Each type carries the prompt string shown above the list; the same value also selects the
     * category list in updateAbuseTypes and the flag request in submitReport.
     */
    enum class ContentType(val messageStringId: Int) {
        USER(R.string.report_content_user_message),
        USER_PROFILE(R.string.report_content_user_profile_message),
        JOT(R.string.report_content_jot_message),
        JOT_COMMENT(R.string.report_content_jot_comment_message),
        COMMUNITY(R.string.report_content_community_message),
        COMMUNITY_MEMBER(R.string.report_content_community_member_message),
        COMMUNITY_LEADER(R.string.report_content_community_leader_message),
        COMMUNITY_COMMENT(R.string.report_content_community_comment_message)
    }

    /**
     * Written by the adapter after every checkbox change and read when the menu is rebuilt.
     */
    internal var hasSelection = false

    /**
     * Both lateinit fields are set in onCreate; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var contentId: String
    private lateinit var contentType: ContentType
    /**
     * Null until the first submit, so the safe-call dismiss in the handlers does nothing before
     * then.
     */
    private var progressDialog: ProgressDialog? = null

    private val contextTools = ContextTools.with(this)

    /**
     * Starts as every abuse type and is narrowed by updateAbuseTypes before the adapter is
     * attached.
     */
    internal var abuseTypes = AbuseType.values()
    /**
     * Kept in the order the user ticks boxes and sent as-is with every flag request.
     */
    internal val selectedTypes = ArrayList<AbuseType>()
    /**
     * The adapter reads this activity's fields at bind time, so abuseTypes must be final before
     * recyclerView.adapter is set.
     */
    private val adapter = AbuseTypeAdapter(this)

    private fun submitReport() {
        progressDialog = ThemedProgressDialog.showResource(this, R.string.dialog_reporting)

        // Get the user message, if any
        val editText = findViewById<HEditText>(R.id.descriptionEditText)
        // An empty string when nothing was typed; it is still passed to the flag call.
        val userMessage = editText.text.toString()

        // Flag the appropriate object type with the selected abuse types and message
        when (contentType) {
            // All four person-related types share one user flag request and the common result
            // handler.
            ContentType.USER_PROFILE, ContentType.COMMUNITY_MEMBER, ContentType.USER, ContentType.COMMUNITY_LEADER -> UserSync.flag(contentId, userMessage, selectedTypes).bindTo(promiseTracker).addResultCallback { _, fault -> handleReportResult(fault) }
            // With exactly [JUST_DO_NOT_LIKE] ticked, the jot is only unsubscribed and never
            // flagged; with [JUST_DO_NOT_LIKE, any other] the size is 2, so flagJot runs instead.
            ContentType.JOT -> if (selectedTypes.size == 1 && selectedTypes[0] == AbuseType.JUST_DO_NOT_LIKE) {
                FolioSync.unsubscribe(contentId).bindTo(promiseTracker).addResultCallback { _, fault -> handleJotRemovalResult(fault) }
            } else {
                FolioSync.flagJot(contentId, userMessage, selectedTypes).bindTo(promiseTracker).addResultCallback { _, fault -> handleJotReportResult(fault) }
            }
            ContentType.JOT_COMMENT -> FolioSync.flagComment(contentId, userMessage, selectedTypes).bindTo(promiseTracker).addResultCallback { _, fault -> handleReportResult(fault) }
            ContentType.COMMUNITY -> CommunitySync.flagCommunity(contentId, userMessage, selectedTypes).bindTo(promiseTracker).addResultCallback { _, fault -> handleReportResult(fault) }
            ContentType.COMMUNITY_COMMENT -> CommunitySync.flagComment(contentId, userMessage, selectedTypes).bindTo(promiseTracker).addResultCallback { _, fault -> handleReportResult(fault) }
            else -> Log.d("ReportActivity", "Invalid ContentType")
        }
    }

    /**
     * Marks the result as cancelled and hides the keyboard, but does not call finish itself.
     */
    private fun cancelReport() {
        setResult(Activity.RESULT_CANCELED)
        CommonUtils.setSoftKeyboardVisible(false, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        this.setLightTheme(true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.report_content_activity)

        contentId = intent.getStringExtra("content_id")
        contentType = ContentType.valueOf(intent.getStringExtra("content_type"))
        // Must run after contentType is read and before the adapter is attached at 193.
        updateAbuseTypes()

        // Setup the recycler view for the different abuse types in the list
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.adapter = adapter

        // Adjust the "why are you reporting this" text depending on the content type
        val whyTextView = findViewById<HTextView>(R.id.whyTextView)
        whyTextView.text = contextTools.getString(contentType.messageStringId)
    }

    /**
     * The abuse types that are valid depends on what content is being reported. Update the abuse types
     * list accordingly.
     */
    private fun updateAbuseTypes() {
        // The when is an expression, so it must cover all eight types; COMMUNITY_MEMBER and
        // COMMUNITY_LEADER share one list.
        abuseTypes = when (contentType) {
            ReportActivity.ContentType.USER -> AbuseType.getUserAbuseTypes()
            ReportActivity.ContentType.USER_PROFILE -> AbuseType.getProfileAbuseTypes()
            ReportActivity.ContentType.COMMUNITY -> AbuseType.getCommunityAbuseTypes()
            ReportActivity.ContentType.COMMUNITY_MEMBER -> AbuseType.getCommunityMemberAbuseTypes()
            ReportActivity.ContentType.COMMUNITY_LEADER -> AbuseType.getCommunityMemberAbuseTypes()
            ReportActivity.ContentType.COMMUNITY_COMMENT -> AbuseType.getBasicAbuseTypes()
            ReportActivity.ContentType.JOT_COMMENT -> AbuseType.getGeneralAbuseTypes()
            ReportActivity.ContentType.JOT -> AbuseType.getPostAbuseTypes()
        }
    }

    @SuppressLint("RestrictedApi")
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Setup the options menu; the submit button is only enabled once an item is selected
        menuInflater.inflate(R.menu.report_activity, menu)
        val sendButton = menu.findItem(R.id.sendReportButton)
        // Rebuilt on every invalidateOptionsMenu from the adapter, so the enabled state tracks
        // hasSelection.
        sendButton.isEnabled = hasSelection
        // Disabled icons are dimmed to (0.4 * 255).toInt() = 102 of 255 alpha.
        sendButton.icon.alpha = if (hasSelection) 255 else (.4 * 255).toInt()

        setTitle(R.string.report_content_tell_us_more)

        // Setup the toolbar so it has a back button rather than a home button
        supportActionBar?.let {
            // The alert color here matches the checkbox tint applied in each abuse type cell.
            it.setBackgroundDrawable(ColorDrawable(ColorRole.ALERT.getColor(this)))
            it.invalidateOptionsMenu()
            it.setHomeAsUpIndicator(R.drawable.back_arrow)
        }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> cancelReport()
            R.id.sendReportButton -> submitReport()
        }

        // Whatever the item, the return value comes from the base class.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Runs the common handler first, which dismisses the dialog and finishes on success, and then
     * starts an unsubscribe whose callback calls finish whatever its fault.
     */
    private fun handleJotReportResult(fault: Fault?) {
        handleReportResult(fault)

        // Unsubscribe the user if they flag a jot
        FolioSync.unsubscribe(contentId).bindTo(promiseTracker).addResultCallback { _, fault -> finish() }
    }

    /**
     * Reached only from the single "just don't like" selection; on success it shows the removal
     * toast and starts another unsubscribe whose callback finishes.
     */
    private fun handleJotRemovalResult(fault: Fault?) {
        CommonUtils.setSoftKeyboardVisible(false, this)
        progressDialog?.dismiss()

        if (fault != null) {
            CommonUtils.showToastResource(this, R.string.toast_submit_report_error, Toast.LENGTH_SHORT)
            Log.e("ReportActivity", "Error flagging content", fault)
        } else {
            CommonUtils.showToastResource(this, R.string.toast_jot_removed_from_folio, Toast.LENGTH_SHORT)

            // Unsubscribe the user from the jot
            FolioSync.unsubscribe(contentId).bindTo(promiseTracker).addResultCallback { _, fault -> finish() }
        }
    }

    /**
     * On a fault the activity stays open with the selection intact so the user can send again; on
     * success it finishes.
     */
    private fun handleReportResult(fault: Fault?) {
        CommonUtils.setSoftKeyboardVisible(false, this)
        progressDialog?.dismiss()

        if (fault != null) {
            CommonUtils.showToastResource(this, R.string.toast_submit_report_error, Toast.LENGTH_SHORT)
            Log.e("ReportActivity", "Error flagging content", fault)
        } else {
            finish()
        }
    }
}
