/*
 * Supplies the comment input bar for the jot detail screen. Once the view exists, it puts a send
 * view into the base bar's right toolbar slot. Taps on that view and on the input field both go
 * through one shared listener to the host's send callback.
 */
package com.hello.hello.registration.a_guest_mode.folio.jot_detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.hello.hello.R;
import com.hello.hello.chat.BaseInputBarFragment;
import com.hello.hello.helpers.listeners.SingleClickKt;

public class CommentBarFragment extends BaseInputBarFragment {
    private final View.OnClickListener clickListener = new CommentBarClickListener(this);
    private View commentBarView;
    /**
     * Package-visible so CommentBarClickListener can read it at click time; while it is null, taps
     * are ignored.
     */
    OnCommentSendListener sendListener;

    public static CommentBarFragment newInstance() {
        return new CommentBarFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Inflated without a parent; setRightToolbarView is what places it inside the bar.
        commentBarView = LayoutInflater.from(getActivity()).inflate(R.layout.comment_bar_send, null);
        setRightToolbarView(commentBarView);
        SingleClickKt.setOnSingleClickListener(commentBarView, clickListener);
        // Tapping the input field fires the same send callback as the send view.
        setInputClickListener(clickListener);
    }

    public void setSendListener(OnCommentSendListener sendListener) {
        this.sendListener = sendListener;
    }

    public interface OnCommentSendListener {
        void onSend();
    }
}
