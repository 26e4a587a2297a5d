package com.hello.hello.service.firebase;

import android.util.Log;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.promise.Fault;

import org.json.JSONObject;

/**
 * A {@link com.google.firebase.database.DatabaseReference} has a value and it can have a list of
 * children; this class implements a {@link ChildEventListener} to handle all of these cases.
 *
 */
public abstract class DatabaseListener implements ChildEventListener {

    final private static String TAG = "b";

    /**
     * Logs the snapshot, converts it to JSON and forwards it to onChildChanged. A Fault from
     * conversion or from the handler goes to onFault and does not reach the caller.
     */
    @Override
    public final void onChildChanged(DataSnapshot dataSnapshot, String previousChild) {
        // The whole snapshot is logged at debug level on every event.
        Log.d(TAG, dataSnapshot.toString());
        try {
            JSONObject dataSnapshotJson = CommonUtils.snapshotToJson(dataSnapshot);
            onChildChanged(dataSnapshot.getKey(), dataSnapshotJson, previousChild);
        } catch (Fault fault) {
            onFault(fault);
        }
    }

    /**
     * Same conversion and Fault routing as above, forwarding to onChildAdded.
     */
    @Override
    public final void onChildAdded(DataSnapshot dataSnapshot, String previousChild) {
        Log.d(TAG, dataSnapshot.toString());
        try {
            JSONObject dataSnapshotJson = CommonUtils.snapshotToJson(dataSnapshot);
            onChildAdded(dataSnapshot.getKey(), dataSnapshotJson, previousChild);
        } catch (Fault fault) {
            onFault(fault);
        }
    }

    /**
     * Same conversion and Fault routing as above, forwarding to onChildMoved.
     */
    @Override
    public final void onChildMoved(DataSnapshot dataSnapshot, String previousChild) {
        Log.d(TAG, dataSnapshot.toString());
        try {
            JSONObject dataSnapshotJson = CommonUtils.snapshotToJson(dataSnapshot);
            onChildMoved(dataSnapshot.getKey(), dataSnapshotJson, previousChild);
        } catch (Fault fault) {
            onFault(fault);
        }
    }

    /**
     * Forwards to onValue, which takes no previous child name. Faults go to onFault as in the
     * other overrides.
     */
    @Override
    public final void onChildRemoved(DataSnapshot dataSnapshot) {
        Log.d(TAG, dataSnapshot.toString());
        try {
            JSONObject dataSnapshotJson = CommonUtils.snapshotToJson(dataSnapshot);
            onValue(dataSnapshot.getKey(), dataSnapshotJson);
        } catch (Fault fault) {
            onFault(fault);
        }
    }

    /**
     * Wrapping databaseError.toException() in a Fault lets database errors and conversion errors reach the
     * same onFault handler.
     */
    @Override
    public final void onCancelled(DatabaseError databaseError) {
        onFault(new Fault(databaseError.toException()));
    }

    /**
     * Receives a snapshot that is delivered without a previous child name.
     *
     * @param path The path of the snapshot's target {@link com.google.firebase.database.DatabaseReference}.
     * @param dataSnapshotJson The JSON-converted {@link DataSnapshot}.
     * @throws Fault If the {@link JSONObject} used to provide data to this class is malformed.
     */
    protected abstract void onValue(String path, JSONObject dataSnapshotJson) throws Fault;

    /**
     * Similar to {@link #onValue(String, JSONObject)}, this method is triggered when a child is
     * added.
     *
     * @param path The path of the snapshot's target {@link com.google.firebase.database.DatabaseReference}.
     * @param dataSnapshotJson The JSON-converted {@link DataSnapshot}.
     * @throws Fault If the {@link JSONObject} used to provide data to this class is malformed.
     */
    protected abstract void onChildAdded(String path, JSONObject dataSnapshotJson, String previousChild) throws Fault;

    /**
     * Similar to {@link #onValue(String, JSONObject)}, this method is triggered any time the data
     * of a child is changed.
     *
     * @param path The path of the snapshot's target {@link com.google.firebase.database.DatabaseReference}.
     * @param dataSnapshotJson The JSON-converted {@link DataSnapshot}.
     * @throws Fault If the {@link JSONObject} used to provide data to this class is malformed.
     */
    protected abstract void onChildChanged(String path, JSONObject dataSnapshotJson, String previousChild) throws Fault;

    /**
     * Similar to {@link #onChildChanged(String, JSONObject, String)}, this method is triggered when
     * a child changes its position in the order.
     *
     * @param path The path of the snapshot's target {@link com.google.firebase.database.DatabaseReference}.
     * @param dataSnapshotJson The JSON-converted {@link DataSnapshot}.
     * @throws Fault If the {@link JSONObject} used to provide data to this class is malformed.
     */
    protected abstract void onChildMoved(String path, JSONObject dataSnapshotJson, String previousChild) throws Fault;

    /**
     * This method is triggered if Firebase reports an error. In addition, it will be triggered if
     * a {@link Fault} was thrown while converting a snapshot or by one of the
     * {@link DatabaseListener} methods' implementation.
     */
    protected abstract void onFault(Fault fault);
}
