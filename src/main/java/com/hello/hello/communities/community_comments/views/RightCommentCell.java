/*
 * A comment cell built from the right-hand layout: a text-and-heart bubble, a spacer, a debug id
 * line and a time divider, with no name, badge or profile image. The show methods only set the
 * spacer's visibility and the bubble background, and setViewData binds the comment's id and text.
 * Taps and long presses on the text reach a RightCommentListener through two small listener
 * classes.
 */
package com.hello.hello.communities.community_comments.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hello.hello.R;
import com.hello.hello.helpers.DebugFlags;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.models.realm.RComment;

import java.util.Date;

/**
 * Right View for Messages
 */
public class RightCommentCell extends CommentCellBase {

    /**
     * INVISIBLE keeps the spacer's room and GONE removes it: showFull and showPending keep it,
     * while showHidden and showLoaded drop it.
     */
    private View spaceView;
    private TextHeartLayoutRight textHeartLayout;
    private TextView commentIdText;
    private TimeDividerCell timeDivider;

    /**
     * The heart click listener looks the comment up by this id.
     */
    String commentId;

    /**
     * While it is null, taps do nothing and long presses are not consumed.
     */
    RightCommentListener listener;

    /**
     * The listener fields are initialised before init runs, so init can attach them.
     */
    public RightCommentCell(Context context) {
        super(context);
        this.init();
    }

    /************************************************************************
     ************************* Setup      ***********************************
     ***********************************************************************/

    private void init() {
        // Same sizing, padding and clipping as the left cell.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setClipToPadding(false);
        setClipChildren(false);
        setPadding(0, 0, 0, ((int) this.getContext().getResources().getDimension(R.dimen.spacing_small)));

        LayoutInflater.from(this.getContext()).inflate(R.layout.community_comment_text_cell_right, this);
        this.spaceView = this.findViewById(R.id.comment_cell_right_space_view);
        this.textHeartLayout = this.findViewById(R.id.comment_cell_right_text_heart_layout);
        this.commentIdText = this.findViewById(R.id.comment_cell_right_comment_id_text);
        this.timeDivider = this.findViewById(R.id.comment_cell_time_divider);


        this.textHeartLayout.text.setOnLongClickListener(this.longClickListener);
        SingleClickKt.setOnSingleClickListener(this.textHeartLayout.text, this.clickListener);

        // The id line is shown only when DebugFlags reports debug.
        this.commentIdText.setVisibility(DebugFlags.isDebug() ? View.VISIBLE : View.GONE);
    }

    /********************************************************************************
     ********************* UI Changing Methods                               ********
     ******************************************************************************/

    @Override
    public void showFull() {
        this.spaceView.setVisibility(View.INVISIBLE);
        this.textHeartLayout.useSingleBackground();
    }

    @Override
    public void showHidden() {
        this.spaceView.setVisibility(View.GONE);
        this.textHeartLayout.useMiddleBackground();
    }

    @Override
    public void showPending() {
        this.spaceView.setVisibility(View.INVISIBLE);
        this.textHeartLayout.useFirstBackground();
    }

    @Override
    public void showLoaded() {
        this.spaceView.setVisibility(View.GONE);
        this.textHeartLayout.useLastBackground();
    }

    public String getCommentId() {
        return this.commentId;
    }

    public String getCommentString() {
        return this.textHeartLayout.text.getText().toString();
    }

    public void setListener(RightCommentListener listener) {
        this.listener = listener;
    }

    public void setViewData(RComment comment) {
        // A null comment leaves the previous content in place.
        if (comment == null) {
            return;
        }

        commentId = comment.getCommentId();

        if (DebugFlags.isDebug()) {
            this.commentIdText.setText(this.commentId);
        }

        this.textHeartLayout.setViewData(comment);
    }

    public void showTimeDivider(boolean showTimeDivider, Date date) {

        // date is used only when the divider is shown.
        if (showTimeDivider) {
            this.timeDivider.setVisibility(View.VISIBLE);
            this.timeDivider.setVDate(date);
        } else {
            this.timeDivider.setVisibility(View.GONE);
        }
    }

    /************************************************************************
     ***************************   Listeners     ****************************
     ***********************************************************************/
    private final View.OnLongClickListener longClickListener = new RightCommentLongClickListener(this);

    private final View.OnClickListener clickListener = new RightCommentHeartClickListener(this);

    /**
     * Right Cell hearting callback actions
     */
    public interface RightCommentListener {
        /**
         * Its result is what onLongClick returns, so true marks the press as handled.
         */
        boolean onCommentLongClick(RightCommentCell rightCommentCell);

        boolean onHeartClick(RightCommentCell rightCommentCell, boolean heart);
    }
}
