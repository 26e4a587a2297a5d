/*
 * Header view for inviting friends: it inflates its layout, sets the title icon and outlines the
 * button container in the primary role color. A click on the container goes to an optional
 * View.OnClickListener, with the container passed as the clicked view. Only the Context
 * constructor exists, and it looks up the children through initViews.
 */
package com.hello.hello.friends.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.hello.hello.R;
import com.hello.hello.enums.ColorRole;
import com.hello.hello.helpers.themed.HImageView;
import com.hello.hello.helpers.themed.HRoundedFrameLayout;
import com.hello.hello.helpers.themed.HTextView;

public class FriendHeaderView extends FrameLayout {
    private HImageView titleIcon;
    private LinearLayout footerImageContainer;
    private HTextView commentOne;
    private HTextView commentTwo;

    public FriendHeaderView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Null until setListener is called; clicks are dropped while it is null.
     */
    private View.OnClickListener clickListener;

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.friend_invite_header_view, this);

        titleIcon = (HImageView) findViewById(R.id.invite_friend_title_icon);
        footerImageContainer = (LinearLayout) findViewById(R.id.invite_footer_image_view);
        commentOne = (HTextView) findViewById(R.id.invite_footer_image_comment_one);
        commentTwo = (HTextView) findViewById(R.id.invite_footer_image_comment_two);

        titleIcon.setImageResource(R.drawable.invite_friend_title_icon);

        HRoundedFrameLayout buttonContainer = (HRoundedFrameLayout) findViewById(R.id.footer_button_container);
        // The outline color is resolved once, at construction, from this view's context.
        buttonContainer.setOutlineColor(ColorRole.PRIMARY.getColor(getContext()));
        buttonContainer.requestLayout();

        buttonContainer.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onClick(buttonContainer);
            }
        });
    }

    public void setListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

}
