/*
 * A view that offers a guest two choices, signing in or continuing, and reports the tapped one to
 * the listener given at construction. The listener is stored before init inflates the layout and
 * wires the buttons. The two click helper classes read it through the package-private field when a
 * button is tapped.
 */
package com.hello.hello.registration.a_guest_mode.prompts;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.hello.hello.R;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.themed.HButton;
import com.hello.hello.helpers.themed.HTextView;

public class GuestPersonaSelectionView extends FrameLayout {

    /**
     * Views
     */
    private HTextView signInButton;
    private HButton okButton;

    /**
     * Listeners
     */
    private OnClickListener signInClickListener = new SignInClickListener(this);
    private OnClickListener okClickListener = new OkClickListener(this);

    GuestPersonaSelectionListener listener;

    public GuestPersonaSelectionView(Context context, GuestPersonaSelectionListener listener) {
        super(context);
        this.listener = listener;
        init(context);
    }

    public void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.guest_persona_selection_continue_view, this);

        signInButton = findViewById(R.id.guest_persona_continue_sigin_button);
        okButton = findViewById(R.id.guest_persona_continue_ok_button);

        // Both buttons are wired through the single-click helper to the listener objects created
        // with the view.
        SingleClickKt.setOnSingleClickListener(okButton, okClickListener);
        SingleClickKt.setOnSingleClickListener(signInButton, signInClickListener);
    }



    public interface GuestPersonaSelectionListener {
        void onSignIn();
        void onOk();
    }
}
