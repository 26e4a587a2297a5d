package com.hello.hello.folio.jot_detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hello.hello.service.sync.FolioSync;

/**
 * {@code JotChangeReceiver} is a {@link BroadcastReceiver} subclass that reloads the specified jot
 * and its comments whenever a broadcast is received.
 */
class JotChangeReceiver extends BroadcastReceiver {

    final JotDetailFragment fragment;

    JotChangeReceiver(JotDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any broadcast, whatever its action or extras, refetches the jot and its comments using
        // the fragment's current jotId.
        FolioSync.getJotAndListComments(fragment.jotId);
    }
}
