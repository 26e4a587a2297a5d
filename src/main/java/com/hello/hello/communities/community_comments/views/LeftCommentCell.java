/*
 * A comment cell built from the left-hand layout, with a name line, badge, profile image,
 * text-and-heart bubble and optional time divider. init inflates the layout once and wires click,
 * long-click and badge listeners that forward to a CommentCellListener. The four show methods
 * record a layout state and choose which of name and image are visible and which bubble background
 * is used. bind then uses that state to decide whether the badge shows and whether the profile
 * image is loaded, so a show method should run before bind.
 */
package com.hello.hello.communities.community_comments.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hello.hello.R;
import com.hello.hello.enums.UserBadge;
import com.hello.hello.helpers.DebugFlags;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.themed.HRoundedFrameLayout;
import com.hello.hello.helpers.views.ProfileImageView;
import com.hello.hello.models.realm.RComment;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.service.locator.RealmQueries;

import java.util.Date;

public class LeftCommentCell extends CommentCellBase {

    /**
     * Layout states: FULL shows name and image, PENDING only the name, HIDDEN neither, and LOADED
     * only the image.
     */
    private static final int FULL = 0;
    private static final int PENDING = 1;
    private static final int HIDDEN = 2;
    private static final int LOADED = 3;

    /**
     * Stays -1 until a show method runs; a cell bound before that hides its badge and loads no
     * profile image.
     */
    private int layoutState = -1;

    private TextView nameAndTimeText;
    private ImageView badgeImage;
    HRoundedFrameLayout profileImageLayout;
    ProfileImageView profileImage;
    private TextHeartLayoutLeft textHeartLayout;
    private TextView commentIdText;
    private TimeDividerCell timeDivider;

    /**
     * The heart click listener reads commentId to look the comment up again; bind also sets
     * posterId.
     */
    String commentId;
    String posterId;

    /**
     * Reached directly by the forwarding listener classes. While it is null, taps do nothing and
     * long presses are not consumed.
     */
    CommentCellListener listener;

    /**
     * init runs after the listener fields are initialised, since Java runs field initialisers
     * before the rest of the constructor body.
     */
    public LeftCommentCell(Context context) {
        super(context);
        init();
    }

    public String getCommentId() {
        return this.commentId;
    }

    public String getCommentString() {
        // Reads the bubble's current text, not the stored comment.
        TextHeartLayoutLeft cellHeartView = textHeartLayout;
        return cellHeartView.text.getText().toString();
    }

    public RComment getRComment() {
        // Looks the comment up afresh by the id from the last bind.
        return RealmQueries.forDefaultRealm().findByPrimaryKey(RComment.class, this.commentId);
    }

    public void setListener(CommentCellListener listener) {
        this.listener = listener;
    }

    /************************************************************************
     ************************* Setup                 ************************
     ***********************************************************************/

    private void init() {
        // Cells are full width and wrap their height, with a small bottom padding between rows.
        // Clipping is off so children may draw outside the cell.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setClipToPadding(false);
        setClipChildren(false);
        setPadding(0, 0, 0, ((int) this.getContext().getResources().getDimension(R.dimen.spacing_small)));

        LayoutInflater.from(this.getContext()).inflate(R.layout.community_comment_text_cell_left, this);
        nameAndTimeText = findViewById(R.id.comment_cell_left_name_and_time_text);
        badgeImage = findViewById(R.id.comment_cell_left_user_badge_image_view);
        profileImageLayout = findViewById(R.id.comment_cell_left_profile_image_layout);
        profileImage = findViewById(R.id.comment_cell_left_profile_image_view);
        textHeartLayout = findViewById(R.id.comment_cell_left_text_heart_layout);
        commentIdText = findViewById(R.id.comment_cell_left_comment_id_text);
        timeDivider = findViewById(R.id.comment_cell_time_divider);

        SingleClickKt.setOnSingleClickListener(badgeImage, badgeClickListener);
        this.textHeartLayout.text.setOnLongClickListener(longClickListener);
        SingleClickKt.setOnSingleClickListener(this.textHeartLayout.text, clickListener);
        // The comment id line is visible only when DebugFlags reports debug, which is also when
        // bind fills it in.
        this.commentIdText.setVisibility(DebugFlags.isDebug() ? View.VISIBLE : View.GONE);
    }

    /**
     * Bind a comment to this view.
     *
     * @param comment   Comment to bind to this view
     * @param showBadge Indicates whether the badge may be shown
     */
    public void bind(RComment comment, boolean showBadge) {
        // A null comment leaves the cell showing whatever it held before.
        if (comment == null) {
            return;
        }

        this.commentId = comment.getCommentId();

        if (DebugFlags.isDebug()) {
            this.commentIdText.setText(this.commentId);
        }

        // Resetting the layout listeners and the image first means a cell reused in a state
        // without an image keeps neither the old listeners nor the old picture.
        this.profileImageLayout.removeOnLayoutChangeListener(this.layoutChangeListener);
        this.profileImage.removeOnLayoutChangeListener(this.profileLayoutChangeListener);
        this.profileImage.setImageResource(R.drawable.vector_hello_ring_black);

        this.posterId = comment.getPosterId();

        // The poster is looked up in the default Realm, and RUser.getFullName supplies the name
        // line.
        RUser user = RealmQueries.forDefaultRealm().findByPrimaryKey(RUser.class, comment.getPosterId());
        String username = RUser.getFullName(getContext(), user);
        this.nameAndTimeText.setText(username);

        // The badge shows only when allowed and the state shows the name, that is PENDING or FULL;
        // showBadge true in HIDDEN gives INVISIBLE. INVISIBLE keeps the badge's space in the
        // layout.
        this.badgeImage.setVisibility(showBadge ?
                (this.layoutState == PENDING || this.layoutState == FULL ? View.VISIBLE : View.INVISIBLE)
                : View.INVISIBLE);

        this.textHeartLayout.setViewData(comment);

        // The image is loaded only in the two states where it is visible, passing the same ring
        // drawable set above.
        if (this.layoutState == LOADED || this.layoutState == FULL) {
            this.profileImageLayout.addOnLayoutChangeListener(this.layoutChangeListener);
            this.profileImage.addOnLayoutChangeListener(this.profileLayoutChangeListener);
            this.profileImage.bindUserImage(user, R.drawable.vector_hello_ring_black);
        }
    }

    /********************************************************************************
     ********************** UI Changing Methods                              ********
     *******************************************************************************/

    @Override
    public void showLoaded() {
        this.layoutState = LOADED;
        this.nameAndTimeText.setVisibility(View.GONE);
        this.profileImage.setVisibility(View.VISIBLE);

        this.textHeartLayout.useLastBackground();
    }

    @Override
    public void showHidden() {
        this.layoutState = HIDDEN;
        this.nameAndTimeText.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the image's space in the layout.
        this.profileImage.setVisibility(View.INVISIBLE);

        this.textHeartLayout.useMiddleBackground();
    }

    @Override
    public void showFull() {
        this.layoutState = FULL;
        this.nameAndTimeText.setVisibility(View.VISIBLE);
        this.profileImage.setVisibility(View.VISIBLE);

        this.textHeartLayout.useSingleBackground();
    }

    @Override
    public void showPending() {
        this.layoutState = PENDING;
        this.nameAndTimeText.setVisibility(View.VISIBLE);
        this.profileImage.setVisibility(View.INVISIBLE);

        this.textHeartLayout.useFirstBackground();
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
    private final View.OnLongClickListener longClickListener = new LeftCommentLongClickListener(this);

    private final View.OnClickListener clickListener = new LeftCommentHeartClickListener(this);

    private final View.OnLayoutChangeListener layoutChangeListener = new LeftCommentLayoutChangeListener(this);
    private final View.OnLayoutChangeListener profileLayoutChangeListener = new LeftCommentProfileLayoutChangeListener(this);

    private final View.OnClickListener badgeClickListener = new LeftCommentBadgeClickListener(this);

    /**
     * Each method receives the cell, so the implementer can read its id or text.
     */
    public interface CommentCellListener {
        /*
        Heart response indicator
         */
        boolean onHeartClick(LeftCommentCell leftCommentCellBase, boolean hearted);

        /**
         * Its return value is returned from onLongClick, so true marks the long press as handled.
         */
        boolean onCommentLongClick(LeftCommentCell leftCommentCell);

        void onBadgeClick(UserBadge userBadge);
    }
}
