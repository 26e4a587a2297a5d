/*
 * Shared click handler for the four buttons of TermsListFragment. It matches the clicked view by
 * identity against the fragment's button fields, logs the analytics event for that document, and
 * asks the registration activity to show a TermsFragment of the matching type.
 */
package com.hello.hello.registration.a_guest_mode;

import android.view.View;

import com.hello.hello.service.AnalyticsEvents;

class TermsListClickListener implements View.OnClickListener {

    final TermsListFragment fragment;

    TermsListClickListener(final TermsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        // The views are compared by reference, so the fragment's fields must hold the inflated
        // buttons; a view that matches none of the four is ignored.
        if (view == fragment.communityGuidelinesButton) {
            AnalyticsEvents.applicationEvents.logCommunityGuidelinesLoaded(AnalyticsEvents.ScreenSource.REGISTRATION);
            fragment.getRegistrationActivity().showTermsFragment(TermsFragment.TermsType.COMMUNITY_GUIDELINES);
        } else if (view == fragment.termsOfServiceButton) {
            AnalyticsEvents.applicationEvents.logTermsOfServiceLoaded(AnalyticsEvents.ScreenSource.REGISTRATION);
            fragment.getRegistrationActivity().showTermsFragment(TermsFragment.TermsType.TERMS_OF_SERVICE);
        } else if (view == fragment.privacyPolicyButton) {
            AnalyticsEvents.applicationEvents.logPrivacyPolicyLoaded(AnalyticsEvents.ScreenSource.REGISTRATION);
            fragment.getRegistrationActivity().showTermsFragment(TermsFragment.TermsType.PRIVACY_POLICY);
        } else if (view == fragment.copyrightPolicyButton) {
            AnalyticsEvents.applicationEvents.logCopyrightPolicyLoaded(AnalyticsEvents.ScreenSource.REGISTRATION);
            fragment.getRegistrationActivity().showTermsFragment(TermsFragment.TermsType.COPYRIGHT_POLICY);
        }
    }
}
