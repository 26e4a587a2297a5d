package com.hello.hello.main

import android.util.Log
import com.hello.hello.enums.InputValidation
import com.hello.hello.service.UserData
import com.hello.hello.service.sync.AuthSync
import com.instabug.library.Instabug
import com.instabug.library.model.Report

/**
 * This object, when it receives a report, checks to see if the user has an
 * email set, and if not sets the report's email as the user's unverified email.
 */
internal object ReportCreatedListener : Report.OnReportCreatedListener {
    override fun onReportCreated(report: Report?) {
        Log.d("HelloApplication", "User report sent.")
        // The Instabug email is copied to the account only when the account has no email or phone,
        // that email validates, and the user is logged in.
        if (UserData.getInstance().displayEmailOrPhone.isNullOrEmpty() && InputValidation.isValidEmail(Instabug.getUserEmail())) {
            if (UserData.getInstance().isLoggedIn) {
                Log.d("HelloApplication", "User does not yet have an email set -- settings unverified email")
                AuthSync.setEmail(Instabug.getUserEmail())
            }
        }
    }
}
