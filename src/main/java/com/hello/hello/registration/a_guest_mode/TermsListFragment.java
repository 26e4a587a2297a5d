/*
 * Lists the four terms documents as buttons. onCreateView stores each button in a package-visible
 * field and attaches one shared TermsListClickListener, which tells the buttons apart by comparing
 * the clicked view against those fields. onStart logs that the list was shown, and the toolbar
 * back button goes through the activity.
 */
package com.hello.hello.registration.a_guest_mode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hello.hello.R;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.registration.RegistrationFragment;
import com.hello.hello.service.AnalyticsEvents;

/**
 * <p>
 * Displays the Fragment with the different terms buttons
 * </p>
 * <p/>
 */
public class TermsListFragment extends RegistrationFragment {

    public static TermsListFragment newInstance() {
        return new TermsListFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.registration_terms_list_fragment, container, false);

        setupToolbar(view, R.string.terms_and_policies_title, backClickListener);

        communityGuidelinesButton = view.findViewById(R.id.registration_term_list_community_guidelines_button);
        termsOfServiceButton = view.findViewById(R.id.registration_term_list_terms_of_service_button);
        privacyPolicyButton = view.findViewById(R.id.registration_term_list_privacy_policy_button);
        copyrightPolicyButton = view.findViewById(R.id.registration_term_list_copyright_policy_button);

        // Every button uses the single-click wrapper, and all four share the same listener
        // instance.
        SingleClickKt.setOnSingleClickListener(communityGuidelinesButton, termsClickListener);
        SingleClickKt.setOnSingleClickListener(termsOfServiceButton, termsClickListener);
        SingleClickKt.setOnSingleClickListener(privacyPolicyButton, termsClickListener);
        SingleClickKt.setOnSingleClickListener(copyrightPolicyButton, termsClickListener);

        CommonUtils.setSoftKeyboardVisible(false, view);

        return view;
    }


    @Override
    public void onStart() {
        super.onStart();

        // Logged on every start, so coming back to this list from a terms page logs it again.
        AnalyticsEvents.applicationEvents.logTermsListLoaded(AnalyticsEvents.ScreenSource.REGISTRATION);
    }

    /**
     * Handles a click event for any of the Terms-type buttons.
     */
    private final View.OnClickListener termsClickListener = new TermsListClickListener(this);

    /**
     * A click listener for the back button.
     */
    private final View.OnClickListener backClickListener = view -> getRegistrationActivity().onBackPressed();

    /**
     * Package-visible so that TermsListClickListener can compare clicked views against it; null
     * until onCreateView has run.
     */
    View communityGuidelinesButton;

    View termsOfServiceButton;

    View privacyPolicyButton;

    View copyrightPolicyButton;

}
