package com.hello.hello.settings.subpages.editprofile

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.DatePicker
import android.widget.TextView
import com.hello.hello.R
import com.hello.hello.builders.DialogFactory
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.ui.LifecycleDialogFragment
import com.hello.hello.service.locator.RealmQueries
import com.hello.hello.service.sync.UserSync
import java.util.Calendar
import java.util.TimeZone

/**
 * A dialog that will ask the user for their birthday and will take the resulting data and update
 * the current user when they hit save.
 */
class BirthdateDialogFragment : LifecycleDialogFragment() {

    /**
     * Assigned in onCreateDialog; calling saveBirthdate before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var datePickerView: DatePicker

    /**
     * Stores the new birthdate in the user's profile.
     */
    internal fun saveBirthdate() {
        // Read what the user picked.
        val calendar = Calendar.getInstance()
        // Only year, month and day are set; the time of day stays as it was when the calendar was
        // created.
        calendar.set(datePickerView.year, datePickerView.month, datePickerView.dayOfMonth)
        calendar.timeZone = TimeZone.getTimeZone("UTC")
        val pickedBirthday = calendar.time

        // Make sure that the user is at least 18 years old.
        val now = Calendar.getInstance()
        // The birthday is saved only when CommonUtils.isWithinYears accepts the date against 18
        // years from now. Otherwise a toast is shown and the profile is left unchanged.
        if (CommonUtils.isWithinYears(pickedBirthday, 18, now.time)) {
            // Success dismisses the dialog. A fault shows a toast instead.
            val birthdateUpdatePromise = UserSync.setBirthday(pickedBirthday).bindTo(lifecycleHandler)
            birthdateUpdatePromise.addSuccessCallback(BirthdateSuccessCallback(this))
            birthdateUpdatePromise.addFaultCallback(BirthdateErrorCallback(this))
        } else {
            CommonUtils.showToastResource(activity, R.string.toast_not_old_enough_error, 0)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = LayoutInflater.from(activity)
        val titleView = inflater.inflate(R.layout.hello_dialog_fragment_title, null)
        val rootView = inflater.inflate(R.layout.edit_profile_birthdate_dialog_fragment, null)
        datePickerView = rootView.findViewById(R.id.datePickerView)

        // Setup the dialog title.
        val title = titleView.findViewById<TextView>(com.hello.hello.R.id.titleTextView)
        title.setText(R.string.edit_profile_dialog_title_birthdate)

        // Setup the date picker.
        // Start off on the user's birthday, if available.
        val startingDate = Calendar.getInstance()
        // The stored birthday is read in GMT, so the picker shows the same calendar day that
        // saveBirthdate writes back in UTC.
        startingDate.timeZone = TimeZone.getTimeZone("GMT")
        val user = RealmQueries.forDefaultRealm().currentUser
        // With no user or no birthday, the picker starts on today's date.
        if (user != null && user.birthday != null) {
            startingDate.time = user.birthday!!
        }
        datePickerView.updateDate(startingDate.get(Calendar.YEAR),
                startingDate.get(Calendar.MONTH), startingDate.get(Calendar.DAY_OF_MONTH))

        // The date picker only allows you to enter dates up to the end of the current year.
        val now = Calendar.getInstance()
        // Only the month and day are moved, to 31 December of this year. Any day of the current
        // year can be picked, but none in the next.
        now.set(Calendar.MONTH, Calendar.DECEMBER)
        now.set(Calendar.DAY_OF_MONTH, 31)
        datePickerView.maxDate = now.timeInMillis

        // Make the dialog.
        val builder = DialogFactory.newInstance(activity)
        builder.setView(rootView)
        builder.setCustomTitle(titleView)
        builder.setNegativeButton(R.string.common_cancel, null)
        builder.setPositiveButton(R.string.common_save, BirthdateSaveListener(this))
        return builder.create()
    }

    companion object {

        /**
         * A factory method to create a new birthdate selection dialog.
         *
         * @return The built and ready dialog fragment.
         */
        @JvmStatic
        fun newInstance(): BirthdateDialogFragment {
            return BirthdateDialogFragment()
        }
    }
}
