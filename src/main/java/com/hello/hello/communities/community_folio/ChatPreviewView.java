package com.hello.hello.communities.community_folio;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.hello.hello.R;
import com.hello.hello.folio.jot_composition.views.MenuDismissListener;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.themed.HTextView;

/**
 * The row shown in place of an empty jot list. A tap opens the jot composer through its listener,
 * or, with no listener set, through a host activity that is a MenuDismissListener.
 */
public class ChatPreviewView extends LinearLayout {

    private Listener listener;

    public ChatPreviewView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.spacing_medium_large);
        setPadding(padding, padding, padding, padding);

        HTextView titleText = new HTextView(getContext());
        titleText.setText(R.string.community_no_jots);
        titleText.setGravity(Gravity.CENTER);
        addView(titleText);

        HTextView promptText = new HTextView(getContext());
        promptText.setText(R.string.create_jot_text_hint_new);
        promptText.setGravity(Gravity.CENTER);
        addView(promptText);

        SingleClickKt.setOnSingleClickListener(this, (View.OnClickListener) view -> {
            if (listener != null) {
                listener.openComposer();
            } else if (getContext() instanceof MenuDismissListener) {
                ((MenuDismissListener) getContext()).onDismissed();
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Opens the jot composer of the screen that shows this row.
     */
    public interface Listener {
        void openComposer();
    }
}
