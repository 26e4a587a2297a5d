/*
 * A full-width vertical card that pairs a JotHeaderView with a JotView and turns taps into
 * navigation. setJot stores the jot id, source and colours that the tap handlers read later.
 * Header taps go through JotCardHeaderClickListener, which reads jotId, source and badgeDialog
 * from this card. Taps on the body and on the comments row share one 500 ms debounce and open the
 * jot detail screen.
 */
package com.hello.hello.folio.jot;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.hello.hello.R;
import com.hello.hello.enums.ColorRole;
import com.hello.hello.enums.JotType;
import com.hello.hello.enums.ProfileSource;
import com.hello.hello.folio.jot_detail.JotDetailActivity;
import com.hello.hello.helpers.activities.CommentWebViewActivity;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.models.realm.RJot;
import com.hello.hello.service.locator.RealmQueries;

public class JotCardView extends LinearLayout {
    /**
     * Shared by both tap listeners, so a body tap also blocks a comments tap within 500 ms, and
     * the reverse.
     */
    private long lastClickMillis = 0;

    private int backgroundColor;
    private int primaryColor;

    public JotView jotView;
    private JotHeaderView header;

    /**
     * Package-private so JotCardHeaderClickListener can read them, and can write badgeDialog,
     * directly.
     */
    String jotId;
    ProfileSource source;
    AlertDialog badgeDialog;

    public JotCardView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.folio_cell, this);
        header = (JotHeaderView) findViewById(R.id.folio_cell_jot_header_id);
        jotView = (JotView) findViewById(R.id.folio_cell_jot_content_id);

        // The listener fields are declared below init, but Java runs field initializers before the
        // constructor body, so they are already non-null here.
        header.setOnJotHeaderClickListener(headerClickListener);

        SingleClickKt.setOnSingleClickListener(jotView, jotClickListener);
        SingleClickKt.setOnSingleClickListener(jotView.commentsContainer, commentsClickListener);
    }

    private final JotHeaderView.OnJotHeaderClickListener headerClickListener = new JotCardHeaderClickListener(this);

    private final OnClickListener jotClickListener = v -> {
        // Example: a last tap at 10,000 ms and this one at 10,300 ms gives 300 < 500, so it is
        // ignored; a tap at 10,600 ms goes through and becomes the new reference time.
        if (SystemClock.elapsedRealtime() - lastClickMillis < 500)
            return;
        lastClickMillis = SystemClock.elapsedRealtime();

        if (jotId == null)
            return;
        RJot jot = RealmQueries.forDefaultRealm().findByPrimaryKey(RJot.class, jotId);

        // Only this path forwards the card colours to the detail screen. For a USER_LINK jot the
        // web view is started right after, so it opens on top of the detail screen.
        Intent detailIntent = JotDetailActivity.createIntent(getContext(), source, jotId, false, primaryColor, backgroundColor);
        getContext().startActivity(detailIntent);

        if (jot != null && jot.getJotType() == JotType.USER_LINK) {
            Intent intent = CommentWebViewActivity.newIntent(getContext(), jot.getUrl(), jot.isCreatedByMe(), true);
            getContext().startActivity(intent);
        }
    };

    private final OnClickListener commentsClickListener = v -> {
        if (SystemClock.elapsedRealtime() - lastClickMillis < 500)
            return;
        lastClickMillis = SystemClock.elapsedRealtime();

        if (jotId == null)
            return;
        // Passes true where the body tap passes false, and sends no colours.
        Intent detailIntent = JotDetailActivity.createIntent(getContext(), source, jotId, true);
        getContext().startActivity(detailIntent);
    };

    public void setJot(RJot jot, boolean isLeader, ProfileSource profileSource, Promise.PromiseScope promiseScope) {
        // Falls back to the theme's primary and background colours.
        setJot(jot, isLeader, profileSource, promiseScope, ColorRole.PRIMARY.getColor(getContext()), ColorRole.BACKGROUND.getColor(getContext()));
    }

    public void setJot(RJot jot, boolean isLeader, ProfileSource profileSource, Promise.PromiseScope promiseScope, int primaryColor, int backgroundColor) {
        // Everything stored here is read later by the tap handlers; the header and body then bind
        // themselves from the same jot.
        jotId = jot.getJotId();
        this.primaryColor = primaryColor;
        this.backgroundColor = backgroundColor;
        source = profileSource;

        header.setJot(jot, isLeader);
        jotView.setJot(jot, profileSource, promiseScope);
    }
}
