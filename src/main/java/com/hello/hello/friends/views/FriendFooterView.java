/*
 * Footer view that inflates its own layout, shows one line of text and forwards clicks on its
 * button container to an optional FooterListener. Every constructor runs initViews, so setText can
 * be called right after construction.
 */
package com.hello.hello.friends.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hello.hello.R;
import com.hello.hello.helpers.themed.HButton;

public class FriendFooterView extends FrameLayout {
    public FriendFooterView(Context context) {
        super(context);
        initViews();
    }

    public interface FooterListener {
        void onFooterClick();
    }

    /**
     * May stay null, in which case clicks on the container are ignored.
     */
    private FooterListener listener;
    private TextView emptyStateText;

    public void setListener(FooterListener listener) {
        this.listener = listener;
    }

    private void initViews() {
        // Inflating with this view as root attaches the layout's children to this frame, so the
        // findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.friend_footer_view, this);

        emptyStateText = (TextView) findViewById(R.id.emptyStateTextView);
        HButton container = (HButton) findViewById(R.id.footer_button_container);
        container.requestLayout();
        // The lambda reads listener at click time, so setListener works whether it is called
        // before or after inflation.
        container.setOnClickListener(v -> {
            if (listener != null) {
                listener.onFooterClick();
            }
        });
    }

    public void setText(int stringResourceId) {
        emptyStateText.setText(stringResourceId);
    }

    public void setText(String text) {
        emptyStateText.setText(text);
    }

    public FriendFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FriendFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }
}
