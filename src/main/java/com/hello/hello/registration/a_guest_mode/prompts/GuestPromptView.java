/*
 * Inflates one of four sign-up prompt layouts chosen at random, logs that it was shown, and
 * reports a create-account tap with the chosen type to its listener. The type is picked in the
 * constructor before init runs, because init needs it to choose the layout and to decide whether
 * to fill the personas strip.
 */
package com.hello.hello.registration.a_guest_mode.prompts;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.hello.hello.R;
import com.hello.hello.enums.GuestJoinView;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.themed.HButton;
import com.hello.hello.personas.PersonasView;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.RegistrationData;

import java.util.Random;

public class GuestPromptView extends FrameLayout {

    private HButton createAccountButton;
    private PersonasView personaView;
    private OnClickListener clickListener = new CreateAccountClickListener(this);
    GuestPromptListener listener;
    GuestJoinView promptType;


    public GuestPromptView(Context context, GuestPromptListener listener) {
        super(context);
        this.listener = listener;
        // nextInt(4) yields 0 to 3, so adding 1 gives 1 to 4 and every case below is reachable;
        // for example, 2 selects FEATURES_LIST.
        int i = new Random().nextInt(4)+1;
        switch (i) {
            case 1:
                promptType = GuestJoinView.PERSONA_VIEW;
                break;
            case 2:
                promptType = GuestJoinView.FEATURES_LIST;
                break;
            case 3:
                promptType = GuestJoinView.CENTRAL_BUTTON;
                break;
            case 4:
                promptType = GuestJoinView.FACES;
                break;
        }
        init(context);
    }

    public void init(Context context) {
        LayoutInflater.from(context).inflate(promptType.getLayoutId(), this);

        // Only the persona layout has its personas view looked up; it is filled from the
        // registration data's persona ids.
        if (promptType == GuestJoinView.PERSONA_VIEW) {
            personaView = findViewById(R.id.guest_join_hello_personas_view);
            personaView.setViewData(RegistrationData.getInstance().getPersonaIds());
        }

        createAccountButton = findViewById(R.id.guest_join_hello_create_account_button);
        SingleClickKt.setOnSingleClickListener(createAccountButton, clickListener);

        AnalyticsEvents.GuestModeEvents.logGuestJoinModalShown(promptType);
    }

    public interface GuestPromptListener {
        void onPromptSelected(GuestJoinView promptType);
    }
}
