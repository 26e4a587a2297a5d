package com.hello.hello.main

import androidx.annotation.CallSuper
import com.hello.hello.helpers.fragments.BaseFragment

/**
 * This is the base fragment for all top level screens in the app. It keeps track of whether the
 * screen is currently visible.
 */
abstract class BaseScreenFragment : BaseFragment() {

    /**
     * Changed only through markVisible and markHidden, and false until a screen is marked visible.
     */
    private var visible: Boolean = false

    open fun markVisible() {
        this.visible = true
    }

    open fun markHidden() {
        this.visible = false
    }

    // Hook for subclasses; does nothing by default.
    open fun onScreenRefresh() {}

    /**
     * Subclasses overriding this must call super.
     */
    @CallSuper
    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object
}
