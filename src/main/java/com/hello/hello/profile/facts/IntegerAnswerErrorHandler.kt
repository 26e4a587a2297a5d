/*
 * Shows an error toast when a radio-choice answer fails to upload; it is attached only when
 * IntegerAnswerUploadListener gets a non-null index, so no upload means no handler.
 */
package com.hello.hello.profile.facts

import android.widget.Toast
import com.hello.hello.R
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.promise.Fault
import com.hello.hello.helpers.promise.Promise

/**
 * IntegerAnswerErrorHandler
 *
 * Shows an error toast when uploading the answer fails.
 *
 */
internal class IntegerAnswerErrorHandler(private val owner: IntegerAnswerUploadListener) : Promise.FaultCallback {
    /**
     * The fault's contents are not read, and the activity comes from the owner's presenter.
     */
    override fun onFault(fault: Fault) {
        CommonUtils.showToastResource(owner.presenter.activity, R.string.profile_answer_upload_error, Toast.LENGTH_LONG)
    }
}
