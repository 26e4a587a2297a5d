package com.hello.hello.settings.subpages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hello.hello.R;
import com.hello.hello.helpers.fragments.BaseFragment;
import com.hello.hello.helpers.fragments.BaseNavigationActivity;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.views.ActionBarTitleView;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.settings.cells.SettingsArrowCell;

public class TermsAndPoliciesFragment extends BaseFragment {

    private SettingsArrowCell standardsFaqCell;
    private SettingsArrowCell copyrightCell;
    private SettingsArrowCell communityGuidelinesCell;
    private SettingsArrowCell termsCell;
    private SettingsArrowCell privacyCell;
    /**
     * Each listener logs its event before adding its fragment, always tagging the source as
     * SETTINGS.
     */
    private final View.OnClickListener communityGuidelinesClickListener = view -> {
        AnalyticsEvents.ApplicationEvents.logCommunityGuidelinesLoaded(AnalyticsEvents.ScreenSource.SETTINGS);
        ((BaseNavigationActivity) getActivity()).addFragment(CommunityGuidelinesFragment.newInstance());
    };
    private final View.OnClickListener termsClickListener = view -> {
        AnalyticsEvents.ApplicationEvents.logTermsOfServiceLoaded(AnalyticsEvents.ScreenSource.SETTINGS);
        ((BaseNavigationActivity) getActivity()).addFragment(TermsOfUseFragment.newInstance());
    };
    private final View.OnClickListener privacyClickListener = view -> {
        AnalyticsEvents.ApplicationEvents.logPrivacyPolicyLoaded(AnalyticsEvents.ScreenSource.SETTINGS);
        ((BaseNavigationActivity) getActivity()).addFragment(PrivacyPolicyFragment.newInstance());
    };
    private final View.OnClickListener copyrightClickListener = view -> {
        AnalyticsEvents.ApplicationEvents.logCopyrightPolicyLoaded(AnalyticsEvents.ScreenSource.SETTINGS);
        ((BaseNavigationActivity) getActivity()).addFragment(CopyrightPolicyFragment.newInstance());
    };

    private final View.OnClickListener faqClickListener = view -> {
        AnalyticsEvents.ApplicationEvents.logStandardsFaqLoaded(AnalyticsEvents.ScreenSource.SETTINGS);
        ((BaseNavigationActivity) getActivity()).addFragment(FaqFragment.newInstance());
    };

    public static TermsAndPoliciesFragment newInstance() {
        return new TermsAndPoliciesFragment();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);

        ActionBarTitleView.attachTo(this).setTitle(R.string.terms_and_policies_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_terms_and_policies_fragment, container, false);

        // Each id must exist in the layout, or the titleView access below fails on a null cell.
        communityGuidelinesCell = (SettingsArrowCell) view.findViewById(R.id.settings_fragment_community_guidelines);
        termsCell = (SettingsArrowCell) view.findViewById(R.id.settings_fragment_terms_of_use);
        privacyCell = (SettingsArrowCell) view.findViewById(R.id.settings_fragment_privacy_policy);
        copyrightCell = (SettingsArrowCell) view.findViewById(R.id.settings_fragment_copyright_policy);
        standardsFaqCell = (SettingsArrowCell) view.findViewById(R.id.settings_fragment_standards_faq);

        // Titles are set in code, so the layout's cells carry no title text of their own.
        communityGuidelinesCell.titleView.setText(R.string.terms_and_policies_community_guidelines);
        termsCell.titleView.setText(R.string.terms_and_policies_terms_of_use);
        privacyCell.titleView.setText(R.string.terms_and_policies_privacy_policy);
        copyrightCell.titleView.setText(R.string.copyright_policy_title);
        standardsFaqCell.titleView.setText(R.string.standards_faq_title);

        // Each cell is paired with the listener for its own page.
        SingleClickKt.setOnSingleClickListener(communityGuidelinesCell, communityGuidelinesClickListener);
        SingleClickKt.setOnSingleClickListener(termsCell, termsClickListener);
        SingleClickKt.setOnSingleClickListener(privacyCell, privacyClickListener);
        SingleClickKt.setOnSingleClickListener(copyrightCell, copyrightClickListener);
        SingleClickKt.setOnSingleClickListener(standardsFaqCell, faqClickListener);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including a return from one of the opened pages, so this event can
        // be logged more than once per fragment instance.
        AnalyticsEvents.ApplicationEvents.logTermsListLoaded(AnalyticsEvents.ScreenSource.SETTINGS);
    }
}
