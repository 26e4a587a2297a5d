/*
 * Inflates the locked-community dialog layout into a frame and exposes its title, body and got-it
 * button as public fields for the caller to fill and wire.
 */
package com.hello.hello.communities.community_folio;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.hello.hello.R;
import com.hello.hello.helpers.themed.HButton;
import com.hello.hello.helpers.themed.HTextView;

public class LockedCommunityDialogView extends FrameLayout {
    public HTextView titleText;
    public HTextView bodyText;
    public HButton gotItButton;

    public LockedCommunityDialogView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater from = LayoutInflater.from(context);
        from.inflate(R.layout.locked_community_dialog_view, this);

        // The lookups run right after inflation, so the fields are set once the constructor
        // returns; getGotItButton returns the same button as the public field.
        bodyText = (HTextView) findViewById(com.hello.hello.R.id.bodyTextView);
        gotItButton = (HButton) findViewById(R.id.got_it_button);
        titleText = (HTextView) findViewById(com.hello.hello.R.id.titleTextView);
    }

    public HButton getGotItButton() {
        return gotItButton;
    }
}
