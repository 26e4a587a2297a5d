/*
 * Shows the terms of use as one long scrolling text built from two string resources. A touch on
 * the action bar title sends the scroll view back to the top.
 */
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

public class TermsOfUseFragment extends BaseFragment {

    private ScrollView scrollView;
    private TextView textView;

    public static TermsOfUseFragment newInstance() {
        return new TermsOfUseFragment();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);

        ActionBarTitleView actionBar = ActionBarTitleView.attachTo(this);
        actionBar.setTitle(R.string.terms_of_use_title);
        // scrollView is assigned only in onCreateView, so this relies on the view being created
        // before the options menu is built.
        actionBar.setOnTouchListener(new ScrollToTopTouchListener(scrollView));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_terms_of_use_fragment, container, false);

        scrollView = (ScrollView) view.findViewById(R.id.terms_of_use_activity_scrollview);
        textView = (TextView) view.findViewById(R.id.terms_of_use_activity_text);
        // Both parts are fetched through ResourceHelper and joined with + in order, part1 then
        // part2, into a single text.
        textView.setText(ResourceHelper.from(getActivity()).getFullText(R.string.terms_of_use_text_part1) + ResourceHelper.from(getActivity()).getFullText(R.string.terms_of_use_text_part2));

        return view;
    }
}
