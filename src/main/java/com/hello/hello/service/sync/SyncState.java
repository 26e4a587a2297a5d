package com.hello.hello.service.sync;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.hello.hello.enums.CoinPack;
import com.hello.hello.enums.UserRegion;
import com.hello.hello.main.HelloApplication;
import com.hello.hello.service.UserData;
import com.hello.hello.service.api.paging.PageControl;
import com.hello.hello.store.util.Inventory;
import com.hello.hello.store.util.SkuDetails;

import java.util.Date;

/**
 * A singleton for simple retention of various sync states.
 */
public class SyncState {

    /**
     * Created lazily in getInstance under the class lock, so there is one per process.
     */
    private static SyncState instance;

    private SharedPreferences preferences;
    private int versionCode;
    private Date assetSyncTime;
    private Date notificationsSyncTime;
    private Date heartBeatSyncTime;
    private Date incomingFriendSyncTime;
    private Date connectionSyncTime;
    private Date systemSettingsSyncTime;
    private Date kpUpdateTime;
    private Date networkErrorDisplayTime;
    private UserRegion systemLocale;
    private UserRegion locale;

    /**
     * This private constructor will get a SharedPreferences object that can be used to read/save
     * the sync state. The SyncState object also saves the version code of the app.
     *
     * @param context The application's Context object.
     */
    private SyncState(Context context) {
        // Every key in this class lives in this one private preferences file, so clear() wipes all
        // of them at once.
        this.preferences = context.getSharedPreferences("SYNC_STATE_DATA_KEY", Context.MODE_PRIVATE);
        // resetState also writes the default price of every CoinPack. Each new instance therefore
        // overwrites prices saved by an earlier process until saveSkuPrices gets an Inventory.
        resetState();
    }

    /**
     * Returns a SyncState instance, creating it if necessary.
     *
     * @return The SyncState singleton instance.
     */
    public static synchronized SyncState getInstance(Context context) {
        // Only the first caller's context is used. Once the instance exists, later context
        // arguments are ignored.
        if (instance == null)
            instance = new SyncState(context);
        return instance;
    }

    public static synchronized SyncState getInstanceFromApp() {
        // Both methods lock the class. The nested call reenters the same lock and does not
        // deadlock.
        return getInstance(HelloApplication.getApplication());
    }

    /**
     * This method gets the time the user last saw a network error pop-up message from the system.
     * @return The Date object with the time the last network error pop-up was shown.
     */
    private Date getNetworkErrorDisplayTime() {
        // Null means "not read yet". readDate never returns null, so after the first call the
        // cached value is reused.
        if (networkErrorDisplayTime == null)
            networkErrorDisplayTime = readDate("lastNetworkErrorMessageDisplayTime");
        return networkErrorDisplayTime;
    }

    /**
     * This method clears the cached values (the network error display time is kept) and saves the
     * default SKU prices.
     */
    private void resetState() {
        // Null dates and the -1 version code mark values as not loaded, so the getters reload them
        // from preferences on next access. networkErrorDisplayTime is left untouched, so it
        // survives in memory.
        systemLocale = null;
        locale = null;
        assetSyncTime = null;
        systemSettingsSyncTime = null;
        notificationsSyncTime = null;
        heartBeatSyncTime = null;
        incomingFriendSyncTime = null;
        connectionSyncTime = null;
        kpUpdateTime = null;
        versionCode = -1;
        // Null makes every CoinPack fall back to its default price, micros and currency code.
        saveSkuPrices((Inventory) null);
    }

    /**
     * This method sets/saves the latest KP update time.
     *
     * @param kpUpdateTime The Date object with the time of the KP update.
     * @return The SyncState object that was changed.
     */
    public SyncState setKpUpdateTime(Date kpUpdateTime) {
        this.kpUpdateTime = kpUpdateTime;
        // apply updates the in-memory preferences at once and writes to disk in the background. A
        // null date replaces the field first and then throws NullPointerException on getTime, so
        // nothing is saved. The other setters follow the same pattern.
        preferences.edit().putLong("lastKpUpdate", kpUpdateTime.getTime()).apply();
        return this;
    }

    /**
     * This method gets the latest heart beat sync time.
     *
     * @return The Date object with the time of the last heart beat.
     */
    Date getHeartBeatSyncTime() {
        if (heartBeatSyncTime == null)
            heartBeatSyncTime = readDate("lastHeartBeatSync");
        return heartBeatSyncTime;
    }

    /**
     * This method gets the latest KP update time.
     *
     * @return The Date object with the time of the KP update.
     */
    public Date getKpUpdateTime() {
        if (kpUpdateTime == null)
            kpUpdateTime = readDate("lastKpUpdate");
        return kpUpdateTime;
    }

    /**
     * This method sets the Date object with the time of the latest connection sync.
     *
     * @param connectionSyncTime The Date object with the time of the latest connection sync.
     * @return The SyncState object that was changed.
     */
    SyncState setConnectionSyncTime(Date connectionSyncTime) {
        this.connectionSyncTime = connectionSyncTime;
        preferences.edit().putLong("latestConnectionSync", connectionSyncTime.getTime()).apply();
        return this;
    }

    /**
     * If the given date is newer than the saved connection sync time, fresh connection data is
     * fetched from the server.
     *
     * @param connectionSyncTime The Date object with the latest connection timestamp.
     * @return The SyncState object.
     */
    public SyncState setConnectionTimestamp(Date connectionSyncTime) {
        Trace setLastConnectionTimestampTrace = FirebasePerformance.startTrace("syncDataSetLastConnectionTimestamp");
        // Date.compareTo returns -1, 0 or 1, so this means strictly newer; an equal time fetches
        // nothing. With nothing saved, the stored time is the epoch, so any later date fetches.
        // The new time is not stored here; setConnectionSyncTime does that separately.
        if (connectionSyncTime.compareTo(getConnectionSyncTime()) >= 1)
            ConversationSync.loadConversations((PageControl) null);
        setLastConnectionTimestampTrace.stop();
        return this;
    }

    /**
     * If the given date is newer than the saved incoming friend sync time, the friend data and
     * the local user's details are fetched from the server.
     *
     * @param friendLinkTimestamp The Date object with the latest incoming friend link timestamp.
     * @return The SyncState object.
     */
    public SyncState setIncomingFriendLinkTimestamp(Date friendLinkTimestamp) {
        Trace setLatestIncomingFriendLinkTimestampTrace = FirebasePerformance.startTrace("syncDataSetLatestIncomingFriendLinkTimestamp");
        // Same strictly-newer rule as setConnectionTimestamp, and the incoming friend sync time is
        // not advanced here either. The friend list is fetched first, then the friends refresh and
        // the details for the current user id.
        if (friendLinkTimestamp.compareTo(getIncomingFriendSyncTime()) >= 1) {
            FriendSync.listIncomingFriends((PageControl) null);
            FriendSync.refreshFriends(UserData.getInstance().getUserId());
            UserSync.getDetails(UserData.getInstance().getUserId());
        }
        setLatestIncomingFriendLinkTimestampTrace.stop();
        return this;
    }

    /**
     * This method gets the Date object with the time of the latest connection sync.
     *
     * @return The Date object with the time of the latest connection sync.
     */
    Date getConnectionSyncTime() {
        if (connectionSyncTime == null)
            connectionSyncTime = readDate("latestConnectionSync");
        return connectionSyncTime;
    }

    /**
     * This method gets the Date object with the time of the latest incoming friend sync.
     *
     * @return The Date object with the time of the latest incoming friend sync.
     */
    Date getIncomingFriendSyncTime() {
        if (incomingFriendSyncTime == null)
            incomingFriendSyncTime = readDate("latestIncomingFriendSync");
        return incomingFriendSyncTime;
    }

    /**
     * This method marks the time the user is displayed with the network error pop-up message.
     * @return  The SyncState object that was changed.
     */
    public SyncState markNetworkErrorDisplayed() {
        setNetworkErrorDisplayTime(new Date());
        return this;
    }

    /**
     * This method checks whether more than 10 seconds passed since the last network error
     * pop-up message was displayed.
     *
     * @return  True if the system must display this error message to the user.
     */
    public boolean shouldShowNetworkError() {
        // Example: shown at 1,000,000 ms. At 1,010,000 the difference is exactly 10,000, which is
        // not above the limit, so this returns false; at 1,010,001 it returns true. If it was
        // never shown, the stored time is 0, so the result is true. A clock set back behind the
        // stored time gives a negative difference and false until it catches up.
        long currentTimeMillis = System.currentTimeMillis();
        long networkErrorDisplayMillis = getNetworkErrorDisplayTime().getTime();
        return currentTimeMillis - networkErrorDisplayMillis > 10000L;
    }

    /**
     * This method gets the saved price in micro-units of the given CoinPack.
     *
     * @param coinPack The id of the Coin Pack Product to get the local price in micro-units from.
     * @return The number associated with the local price of the given Product Id in micro-units.
     */
    public long getSkuPriceAmountMicros(CoinPack coinPack) {
        // The key must match the one written in saveSkuPrices. A pack with nothing saved returns
        // its CoinPack default.
        return preferences.getLong("skuPriceAmountMicroPrefix" + coinPack.getProductId(),
                coinPack.getDefaultPriceAmountMicros());
    }

    /**
     * This method sets the Date object with the time of the latest heart beat sync.
     *
     * @param newHeartBeatSyncTime The Date object with the time the heart beat occurs.
     * @return The SyncState object that was changed.
     */
    public SyncState setHeartBeatSyncTime(Date newHeartBeatSyncTime) {
        this.heartBeatSyncTime = newHeartBeatSyncTime;
        preferences.edit().putLong("lastHeartBeatSync", newHeartBeatSyncTime.getTime()).apply();
        return this;
    }

    /**
     * This method gets the Date object with the time of the latest asset sync.
     *
     * @return The Date object with the time the asset was loaded.
     */
    synchronized Date getAssetSyncTime() {
        // Only the asset and system settings accessors synchronize on the instance. The other
        // fields are read and written without a lock.
        if (assetSyncTime == null)
            assetSyncTime = readDate("lastAssetSync");
        return assetSyncTime;
    }

    /**
     * This method gets the saved system locale.
     *
     * @return The saved Region, or null if none was saved.
     */
    UserRegion getSystemLocale() {
        if (systemLocale == null) {
            // Region.NONE's id stands for "nothing saved". It is never cached, so each call
            // re-reads preferences until a real region is stored under this key by
            // setSystemLocale.
            int localeId = preferences.getInt("lastSystemLocale-2", UserRegion.NONE.getId());
            if (localeId != UserRegion.NONE.getId())
                systemLocale = UserRegion.fromId(localeId);
        }
        return systemLocale;
    }

    /**
     * This method saves the time the network error pop-up message was displayed.
     *
     * @param newDisplayTime The Date object with the display time.
     * @return The SyncState object that was changed.
     */
    private SyncState setNetworkErrorDisplayTime(Date newDisplayTime) {
        networkErrorDisplayTime = newDisplayTime;
        preferences.edit().putLong("lastNetworkErrorMessageDisplayTime", newDisplayTime.getTime()).apply();
        return this;
    }

    /**
     * This method removes all saved data and resets the cached values.
     */
    public void clear() {
        // Order matters. apply clears the in-memory map at once, so the default SKU prices written
        // by resetState afterwards survive the wipe. The network error display time stays cached
        // in memory even though its key is gone.
        preferences.edit().clear().apply();
        resetState();
    }

    /**
     * This method gets the Date object with the time the system settings were last synced.
     *
     * @return The Date object with the time the system settings were loaded.
     */
    synchronized Date getSystemSettingsSyncTime() {
        if (systemSettingsSyncTime == null)
            systemSettingsSyncTime = readDate("lastSystemSettingsSync");
        return systemSettingsSyncTime;
    }

    /**
     * This method sets the Date object with the time of the latest asset sync.
     *
     * @param assetSyncTime The Date object with the time of the latest asset sync.
     * @return The SyncState object that was changed.
     */
    synchronized SyncState setAssetSyncTime(Date assetSyncTime) {
        this.assetSyncTime = assetSyncTime;
        preferences.edit().putLong("lastAssetSync", assetSyncTime.getTime()).apply();
        return this;
    }

    /**
     * This method sets the Date object with the time the system settings were last synced.
     *
     * @param newRegistryTime The Date object with the time of the latest system settings sync.
     * @return The SyncState object that was changed.
     */
    synchronized SyncState setSystemSettingsSyncTime(Date newRegistryTime) {
        this.systemSettingsSyncTime = newRegistryTime;
        preferences.edit().putLong("lastSystemSettingsSync", newRegistryTime.getTime()).apply();
        return this;
    }

    /**
     * This method sets the Date object with the time of the latest notifications sync.
     *
     * @param newNotificationsTime The Date object with the time the latest notifications sync was
     *                             completed.
     * @return The SyncState object that was changed.
     */
    SyncState setNotificationsSyncTime(Date newNotificationsTime) {
        this.notificationsSyncTime = newNotificationsTime;
        preferences.edit().putLong("lastNotificationsSync", newNotificationsTime.getTime()).apply();
        return this;
    }

    /**
     * This method sets the Date object with the time of the latest incoming friend sync.
     *
     * @param newIncomingFriendSyncTime The Date object with the time of the latest incoming friend
     *                                  sync.
     * @return The SyncState object that was changed.
     */
    SyncState setIncomingFriendSyncTime(Date newIncomingFriendSyncTime) {
        this.incomingFriendSyncTime = newIncomingFriendSyncTime;
        preferences.edit().putLong("latestIncomingFriendSync", newIncomingFriendSyncTime.getTime()).apply();
        return this;
    }

    /**
     * This method sets the locale field of the user as a Region.
     *
     * @param newLocale The Region object with the new user locale.
     * @return The SyncState object that was changed.
     */
    SyncState setLocale(UserRegion newLocale) {
        this.locale = newLocale;
        preferences.edit().putInt("lastLocale-2", newLocale.getId()).apply();
        return this;
    }

    /**
     * This method sets the system locale field as a Region.
     *
     * @param newLocale The Region object with the new system locale.
     * @return The SyncState object that was changed.
     */
    SyncState setSystemLocale(UserRegion newLocale) {
        this.systemLocale = newLocale;
        preferences.edit().putInt("lastSystemLocale-2", newLocale.getId()).apply();
        return this;
    }

    /**
     * This method saves the SKU prices of all CoinPacks, falling back to the defaults when no
     * details are available.
     *
     * @param skuDetails The Inventory with the SKU details, or null to save the defaults.
     * @return The SyncState object that was changed.
     */
    public SyncState saveSkuPrices(Inventory skuDetails) {

        // One editor and one apply, so the entries for all packs are written together instead of
        // one write per key.
        SharedPreferences.Editor editor = preferences.edit();
        SkuDetails price;

        for (CoinPack pack : CoinPack.values()) {

            // The source is decided per pack: a pack missing from the Inventory gets defaults
            // while the rest get store values. A pack's price text, micros and currency always
            // come from the same source.
            price = skuDetails != null ? skuDetails.getSkuDetails(pack.getProductId()) : null;
            editor.putString("skuPricePrefix" + pack.getProductId(), price != null ? price.getPrice() : pack.getDefaultPrice());
            editor.putLong("skuPriceAmountMicroPrefix" + pack.getProductId(), price != null ? price.getPriceAmountMicros() : pack.getDefaultPriceAmountMicros());
            editor.putString("skuPriceCurrencyCodePrefix" + pack.getProductId(), price != null ? price.getPriceCurrencyCode() : pack.getDefaultPriceCurrencyCode());
        }

        editor.apply();
        return this;
    }

    /**
     * This method gets the saved version code of the application.
     *
     * @return The last saved version code.
     */
    int getVersionCode() {
        // -1 is the "not loaded" marker, and a never-saved code reads as 0. Calling
        // setVersionCode(-1) would make every call re-read preferences.
        if (versionCode == -1)
            versionCode = preferences.getInt("lastVersionCode", 0);
        return versionCode;
    }

    /**
     * This method sets the version code the application runs.
     *
     * @param newVersionCode The new version code of the application that is running.
     * @return The SyncState object with the new version code in memory.
     */
    SyncState setVersionCode(int newVersionCode) {
        this.versionCode = newVersionCode;
        preferences.edit().putInt("lastVersionCode", newVersionCode).apply();
        return this;
    }

    /**
     * This method gets the Date value attached to the given String key from the saved
     * SharedPreferences data.
     *
     * @param key The String key to pull the long stored in the SharedPreferences data.
     * @return A Date object given.
     */
    private Date readDate(String key) {
        // A missing key gives the epoch (time 0). The date getters therefore never return null,
        // and "never synced" compares as older than any real time.
        long value = preferences.getLong(key, 0);
        return new Date(value);
    }

    /**
     * This method gets the saved price of the given CoinPack.
     *
     * @param coinPack The id of the Coin Pack Product to get the local price from.
     * @return The String value of the given Sku's current locale price.
     */
    public String getSkuPrice(CoinPack coinPack) {
        // The key must match saveSkuPrices. The CoinPack default string is returned when nothing
        // was saved.
        return preferences.getString("skuPricePrefix" + coinPack.getProductId(),
                coinPack.getDefaultPrice());
    }
}
