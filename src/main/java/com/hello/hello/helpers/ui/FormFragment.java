package com.hello.hello.helpers.ui;

import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hello.hello.R;
import com.hello.hello.helpers.fragments.BaseFragment;

/**
 * Base for form screens with a toolbar back arrow, a title and an optional progress bar.
 */
public abstract class FormFragment extends BaseFragment {

    protected ImageView backArrow;
    protected TextView titleView;
    private ProgressBar progressBar;

    /**
     * The root view must contain the back arrow and title views; if either is missing, the calls
     * below throw. ADJUST_NOTHING lets the keyboard overlay the form instead of resizing it.
     */
    protected void setupToolbar(View rootView, int titleRes, final View.OnClickListener onClickListener) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        backArrow = (ImageView) rootView.findViewById(R.id.actionBarBackArrow);
        titleView = (TextView) rootView.findViewById(R.id.formTitleTextView);
        progressBar = (ProgressBar) rootView.findViewById(com.hello.hello.R.id.form_progress_bar);
        titleView.setText(titleRes);
        backArrow.setOnClickListener(v -> {
            // The keyboard is hidden before the caller's listener runs.
            hideKeyboard();
            onClickListener.onClick(v);
        });
    }

    public void hideProgress() {
        // This does nothing if setupToolbar has not run or the layout has no progress bar.
        if(progressBar != null){
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    public void showProgress(){
        if (progressBar != null){
            progressBar.setVisibility(View.VISIBLE);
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
