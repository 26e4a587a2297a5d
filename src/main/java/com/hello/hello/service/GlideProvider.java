package com.hello.hello.service;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * A class with static methods to retrieve instances of Glide's {@link com.bumptech.glide.RequestManager}
 */
public final class GlideProvider {

    /**
     * Returns an {@link com.hello.hello.service.AppRequestManager} to handle Glide requests for
     * images.
     *
     * @param context The {@link android.content.Context} that should be used during Glide requests.
     * @return An {@link com.hello.hello.service.AppRequestManager}.
     */
    public static AppRequestManager getRequestManager(Context context) {
        // The cast requires Glide.with to return an AppRequestManager. Any other request manager
        // type throws ClassCastException here.
        return (AppRequestManager) Glide.with(context);
    }

}
