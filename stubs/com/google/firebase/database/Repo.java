// Stand-in for Firebase Realtime Database's connection to its server (com.google.firebase:firebase-database): reads the backend stand-in.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Reads GET {backend.url}/firebase/{path}.json and turns the JSON into nodes. Persistent listeners
 * are served from one daemon thread that polls GET {backend.url}/firebase/.version about once a
 * second while any is registered, re-reads their locations when it changes and reports the
 * differences. Every callback runs on the main looper.
 */
final class Repo {

    private static final String TAG = "FirebaseDatabase";
    private static final Repo INSTANCE = new Repo();

    private final ExecutorService reads = Executors.newCachedThreadPool(Repo::daemon);
    private final ScheduledExecutorService poller = Executors.newSingleThreadScheduledExecutor(Repo::daemon);
    private final List<Registration> registrations = new CopyOnWriteArrayList<>();
    private boolean polling;

    /** A persistent listener with the last data it was told of. Touched on the poller thread only. */
    private static final class Registration {
        final Query query;
        final Object listener;
        volatile boolean active = true;
        boolean delivered;
        Long version;
        Object node;

        Registration(Query query, Object listener) {
            this.query = query;
            this.listener = listener;
        }
    }

    /** A read that failed, as the error its listeners are given. */
    private static final class Failure extends Exception {
        final DatabaseError error;

        Failure(int code, String message) {
            super(message);
            error = new DatabaseError(code, message);
        }
    }

    static Repo get() {
        return INSTANCE;
    }

    private static Thread daemon(Runnable runnable) {
        Thread thread = new Thread(runnable, "firebase-database");
        thread.setDaemon(true);
        return thread;
    }

    void readOnce(Query query, ValueEventListener listener) {
        reads.execute(() -> {
            try {
                DataSnapshot snapshot = new DataSnapshot(query.key(), query.apply(read(query.path)));
                onMain(() -> listener.onDataChange(snapshot));
            } catch (Failure failure) {
                // A network failure ends a single read here with onCancelled and NETWORK_ERROR,
                // unlike Firebase, which waits for a connection or answers from its cache instead
                // of cancelling.
                onMain(() -> listener.onCancelled(failure.error));
            }
        });
    }

    synchronized void register(Query query, Object listener) {
        Registration registration = new Registration(query, listener);
        registrations.add(registration);
        poller.execute(() -> refresh(registration, readVersion()));
        if (!polling) {
            polling = true;
            // Changes reach listeners only through this poll, about a second late at best, and
            // only when the version changes, where Firebase has the server push each change.
            poller.scheduleWithFixedDelay(this::poll, 1, 1, TimeUnit.SECONDS);
        }
    }

    void unregister(Query query, Object listener) {
        for (Registration registration : registrations) {
            if (registration.listener == listener && registration.query.spec().equals(query.spec())) {
                registration.active = false;
                registrations.remove(registration);
            }
        }
    }

    private void poll() {
        if (registrations.isEmpty()) {
            return;
        }
        Long version = readVersion();
        if (version == null) {
            return;
        }
        for (Registration registration : registrations) {
            if (registration.delivered && !version.equals(registration.version)) {
                refresh(registration, version);
            }
        }
    }

    private Long readVersion() {
        try {
            Object node = parse(get(baseUrl() + "/firebase/.version"));
            return node instanceof Map ? (Long) ((Map<?, ?>) node).get("version") : null;
        } catch (Failure | ClassCastException e) {
            Log.w(TAG, "Could not read the database version: " + e.getMessage());
            return null;
        }
    }

    /** Re-reads a registration's location and tells its listener what changed. */
    private void refresh(Registration registration, Long version) {
        if (!registration.active) {
            return;
        }
        Object node;
        try {
            node = registration.query.apply(read(registration.query.path));
        } catch (Failure failure) {
            // Any failed first read cancels the listener here, network errors included, while
            // Firebase keeps listeners attached through lost connections and cancels them when the
            // server refuses access.
            if (!registration.delivered) {
                // A listener that cannot get its first value is cancelled and removed.
                registrations.remove(registration);
                registration.active = false;
                Object listener = registration.listener;
                onMain(() -> {
                    if (listener instanceof ValueEventListener) {
                        ((ValueEventListener) listener).onCancelled(failure.error);
                    } else {
                        ((ChildEventListener) listener).onCancelled(failure.error);
                    }
                });
            } else {
                // After a first value, a failed re-read is only logged and the listener stays,
                // even on a permission error, where Firebase cancels a listener whose access is
                // revoked.
                Log.w(TAG, "Could not re-read " + registration.query.path + ": " + failure.getMessage());
            }
            return;
        }
        Object previous = registration.node;
        boolean first = !registration.delivered;
        registration.node = node;
        registration.version = version;
        registration.delivered = true;
        if (registration.listener instanceof ValueEventListener) {
            if (first || !Objects.equals(previous, node)) {
                ValueEventListener listener = (ValueEventListener) registration.listener;
                DataSnapshot snapshot = new DataSnapshot(registration.query.key(), node);
                onMain(() -> {
                    if (registration.active) listener.onDataChange(snapshot);
                });
            }
        } else {
            reportChildren(registration, children(previous), children(node));
        }
    }

    /** Removed children first, then added and changed ones in their new order. */
    private void reportChildren(Registration registration, Map<String, Object> before, Map<String, Object> after) {
        ChildEventListener listener = (ChildEventListener) registration.listener;
        List<Runnable> events = new ArrayList<>();
        for (Map.Entry<String, Object> entry : before.entrySet()) {
            if (!after.containsKey(entry.getKey())) {
                DataSnapshot snapshot = new DataSnapshot(entry.getKey(), entry.getValue());
                events.add(() -> listener.onChildRemoved(snapshot));
            }
        }
        // Additions and changes are raised interleaved in the new child order and onChildMoved is
        // never called, whereas Firebase raises all removals, then additions, then moves, then
        // changes.
        String previousKey = null;
        for (Map.Entry<String, Object> entry : after.entrySet()) {
            DataSnapshot snapshot = new DataSnapshot(entry.getKey(), entry.getValue());
            String previousChildName = previousKey;
            if (!before.containsKey(entry.getKey())) {
                events.add(() -> listener.onChildAdded(snapshot, previousChildName));
            } else if (!Objects.equals(before.get(entry.getKey()), entry.getValue())) {
                events.add(() -> listener.onChildChanged(snapshot, previousChildName));
            }
            previousKey = entry.getKey();
        }
        if (!events.isEmpty()) {
            onMain(() -> {
                for (Runnable event : events) {
                    if (registration.active) event.run();
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> children(Object node) {
        return node instanceof Map ? (Map<String, Object>) node : new LinkedHashMap<>();
    }

    private static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static String baseUrl() {
        String url = System.getProperty("backend.url", "http://127.0.0.1:8765");
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /** The node at a path, read from the backend stand-in. */
    private static Object read(List<String> path) throws Failure {
        StringBuilder url = new StringBuilder(baseUrl()).append("/firebase/");
        try {
            for (int i = 0; i < path.size(); i++) {
                if (i > 0) url.append('/');
                url.append(URLEncoder.encode(path.get(i), "UTF-8").replace("+", "%20"));
            }
        } catch (IOException e) {
            throw new Failure(DatabaseError.UNKNOWN_ERROR, e.toString());
        }
        return parse(get(url.append(".json").toString()));
    }

    private static String get(String url) throws Failure {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            int status = connection.getResponseCode();
            if (status == HttpURLConnection.HTTP_UNAUTHORIZED || status == HttpURLConnection.HTTP_FORBIDDEN) {
                throw new Failure(DatabaseError.PERMISSION_DENIED, "Permission denied");
            }
            if (status / 100 != 2) {
                throw new Failure(DatabaseError.OPERATION_FAILED, "HTTP " + status + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            }
        } catch (IOException e) {
            throw new Failure(DatabaseError.NETWORK_ERROR, "Network error: " + e);
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    private static Object parse(String json) throws Failure {
        try {
            return toNode(new JSONTokener(json).nextValue());
        } catch (JSONException e) {
            throw new Failure(DatabaseError.UNKNOWN_ERROR, "Bad JSON from database: " + e.getMessage());
        }
    }

    /**
     * JSON into a node: null for null and empty containers (Firebase keeps neither), Boolean,
     * String, Long for whole numbers, Double otherwise, or a map of the children in key order.
     */
    private static Object toNode(Object json) throws JSONException {
        if (json == null || json == JSONObject.NULL) {
            return null;
        }
        if (json instanceof Number) {
            Number number = (Number) json;
            double d = number.doubleValue();
            if (number instanceof Integer || number instanceof Long) return number.longValue();
            return d == Math.rint(d) && Math.abs(d) < 9.007199254740992E15 ? (Object) (long) d : (Object) d;
        }
        if (!(json instanceof JSONObject) && !(json instanceof JSONArray)) {
            return json;
        }
        TreeMap<String, Object> sorted = new TreeMap<>(Repo::compareKeys);
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object child = toNode(object.get(key));
                if (child != null) sorted.put(key, child);
            }
        } else {
            JSONArray array = (JSONArray) json;
            for (int i = 0; i < array.length(); i++) {
                Object child = toNode(array.get(i));
                if (child != null) sorted.put(String.valueOf(i), child);
            }
        }
        return sorted.isEmpty() ? null : new LinkedHashMap<>(sorted);
    }

    /** The non-empty segments of a slash-separated path. */
    static List<String> segments(String path) {
        List<String> segments = new ArrayList<>();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) segments.add(segment);
        }
        return segments;
    }

    /** The key as an array index, or -1 when it is not a plain non-negative int. */
    static int arrayIndex(String key) {
        if (key.isEmpty() || key.length() > 10 || (key.length() > 1 && key.charAt(0) == '0')) {
            return -1;
        }
        for (int i = 0; i < key.length(); i++) {
            if (!Character.isDigit(key.charAt(i))) return -1;
        }
        long value = Long.parseLong(key);
        return value > Integer.MAX_VALUE ? -1 : (int) value;
    }

    /** Firebase key order: integer keys first, numerically, then the rest as strings. */
    static int compareKeys(String a, String b) {
        Integer x = intKey(a);
        Integer y = intKey(b);
        if (x != null && y != null) return Integer.compare(x, y);
        if (x != null) return -1;
        if (y != null) return 1;
        return a.compareTo(b);
    }

    private static Integer intKey(String key) {
        try {
            return key.equals(String.valueOf(Integer.parseInt(key))) ? Integer.parseInt(key) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Firebase value order: null, false, true, numbers, strings, then objects. */
    static int compareValues(Object a, Object b) {
        int rank = Integer.compare(rank(a), rank(b));
        if (rank != 0) return rank;
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof String) return ((String) a).compareTo((String) b);
        return 0;
    }

    private static int rank(Object value) {
        if (value == null) return 0;
        if (value instanceof Boolean) return (Boolean) value ? 2 : 1;
        if (value instanceof Number) return 3;
        if (value instanceof String) return 4;
        return 5;
    }
}
