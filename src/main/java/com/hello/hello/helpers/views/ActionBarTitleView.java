/*
 * Puts an inflated title layout into the support action bar of a fragment's host activity, as the
 * bar's custom view. attachTo finds the bar through getActionBarFrom, builds the view with the
 * activity as its context, and turns custom display on. Callers then set the text through either
 * setTitle overload.
 */
package com.hello.hello.helpers.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.hello.hello.R;
import com.hello.hello.helpers.ResourceHelper;

public class ActionBarTitleView extends RelativeLayout {

    private TextView titleView;

    public ActionBarTitleView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.action_bar_title_view, this);
        titleView = (TextView) findViewById(R.id.action_bar_title_view_title);
    }

    /**
     * Yields null when the fragment has no activity (a null activity fails instanceof), when the
     * host is not an AppCompatActivity, or when it has no support action bar.
     */
    private static ActionBar getActionBarFrom(Fragment fragment) {
        ActionBar actionBar = null;
        FragmentActivity activity = fragment.getActivity();

        if (activity instanceof AppCompatActivity) {
            AppCompatActivity hostActivity = (AppCompatActivity) activity;
            actionBar = hostActivity.getSupportActionBar();
        }

        return actionBar;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Resolves the id through the application-wide ResourceHelper, not this view's context, then
     * hands the string to the String overload.
     */
    public void setTitle(int stringId) {
        setTitle(ResourceHelper.fromApplication().getString(stringId));
    }

    public static ActionBarTitleView attachTo(Fragment fragment) {
        ActionBar actionBar = getActionBarFrom(fragment);
        // A null result goes back to the caller, who must check it before calling setTitle.
        if (actionBar == null) return null;

        FragmentActivity activity = fragment.getActivity();
        if (activity == null) return null;

        ActionBarTitleView titleView = new ActionBarTitleView(activity);
        // setCustomView alone does not show the view, so setDisplayShowCustomEnabled(true) is
        // needed as well.
        actionBar.setCustomView(titleView);
        actionBar.setDisplayShowCustomEnabled(true);
        return titleView;
    }
}
