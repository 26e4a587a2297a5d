/*
 * Empties the fragment's location field whenever it gains focus, so the next search starts from
 * blank text. Losing focus leaves the text unchanged.
 */
package com.hello.hello.communities.community_folio.edit_community;

import android.view.View;

class ClearOnFocusListener implements View.OnFocusChangeListener {

    final EditCommunityFragment fragment;

    ClearOnFocusListener(EditCommunityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            fragment.locationEdit.setText("");
        }
    }
}
