package com.hello.hello.service;

import io.realm.Realm;

/**
 * The app's data store as its callers name it: the API URL, the default Realm and the network
 * manager. The settings themselves live in AppSettings; this class only hands them on.
 */
public class DataStore {
    private static DataStore instance;

    private final AppSettings settings;

    private DataStore(AppSettings settings) {
        this.settings = settings;
    }

    public static synchronized DataStore getInstance() {
        if (instance == null) {
            instance = new DataStore(AppSettings.getDefaultInstance());
        }
        return instance;
    }

    public String getApiUrl() {
        return settings.getApiUrl();
    }

    public void setApiUrl(String url) {
        settings.setApiUrl(url);
    }

    public Realm getRealm() {
        return settings.getRealm();
    }

    public NetworkManager getNetworkStore() {
        return settings.getDefaultDataManager();
    }
}
