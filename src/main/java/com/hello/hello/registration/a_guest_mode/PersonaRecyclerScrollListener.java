/*
 * Shows the alphabetical fragment's choose-five hint once the grid has scrolled past its first
 * item, and hides it again at the top.
 */
package com.hello.hello.registration.a_guest_mode;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class PersonaRecyclerScrollListener extends RecyclerView.OnScrollListener
{
    final ChoosePersonasAlphabeticalFragment owner;
    final GridLayoutManager layoutManager;

    PersonaRecyclerScrollListener(ChoosePersonasAlphabeticalFragment fragment, GridLayoutManager layoutManager)
    {
        owner = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy)
    {
        super.onScrolled(recyclerView, dx, dy);

        // Reads the grid's first visible position on every scroll event, so the hint tracks the
        // scroll as it happens.
        if(layoutManager.findFirstVisibleItemPosition() > 0)
        {
            owner.chooseFivePersonasText.setVisibility(View.VISIBLE);
        }
        else
        {
            owner.chooseFivePersonasText.setVisibility(View.GONE);
        }
    }
}
