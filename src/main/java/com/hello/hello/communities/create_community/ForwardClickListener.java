/*
 * Forwards a click to the owner's language spinner by calling performClick on it, so another view
 * can open the spinner's list.
 */
package com.hello.hello.communities.create_community;

import android.view.View;

class ForwardClickListener implements View.OnClickListener {
    final CreateCommunityDetailsFragment owner;

    ForwardClickListener(CreateCommunityDetailsFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.languageSpinner.performClick();
    }
}
