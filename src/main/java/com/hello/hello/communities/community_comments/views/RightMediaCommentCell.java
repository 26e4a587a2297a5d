/*
 * Row view for an image or expression comment shown on the right, with no name, avatar or badge.
 * setViewData stores the comment id and type in package-private fields that
 * ExpressionCellClickListener and ExpressionCellLongClickListener read when the image area is
 * tapped or long-pressed, forwarding to the RightCellListener. The show methods only adjust a
 * spacer view and the image layout's padding and record no state, so binding does not depend on
 * their order.
 */
package com.hello.hello.communities.community_comments.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hello.hello.R;
import com.hello.hello.enums.MessageContentType;
import com.hello.hello.helpers.DebugFlags;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.models.realm.RComment;

import java.util.Date;

public class RightMediaCommentCell extends CommentCellBase {

    // Data
    String commentId;
    /**
     * Read directly by the click listener classes; while null, taps and long presses are ignored.
     */
    RightCellListener listener;
    MessageContentType commentType;

    // Views
    private ImageHeartLayoutRight imageHeartLayout;
    private View spaceView;
    private TextView commentIdText;
    private TimeDividerCell timeDivider;

    /**
     * Built once with this cell, so events always see the cell's latest id, type and listener.
     */
    private final View.OnLongClickListener longClickListener = new ExpressionCellLongClickListener(this);

    private final View.OnClickListener clickListener = new ExpressionCellClickListener(this);

    public RightMediaCommentCell(Context context) {
        super(context);
        initViews();
    }

    private void initViews(){
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setClipToPadding(false);
        setClipChildren(false);
        // Bottom padding of spacing_small separates rows; clipping is off so children can draw
        // into the padding.
        setPadding(0, 0, 0, (int) getContext().getResources().getDimension(R.dimen.spacing_small));

        LayoutInflater.from(getContext()).inflate(R.layout.community_comment_image_cell_right, this);
        spaceView = findViewById(R.id.comment_cell_right_space_view);
        commentIdText = (TextView) findViewById(R.id.comment_cell_right_comment_id_text);
        imageHeartLayout = (ImageHeartLayoutRight) findViewById(R.id.comment_cell_right_image_heart_layout);
        timeDivider = (TimeDividerCell) findViewById(R.id.comment_cell_time_divider);

        imageHeartLayout.setOnLongClickListener(longClickListener);

        SingleClickKt.setOnSingleClickListener(imageHeartLayout, clickListener);

        // The comment id text is shown only in debug mode
        commentIdText.setVisibility(DebugFlags.isDebugMode() ? View.VISIBLE : View.GONE);
    }

    public String getCommentId() {
        return commentId;
    }

    public void setListener(RightCellListener _listener) {
        listener = _listener;
    }

    /**
     * Full and pending keep the spacer's space (INVISIBLE) while loaded and hidden remove it
     * (GONE); each pairs this with its own padding on the image layout.
     */
    @Override
    public void showFull() {
        spaceView.setVisibility(View.INVISIBLE);
        imageHeartLayout.setLargeRightPadding();
    }

    /**
     * A null comment is ignored, leaving the previous id and type in place; otherwise both are
     * stored for the click listeners before the image layout is bound.
     */
    public void setViewData(RComment rComment) {
        if (rComment == null) {
            return;
        }

        commentId = rComment.getCommentId();
        commentType = rComment.getCommentType();

        if (DebugFlags.isDebugMode()) {
            commentIdText.setText(commentId);
        }

        imageHeartLayout.setViewData(rComment);
    }

    @Override
    public void showPending() {
        spaceView.setVisibility(View.INVISIBLE);
        imageHeartLayout.setLargeTopLeftPadding();
    }

    @Override
    public void showLoaded() {
        spaceView.setVisibility(View.GONE);
        imageHeartLayout.setLeftInset();
    }

    @Override
    public void showHidden() {
        spaceView.setVisibility(View.GONE);
        imageHeartLayout.resetPadding();
    }

    /**
     * Shows the divider with the given date or hides it; the date is ignored when hiding.
     */
    public void setTimeDividerVisible(boolean show, Date date){
        if(show){
            timeDivider.setVisibility(View.VISIBLE);
            timeDivider.setVDate(date);
        }
        else {
            timeDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Callbacks for this cell, called by the click listener classes only when set; the long-press
     * result becomes the event's consumed flag.
     */
    public interface RightCellListener {
        boolean onLongPressed(RightMediaCommentCell cell);
        boolean onImageClicked(RightMediaCommentCell cell, String commentId);
        boolean onExpressionClicked(RightMediaCommentCell cell, String commentId);
    }
}
