/*
 * Inflates a drop-down row with a persona icon, a label and a divider that callers show or hide.
 * setViewData shows a fixed string for the two reserved ids; for any other id it looks the persona
 * up in the default Realm and shows its name for the current user's gender.
 */
package com.hello.hello.communities.adapters

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.hello.hello.R
import com.hello.hello.models.realm.RPersona
import com.hello.hello.service.UserData
import com.hello.hello.service.locator.RealmQueries
import kotlinx.android.synthetic.main.community_drop_down_item.view.*

class CommunityDropDownItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        // Passing true attaches the inflated views as children of this row, which the synthetic
        // view accessors used below depend on.
        LayoutInflater.from(context).inflate(R.layout.community_drop_down_item, this, true)
    }

    fun setDividerVisibility(visibility: Int) {
        divider_container.visibility = visibility
    }

    fun setViewData(personaId: Int){
        personaViewIcon.setPersonaId(personaId)

        // -3 stands for all personas, -2 for the "choose" entry
        if(personaId == -3) {
            personaViewName.setText(R.string.achievements_all_personas_cap)
        }
        else if(personaId == -2) {
            personaViewName.setText(R.string.common_community_filter_choose_community_text)
        }
        else {
            val persona = RealmQueries.forDefaultRealm().findByPrimaryKeyInt(RPersona::class.java, personaId)
            // If no persona has this id, the safe call yields null and the label is given null
            // text.
            personaViewName.text = persona?.getName(UserData.getInstance().getGender())
        }
    }
}
