package com.hello.hello.helpers.fragments;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.hello.hello.R;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.listeners.SingleClickKt;

/**
 * <b>DEPRECATED</b>
 * <p>
 * ---------------------------------
 * <p>
 * <p>
 * NavigationActivity
 * <p/>
 * Activity that hosts its fragments in a navigation container, with an optional back button.
 */
@Deprecated
public abstract class NavigationActivity extends BaseActivity {

    private boolean backButtonShown = false;

    private final View.OnClickListener backClickListener = view -> onBackPressed();

    /**
     * Returns the fragment placed at the base of the NavigationActivity's container
     *
     * @return the BaseFragment that should be placed at the top
     */
    public abstract BaseFragment getTopLevelFragment();

    /**
     * Override this to have access to a savedInstanceState during invocation.
     *
     * @param savedInstanceState The saved instance state, or NULL
     */
    public void showTopLevel(Bundle savedInstanceState) {
        BaseFragment fragment = getTopLevelFragment();

        // A null fragment leaves the container empty.
        if (fragment != null)
            replaceFragment(fragment, "topLevel", false);
    }

    /**
     * Returning true here will show the back button. This method should be overriden with caution
     *
     * @return true iff the back button is shown
     */
    protected boolean isBackButtonShown() {
        return backButtonShown;
    }

    /**
     * Must be called before onCreate reaches the back-button check, or the button is never set up.
     */
    protected void setBackButtonShown(boolean backButtonShown) {
        this.backButtonShown = backButtonShown;
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.base_navigation_activity);
        // showTopLevel runs only when this returns null for the container, so a recreated activity
        // does not add a second top-level fragment.
        if (getSupportFragmentManager().findFragmentById(R.id.base_navigation_container_id) == null) {
            showTopLevel(savedInstanceState);
        }

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        final ImageView backButton = (ImageView) findViewById(R.id.base_navigation_button_id);
        // The back button is made visible and wired only when isBackButtonShown returns true.
        // Otherwise the layout's own state stays.
        if (isBackButtonShown()) {
            backButton.setVisibility(View.VISIBLE);
            backButton.setImageResource(R.drawable.back_arrow_base_navigation);
            SingleClickKt.setOnSingleClickListener(backButton, backClickListener);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The keyboard is hidden and focus cleared for every menu item, before deciding whether it
        // is home.
        CommonUtils.setSoftKeyboardVisible(false, this);

        View currentFocus = getCurrentFocus();
        if (currentFocus != null)
            currentFocus.clearFocus();

        if (item.getItemId() != android.R.id.home)
            return super.onOptionsItemSelected(item);

        onBackPressed();
        return false;
    }

    protected void replaceFragment(BaseFragment fragment, String tag, boolean animate) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        // Without animation, the zero-time animation is still set for both directions, instead of
        // leaving animations unset.
        if (animate)
            fragmentTransaction.setCustomAnimations(R.animator.slide_in_right, R.animator.slide_out_left);
        else
            fragmentTransaction.setCustomAnimations(R.animator.null_zero_time_animation, R.animator.null_zero_time_animation);

        fragmentTransaction.replace(R.id.base_navigation_container_id, fragment, tag);
        fragmentTransaction.commit();
    }

    public void pushFragment(Fragment to, String tag) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Unlike replaceFragment, this always animates, takes four animation resources and passes
        // the tag a second time through a(tag).
        fragmentTransaction.setCustomAnimations(R.animator.slide_in_right, R.animator.slide_out_left,
                R.animator.null_animation, R.animator.slide_out_right);
        fragmentTransaction.add(R.id.base_navigation_container_id, to, tag);
        fragmentTransaction.addToBackStack(tag);
        fragmentTransaction.commit();
    }
}
