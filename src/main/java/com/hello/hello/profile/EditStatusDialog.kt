/*
 * Lets the user pick a relationship status from four option rows and saves the choice to their
 * profile. onCreateDialog builds the title and content views, wires each row to onStatusClick and
 * preselects the row that matches the current user's stored status. onStatusClick is the only
 * place that highlights a row and updates relationshipStatus, so a tap and the initial
 * preselection follow the same path. onStart attaches the save action to the positive button,
 * which sends relationshipStatus through ProfileSync and dismisses the dialog only when that call
 * succeeds.
 */
package com.hello.hello.profile

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.hello.hello.R
import com.hello.hello.builders.DialogFactory
import com.hello.hello.enums.ColorRole
import com.hello.hello.enums.RelationshipStatus
import com.hello.hello.helpers.ui.LifecycleDialogFragment
import com.hello.hello.helpers.fragments.BaseActivity
import com.hello.hello.helpers.listeners.setOnSingleClickListener
import com.hello.hello.service.locator.RealmQueries
import com.hello.hello.service.sync.ProfileSync

/**
 * EditStatusDialog is the dialog where the user can change their relationship status.
 */
class EditStatusDialog : LifecycleDialogFragment() {

    lateinit var titleTextView: TextView
    lateinit var singleLayout: View
    lateinit var complicatedLayout: View
    lateinit var takenLayout: View
    lateinit var unknownLayout: View

    /**
     * Holds the row last chosen, and is what gets saved. It starts as UNKNOWN and is overwritten
     * by the preselection in onCreateDialog before the dialog is shown.
     */
    var relationshipStatus = RelationshipStatus.UNKNOWN
        private set

    /**
     * Creates new instances of this dialog.
     */
    companion object Factory {
        fun newInstance(): EditStatusDialog {
            return EditStatusDialog()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val layoutInflater = LayoutInflater.from(activity)

        val titleView = layoutInflater.inflate(R.layout.hello_dialog_fragment_title, null)
        val rootView = layoutInflater.inflate(R.layout.edit_status_dialog_fragment, null)

        titleTextView = titleView.findViewById(R.id.titleTextView)
        singleLayout = rootView.findViewById(R.id.singleLayout)
        complicatedLayout = rootView.findViewById(R.id.complicatedLayout)
        takenLayout = rootView.findViewById(R.id.takenLayout)
        unknownLayout = rootView.findViewById(R.id.unknownLayout)

        singleLayout.setOnClickListener { onStatusClick(it) }
        complicatedLayout.setOnClickListener { onStatusClick(it) }
        takenLayout.setOnClickListener { onStatusClick(it) }
        unknownLayout.setOnClickListener { onStatusClick(it) }

        titleTextView.setText(R.string.edit_status_title)

        val queries = RealmQueries.forDefaultRealm()
        val user = queries.getCurrentUser()

        // A missing current user is treated as UNKNOWN.
        relationshipStatus = user?.relationshipStatus ?: RelationshipStatus.UNKNOWN
        // callOnClick runs onStatusClick, which highlights the matching row and sets
        // relationshipStatus. For example, COMMITTED selects takenLayout, and UNKNOWN or any
        // unlisted value selects unknownLayout.
        when(relationshipStatus) {
            RelationshipStatus.AVAILABLE -> singleLayout.callOnClick()
            RelationshipStatus.COMPLICATED -> complicatedLayout.callOnClick()
            RelationshipStatus.COMMITTED -> takenLayout.callOnClick()
            else -> unknownLayout.callOnClick()
        }

        val builder = DialogFactory.newInstance(activity)
        builder.setCustomTitle(titleView)
        builder.setView(rootView)
        builder.setNegativeButton(R.string.common_cancel, null)
        // The null listener is replaced in onStart, where the button exists.
        builder.setPositiveButton(R.string.common_save, null)

        return builder.create()
    }

    override fun onStart() {
        super.onStart()
        // getButton returns a button only once the dialog has been shown, which is why this runs
        // in onStart. Replacing the button's listener keeps the dialog open while saving and after
        // a failed save.
        val alertDialog = dialog as AlertDialog
        val button = alertDialog.getButton(Dialog.BUTTON_POSITIVE)
        button.setOnSingleClickListener {
            val promise = ProfileSync.setRelationshipStatus(relationshipStatus)
                    .bindTo(lifecycleHandler)
            promise.bindTo((activity as BaseActivity).promiseTracker)
            promise.addSuccessCallback {
                alertDialog.dismiss()
            }
        }
    }

    private fun onStatusClick(view: View) {
        singleLayout.background = null
        complicatedLayout.background = null
        takenLayout.background = null
        unknownLayout.background = null

        // The colour lookup needs a context, so the highlight is skipped without an activity. The
        // selection below is still updated.
        if (activity != null)
            view.setBackgroundColor(ColorRole.VIEW_BACKGROUND.getColor(context))

        // The view is matched against the stored rows. Any other view, including unknownLayout,
        // maps to UNKNOWN.
        relationshipStatus = when(view) {
            singleLayout -> RelationshipStatus.AVAILABLE
            complicatedLayout -> RelationshipStatus.COMPLICATED
            takenLayout -> RelationshipStatus.COMMITTED
            else -> RelationshipStatus.UNKNOWN
        }
    }
}
