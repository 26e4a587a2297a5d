/*
 * Keeps UserData's email in step with /userPrivate/<user id>/email through a Firebase
 * ValueEventListener and tells an EmailCallback after each change. listen builds the reference on
 * its first call, taking the user id at that moment, and later calls reuse the same reference. The
 * listening flag makes repeated listen or stopListening calls register or remove the listener only
 * once. setCallback must run before data arrives, because onDataChange calls the callback without
 * checking it for null.
 */
package com.hello.hello.service.listener;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.hello.hello.service.AppSettings;
import com.hello.hello.service.UserData;

import java.util.Locale;

/**
 * This listener listens to the user's email on Firebase, setting it in UserData
 * so that it will be available for the settings screen.
 */

public class EmailListener implements ValueEventListener {
    public static final String TAG = "v";
    private EmailCallback     callback;
    private Query     reference;
    private boolean                       listening;

    /**
     * This interface will be called when the user's email was loaded.
     */
    public interface EmailCallback {
        void onEmailUpdated();
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {

    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        if (dataSnapshot == null) {
            return;
        }
        Log.d(TAG, dataSnapshot.toString());
        // A missing value stores an empty string, so a deleted email clears the stored address
        // rather than keeping the old one.
        if (dataSnapshot.getValue() != null) {
            UserData.getInstance().setEmail(dataSnapshot.getValue().toString());
        } else {
            UserData.getInstance().setEmail("");
        }
        callback.onEmailUpdated();
    }

    public void stopListening() {
        if (!listening) return;
        reference.removeEventListener(this);
        listening = false;
    }

    public void listen() {
        if (listening) return;
        if (reference == null) {
            String firebaseDatabaseUrl = AppSettings.getDefaultInstance().getFirebaseDatabaseUrl();
            String path                = String.format(Locale.US, "/userPrivate/%s/email", UserData.getInstance().getUserId());
            reference = FirebaseDatabase.getInstance().getReferenceFromUrl(firebaseDatabaseUrl).child(path);
        }

        reference.addValueEventListener(this);
        listening = true;
    }

    public void setCallback(EmailCallback callback) {
        this.callback = callback;
    }
}
