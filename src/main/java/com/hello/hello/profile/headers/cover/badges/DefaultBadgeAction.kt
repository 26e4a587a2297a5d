/*
 * Default badge click action for BadgeAdapter: invoke forwards to onCellClick, which does nothing,
 * so taps are ignored.
 */
package com.hello.hello.profile.headers.cover.badges

internal class DefaultBadgeAction : (UserBadgeCell, Int) -> Unit {
    companion object {
        @JvmStatic
        val DEFAULT = DefaultBadgeAction()
    }

    override fun invoke(cell: UserBadgeCell, position: Int) {
        onCellClick(cell, position)
    }

    fun onCellClick(cell: UserBadgeCell, position: Int) {
    }

}
