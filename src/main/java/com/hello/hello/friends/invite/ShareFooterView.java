/*
 * A footer for the invite list. When tapped, it opens the system chooser to share a plain-text
 * message: a subject string and a download-link string taken from resources. It then logs a share
 * analytics event.
 */
package com.hello.hello.friends.invite;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.hello.hello.R;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.service.AnalyticsEvents;

public class ShareFooterView extends FrameLayout implements View.OnClickListener {
    private Context context;
    public ShareFooterView(Context context) {
        super(context);

        this.context = context;
        init();
    }
    public void init() {
        LayoutInflater.from(this.context).inflate(R.layout.friend_share_footer, this);
        // The whole footer view is its own single-click listener, so a tap anywhere on it starts
        // the share.
        SingleClickKt.setOnSingleClickListener(this, this);
    }

    @Override
    public void onClick(View v) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_message));
        sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_download_link));

        // createChooser makes the picker appear every time. The context passed in must be able to
        // start activities; ContactsFragment passes its activity.
        context.startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share_hello)));

        AnalyticsEvents.FriendEvents.logShareHelloButton();
    }
}
