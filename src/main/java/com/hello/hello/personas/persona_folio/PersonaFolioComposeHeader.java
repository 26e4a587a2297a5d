/*
 * Inflates the empty-folio panel: a container with messages and a create-jot button. The fragment
 * fills the message text views itself and supplies the click action.
 */
package com.hello.hello.personas.persona_folio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hello.hello.R;
import com.hello.hello.helpers.listeners.SingleClickKt;

/**
 * Header in the persona folio shown when the list of jots for the folio is empty
 * or could not be loaded.
 */
public class PersonaFolioComposeHeader extends FrameLayout {

    private LinearLayout container;
    private ImageView createJotButton;

    public PersonaFolioComposeHeader(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.persona_folio_compose_header, this);

        container = (LinearLayout) findViewById(R.id.persona_folio_compose_header_container);
        createJotButton = (ImageView) findViewById(R.id.folio_create_jot_button_id);
    }

    public void setJotComposeClickListener(OnClickListener listener) {
        // A single-click wrapper, so a rapid double tap does not open the composer twice.
        SingleClickKt.setOnSingleClickListener(createJotButton, listener);
    }

    /**
     * Toggles only the inner container; the fragment separately toggles this whole view's own
     * visibility, and both must be visible for the panel to show.
     */
    public void setVisible(boolean visible) {
        container.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
