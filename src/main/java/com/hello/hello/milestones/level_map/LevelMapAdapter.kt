/*
 * Feeds a RecyclerView one LevelMapCell per user in a RealmList, and when binding compares each
 * user's level with its neighbours' to pass two flags to the cell. Cell clicks go through
 * CellClickListener, which reads itemClickListener at click time, so a listener set after binding
 * still applies.
 */
package com.hello.hello.milestones.level_map

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hello.hello.models.realm.RUser
import io.realm.RealmList

class LevelMapAdapter constructor(initialUsers: RealmList<RUser>) :  RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object

    var users: RealmList<RUser> = initialUsers
        set(value) {
            field = value
            // Replacing the list redraws every row.
            notifyDataSetChanged()
        }

    fun getUser(position: Int): RUser? {
        return users[position]
    }

    var itemClickListener: ((View) ->Unit)? = null
        private set

    fun setItemClickListener(listener: ((View) ->Unit)?) {
        this.itemClickListener =listener
    }

    override fun getItemCount() = users.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val cell = holder.itemView as LevelMapCell
        val user = getUser(position)
        if (user != null) {
            val size = users.size
            val previousUser = if (position > 0 ) getUser(position- 1) else null
            val nextUser = if (position < size - 1) getUser(position + 1) else null
            // True when there is no next user or the next user's level is lower, e.g. levels 3
            // then 2 give true and 3 then 3 give false.
            val hasLevelUp = !(nextUser != null && nextUser.getLevel() >= user.getLevel())
            // The second argument is true when there is no previous user or the previous user's
            // level is higher than this one's.
            cell.bind(user, !(previousUser != null && previousUser.getLevel() <= user.getLevel()), hasLevelUp)
            cell.setOnClickListener(CellClickListener(this, position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CellViewHolder(parent, LevelMapCell(parent.context))
    }


}
