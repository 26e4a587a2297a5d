/*
 * Binds each row of the fragment's achievements2dArray to an AchievementTupleCell by looking up
 * the row's first achievement id in the default Realm. The persona header shows only on the first
 * row or where the persona differs from the previous row's persona, so rows for the same persona
 * appear grouped under one header.
 */
package com.hello.hello.achievements.view_achievements

import android.util.Log
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hello.hello.models.realm.RAchievement
import com.hello.hello.models.realm.RPersona
import com.hello.hello.service.locator.RealmQueries

///
/// Standard Recycler View Adapter class - Maps the info in the presenter to the view.
///
class AchievementAdapter internal constructor(private val presenter: AchievementListFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun getTuple(position: Int): Array<Int> {
        return presenter.achievements2dArray[position]
    }

    override fun getItemCount(): Int {
        return presenter.achievements2dArray.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val cell = holder.itemView as AchievementTupleCell
        val rows = getTuple(position)

        // An empty row binds nothing, so a recycled cell keeps whatever it showed before.
        if (rows.size != 0) {
            val queries = RealmQueries.forDefaultRealm()
            val toBind = queries.findByPrimaryKeyInt(RAchievement::class.java, rows[0])

            // A missing achievement is logged and the cell is left unbound.
            if (toBind == null) {
                Log.e(AchievementListFragment::class.java.simpleName, "Achievement was null for achievement id:" + rows[0])
                return
            }
            val persona = queries.findByPrimaryKeyInt(RPersona::class.java, toBind.personaId)
            val lastToBind: RAchievement?
            if (position == 0) {
                lastToBind = null
            } else {
                // Only the first id of the previous row is used for the persona comparison.
                lastToBind = queries.findByPrimaryKeyInt(RAchievement::class.java, getTuple(position - 1)[0])
            }
            // Example: persona 5 on rows 0 and 1 and persona 7 on row 2 give headers on rows 0 and
            // 2 only. A previous achievement missing from Realm also hides the header.
            if (position != 0 && (lastToBind == null || toBind.personaId == lastToBind.personaId)) {
                cell.hidePersona()
            } else if (persona != null) {
                val personaName = persona.getName(presenter.gender)
                cell.showPersona(personaName, persona.personaId)
            }
            // Achievements bind even when the header branch did nothing.
            cell.bindAchievements(rows, presenter.gender, presenter.isCurrentUser)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val isBaseList = presenter.isBaseList
        // Each new cell takes the fragment's isBaseList flag at creation.
        val cell = AchievementTupleCell(context, null, 0, isBaseList)
        return AchievementViewHolder(this, parent, cell)
    }
}
