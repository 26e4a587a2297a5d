/*
 * Column span for each row type reported by ChoosePersonasAlphabeticalFragment's adapter.
 */
package com.hello.hello.registration.a_guest_mode;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Span sizes on a four-column grid for ChoosePersonasAlphabeticalFragment's adapter.
 */
class PersonaSpanSizeLookup extends GridLayoutManager.SpanSizeLookup
{
    final ChoosePersonasAlphabeticalFragment owner;

    PersonaSpanSizeLookup(ChoosePersonasAlphabeticalFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public int getSpanSize(int position)
    {
        if (owner.personasAdapter != null)
        {
            int itemViewType = owner.personasAdapter.getItemViewType(position);

            switch (itemViewType)
            {
                // Fills what is left of the last row: 10 items give 10 % 4 = 2 and a span of 2,
                // while 8 items give 0 and a full span of 4.
                case -1:
                    return 4 - (owner.personasAdapter.getItemCount() % 4);

                case 0:
                    return 1;

                case 1:
                    return 4;

                case 2:
                    return 4;
            }
        }

        // Unknown types, and any position before the adapter exists, take one column.
        return 1;
    }
}
