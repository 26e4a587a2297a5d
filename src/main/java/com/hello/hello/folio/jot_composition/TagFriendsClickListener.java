/*
 * Opens TagFriendsActivity with the currently tagged user ids and waits for its result under
 * TAG_CONNECTIONS_REQUEST_CODE.
 */
package com.hello.hello.folio.jot_composition;

import android.content.Intent;
import android.view.View;

class TagFriendsClickListener implements View.OnClickListener {

    final PreviewJotFragment fragment;

    TagFriendsClickListener(PreviewJotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = TagFriendsActivity.createIntent(fragment.getActivity(),
                fragment.tagFriendsView.getUserIds());
        // Started from the fragment, so the result for TAG_CONNECTIONS_REQUEST_CODE reaches the
        // fragment's onActivityResult.
        fragment.startActivityForResult(intent, PreviewJotFragment.TAG_CONNECTIONS_REQUEST_CODE);
    }
}
