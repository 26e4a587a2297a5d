/*
 * Shows the choose-five hint once the expandable list has scrolled past its first row and records
 * the last visible position for header clicks.
 */
package com.hello.hello.registration.a_guest_mode;

import android.view.View;
import android.widget.AbsListView;

class ChooseScrollListener implements AbsListView.OnScrollListener {

    final ChoosePersonasFragment fragment;

    ChooseScrollListener(ChoosePersonasFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem > 0) {
            fragment.chooseFiveText.setVisibility(View.VISIBLE);
        } else {
            fragment.chooseFiveText.setVisibility(View.GONE);
        }
        // For example, first item 3 with 5 visible gives 7, which onGroupHeaderClicked compares
        // with the header's position.
        fragment.lastVisible = firstVisibleItem + visibleItemCount - 1;
    }
}
