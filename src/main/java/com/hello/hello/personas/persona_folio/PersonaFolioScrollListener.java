/*
 * Moves the folio's top bar as the jot list scrolls, based on where the description header's title
 * and description sit.
 */
package com.hello.hello.personas.persona_folio;

import androidx.recyclerview.widget.RecyclerView;

class PersonaFolioScrollListener extends RecyclerView.OnScrollListener {
    final PersonaFolioFragment fragment;

    PersonaFolioScrollListener(PersonaFolioFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Both positions are relative to the description header, whose title and description views
        // are public for this read.
        int titleY = fragment.descriptionHeader.titleText.getTop();
        int descriptionBottom = fragment.descriptionHeader.descriptionText.getBottom();
        fragment.topBar.updateForScroll(recyclerView, titleY, descriptionBottom);
    }
}
