/*
 * Persona filter bar that inflates its layout into itself and slides up out of view as a progress
 * value falls from 1 to 0. applyProgress clamps the value and hides the view at exactly 0.
 * Otherwise it shifts the view up by the hidden part of its height and returns that shift to the
 * caller. Getters expose the all-personas icon and the personas view.
 */
package com.hello.hello.folio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.hello.hello.R;
import com.hello.hello.helpers.views.PersonaIconView;
import com.hello.hello.personas.PersonasView;

public class MovingPersonaFilter extends FrameLayout {

    private final String tag = MovingPersonaFilter.class.getSimpleName();

    private PersonaIconView allPersonasIconView;
    private PersonasView filterPersonasView;
    private LinearLayout filterLayout;
    private LinearLayout firstTimeUserPrompt;
    private float fraction;

    public PersonaIconView getAllPersonasIconView() {
        return allPersonasIconView;
    }

    public PersonasView getFilterPersonasView() {
        return filterPersonasView;
    }

    public MovingPersonaFilter(Context context) {
        super(context);
        init();
    }

    public MovingPersonaFilter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MovingPersonaFilter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.folio_fragment_persona_filter, this);

        allPersonasIconView = (PersonaIconView) findViewById(R.id.folio_fragment_persona_filter_all_personas);
        filterPersonasView = (PersonasView) findViewById(R.id.folio_fragment_persona_filter_personas_view);
        filterLayout = (LinearLayout) findViewById(R.id.folio_fragment_persona_filter_layout);
        firstTimeUserPrompt = (LinearLayout) findViewById(R.id.folio_fragment_first_time_user_prompt);

        allPersonasIconView.setPersonaId(-3);

        // Starts fully shown. Before layout getHeight() is 0, so the translation is 0 as well.
        applyProgress(1);
    }

    public float applyProgress(float progress) {
        fraction = Math.max(0.0f, Math.min(1.0f, progress));
        // The raw progress is tested, not the clamped one. At exactly 0 the full height is
        // returned and the translation is left as it was. A negative value clamps to 0 but takes
        // the visible branch, so it stays visible and shifted by its full height.
        if (progress == 0.0f) {
            setVisibility(View.INVISIBLE);
            return getHeight();
        }

        setVisibility(View.VISIBLE);

        // Example: height 120 and progress 0.25 give a shift of 90, while progress above 1 clamps
        // to 1 and gives 0.
        float yShift = getHeight() * (1.0f - fraction);
        setTranslationY(-yShift);

        return yShift;
    }
}
