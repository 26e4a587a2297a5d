/*
 * A dialog that offers to unlock one persona, identified by the int passed to newInstance and kept
 * in the fragment arguments. onCreate reads the id back. onViewCreated looks the persona up in the
 * default Realm and fills in the user's picture, the coin balance, the persona's name and its
 * community unlock price. onStart widens the window to full width. The unlock row calls the
 * UnlockListener given through setListener, while the close button only dismisses. The listener is
 * a plain field and is not stored in the arguments, so a recreated dialog has none until it is set
 * again.
 */
package com.hello.hello.communities.create_community;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.hello.hello.R;
import com.hello.hello.helpers.ui.LifecycleDialogFragment;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.themed.HImageView;
import com.hello.hello.helpers.themed.HTextView;
import com.hello.hello.helpers.views.PersonaIconView;
import com.hello.hello.helpers.views.ProfileImageView;
import com.hello.hello.models.realm.RPersona;
import com.hello.hello.service.UserData;
import com.hello.hello.service.locator.RealmQueries;

public class UnlockPersonaDialog extends LifecycleDialogFragment {
    public static final String TAG = "ba";
    /**
     * The same string as TAG; here it serves only as the bundle key for the persona id.
     */
    private static final String ARGUMENT_KEY = "ba";

    private LinearLayout unlockButton;
    private PersonaIconView personaIconView;
    private HTextView coinCountTextView, personaNameTextView, coinsCountTextView;
    private HImageView closeButton;
    private ProfileImageView profileImageView;

    private View.OnClickListener closeClickListener = v -> dismiss();
    private View.OnClickListener unlockClickListener = new UnlockButtonClickListener(this);

    /**
     * Set from the arguments in onCreate, and -1 when no id was stored. UnlockButtonClickListener
     * reads it.
     */
    int personaId;
    /**
     * Null until setListener is called; UnlockButtonClickListener skips the callback while it is
     * null.
     */
    UnlockListener listener;

    public static UnlockPersonaDialog newInstance(int personaId) {
        Bundle args = new Bundle();
        args.putInt(ARGUMENT_KEY, personaId);
        UnlockPersonaDialog fragment = new UnlockPersonaDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Instances must come from newInstance, because getArguments() is dereferenced without a
        // null check.
        personaId = getArguments().getInt(ARGUMENT_KEY, -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.unlock_persona_dialog, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        unlockButton = (LinearLayout) view.findViewById(R.id.linear_layout_unlock_button);
        personaIconView = (PersonaIconView) view.findViewById(R.id.persona_image_view);
        profileImageView = (ProfileImageView) view.findViewById(com.hello.hello.R.id.profileImageView);
        coinCountTextView = (HTextView) view.findViewById(com.hello.hello.R.id.coinCountTextView);
        personaNameTextView = (HTextView) view.findViewById(R.id.persona_name);
        coinsCountTextView = (HTextView) view.findViewById(R.id.coins_count);
        closeButton = (HImageView) view.findViewById(com.hello.hello.R.id.closeButton);

        UserData userData = UserData.getInstance();
        // If no persona is found, the null check below leaves the name and price views as the
        // layout defines them.
        RPersona persona = RealmQueries.forDefaultRealm().findByPrimaryKeyInt(RPersona.class, personaId);

        profileImageView.setUserId(userData.getUserId());

        coinCountTextView.setText(String.valueOf(userData.getCoinBalance()));

        if (persona != null) {
            personaNameTextView.setText(persona.getName(userData.getGender()));
            coinsCountTextView.setText(String.valueOf(persona.getCommunityUnlockPrice()));
        }

        // The icon receives the raw id even when the lookup found nothing.
        personaIconView.setPersonaId(personaId);
        SingleClickKt.setOnSingleClickListener(unlockButton, unlockClickListener);
        SingleClickKt.setOnSingleClickListener(closeButton, closeClickListener);
    }

    /**
     * Replaces any earlier listener; passing null makes the unlock row do nothing.
     */
    public void setListener(UnlockListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the persona id this dialog was created with when the unlock row is tapped.
     */
    public interface UnlockListener {
        void onUnlock(int personaId);
    }
}
