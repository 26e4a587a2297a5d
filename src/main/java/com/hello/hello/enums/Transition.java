/*
 * Holds four animation resources per style: enter and exit when an activity is launched, and enter
 * and exit when it finishes. writeToIntent stores the constant's name in an extra, and fromIntent
 * reads it back through fromName, so the started activity gets the style its caller chose. A
 * missing intent, missing extras, or an empty or unknown name each fall back to DEFAULT.
 */
package com.hello.hello.enums;

import android.content.Intent;
import android.text.TextUtils;

import com.hello.hello.R;

/**
 * Indicates the animation that should be used when launching an activity.
 *
 */
public enum Transition {

    DEFAULT(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right),
    MODAL(R.anim.slide_in_bottom, R.anim.null_animation, R.anim.null_animation, R.anim.slide_out_bottom),
    MODAL_RIGHT(R.anim.slide_in_right, R.anim.null_animation, R.anim.null_animation, R.anim.slide_out_right),
    FADE_IN(R.anim.fade_in, R.anim.null_animation, R.anim.null_animation, R.anim.fade_out),
    /**
     * SYSTEM holds 0 for all four resources instead of an animation id.
     */
    SYSTEM(0, 0, 0, 0);

    private int launchEnterAnimation;
    private int launchExitAnimation;
    private int finishEnterAnimation;
    private int finishExitAnimation;

    Transition(int launchEnterAnimation, int launchExitAnimation, int finishEnterAnimation, int finishExitAnimation) {
        this.launchEnterAnimation = launchEnterAnimation;
        this.launchExitAnimation = launchExitAnimation;
        this.finishEnterAnimation = finishEnterAnimation;
        this.finishExitAnimation = finishExitAnimation;
    }

    /**
     * The name must match a constant exactly, including case, so "modal" yields DEFAULT rather
     * than MODAL.
     */
    public static Transition fromName(String animation) {
        if (TextUtils.isEmpty(animation)) {
            return DEFAULT;
        }
        for (Transition animationStyle : values()) {
            if (animationStyle.name().equals(animation)) {
                return animationStyle;
            }
        }
        return DEFAULT;
    }

    public void writeToIntent(Intent intent) {
        // The key "ACTIVITY_ANIMATION" has to stay the same as the one fromIntent reads.
        intent.putExtra("ACTIVITY_ANIMATION", name());
    }

    public int getFinishExitAnimation() {
        return finishExitAnimation;
    }

    public int getLaunchEnterAnimation() {
        return launchEnterAnimation;
    }

    public int getLaunchExitAnimation() {
        return launchExitAnimation;
    }

    public static Transition fromIntent(Intent intent) {
        Transition animation = DEFAULT;
        // Guards against a null intent and against intents that carry no extras at all.
        if (intent != null && intent.getExtras() != null) {
            animation = fromName(intent.getExtras().getString("ACTIVITY_ANIMATION"));
        }
        return animation;
    }

    public int getFinishEnterAnimation() {
        return finishEnterAnimation;
    }

}
