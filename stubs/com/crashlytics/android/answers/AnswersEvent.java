// Stand-in for Fabric Answers' AnswersEvent (com.crashlytics.sdk.android:answers).
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

/** An analytics event and its custom attributes. */
public abstract class AnswersEvent<T extends AnswersEvent> {

    final Map<String, Object> customAttributes = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public T putCustomAttribute(String key, String value) {
        customAttributes.put(key, value);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T putCustomAttribute(String key, Number value) {
        customAttributes.put(key, value);
        return (T) this;
    }
}
