package com.hello.hello.expressions

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hello.hello.helpers.adapter.RealmBaseAdapter
import com.hello.hello.models.realm.RExpression
import io.realm.RealmResults

/**
 * An adapter for viewing the expressions in the choose expression view.
 */
class ExpressionAdapter(private val activity: ChooseExpressionActivity,
                        data: RealmResults<RExpression>,
                        autoUpdate: Boolean)
    : RealmBaseAdapter<RExpression>(data, autoUpdate) {

    /**
     * A factory method for creating a new view to display in the grid view.
     *
     * @return A new expression cell.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            ExpressionCell(parent.context).let {
        // The cell is passed as both cell and itemView, so onBindViewHolder can cast itemView back
        // to ExpressionCell.
        ExpressionViewHolder(it, it)
    }

    /**
     * A delegate function that should put the data of the item at the specified position into the
     * View of the holder.
     *
     * @param holder      the holder whose view should reflect the data of a single item.
     * @param position    the position of this data item in the data set.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as ExpressionCell).setViewData(getItem(position))
    }
}
