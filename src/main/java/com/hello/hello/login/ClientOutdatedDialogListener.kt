package com.hello.hello.login

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import com.hello.hello.service.AnalyticsEvents

/**
 * Positive button of the out-of-date dialog: opens this app's page in the store app, or on the
 * store's web site when no store app handles the market: link.
 */
internal class ClientOutdatedDialogListener(private val activity: LoginActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        AnalyticsEvents.SplashEvents.logSplashScreenAPInvalidAlert()
        val appPackageName = activity.packageName
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=$appPackageName")))
        }
    }
}
