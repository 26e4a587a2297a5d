/*
 * Wraps an in-memory java.net cookie store and mirrors the one cookie whose name matches
 * cookieName into private SharedPreferences as Gson JSON, so it can be restored after a restart.
 * The constructor reloads that saved cookie into the memory store. add, remove and removeAll keep
 * the preference entry in step with the memory store, while every read goes straight to the memory
 * store.
 */
package com.hello.hello.service.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

public class SessionCookieStore implements CookieStore {

    /**
     * Each instance gets its own fresh store, and only the named cookie is persisted, so any other
     * cookies last only as long as this object.
     */
    private CookieStore store = new CookieManager().getCookieStore();

    private String cookieName;

    private SharedPreferences prefs;

    private Gson gson = new Gson();

    public SessionCookieStore(Context context, String cookieName) {
        Context appCxt = context.getApplicationContext();
        this.cookieName = cookieName;
        // The preference file name includes the cookie name, so stores for different cookie names
        // keep separate files.
        prefs = appCxt.getSharedPreferences("Session_Cookie_Store_" + cookieName, Context.MODE_PRIVATE);

        String cookieText = prefs.getString(cookieName, null);

        if (cookieText != null) {
            HttpCookie cookie = gson.fromJson(cookieText, HttpCookie.class);

            // The cookie's own domain is used as the URI key, both here and in add, rather than
            // the request URI.
            store.add(URI.create(cookie.getDomain()), cookie);
        }
    }

    public HttpCookie getSessionCookie() {
        List<HttpCookie> cookies = getCookies();

        for (HttpCookie cookie : cookies) {
            // Matches by exact, case-sensitive name and returns the first hit, or null when no
            // cookie has that name.
            if (cookie.getName().equals(cookieName)) {
                return cookie;
            }
        }

        return null;
    }

    @Override
    public void add(URI uri, HttpCookie cookie) {
    	if (cookie.getName().equals(cookieName)) {
            // Removing first drops any older copy from memory; remove also clears the preference
            // entry, which the next line then rewrites with the new cookie.
            remove(URI.create(cookie.getDomain()), cookie);
    		prefs.edit().putString(cookieName, gson.toJson(cookie)).apply();
    	}
    	
    	store.add(URI.create(cookie.getDomain()), cookie);
    }

    @Override
    public List<HttpCookie> get(URI uri) {
        return store.get(uri);
    }

    @Override
    public List<HttpCookie> getCookies() {
        return store.getCookies();
    }

    @Override
    public List<URI> getURIs() {
        return store.getURIs();
    }

    @Override
    public boolean remove(URI uri, HttpCookie cookie) {
    	if (cookie.getName().equals(cookieName)) {
    		prefs.edit().remove(cookieName).apply();
    	}
    	
        return store.remove(uri, cookie);
    }

    @Override
    public boolean removeAll() {
        prefs.edit().remove(cookieName).apply();
        return store.removeAll();
    }
}
