/*
 * Shows a single potential user either as a received icebreaker message or as a composer for a new
 * one. createIntent packs the user id and the received flag. onCreate reads them back, logs the
 * matching analytics event and adds exactly one of the two fragments into the content frame. The
 * flip button hides the soft keyboard and closes the screen.
 */
package com.hello.hello.potentials;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.hello.hello.R;
import com.hello.hello.enums.Transition;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.fragments.BaseActivity;
import com.hello.hello.potentials.create.CreateIcebreakerFragment;
import com.hello.hello.service.AnalyticsEvents;

public class PotentialFlipActivity extends BaseActivity {

    /**
     * Only the user id and the received flag are written here. IS_NOTIFICATION_ACTIVITY is not
     * set, so fromNotification reads as false for intents built by this method.
     */
    public static Intent createIntent(
            final Context context,
            String potentialId,
            boolean isMessageReceived) {
        Intent intent = new Intent(context, PotentialFlipActivity.class);
        intent.putExtra(POTENTIAL_USER_ID_KEY, potentialId);
        intent.putExtra(MESSAGE_RECEIVED_KEY, isMessageReceived);
        Transition.SYSTEM.writeToIntent(intent);
        return intent;
    }

    private final static String POTENTIAL_USER_ID_KEY = "potential_user_id_key";
    private final static String MESSAGE_RECEIVED_KEY = "message_received_key";
    private final static String IS_NOTIFICATION_ACTIVITY = "is_notification_Activity";
    private String potentialUserId;
    public boolean fromNotification;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLightTheme(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.potentials_flip_activity);

        // The keyboard is hidden before finish so it does not stay open over the screen
        // underneath.
        findViewById(R.id.potentials_flip_button_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.setSoftKeyboardVisible(false, PotentialFlipActivity.this);
                finish();
            }
        });


        // Extras must be present: both keys are read from this bundle without a null check.
        Bundle extras = getIntent().getExtras();
        potentialUserId = extras.getString(POTENTIAL_USER_ID_KEY);
        fromNotification = extras.getBoolean(IS_NOTIFICATION_ACTIVITY);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // true shows the received message, and false (also the default when the key is absent)
        // opens the composer. Each fragment is added under its class's canonical name as tag.
        boolean messageReceived = extras.getBoolean(MESSAGE_RECEIVED_KEY);
        if (messageReceived) { // Show the received icebreaker message
            AnalyticsEvents.PotentialsEvents.logPotentialsSeeMessage();
            transaction.add(R.id.potentials_flip_content_frame_layout_id,
                    IcebreakerMessageFragment.newInstance(potentialUserId),
                    IcebreakerMessageFragment.class.getCanonicalName());
        } else { // Compose an icebreaker for the potential user
            AnalyticsEvents.PotentialsEvents.logPotentialsSayHello();
            transaction.add(R.id.potentials_flip_content_frame_layout_id,
                    CreateIcebreakerFragment.newInstance(potentialUserId),
                    CreateIcebreakerFragment.class.getCanonicalName());
        }
        // Nothing is shown until this commit runs.
        transaction.commit();

        CommonUtils.applyTransparentTheme(this);
    }
}
