/*
 * Orders onboarding stages by a progress value, from NONE at -1 to ACCOUNT at 2.
 */
package com.hello.hello.enums;

public enum OnboardingStage {
    NONE(-1),
    GUEST_MODE(0),
    PROFILE(1),
    ACCOUNT(2);

    private int progress;

    OnboardingStage(int progress) {
        this.progress = progress;
    }
}
