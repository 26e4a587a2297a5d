/*
 * Shows an error toast when saving optional text fails; it is attached only for non-empty text, so
 * ProfileSync.clearFact failures get no toast.
 */
package com.hello.hello.profile.facts

import android.widget.Toast
import com.hello.hello.R
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.promise.Fault
import com.hello.hello.helpers.promise.Promise

/**
 * OptionalTextErrorHandler
 *
 * Shows an error toast when uploading the answer fails.
 *
 */
internal class OptionalTextErrorHandler(private val owner: OptionalTextUploadListener) : Promise.FaultCallback {
    /**
     * The fault itself is not examined, and the activity comes from the owner's presenter.
     */
    override fun onFault(fault: Fault) {
        CommonUtils.showToastResource(owner.presenter.activity, R.string.profile_answer_upload_error, Toast.LENGTH_LONG)
    }
}
