package com.hello.hello.registration.signup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.hello.hello.R;
import com.hello.hello.helpers.fragments.BaseFragment;

/**
 * Contains either a {@link EmailRegistrationFragment} or a {@link PhoneRegistrationFragment}.
 */
public class RegistrationToggleFragment extends BaseFragment {
    /** The key for the argument indicating whether to default to the email registration flow. */
    private static final String IS_BY_EMAIL_KEY = "is_by_email_key";

    /** Instantiates an instance of a {@link RegistrationToggleFragment}. */
    public static RegistrationToggleFragment create(final boolean isByEmail) {
        // The flag travels in the arguments bundle, so it is kept when the fragment is recreated.
        final RegistrationToggleFragment registrationToggleFragment = new RegistrationToggleFragment();
        final Bundle args = new Bundle();
        args.putBoolean(IS_BY_EMAIL_KEY, isByEmail);
        registrationToggleFragment.setArguments(args);
        return registrationToggleFragment;
    }

    /** Whether to default to the email registration flow. If not, it defaults to phone. */
    private boolean isByEmail;

    /**
     * Shows the {@link EmailRegistrationFragment}.
     * This is called by the {@link PhoneRegistrationFragment} to switch to the email flow.
     */
    public void showEmailFragment() {
        // A transaction after the state is saved would fail, so the switch is dropped and the
        // current child stays.
        if (isStateSaved()) {
            return;
        }

        final EmailRegistrationFragment fragment = EmailRegistrationFragment.newInstance();
        final FragmentManager fragmentManager = getChildFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.animator.null_animation, R.animator.null_animation);
        // The tag is the child's canonical class name.
        fragmentTransaction.replace(R.id.registration_phone_email_toggle_fragment_frame_layout, fragment, fragment
                .getClass()
                .getCanonicalName());
        fragmentTransaction.commit();
    }

    /**
     * Shows the {@link PhoneRegistrationFragment}.
     * This is called by the {@link EmailRegistrationFragment} to switch to the phone flow.
     */
    public void showPhoneFragment() {
        // Same guard and steps as showEmailFragment, for the phone child.
        if (isStateSaved()) {
            return;
        }

        final PhoneRegistrationFragment fragment = PhoneRegistrationFragment.newInstance();
        final FragmentManager fragmentManager = getChildFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.animator.null_animation, R.animator.null_animation);
        fragmentTransaction.replace(R.id.registration_phone_email_toggle_fragment_frame_layout, fragment, fragment
                .getClass()
                .getCanonicalName());
        fragmentTransaction.commit();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires construction through create(). Without arguments, getArguments() is null and
        // this throws. A missing key falls back to the phone flow.
        isByEmail = getArguments().getBoolean(IS_BY_EMAIL_KEY, false);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.registration_phone_email_toggle_fragment, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on each view creation. A restored child is kept; otherwise the child is picked
        // from the creation flag.
        if (getChildFragmentManager().findFragmentById(R.id.registration_phone_email_toggle_fragment_frame_layout) != null) {
            return;
        }
        if (isByEmail) {
            showEmailFragment();
        } else {
            showPhoneFragment();
        }
    }
}
