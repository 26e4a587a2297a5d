/*
 * Lists another user's profile fact answers without any editing. Each row looks up its fact in the
 * default Realm by the answer's profileFactUniqueId, then binds both to a ProfileFactCell in
 * friend-viewing mode. A category header appears only on the first row of each run of
 * same-category rows. Rows whose answer or fact can't be found stay hidden.
 */
package com.hello.hello.profile.facts

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hello.hello.enums.ProfileCategory
import com.hello.hello.models.realm.RProfileFact
import com.hello.hello.models.realm.RProfileFactAnswer
import com.hello.hello.service.locator.RealmQueries
import io.realm.RealmResults

/**
 * An adapter for a user's profile fact answers.
 */
class AnswerAdapter (private val activity: ProfileFactsActivity,
                     private val userId: String,
                     private val personaId: Int,
                     private val answers: RealmResults<RProfileFactAnswer>)
:RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Returns the localized category name, or null when the previous row's fact is in the same
     * category. For example, if rows 0 and 1 share a category and row 2 has a new one, rows 0 and
     * 2 get titles and row 1 gets null. If the previous answer or its fact is missing, the title
     * is kept.
     */
    private fun categoryTitle(fact: RProfileFact, position: Int): String? {
        val category = ProfileCategory.fromNetworkString(fact.category)
        var title: String? = activity.getString(category.displayStringId)

        if (position == 0) {
            return title // The first item is always a new category.
        }

        // Compare this fact with the one before it, and return null if
        // they are the same category.
        val previousAnswer = answers[position - 1]
        if (previousAnswer != null) {
            val previousFact = RealmQueries.forDefaultRealm().findProfileFact(previousAnswer.profileFactUniqueId)

            if (previousFact != null) {
                if (ProfileCategory.fromNetworkString(previousFact.category) == category) {
                    title = null // Don't show the same category twice in a row.
                }
            }
        }

        return title
    }


    override
    fun getItemCount(): Int {
        return answers.size
    }


    override
    fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val cell = holder.itemView as ProfileFactCell

        // Cells are recycled, so the cell is hidden first. Otherwise a row whose lookups fail
        // would still show the previous row's content.
        cell.setVisible(false)
        val answer = answers[position]
        if (answer != null) {
            val fact = RealmQueries.forDefaultRealm().findProfileFact(answer.profileFactUniqueId)

            if (fact != null) {
                cell.setVisible(true)
                cell.setCategory(categoryTitle(fact, position))
                cell.bind(fact, answer)
                cell.setViewingFriend(true)
            }
        }
    }


    override
    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val cell = ProfileFactCell(parent.context)
        // The cell itself holds all the views, so a bare ViewHolder is enough. onBindViewHolder
        // depends on this when it casts itemView back to ProfileFactCell.
        return object: RecyclerView.ViewHolder(cell) {}
    }

}
