package com.hello.hello.settings.subpages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hello.hello.R;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.fragments.BaseFragment;
import com.hello.hello.helpers.listeners.ScrollToTopTouchListener;
import com.hello.hello.helpers.views.ActionBarTitleView;

/**
 * A fragment for displaying the Copyright Policy page.
 */
public class CopyrightPolicyFragment extends BaseFragment {
    private ScrollView policyScroll;
    private TextView policyTextView;

    public static CopyrightPolicyFragment newInstance() {
        return new CopyrightPolicyFragment();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        ActionBarTitleView actionBar = ActionBarTitleView.attachTo(this);
        actionBar.setTitle(R.string.copyright_policy_title);
        // Uses the policyScroll assigned in onCreateView, so this step depends on the view being
        // created before the menu; before that, the listener would receive null.
        actionBar.setOnTouchListener(new ScrollToTopTouchListener(policyScroll));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_copyright_policy_activity, container, false);
        policyScroll = view.findViewById(R.id.copyright_policy_activity_scrollview);
        policyTextView = view.findViewById(R.id.copyright_policy_activity_text);
        policyTextView.setText(ResourceHelper.from(getActivity()).getFullText(R.string.copyright_policy_text));
        return view;
    }
}
