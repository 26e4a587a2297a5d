package com.hello.hello.expressions

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hello.hello.helpers.views.HeaderRecyclerView

/**
 * Handles when an expression in the chooser view is clicked, launches the pager at the clicked
 * expression.
 */
internal class ChooseExpressionItemClickListener(private val activity: ChooseExpressionActivity)
    : HeaderRecyclerView.OnItemClickListener {

    /**
     * Called when an expression cell is clicked. Creates an intent to launch the expression pager
     * and starts it for a result.
     *
     * @param parent The grid view that contains the clicked cell.
     * @param view The cell that was clicked.
     * @param position    The position in the adapter of the item that was clicked.
     * @param id       An adapter specific ID of the item that was clicked.
     */
    override fun onItemClick(parent: RecyclerView, view: View, position: Int, id: Long) {
        // Position indexes activity.expressions directly. A null item or a missing expressionId
        // opens nothing.
        val expression = activity.expressions[position]
        expression?.expressionId?.let { expressionId ->
            val intent = ChooseExpressionPagerActivity.FACTORY.createIntent(activity, activity.type,
                    activity.userId, activity.conversationId, expressionId, position)
            // Request code 21 identifies this pager's result when it returns to the activity.
            activity.startActivityForResult(intent, 21)
        }
    }
}
