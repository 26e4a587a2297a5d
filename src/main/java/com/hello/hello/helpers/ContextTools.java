package com.hello.hello.helpers;

import android.content.Context;

import com.hello.hello.main.HelloApplication;

/**
 * A {@link ResourceHelper} handed out for a context, for screens and views to resolve their
 * strings, colors and dimensions with.
 */
public class ContextTools extends ResourceHelper {

    private ContextTools(Context context) {
        super(context);
    }

    /**
     * Gets a {@link ContextTools} for the given context, or for the application when it is null.
     */
    public static ContextTools with(Context context) {
        if (context == null) {
            return withAppContext();
        }
        return new ContextTools(context);
    }

    public static ContextTools from(Context context) {
        return with(context);
    }

    public static ContextTools withAppContext() {
        return new ContextTools(HelloApplication.getApplication());
    }
}
