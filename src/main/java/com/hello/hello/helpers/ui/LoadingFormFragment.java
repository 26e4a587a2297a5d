package com.hello.hello.helpers.ui;

import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.hello.hello.R;
import com.hello.hello.helpers.fragments.BaseFragment;
import com.hello.hello.helpers.themed.HLoadingIndicator;

/**
 * Same as FormFragment, but the progress view is an HLoadingIndicator.
 */
public abstract class LoadingFormFragment extends BaseFragment {

    protected ImageView backArrow;
    protected TextView titleView;
    private HLoadingIndicator loadingIndicator;

    /**
     * The root view must contain the back arrow and title views.
     */
    protected void setupToolbar(View rootView, int titleRes, final View.OnClickListener onClickListener) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        backArrow = (ImageView) rootView.findViewById(R.id.actionBarBackArrow);
        titleView = (TextView) rootView.findViewById(R.id.formTitleTextView);
        // The view under form_progress_bar must be an HLoadingIndicator, or this cast throws.
        loadingIndicator = (HLoadingIndicator) rootView.findViewById(com.hello.hello.R.id.form_progress_bar);
        titleView.setText(titleRes);
        backArrow.setOnClickListener(v -> {
            // The keyboard is hidden before the caller's listener runs.
            hideKeyboard();
            onClickListener.onClick(v);
        });
    }

    protected void hideProgress() {
        // This does nothing if setupToolbar has not run or the layout lacks the indicator.
        if(loadingIndicator != null){
            loadingIndicator.setVisibility(View.INVISIBLE);
        }
    }

    protected void showProgress(){
        if (loadingIndicator != null){
            loadingIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean popFragment(int count) {
        // Returns true only for a positive count; otherwise back handling is left to the
        // caller.
        if(count > 0) {
            getFragmentManager().popBackStack();
            // If there is a fragment on the back stack then pop it
            return true;
        } else {
            return false;
        }
    }
}
