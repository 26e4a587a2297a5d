/*
 * Shows the collapsed header of a persona filter: an icon marked as selected plus a label made of
 * a prefix string and the persona name. isCommunity picks the community prefix or the jot prefix.
 * setExpandedGroupView swaps the icon and label for a single text line. Neither method restores
 * what the other hid, so reusing one view for both states depends on the order of calls.
 */
package com.hello.hello.communities.adapters

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.hello.hello.R
import com.hello.hello.models.realm.RPersona
import com.hello.hello.service.UserData
import com.hello.hello.service.locator.RealmQueries
import kotlinx.android.synthetic.main.persona_filter_group_view.view.*

class PersonaFilterGroupView @JvmOverloads constructor(
		context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
	init {
		LayoutInflater.from(context).inflate(R.layout.persona_filter_group_view, this, true)
	}

	fun bindPersona(personaId: Int, isCommunity: Boolean) {
		personaViewIcon.setPersonaId(personaId)
		personaViewIcon.setSelected(true)
		// -3 stands for all personas
		if(personaId == -3) {
			if (isCommunity) {
				// The prefix and the all-personas text are joined with one space into a plain
				// String.
				personaViewName.text = "" + resources.getText(R.string.common_community_filter_pre_text) + " " + resources.getText(R.string.achievements_all_personas_cap)
			}
			else {
				personaViewName.text = "" + resources.getText(R.string.common_jot_filter_pre_text) + " " + resources.getText(R.string.achievements_all_personas_cap)
			}
		}
		else {
				val persona = RealmQueries.forDefaultRealm().findByPrimaryKeyInt(RPersona::class.java, personaId)
				if (isCommunity) {
					// A missing persona makes the safe call yield null, and string concatenation
					// turns that into the word null after the prefix.
					personaViewName.setText("" + resources.getText(R.string.common_community_filter_pre_text) + " " + persona?.getName(UserData.getInstance().getGender()))
				} else {
					personaViewName.setText("" + resources.getText(R.string.common_jot_filter_pre_text) + " " + persona?.getName(UserData.getInstance().getGender()))
				}
				// Only the real-persona branch hides the expanded text; the all-personas branch
				// leaves its visibility unchanged.
				expanded_list_text_view.visibility = View.INVISIBLE
		}
	}

	fun setExpandedGroupView(isCommunity: Boolean) {
		// bindPersona never sets the icon or the name visible again, so once hidden here they stay
		// hidden.
		personaViewIcon.visibility = View.GONE
		personaViewName.visibility = View.GONE
		expanded_list_text_view.visibility = View.VISIBLE
		if(isCommunity) {
			expanded_list_text_view.setText(R.string.common_community_filter_community_text)
		}
		else {
			expanded_list_text_view.setText(R.string.common_filter_jot_text)
		}
	}
}
