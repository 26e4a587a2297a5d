package com.hello.hello;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hello.hello.enums.Gender;
import com.hello.hello.enums.Language;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.LocaleUtils;
import com.hello.hello.helpers.ThemeColors;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.service.AppSettings;
import com.hello.hello.service.DataStore;
import com.hello.hello.service.DownloadCache;
import com.hello.hello.service.NetworkManager;
import com.hello.hello.service.RegistrationData;
import com.hello.hello.service.SoundPlayer;
import com.hello.hello.service.UserData;
import com.hello.hello.service.UserPreferences;
import com.hello.hello.service.sync.AuthSync;
import com.hello.hello.service.sync.FriendSync;
import com.hello.hello.service.sync.GuestSync;
import com.hello.hello.service.sync.RegistrationApi;
import com.hello.hello.service.sync.SyncState;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import okhttp3.OkHttpClient;

import backend.BackendServer;
import backend.SentCodes;

/** Runs the app against the backend stand-in on loopback, and signs users in the app's own way. */
public final class TestSession {
    public static final String PASSWORD = "secret1";

    private TestSession() {}

    /** Starts the backend stand-in on a free loopback port and points the app's API URL setting at it. */
    public static String startBackend() throws Exception {
        resetSingletons();
        String url = "http://127.0.0.1:" + BackendServer.start(0);
        System.setProperty("backend.url", url);
        AppSettings.getInstance(RuntimeEnvironment.getApplication()).setApiUrl(url);
        return url;
    }

    public static void stopBackend() {
        // A call still in flight would fail once the server stops, and its error toast would reach the next test.
        idleWhileCallsInFlight(0);
        BackendServer.stop();
        resetSingletons();
    }

    /**
     * Each test gets a new application, as a new process would: no singleton, click throttle, broadcast
     * receiver or database listener keeps the last one's.
     */
    private static void resetSingletons() {
        SingleClickKt.setLastClickTime(0);
        try {
            for (Class<?> singleton : new Class<?>[] {AppSettings.class, DataStore.class, UserData.class, UserPreferences.class,
                    SoundPlayer.class, ThemeColors.class, DownloadCache.class, SyncState.class, RegistrationData.class}) {
                field(singleton, "instance").set(null, null);
            }
            field(LocalBroadcastManager.class, "mInstance").set(null, null);
            Object repo = field(Class.forName("com.google.firebase.database.Repo"), "INSTANCE").get(null);
            List<?> registrations = (List<?>) field(repo.getClass(), "registrations").get(repo);
            for (Object registration : registrations) field(registration.getClass(), "active").set(registration, false);
            registrations.clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Signs up through the app's registration calls (guest personas, code by email, then account
     * creation) and logs in as LoginEmailFragment does. Returns the new user's id.
     */
    public static String signIn(String firstName, String email) {
        createAccount(firstName, email, true);
        logIn(email);
        UserData.getInstance().setEnteredCredentials(email, CommonUtils.sha1Hex(PASSWORD));
        RegistrationData.getInstance().clear();
        return UserData.getInstance().getUserId();
    }

    /** Signs up with a phone number (code by SMS) through the same calls, without logging in. Returns the new user's id. */
    public static String signUpByPhone(String firstName, String phone) {
        createAccount(firstName, phone, false);
        RegistrationData.getInstance().clear();
        return UserData.getInstance().getUserId();
    }

    private static void createAccount(String firstName, String emailOrPhone, boolean byEmail) {
        RegistrationData registration = RegistrationData.getInstance();
        if (byEmail) registration.setEmail(emailOrPhone);
        else registration.setPhone(LocaleUtils.parsePhoneNumber(emailOrPhone));
        registration.setFirstName(firstName).setLastName("Test").setPassword(PASSWORD)
                .setGender(Gender.FEMALE).setBirthday(new GregorianCalendar(1990, 3, 2).getTime());
        registration.setPersonas(Arrays.asList(1, 2));
        await(GuestSync.createGuest());
        await(byEmail ? RegistrationApi.sendEmailCode() : RegistrationApi.sendPhoneCode());
        registration.setInvitationCode(SentCodes.registration(emailOrPhone));
        registration.setLocationId(await(RegistrationApi.autocompleteLocation("Berlin")).keySet().iterator().next());
        registration.setProfileImageId("no-photo").setPrimaryLanguage(Language.ENGLISH);
        await(RegistrationApi.createAccount(byEmail));
    }

    /** Logs the signed-up user with this email in, as LoginEmailFragment does. */
    public static void logIn(String email) {
        await(AuthSync.loginViaEmail(email, CommonUtils.sha1Hex(PASSWORD)));
    }

    /** The logged-in user asks the user with this id and email to be friends; she logs in and accepts. */
    public static void befriend(String accepterId, String accepterEmail) {
        String requester = UserData.getInstance().getUserId();
        await(FriendSync.addFriend(accepterId));
        logIn(accepterEmail);
        await(FriendSync.addFriend(requester));
    }

    /** Runs the main looper until the promise settles; returns its result or throws its fault. */
    public static <T> T await(Promise<T> promise) {
        long end = System.currentTimeMillis() + 20_000;
        while (promise.isPending()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("promise still pending");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        Fault fault = promise.getFault();
        if (fault != null) throw new AssertionError("rejected: " + fault.getMessage(), fault);
        return promise.getResult();
    }

    /** Runs the main looper until the promise settles, and returns the fault it was rejected with. */
    public static Fault awaitFault(Promise<?> promise) {
        try {
            await(promise);
        } catch (AssertionError e) {
            if (e.getCause() instanceof Fault) return (Fault) e.getCause();
            throw e;
        }
        throw new AssertionError("resolved, but a fault was expected");
    }

    /**
     * Saves the activity's state and destroys it, as when the system stops its process; the state
     * comes back parcelled, as the system would keep it.
     */
    public static Bundle stateAfterProcessDeath(ActivityController<?> controller) {
        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle restored = parcel.readBundle(TestSession.class.getClassLoader());
        parcel.recycle();
        controller.pause().stop().destroy();
        return restored;
    }

    /**
     * Runs the main looper for a while, with time for background work to post back, and on while
     * the app's HTTP calls are in flight, then once more for their answers.
     */
    public static void idle() {
        idleWhileCallsInFlight(25);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
    }

    /** Runs the main looper for at least the given rounds, with time for background work to post back, and on while the app's HTTP calls are in flight. */
    private static void idleWhileCallsInFlight(int rounds) {
        for (int i = 0; i < rounds || (i < 500 && callsInFlight() > 0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static int callsInFlight() {
        NetworkManager network = AppSettings.getDefaultInstance().getDataManager(RuntimeEnvironment.getApplication());
        try {
            return ((OkHttpClient) field(NetworkManager.class, "httpClient").get(network)).dispatcher().runningCallsCount();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
