/*
 * Shows the action row under a user's profile: a relationship button plus message, expression and
 * gift buttons. bindUser is the entry point; it hides the row for the signed-in user's own id,
 * otherwise loads the RUser from the default Realm and sets the relationship icon and label from
 * the derived follow status. Tapping the relationship button follows or unfollows, or for
 * subscribed users hands off to a SubscribeListener, falling back to a toast hint. The other three
 * buttons are handled by separate listener classes created with this view.
 */
package com.hello.hello.friends;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hello.hello.R;
import com.hello.hello.enums.FollowStatus;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.fragments.BaseActivity;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.models.realm.RConversation;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.profile.ProfileActivity;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.UserData;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.sync.UserSync;

public class FriendOptionsView extends LinearLayout {

    /**
     * A listener to be notified when the relationship button is pressed while the
     * user relationship is {@code SUBSCRIBED}.
     */
    public interface SubscribeListener {
        void onSubscribe(FriendOptionsView view);
    }

    /**
     * Stays null until bindUser runs for another user's id, and is also null when that id has no
     * local record.
     */
    private RUser user;

    /**
     * Package-visible, like compact, so other classes in this package can read the bound values.
     */
    String userId;

    private SubscribeListener listener;
    /**
     * Set only by bindUser; onRelationshipClick switches on it, so the relationship button expects
     * a prior bind.
     */
    private FollowStatus followStatus;
    boolean compact;
    private ImageView relationshipIcon;
    private TextView relationshipText;

    private View.OnClickListener messageClickListener = new ChatClickListener(this);

    private View.OnClickListener expressionClickListener = new ExpressionClickListener(this);

    private View.OnClickListener giftClickListener = new GiftClickListener(this);

    public FriendOptionsView(Context context) {
        super(context);
        initViews();
    }

    public FriendOptionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FriendOptionsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * PROFILE when the view is hosted directly in ProfileActivity, PROFILE_CARD for any other host
     * context.
     */
    final AnalyticsEvents.ScreenSource getAnalyticSource() {
        return getContext() instanceof ProfileActivity ? AnalyticsEvents.ScreenSource.PROFILE : AnalyticsEvents.ScreenSource.PROFILE_CARD;
    }

    public RUser getUser() {
        return user;
    }

    public String getUserId() {
        return userId;
    }

    public void setListener(SubscribeListener listener) {
        this.listener = listener;
    }

    /**
     * Binds in the non-compact mode.
     */
    public void setViewData(String userId) {
        bindUser(userId, false);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.friend_options_view, this);

        relationshipIcon = (ImageView) findViewById(R.id.friend_options_relationship_icon_id);
        relationshipText = (TextView) findViewById(R.id.friend_options_relationship_text_id);

        // Setup click listeners.
        findViewById(R.id.friend_options_relationship_layout_id).setOnClickListener(view -> onRelationshipClick());

        // These three go through the single-click helper, while the relationship button uses a
        // plain listener.
        SingleClickKt.setOnSingleClickListener(findViewById(R.id.friend_options_message_layout_id), messageClickListener);
        SingleClickKt.setOnSingleClickListener(findViewById(R.id.friend_options_expression_layout_id), expressionClickListener);
        SingleClickKt.setOnSingleClickListener(findViewById(R.id.friend_options_gift_layout_id), giftClickListener);
    }

    /**
     * Follow and unfollow cast the context to BaseActivity to tie the request to its promise
     * tracker, so the view must live in a BaseActivity; request failures surface as a toast.
     */
    private void onRelationshipClick() {
        switch (followStatus) {
            case NOT_FOLLOW: {
                AnalyticsEvents.UserActionEvents.logUserFollowedChanged(true, AnalyticsEvents.ScreenSource.PROFILE_CARD);
                UserSync.follow(userId).bindTo(((BaseActivity) getContext()).getPromiseTracker()).toastError(getContext());
                break;
            }
            case FOLLOWING: {
                AnalyticsEvents.UserActionEvents.logUserFollowedChanged(false, AnalyticsEvents.ScreenSource.PROFILE_CARD);
                UserSync.unfollow(userId).bindTo(((BaseActivity) getContext()).getPromiseTracker()).toastError(getContext());
                break;
            }
            // No follow request is sent for subscribed users: the host's listener handles the tap,
            // or a short hint toast appears when none is set.
            case SUBSCRIBED: {
                if (listener != null) {
                    listener.onSubscribe(this);
                } else {
                    CommonUtils.showToastResource(getContext(), R.string.friend_unsubscribe_hint, Toast.LENGTH_SHORT);
                }
                break;
            }
            // Any status other than the three above is treated like NOT_FOLLOW and starts a
            // follow.
            default: {
                AnalyticsEvents.UserActionEvents.logUserFollowedChanged(true, AnalyticsEvents.ScreenSource.PROFILE_CARD);
                UserSync.follow(userId).bindTo(((BaseActivity) getContext()).getPromiseTracker()).toastError(getContext());
                break;
            }
        }
    }

    /**
     * compact is stored but not read here. The icon and label are set only in this method, so
     * after a follow or unfollow they keep their old state until bindUser is called again.
     */
    public void bindUser(String userId, boolean compact) {
        this.userId = userId;
        this.compact = compact;

        // For the user's own id the whole row is hidden, and user, followStatus and the icons keep
        // their previous values.
        if (UserData.getInstance().isUserId(userId)) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            // Looked up by primary key, so user is null when the id has no local record.
            user = RealmQueries.forDefaultRealm().findByPrimaryKey(RUser.class, userId);
            followStatus = RUser.getFollowStatus(user);
            relationshipIcon.setImageResource(followStatus.getIconResId());
            relationshipText.setText(followStatus.getDisplayStringId());
            if (user != null) {
                RConversation conversation = RealmQueries.forDefaultRealm().findConversationByParticipantId(user.getUserId());
                if (conversation != null) {
                    conversation.isHasUnreadMessages();
                }
            }
        }
    }
}
