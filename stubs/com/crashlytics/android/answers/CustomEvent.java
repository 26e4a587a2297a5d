// Stand-in for Fabric Answers' CustomEvent (com.crashlytics.sdk.android:answers).
package com.crashlytics.android.answers;

public class CustomEvent extends AnswersEvent<CustomEvent> {

    private final String eventName;

    /**
     * Unlike Answers, this accepts a null name.
     */
    public CustomEvent(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public String toString() {
        return "{eventName:\"" + eventName + "\", customAttributes:" + customAttributes + "}";
    }
}
