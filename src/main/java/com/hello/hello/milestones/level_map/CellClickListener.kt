package com.hello.hello.milestones.level_map

import android.view.View

/**
 * This holds the logic to respond to click events in the level map cell
 *
 * The adapter's item click listener is read at click time, so the
 * listener set on the adapter at that moment is the one invoked
 */
class CellClickListener constructor(private val adapter: LevelMapAdapter,
                                    private val position: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        val listener = adapter.itemClickListener
        // A click made while no listener is set does nothing.
        listener?.invoke(view)
    }
}
