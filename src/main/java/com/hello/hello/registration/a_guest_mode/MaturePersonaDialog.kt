/*
 * Shows a mature persona card that asks for a birthday before that persona is chosen, and
 * bindPersona must run first to fill it. bindPersona stores the persona id, starts the picker at
 * today and builds the title from the persona's male and female names. If RegistrationData already
 * holds a birthday, bindPersona shows that date and hides the picker. Picker changes flow through
 * DatePickerChangeListener into the year, month and day fields, which recolor the accept button.
 * An accepted valid date is written to RegistrationData, marks any bound notification viewed and
 * reports the persona id to the listener.
 */
package com.hello.hello.registration.a_guest_mode

import com.hello.hello.service.sync.NotificationSync
import android.annotation.SuppressLint
import android.content.Context
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.DatePicker
import android.widget.FrameLayout
import com.hello.hello.R
import com.hello.hello.enums.ColorRole
import com.hello.hello.enums.Gender
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.ContextTools
import com.hello.hello.helpers.listeners.setOnSingleClickListener
import com.hello.hello.helpers.themed.HButton
import com.hello.hello.helpers.themed.HEditText
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.views.PersonaIconView
import com.hello.hello.models.realm.RNotification
import com.hello.hello.models.realm.RPersona
import com.hello.hello.service.RegistrationData
import com.hello.hello.service.UserData
import com.hello.hello.service.locator.RealmQueries
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * A dialog view that asks for the user's birthday before a mature persona can be selected.
 */
class MaturePersonaDialog @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : HRoundedFrameLayout(context, attrs, defStyle) {

    // Interfaces
    interface MaturePersonaDialogListener {
        fun onAccepted(dialog: MaturePersonaDialog )
        /**
         * Receives the id given to bindPersona, only after the accept button passes isAgeValid.
         */
        fun onPersonaChanged(id: Int)
    }
    var listener: MaturePersonaDialogListener? = null

    /**
     * When set, it is marked viewed through NotificationSync on an accepted birthday; null skips
     * that step.
     */
    var notification: RNotification? = null;
    /**
     * Stays null until bindPersona sets it.
     */
    var personaId: Int? = null
    init {
        val res = ContextTools.with(context)

        cornerRadius= res.getDimensionPixelSize(R.dimen.radius_small)
        setBackgroundColor(ColorRole.VIEW_BACKGROUND.getColor(context))

        this.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)

        // Inflate the view xml and get elements
        LayoutInflater.from(context).inflate(R.layout.mature_persona_dialog, this)
        val closeButton = findViewById<HImageView>(com.hello.hello.R.id.closeButton)
        val acceptButton = findViewById<HButton>(com.hello.hello.R.id.acceptButton)

        // The close button adds nothing; the age-checked accept reports the bound persona id
        // through onPersonaChanged, so bindPersona must run before it is tapped.
        closeButton.setOnSingleClickListener(ContinueClickHandler(this))
        acceptButton.setOnSingleClickListener(birthdayClickHandler(this))
    }

    internal inner class ContinueClickHandler(private val owner:MaturePersonaDialog) :OnClickListener {
        override fun onClick(v: View) {
            owner.listener?.onAccepted(owner)
        }
    }
    /**
     * A failed age check does nothing, and the button keeps the gray that updateAcceptButton gave
     * it. On success the view switches to the same state bindPersona shows for a stored birthday:
     * picker hidden, purple button labeled select.
     */
    internal inner class birthdayClickHandler(private val owner:MaturePersonaDialog) :OnClickListener {
        override fun onClick(v: View) {
            if(isAgeValid()) {
                findViewById<DatePicker>(R.id.matureCardDatePicker).visibility = View.GONE
                findViewById<HButton>(R.id.acceptButton).setBackgroundResource(R.drawable.button_purple_background)
                findViewById<HButton>(R.id.acceptButton).setText(R.string.common_select)

                val cal = Calendar.getInstance()
                // Months are zero-based, as the picker and Calendar both use them. The hour,
                // minute and second are zeroed, but milliseconds keep the current instant's value.
                cal.set(owner.year, owner.month, owner.day, 0, 0, 0)
                RegistrationData.getInstance().birthday = cal.time

                notification?.let { NotificationSync.viewNotification(it.notificationId) }
                listener?.onPersonaChanged(personaId!!)
            }
        }
    }

    //region -> Date Picker
    internal var year: Int = 2014
    /**
     * Month uses Calendar's zero-based numbering; bindPersona overwrites all three fields before
     * the picker is shown.
     */
    internal var month: Int = 3
    internal var day: Int = 22

    /**
     * Created once and passed to the picker in bindPersona, so every picker change writes back
     * into these fields.
     */
    private val dateChangedListener:DatePicker.OnDateChangedListener = DatePickerChangeListener(this)

    /**
     * Uses the device's medium date format; for example, year 2000, month 0, day 5 shows the
     * locale's medium form of 5 January 2000.
     */
    internal fun updateDateText() {
        findViewById<HEditText>(R.id.dateEditText).setText(
                DateFormat.getMediumDateFormat(getContext()).format(makeDate(year, month, day)))
    }
    internal fun makeDate(year:Int, month:Int, day:Int): Date {
        val birthdayCalendar = Calendar.getInstance()
        birthdayCalendar.set(year, month, day, 0, 0, 0)
        return birthdayCalendar.time
    }

    /**
     * Builds a date from the stored fields and calls CommonUtils.isWithinYears with 18 years and
     * RegistrationData's current date, not the system clock. Both the accept handler and the
     * button color rely on this result.
     */
    internal fun isAgeValid(): Boolean {
        val date = makeDate(year, month, day)
        return CommonUtils.isWithinYears(date, 18,RegistrationData.getInstance().currentDate)
    }

    /**
     * Gray means the accept handler will ignore taps; purple means it will go ahead.
     */
    internal fun updateAcceptButton() {
        findViewById<HButton>(R.id.acceptButton).setBackgroundResource(
                if (isAgeValid()) R.drawable.button_purple_background else R.drawable.button_gray_background)
    }
    //endregion
    @SuppressLint("SetTextI18n")
    fun bindPersona(personaId: Int) {
        this.personaId = personaId
        findViewById<PersonaIconView>(R.id.personaIcon).setPersonaId(personaId)
        findViewById<PersonaIconView>(R.id.personaIcon).setSelected(true)

        val birthday = RegistrationData.getInstance().birthday

        // Start the date picker at the current date
        val cal = Calendar.getInstance()
        // The picker is always started at today, even when a birthday is stored. In that case the
        // fields below are overwritten afterwards without moving the picker, which is then hidden.
        this.year = cal.get(Calendar.YEAR)
        this.month = cal.get(Calendar.MONTH)
        this.day = cal.get(Calendar.DAY_OF_MONTH)
        findViewById<DatePicker>(R.id.matureCardDatePicker).init(year, month, day, dateChangedListener)

        // With a stored birthday, date entry is skipped: the fields and text take that date, the
        // picker is hidden and the button is shown as ready to select.
        if (birthday != null) {
            val cal = Calendar.getInstance()
            cal.time = birthday
            this.year = cal.get(Calendar.YEAR)
            this.month = cal.get(Calendar.MONTH)
            this.day = cal.get(Calendar.DAY_OF_MONTH)
            updateDateText()
            findViewById<DatePicker>(R.id.matureCardDatePicker).visibility = View.GONE
            findViewById<HButton>(R.id.acceptButton).setBackgroundResource(R.drawable.button_purple_background)
            findViewById<HButton>(R.id.acceptButton).setText(R.string.common_select)
        }


        //persona name
        val persona = RealmQueries.forDefaultRealm()
                .findByPrimaryKeyInt(RPersona::class.java, personaId)
        // The male and female names are compared; when they are equal, that single name is used
        // whatever the user's gender.
        val name = RPersona.getName(persona, Gender.MALE)
        val altName = RPersona.getName(persona, Gender.FEMALE)

        if (altName == name) {
            findViewById<HTextView>(R.id.matureDialogTitleView)
                    .text = ContextTools.with(context).formatString(R.string.dialog_mature_registration_title,name)
        } else if(UserData.getInstance().gender === Gender.NOT_SET || UserData.getInstance().gender === Gender.BOTH) {
            // For users with gender NOT_SET or BOTH, the title shows the female name, a slash,
            // then the male name. When the locale's language displays as português, only the male
            // name is used.
            val prepositionEnd = StringBuilder()
            val sysLocale = Locale.getDefault()
            if(sysLocale.displayLanguage == "português"){
                findViewById<HTextView>(R.id.matureDialogTitleView)
                        .text = ContextTools.with(context).formatString(R.string.dialog_mature_registration_title,name)
            }else{
                prepositionEnd.append(altName).append("/").append(name)
                findViewById<HTextView>(R.id.matureDialogTitleView)
                        .text = ContextTools.with(context).formatString(R.string.dialog_mature_registration_title,prepositionEnd)
            }

        } else {
            // The name matching the user's gender is used: the male name for MALE, and the female
            // name for any other value reaching here.
            findViewById<HTextView>(R.id.matureDialogTitleView)
                    .text = ContextTools.with(context).formatString(R.string.dialog_mature_registration_title,(if (UserData.getInstance().gender === Gender.MALE) name else altName))
        }
    }
}
