/*
 * Footer row for the persona list whose suggest button reports taps to one replaceable listener.
 * Taps before a listener is set do nothing.
 */
package com.hello.hello.registration.a_guest_mode;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.hello.hello.R;
import com.hello.hello.helpers.themed.HTextView;

public class PersonaFooterView extends FrameLayout
{
    private SuggestClickListener listener;

    public PersonaFooterView(Context context) {
        super(context);
        initViews();
    }

    private void initViews()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.persona_list_footer_view, this);
        HTextView suggestButton = findViewById(R.id.to_suggest_button);
        suggestButton.requestLayout();
        // Checks the listener on each tap, so setListener can be called after the view is built.
        suggestButton.setOnClickListener((view) -> {
            if (listener != null) {
                listener.onSuggestClick();
            }
        });
    }

    public void setListener(SuggestClickListener newListener) {
        listener = newListener;
    }

    public interface SuggestClickListener {
        void onSuggestClick();
    }
}
