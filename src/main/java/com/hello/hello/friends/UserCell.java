/*
 * Row view for one user, showing a profile image, full name, persona icons, an optional location
 * line and a right-hand action area whose form depends on the InviteStatus cell type. A cell is
 * bound either from an RUser or from a user id looked up by primary key in the default Realm. The
 * bind reads cellType and hideActionForSelf, so both must be set before it. The action area opens
 * a chat with the last bound user unless setActionClickListener replaces that.
 */
package com.hello.hello.friends;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.hello.hello.R;
import com.hello.hello.chat.ChatActivity;
import com.hello.hello.enums.ColorRole;
import com.hello.hello.enums.InviteStatus;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.gif.ImageLoader;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.themed.HImageView;
import com.hello.hello.helpers.themed.HTextView;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.personas.PersonasView;
import com.hello.hello.service.UserData;
import com.hello.hello.service.locator.RealmQueries;

import java.util.ArrayList;

public class UserCell extends RelativeLayout {

//region Variables
    private HImageView profileImage;
    @SuppressWarnings("SpellCheckingInspection")
    private TextView userName;
    private ImageView badgeImage;
    private PersonasView personas;
    private TextView locationText;
    private ConstraintLayout constraintLayout;
    private RelativeLayout actionLayout;
    private HImageView actionButton;
    private HTextView actionButtonTitle;
    private HTextView actionTitle;
    private HTextView divider;

    private String userId;
    /**
     * When true, binding the signed-in user's own row hides the action area.
     */
    private boolean hideActionForSelf = true;
    /**
     * Null until initViews runs; only the InviteStatus constructor sets it before then.
     */
    private InviteStatus cellType;
    //endregion

    //region Constructors
    public UserCell(Context context) {
        super(context);
        initViews();
    }

    public UserCell(Context context, InviteStatus type) {
        super(context);
        cellType = type;
        initViews();
    }

    public UserCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public UserCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }
    //endregion

    //region Private Methods
    private void initViews() {
        // Uses the theme's selectableItemBackground so the row shows touch feedback.
        TypedValue typedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
        setBackgroundResource(typedValue.resourceId);
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Full width, with the height from the common_cell_height dimension.
        int height = (int) getContext().getResources().getDimension(R.dimen.common_cell_height);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        setLayoutParams(layoutParams);

        LayoutInflater.from(getContext()).inflate(R.layout.user_cell, this);
        profileImage = (HImageView) findViewById(R.id.user_cell_profile_image_id);
        userName = (TextView) findViewById(R.id.user_cell_user_name_id);
        badgeImage = (ImageView)findViewById(R.id.user_cell_user_badge_image_view);
        personas = (PersonasView) findViewById(R.id.user_cell_personas_id);
        locationText = (TextView) findViewById(R.id.user_cell_location_id);
        constraintLayout = (ConstraintLayout) findViewById(R.id.user_cell_constraint_layout);
        actionLayout = (RelativeLayout) findViewById(R.id.user_cell_right_action_layout_id);
        actionButton = (HImageView) findViewById(R.id.user_cell_right_action_button_id);
        actionButtonTitle = (HTextView) findViewById(R.id.user_cell_right_action_button_title_id);
        actionTitle = (HTextView) findViewById(R.id.user_cell_right_action_title_id);
        divider = (HTextView) findViewById(R.id.user_cell_divider_id);

        // Reads the userId field at click time, so the chat opens for whichever user was bound
        // last.
        setActionClickListener(v -> {
            Intent intent = ChatActivity.createIntent(getContext(),userId);
            getContext().startActivity(intent);
        });

        // Constructors without a type leave cellType null, which becomes DEFAULT; the typed
        // constructor's value is kept.
        if (cellType == null)
            cellType = InviteStatus.DEFAULT;


    }
    //endregion

    //region Public Methods
    public void bindWithTypeAndBase(String userId, InviteStatus type, boolean showBase) {
        personas.setShowBase(showBase);
        bindWithType(userId, type);
    }
    /**
     * Stores the type first because bindUser chooses the action layout from it; location stays
     * hidden.
     */
    public void bindWithType(String userId, InviteStatus type) {
        cellType = type;
        bindUserId(userId, false);
    }

    public void bindUserId(String userId, boolean showLocation) {
        // A user missing from Realm gives null, which bindUser shows as an empty placeholder row.
        RUser user = RealmQueries.forDefaultRealm().findByPrimaryKey(RUser.class, userId);
        bindUser(user, showLocation);
    }

    public void bindUser(RUser user, boolean showLocation) {
        // Null user: loads the white ring placeholder, clears the name, hides personas and
        // location, and returns before any action handling.
        if (user == null) {
            ImageLoader.forView(profileImage).loadHelloRingWhite(null);
            userName.setText("");
            personas.setVisibility(GONE);
            locationText.setVisibility(GONE);
            return;
        }
        userId = user.getUserId();
        if(hideActionForSelf) {
            final boolean isSelf = UserData.getInstance().isUserId(userId);
            actionLayout.setVisibility(isSelf ? View.GONE : View.VISIBLE);
        }else{
            actionLayout.setVisibility(View.VISIBLE);
        }
        final ResourceHelper ret = ResourceHelper.from(getContext());
        // Resets the border and badge first, since a recycled cell may still carry them from an
        // earlier user.
        actionTitle.setBackground(null);
        badgeImage.setVisibility(INVISIBLE);

        // DEFAULT shows the icon button without a title. REQUEST hides the whole action area,
        // overriding the self check above. Any other type shows its display string: INVITE gets a
        // gray rounded border, the rest get the subtle text color, and COMMUNITY_LEADER also shows
        // the badge.
        if (cellType == InviteStatus.DEFAULT) {
            actionButton.setVisibility(VISIBLE);
            actionTitle.setVisibility(GONE);

        } else if(cellType == InviteStatus.REQUEST){ // we don't want this to be visible for friends' cells
            actionLayout.setVisibility(GONE);
        } else {
            actionButton.setVisibility(GONE);
            actionTitle.setVisibility(VISIBLE);
            actionTitle.setText(cellType.getDisplayStringRes());
            if (cellType == InviteStatus.INVITE) {
                actionTitle.setBackgroundResource(R.drawable.rectangle_gray_rounded_border);
            } else {
                setActionColor(ColorRole.SUBTLE_TEXT.getColor(getContext()));
            }
            if(cellType == InviteStatus.COMMUNITY_LEADER){
                badgeImage.setVisibility(VISIBLE);
            }
        }
        if(showLocation){
            locationText.setVisibility(VISIBLE);
            locationText.setText(RUser.createLocationString(user));
        } else{
            locationText.setVisibility(GONE);
            // Without location, the personas view is re-anchored to the layout's start with a 0.01
            // bias, so it sits at the left.
            final ConstraintSet set = new ConstraintSet();
            set.clone(constraintLayout);                                            // Clone the existing constraints from the ConstraintLayout
            set.connect(personas.getId(), ConstraintSet.START, constraintLayout.getId(), ConstraintSet.START); // connect the start side of the personas view to the start side of the constraint layout
            set.clear(personas.getId(), ConstraintSet.END);                               // remove the end constraint
            set.setHorizontalBias(personas.getId(), 0.01f);                                        // set horizontal bias so that view position is shifted to left side
            set.applyTo(constraintLayout);                                            // Commit the changes

        }
        personas.setVisibility(VISIBLE);
        personas.setViewData(user.getPersonaIds());
        personas.setShowBase(false);
        userName.setText(RUser.getFullName(getContext(), user));

        // Sets the black ring first, so a recycled cell does not keep showing the previous user's
        // image while the new one loads.
        profileImage.setImageResource(R.drawable.vector_hello_ring_black);
        ImageLoader.forView(profileImage).loadHelloRingWhite(user.getProfileImageId());
    }

    public void setActionButton(int image, String title) {
        actionButton.setImageResource(image);
        // A null or empty title hides the title text, leaving only the icon.
        if(TextUtils.isEmpty(title)){
            actionButtonTitle.setVisibility(GONE);
        }
        else{
            actionButtonTitle.setVisibility(VISIBLE);
            actionButtonTitle.setText(title);
        }
    }
    public void setActionColors(int iconColor, int textColor) {
        actionButton.setTintColor(iconColor);
        actionTitle.setTextColor(textColor);
    }
    public void setActionColor(int color) {
        // Uses one color for both the icon tint and the action title text.
        setActionColors(color, color);
    }

    /**
     * Sets the view data without content; just sets the image of the default action button.
     */
    public void setActionViewData(int drawableRes) {
        setActionButton(drawableRes, null);
    }

    public void setActionVisibility(int visibility) {
        actionLayout.setVisibility(visibility);
    }
    public void setDividerVisibility(int visibility) {
        divider.setVisibility(visibility);
    }
    public void setActionClickListener(OnClickListener clickListener) {
        // Replaces the default chat listener that initViews installs.
        SingleClickKt.setOnSingleClickListener(actionLayout, clickListener);
    }

    public void setHideActionForSelf(boolean hideActionForSelf) {
        // Affects only later binds; the row already bound keeps its action visibility.
        this.hideActionForSelf = hideActionForSelf;
    }

    //endregion

    public void setSelectedPersonas(ArrayList<Integer> selectedPersonas) {
        personas.setSelectedPersonas(selectedPersonas);
    }

    /**
     * Both setViewData overloads bind without the location line.
     */
    public void setViewData(String userId) {
        bindUserId(userId, false);
    }

    public void setViewData(RUser user) {
        bindUser(user, false);
    }
}
