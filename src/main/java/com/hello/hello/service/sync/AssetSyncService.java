/*
 * Loads the shared app assets (personas, gifts, expressions, achievements, profile facts, hero
 * classes and compatibility descriptions) through loader objects that each return a Promise<Void>,
 * and copies system settings from remote config into AppSettings. syncAllAssets starts every
 * loader at once. verifyAllSynced first refreshes settings, then loads personas, then runs only
 * the other loaders whose data is missing, whose three-hour window has passed, or whose device
 * language has changed. Both stamp the asset sync time in SyncState only when their combined
 * promise settles without a fault. The has* checks query a Realm the caller owns and close
 * nothing.
 */
package com.hello.hello.service.sync;

import android.text.format.DateUtils;
import android.util.Log;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.hello.hello.enums.Gender;
import com.hello.hello.enums.GiftCategory;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.models.realm.RCompatibilityDescription;
import com.hello.hello.models.realm.RHeroClass;
import com.hello.hello.service.AppSettings;
import com.hello.hello.service.UserData;
import com.hello.hello.service.firebase.RemoteConfigManager;
import com.hello.hello.service.api.sync.AchievementLoader;
import com.hello.hello.service.api.sync.CompatibilityLoader;
import com.hello.hello.service.api.sync.ExpressionLoader;
import com.hello.hello.service.api.sync.GiftLoader;
import com.hello.hello.service.api.sync.HeroClassLoader;
import com.hello.hello.service.api.sync.PersonaCategoryLoader;
import com.hello.hello.service.api.sync.PersonaLoader;
import com.hello.hello.service.api.sync.ProfileFactsFetch;
import com.hello.hello.service.locator.RealmQueries;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Fetches and updates Core app assets that are not likely to change often.
 */

public class AssetSyncService extends ServiceBase {
    private static final String TAG = "_e";

    /**
     * synchronized only covers starting the loaders. The returned promise settles later, and the
     * trace is stopped when it settles.
     */
    public static synchronized Promise<Void> syncAllAssets() {
        Trace myTrace = FirebasePerformance.startTrace("syncAssetAll");
        Log.d(TAG, "Syncing all assets");
        // Do a Firebase sync before requests go out. this will be a no-op if the sync time has not elapsed
        syncIfStale();
        final Promise<Void> result = Promise.all(syncPersonas(), syncGifts(), syncExpressions(),
                syncAchievements(), syncProfileFacts(0), syncHeroClasses(), syncCompatibility()).toVoid();
        // The asset sync time is stamped only when no load reported a fault, which restarts the
        // three-hour window used by verifyAllSynced.
        result.addResultCallback((_void, fault) -> {
            Log.d(TAG, "asset sync complete");
            if (fault == null) {
                SyncState.getInstanceFromApp().setAssetSyncTime(new Date());
            }
            myTrace.stop();
        });
        return result;
    }

    /**
     * True when any gift is stored under the UNKNOWN category. When none is, verifyAllSynced
     * reloads gifts even inside the three-hour window.
     */
    public static boolean hasUnknownType(Realm realm){
        return RealmQueries.forRealm(realm).queryGifts(GiftCategory.UNKNOWN).size() > 0;
    }

    /**
     * True when at least one hero class row is stored. When none is, verifyAllSynced reloads hero
     * classes.
     */
    public static boolean hasHeroClass(Realm realm){
        return RealmQueries.forRealm(realm).queryAll(RHeroClass.class).size() > 0;
    }

    /**
     * A non-empty result for Gender.MALE with the flag set to true is what verifyAllSynced takes
     * as proof that personas were loaded.
     */
    public static boolean hasMaleAsset(Realm realm){
        return RealmQueries.forRealm(realm).queryPersonasByGenderFlag(Gender.MALE, true).size() > 0;
    }

    /**
     * Category 0 is the same index that both bulk syncs pass to syncProfileFacts, so an empty
     * category 0 triggers a reload.
     */
    public static boolean hasIndexZero(Realm realm){
        return RealmQueries.forRealm(realm).queryProfileFactsByCategory(0).size() > 0;
    }

    /**
     * The trace is stopped in the result callback, so it measures the whole load whether the load
     * succeeds or faults.
     */
    public static Promise<Void> syncPersonas() {
        Trace myTrace = FirebasePerformance.startTrace("syncAssetPersonas");
        Promise<Void> promise = (new PersonaLoader()).load();
        promise.addResultCallback((_void, fault) -> myTrace.stop());
        return promise;
    }

    /**
     * Neither bulk sync in this class calls this loader.
     */
    public static Promise<Void> syncPersonaCategories() {
        Trace myTrace = FirebasePerformance.startTrace("syncAssetPersonasCategory");
        Promise<Void> promise = new PersonaCategoryLoader().load();
        promise.addResultCallback((_void, fault) -> myTrace.stop());
        return promise;
    }

    /**
     * Checks staleness and missing data, then chains the loads. synchronized only covers building
     * the chain, because the promise settles later.
     */
    public static synchronized Promise<Void> verifyAllSynced() {
        Trace myTrace = FirebasePerformance.startTrace("verifyAllSynced");

        // The display language of the default locale is compared with the stored value and saved
        // when it differs, so a language change forces the localized reloads only once per change.
        final String deviceLanguage = Locale.getDefault().getDisplayLanguage();

        boolean isLocalized = false;
        if (!deviceLanguage.equals(UserData.getInstance().getDeviceLanguage())) {
            isLocalized = true;
            UserData.getInstance().setDeviceLanguage(deviceLanguage);
        }

        // Example: a stamp from 4 hours ago gives 14,400,000 ms, which is above 3 × 3,600,000 =
        // 10,800,000, so shouldSync is true and every loader runs. At 2 hours, only missing data
        // or a language change triggers a load.
        long lastTime = SyncState.getInstanceFromApp().getAssetSyncTime().getTime();
        long currentTime = (new Date()).getTime();
        long timeSinceLastSync = currentTime - lastTime;
        boolean doSync = timeSinceLastSync > DateUtils.HOUR_IN_MILLIS * 3;

        Log.d(TAG, "Verifying all assets synced");
        Log.d(TAG, "time since last sync: " + timeSinceLastSync);
        Log.d(TAG, "should sync: " + doSync);

        // Copied into final locals so the flatMap lambdas can capture them.
        final boolean shouldSync = doSync;
        final boolean isLocalizedAccessor = isLocalized;
        // syncIfStale returns an already resolved promise, so the chain goes straight on. The
        // second stage waits for the persona load to settle.
        Promise<Void> sync = syncIfStale()
                .flatMap(ignored -> {
                    final boolean hasMale;
                    // Each stage opens its own default Realm and closes it before returning its
                    // promise.
                    try (Realm realm = Realm.getDefaultInstance()) {
                        hasMale = hasMaleAsset(realm);
                    }
                    // Personas reload only when the data is stale or has no male assets. A
                    // language change alone does not reload them here.
                    if (shouldSync || !hasMale) {
                        return syncPersonas();
                    } else {
                        return Promise.resolved((Void) null).toVoid();
                    }
                })
                .flatMap(ignored -> {
                    final List<Promise<Void>> assets = new ArrayList<>();

                    // Each loader is queued when the data is stale, when its own presence check
                    // fails, or when the device language changed.
                    try (Realm realm = Realm.getDefaultInstance()) {
                        if (shouldSync || !hasAnyAsset(realm) || isLocalizedAccessor) {
                            assets.add(syncAchievements());
                        }
                        if (shouldSync || !hasUnknownType(realm) || isLocalizedAccessor) {
                            assets.add(syncGifts());
                        }
                        if (shouldSync || !hasGenderedPersona(realm) || isLocalizedAccessor) {
                            assets.add(syncExpressions());
                        }
                        if (shouldSync || !hasIndexZero(realm) || isLocalizedAccessor) {
                            assets.add(syncProfileFacts(0));
                        }
                        if (shouldSync || !hasHeroClass(realm) || isLocalizedAccessor) {
                            assets.add(syncHeroClasses());
                        }
                        if (shouldSync || !hasCompatibility(realm) || isLocalizedAccessor) {
                            assets.add(syncCompatibility());
                        }
                    }
                    Log.d(TAG, "Num assets to sync: "+assets.size());

                    return Promise.all(assets).toVoid();
                });

        // On a fault the old stamp stays, so the next call still sees the data as stale.
        sync.addResultCallback((_void, fault) -> {
            Log.d(TAG, "asset sync complete");
            if (fault == null) {
                SyncState.getInstanceFromApp().setAssetSyncTime(new Date());
            }
        });

        // The trace stops as soon as the chain is built, not when the loads settle.
        myTrace.stop();
        return sync;
    }

    /**
     * Unlike the other traced syncs, this loader and the hero class loader run without a
     * performance trace.
     */
    private static Promise<Void> syncCompatibility() {
        return (new CompatibilityLoader()).load();
    }

    private static Promise<Void> syncHeroClasses() {
        return (new HeroClassLoader()).load();
    }

    public static Promise<Void> syncExpressions() {
        Trace myTrace = FirebasePerformance.startTrace("syncAssetExpressions");
        Promise<Void> promise = (new ExpressionLoader()).load();
        promise.addResultCallback((_void, fault) -> myTrace.stop());
        return promise;
    }

    /**
     * The settings sync time is stamped before the config is read, so the 15-minute window in
     * syncIfStale starts when this call begins. Four remote-config values are then copied into
     * AppSettings.
     */
    public static void fetchSystemSettings() {
        Trace myTrace = FirebasePerformance.startTrace("getSystemSettingsSafe");
        SyncState.getInstanceFromApp().setSystemSettingsSyncTime(new Date());
        RemoteConfigManager config = RemoteConfigManager.getInstance();

        final AppSettings appSettings = AppSettings.getDefaultInstance();
        appSettings.setFirebaseEnabled(config.isFirebaseEnabled());
        appSettings.setXLangCommentingAllowed(config.isCrossLanguageCommentCreationAllowed());
        appSettings.setFirebaseBasePath(config.getFirebaseBasePath());
        appSettings.setImageUploadBucketPrefix(config.getImageUploadStorageBucket());

        Log.d(TAG, "Fetched System Settings from Firebase Remote Config");
        myTrace.stop();
    }

    /**
     * When more than 15 minutes (900,000 ms) have passed, fetchSystemSettings runs right here.
     * Either way the returned promise is already resolved and carries nothing from the fetch.
     */
    public static Promise<Void> syncIfStale() {
        long lastTime = SyncState.getInstanceFromApp().getSystemSettingsSyncTime().getTime();
        long currentTime = (new Date()).getTime();

        if (currentTime - lastTime > DateUtils.MINUTE_IN_MILLIS * 15)
            fetchSystemSettings();
        return Promise.resolved((Void) null);
    }

    public static Promise<Void> syncGifts() {
        Trace myTrace = FirebasePerformance.startTrace("syncAssetGifts");
        Promise<Void> promise = (new GiftLoader()).load();
        promise.addResultCallback((_void, fault) -> myTrace.stop());
        return promise;
    }

    /**
     * True when any compatibility description is stored. When none is, verifyAllSynced reloads
     * compatibility data.
     */
    public static boolean hasCompatibility(Realm realm){
        return RealmQueries.forRealm(realm).queryAll(RCompatibilityDescription.class).size() > 0;
    }

    public static Promise<Void> syncAchievements() {
        Trace myTrace = FirebasePerformance.startTrace("syncAssetAchievements");
        Promise<Void> promise = (new AchievementLoader()).load();
        promise.addResultCallback((_void, fault) -> myTrace.stop());
        return promise;
    }

    /**
     * Expressions are queried with 1 and both genders. An empty result makes verifyAllSynced
     * reload expressions.
     */
    public static boolean hasGenderedPersona(Realm realm){
        return RealmQueries.forRealm(realm).queryExpressionsByGenders(1, Gender.MALE, Gender.FEMALE).size() > 0;
    }

    /**
     * Only achievements are counted here. The result decides whether verifyAllSynced reloads
     * achievements.
     */
    public static boolean hasAnyAsset(Realm realm){
        return RealmQueries.forRealm(realm).queryAchievements().size() > 0;
    }

    /**
     * The index is handed to ProfileFactsFetch. Both bulk syncs pass 0, which matches the category
     * that hasIndexZero checks.
     */
    public static Promise<Void> syncProfileFacts(int index) {
        Trace myTrace = FirebasePerformance.startTrace("syncAssetProfileFacts");
        Promise<Void> promise = (new ProfileFactsFetch(index)).load();
        promise.addResultCallback((_void, fault) -> myTrace.stop());
        return promise;
    }
}
