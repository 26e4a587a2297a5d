/*
 * Row view for an image or expression comment shown on the left, with poster name, profile image,
 * optional badge and a time divider. bindComment copies the comment id and type into
 * package-private fields that the click listener classes read. It also checks the display state
 * set by showFull, showPending, showLoaded or showHidden to decide badge visibility and whether to
 * load the profile image, so the state must be set before binding for it to apply. Taps, long
 * presses and badge taps all reach the one LeftCellListener.
 */
package com.hello.hello.communities.community_comments.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hello.hello.R;
import com.hello.hello.enums.MessageContentType;
import com.hello.hello.enums.UserBadge;
import com.hello.hello.helpers.DebugFlags;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.views.ProfileImageView;
import com.hello.hello.models.realm.RComment;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.service.userinfo.UserInfoLoader;
import com.hello.hello.service.locator.RealmQueries;

import java.util.Date;

public class LeftMediaCommentCell extends CommentCellBase {

    // Data
    String commentId;
    MessageContentType commentType;
    /**
     * Read directly by the click listener classes; while null, taps and long presses are ignored.
     */
    LeftCellListener listener;

    // Views
    private ImageHeartLayoutLeft imageHeartLayout;
    private ProfileImageView profileImage;
    private TextView nameAndTimeText;
    private TextView commentIdText;
    private ImageView badgeImage;
    private TimeDividerCell timeDivider;

    // State: -1 unset, 0 full, 1 pending, 2 hidden, 3 loaded
    private int viewState = -1;

    /**
     * Created once per cell and holding this cell, so each event reads the cell's current comment
     * id, type and listener.
     */
    private final View.OnLongClickListener longClickListener = new ImageCellLongClickListener(this);

    private final View.OnClickListener clickListener = new ImageCellClickListener(this);

    private final View.OnClickListener leaderClickListener = new LeaderBadgeClickListener(this);


    public LeftMediaCommentCell(Context context) {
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

        LayoutInflater.from(getContext()).inflate(R.layout.community_comment_image_cell_left, this);
        nameAndTimeText = (TextView) findViewById(R.id.comment_cell_left_name_and_time_text);
        badgeImage = (ImageView) findViewById(R.id.comment_cell_left_user_badge_image_view);
        profileImage = (ProfileImageView) findViewById(R.id.comment_cell_left_profile_image_view);
        commentIdText = (TextView) findViewById(R.id.comment_cell_left_comment_id_text);
        imageHeartLayout = (ImageHeartLayoutLeft) findViewById(R.id.comment_cell_left_image_heart_layout);
        timeDivider = (TimeDividerCell) findViewById(R.id.comment_cell_time_divider);

        //Add a listener for leader badge clicks
        SingleClickKt.setOnSingleClickListener(badgeImage, leaderClickListener);

        // Long presses on the image area reach the listener's onLongPressed; taps are routed
        // through the single-click helper below.
        imageHeartLayout.setOnLongClickListener(longClickListener);

        SingleClickKt.setOnSingleClickListener(imageHeartLayout, clickListener);

        // The comment id text is shown only in debug mode
        commentIdText.setVisibility(DebugFlags.isDebugMode() ? View.VISIBLE : View.GONE);
    }

    public String getCommentId() {
        return commentId;
    }

    /**
     * Each call queries the default Realm by the id last bound, so the result can be null when
     * that comment is not stored.
     */
    public RComment getRComment(){
        return RealmQueries.forDefaultRealm().findByPrimaryKey(RComment.class, commentId);
    }

    public void setListener(LeftCellListener _listener) {
        listener = _listener;
    }

    /**
     * Each show method records its state code for bindComment and sets header visibility and the
     * image layout's padding. None of them rebinds, so the badge and profile image change only on
     * the next bindComment.
     */
    @Override
    public void showFull() {
        viewState = 0;

        nameAndTimeText.setVisibility(View.VISIBLE);
        profileImage.setVisibility(View.VISIBLE);
        imageHeartLayout.setLargeLeftPadding();
    }

    /**
     * A null comment is ignored, leaving the previous binding in place.
     */
    public void bindComment(RComment rComment, boolean showBadge) {

        if (rComment == null) {
            return;
        }

        commentId = rComment.getCommentId();
        commentType = rComment.getCommentType();

        if (DebugFlags.isDebugMode()) {
            commentIdText.setText(commentId);
        }

        // Reset to the placeholder first so states that skip bindUserImage below keep the
        // placeholder instead of an earlier poster's image.
        profileImage.setImageResource(R.drawable.vector_hello_ring_black);
        RUser rUser = RealmQueries.forDefaultRealm().findByPrimaryKey(RUser.class, rComment.getPosterId());
        if (rUser == null) {
            // Created only to fetch the missing user; getFullName below still receives the null
            // user.
            new UserInfoLoader(rComment.getPosterId());
        }

        final String name = RUser.getFullName(getContext(), rUser);
        nameAndTimeText.setText(name);
        final int visibility;
        // The badge shows only in the full and pending states
        if (showBadge && (viewState == 1 || viewState == 0)) {
            visibility = VISIBLE;
         } else {
            visibility = INVISIBLE;
        }
        // For example, with showBadge true, a pending cell (1) shows the badge, while a loaded
        // cell (3) keeps it INVISIBLE, which hides it but keeps its space.
        badgeImage.setVisibility(visibility);

        // The profile image loads only in the loaded and full states
        if (viewState == 3 || viewState == 0) {
            // In pending (1) and hidden (2) states the profile image view is invisible, so loading
            // is skipped.
            profileImage.bindUserImage(rUser, R.drawable.vector_hello_ring_black);
        }

        imageHeartLayout.setViewData(rComment);
    }

    @Override
    public void showLoaded() {
        viewState = 3;

        nameAndTimeText.setVisibility(View.GONE);
        profileImage.setVisibility(View.VISIBLE);
        imageHeartLayout.setRightInset();
    }

    @Override
    public void showHidden() {
        viewState = 2;

        nameAndTimeText.setVisibility(View.GONE);
        profileImage.setVisibility(View.INVISIBLE);

        imageHeartLayout.resetPadding();
    }

    @Override
    public void showPending() {
        viewState = 1;

        nameAndTimeText.setVisibility(View.VISIBLE);
        profileImage.setVisibility(View.INVISIBLE);
        imageHeartLayout.setLargeTopLeftPadding();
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
     * Callbacks for this cell; the click listener classes call them only when a listener is set,
     * and the long-press result becomes the event's consumed flag.
     */
    public interface LeftCellListener {
        boolean onLongPressed(LeftMediaCommentCell cell);
        boolean onExpressionClicked(LeftMediaCommentCell cell, String commentId);
        boolean onImageClicked(LeftMediaCommentCell cell, String commentId);
        void onBadgeClicked(UserBadge badge);
    }
}
