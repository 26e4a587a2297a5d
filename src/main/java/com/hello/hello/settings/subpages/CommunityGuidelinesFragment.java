/*
 * Displays the community guidelines in a scrolling text view under an action-bar title; touching
 * the title scrolls back to the top. onCreateView inflates the layout, keeps the scroll and text
 * views, and fills the text from a string resource through ResourceHelper.getFullText.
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

public class CommunityGuidelinesFragment extends BaseFragment {

    // <editor-fold desc="Private attributes">
    private ScrollView guidelinesScroll;
    private TextView guidelinesText;
    // </editor-fold>

    // <editor-fold desc="Public methods">
    public CommunityGuidelinesFragment() {
        // Required empty public constructor
    }

    public static CommunityGuidelinesFragment newInstance() {
        return new CommunityGuidelinesFragment();
    }
    // </editor-fold>

    // <editor-fold desc="Fragment Lifecycle">
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        ActionBarTitleView titleView = ActionBarTitleView.attachTo(this);
        titleView.setTitle(R.string.community_guidelines_title);
        // guidelinesScroll must already be set by onCreateView, because the touch listener
        // captures it when the menu is built.
        titleView.setOnTouchListener(new ScrollToTopTouchListener(guidelinesScroll));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(
                R.layout.settings_community_guidelines_fragment, container, false);

        guidelinesScroll = (ScrollView)fragmentView.findViewById(
                R.id.community_guidelines_activity_scrollview);
        guidelinesText = (TextView)fragmentView.findViewById(
                R.id.community_guidelines_activity_text);

        // getActivity() supplies the context for ResourceHelper; the fragment is already attached
        // when onCreateView runs, so the activity is available here.
        guidelinesText.setText(ResourceHelper.from(getActivity()).getFullText(
                R.string.community_guidelines_text));

        return fragmentView;
    }
    // </editor-fold>
}
