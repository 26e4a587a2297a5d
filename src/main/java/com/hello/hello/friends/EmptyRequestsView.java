package com.hello.hello.friends;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.hello.hello.R;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.themed.HButton;
import com.hello.hello.helpers.themed.HTextView;

/**
 * Empty state view for the list of friend requests.
 */
public class EmptyRequestsView extends LinearLayout {
    //region Variables
    private HButton createJotButton;
    private HTextView emptyText;
    //endregion

    //region Constructors
    public EmptyRequestsView(Context context) {
        super(context);
        initViews(context);
    }
    //endregion

    //region Private Methods
    /**
     * Initialization method called from the constructor.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.friend_requests_empty_state_view, this);
        createJotButton = (HButton) findViewById(R.id.friend_requests_create_a_jot_button);
        emptyText = (HTextView) findViewById(R.id.friend_requests_empty_state_text_view_one);
    }
    //endregion

    public void showText(){
        // Only the first empty-state text is toggled. The button stays visible.
        emptyText.setVisibility(VISIBLE);
    }

    //region Public Methods
    public void hideText(){
        emptyText.setVisibility(GONE);
    }

    public void setOnCreateAJotClickListener(View.OnClickListener onClickListeners) {
        // Wrapped as a single click so repeated taps do not fire twice.
        SingleClickKt.setOnSingleClickListener(createJotButton, onClickListeners);
    }
    //endregion
}
