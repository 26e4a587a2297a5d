/*
 * Shows either a loading indicator or an empty-state message for the guest folio, inside a
 * ConstraintLayout that fills the parent's width. The caller picks the visible part with setState
 * and sets the message with either setText overload. The two parts are switched with INVISIBLE, so
 * they keep their layout space and the view's height does not jump between states.
 */
package com.hello.hello.registration.a_guest_mode.folio.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Constraints;

import com.hello.hello.R;
import com.hello.hello.helpers.themed.HLoadingIndicator;
import com.hello.hello.helpers.themed.HTextView;

/**
 * View container that describes state of Guest Mode Folio.
 */

public class EmptyStateView extends ConstraintLayout {
    private View emptyLayout;
    private HTextView textView;
    private HLoadingIndicator loadingIndicator;

    public EmptyStateView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Layout params are set in code before inflation: full parent width and content height.
        Constraints.LayoutParams params = new Constraints.LayoutParams(Constraints.LayoutParams.MATCH_PARENT, Constraints.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        LayoutInflater.from(getContext()).inflate(R.layout.guest_folio_empty_state_view, this);

        emptyLayout = findViewById(R.id.guest_folio_empty_state_layout);
        textView = (HTextView) findViewById(R.id.guest_folio_empty_state_textView);
        loadingIndicator = (HLoadingIndicator)findViewById(R.id.guest_folio_progress_bar);
    }

    /**
     * The state must not be null; switching on a null enum throws NullPointerException.
     */
    public void setState(@NonNull State state) {
        switch (state) {
            case LOADING:
                // INVISIBLE keeps the hidden part's space, unlike GONE.
                emptyLayout.setVisibility(View.INVISIBLE);
                loadingIndicator.setVisibility(View.VISIBLE);
                break;

            case EMPTY:
                emptyLayout.setVisibility(View.VISIBLE);
                loadingIndicator.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Takes a string resource id; the String overload below takes literal text.
     */
    public void setText(@StringRes int resId) {
        textView.setText(resId);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public enum State {
        LOADING, EMPTY
    }
}
