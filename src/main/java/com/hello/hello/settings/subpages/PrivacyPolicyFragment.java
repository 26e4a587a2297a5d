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
 * A fragment for displaying the privacy policy.
 */
public class PrivacyPolicyFragment extends BaseFragment {
    /**
     * A view that will be scrolled up when the action bar is tapped.
     */
    private ScrollView scrollView;

    /**
     * A textview containing the policy text data.
     */
    private TextView policyText;

    /**
     * @return a new settings screen showing the privacy policy.
     */
    public static PrivacyPolicyFragment newInstance() {
        return new PrivacyPolicyFragment();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        ActionBarTitleView titleView = ActionBarTitleView.attachTo(this);
        titleView.setTitle(R.string.privacy_policy_title);
        // scrollView is assigned in onCreateView, so this relies on that having run before the
        // menu is created.
        titleView.setOnTouchListener(new ScrollToTopTouchListener(scrollView));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_privacy_policy_activity, container, false);

        scrollView = (ScrollView) view.findViewById(R.id.privacy_policy_activity_scrollview);
        policyText = (TextView) view.findViewById(R.id.privacy_policy_activity_text);
        // The policy text is loaded through ResourceHelper.getFullText rather than set directly
        // from the string resource.
        policyText.setText(ResourceHelper.from(getActivity()).getFullText(R.string.privacy_policy_text));

        return view;
    }
}
