package com.hello.hello.levelmap

import com.hello.hello.R
import com.hello.hello.helpers.views.CountView

// Shows the given count in the search count view, if the fragment still has a view
internal class CountUpdater(private val view: SideMenuFragment, private val newSuggestions: Int) : Runnable {

    override fun run() {
        // requireView throws once the fragment's view is gone, and this runnable may run after
        // that.
        if (view.getView() != null) {
            val countView = view.requireView().findViewById<CountView>(R.id.searchCountView)
            countView.setCount(newSuggestions)
        }
    }
}
