/*
 * Pairs each persona-circle state with a color resource and a background drawable. SELECTED and
 * UNAVAILABLE share the white color and differ only in their background.
 */
package com.hello.hello.enums;

import com.hello.hello.R;

public enum PersonaCircleStyle {
    SELECTED(R.color.hWhite, R.drawable.icebreaker_personas_circle_selected),
    AVAILABLE(R.color.hYellow, R.drawable.icebreaker_personas_circle_available),
    UNAVAILABLE(R.color.hWhite, R.drawable.icebreaker_personas_circle_unavailable);

    int color;
    int background;

    PersonaCircleStyle(int color, int background) {
        this.color = color;
        this.background = background;
    }

    public int getBackground() {
        return background;
    }

    public int getColor() {
        return color;
    }
}
