/*
 * Shows one guest-mode profile card from a user id: cover, profile image, name, personas, badge
 * and the age-sexuality-location line. setViewData reads the user from the default Realm and
 * requests it from the network when it is missing. Any tap on the card's interactive views opens
 * the guest prompt, except a persona tap, which opens persona cards. While the card is attached it
 * listens for deep-link broadcasts for its userId, and each one triggers a reload of that user.
 */
package com.hello.hello.registration.a_guest_mode.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hello.hello.R;
import com.hello.hello.builders.IntentFilterBuilder;
import com.hello.hello.enums.DeepLinkType;
import com.hello.hello.enums.Gender;
import com.hello.hello.enums.UserBadge;
import com.hello.hello.helpers.gif.ImageLoader;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.themed.HButton;
import com.hello.hello.helpers.themed.HImageView;
import com.hello.hello.helpers.views.CoverImageView;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.personas.PersonasView;
import com.hello.hello.registration.a_guest_mode.prompts.GuestNavigator;
import com.hello.hello.service.BroadcastHelper;
import com.hello.hello.service.RegistrationData;
import com.hello.hello.service.userinfo.UserInfoLoader;
import com.hello.hello.service.locator.RealmQueries;

import java.util.ArrayList;

public class GuestProfileCardView extends RelativeLayout {

    // Views
    private CoverImageView coverImageView;
    private HImageView profileImageView;
    private TextView nameTextView;
    private PersonasView personasView;
    private TextView aslTextView;
    private ImageView badgeImageView;
    private View messageButton;
    private View followButton;
    private HButton visitProfileButton;

    // Other
    private RUser user;

    /**
     * Registered on attach and unregistered on detach; it reads userId from this card when a
     * broadcast arrives.
     */
    BroadcastReceiver receiver = new  ProfileCardReceiver(this);
    /**
     * Package-private so that ProfileCardReceiver can read it; setViewData sets it.
     */
    String userId;
    /**
     * Every tap on the card's buttons and images goes to the same guest prompt.
     */
    private final View.OnClickListener clickListener = v ->
            GuestNavigator.showGuestPrompt(getContext());


    public RUser getUser() {
        return user;
    }

    public String getUserId() {
        return userId;
    }

    private final PersonasView.OnPersonaClickListener personaClickListener =  (persona, indexOfSelected) -> {
        // Looks the user up again by userId at tap time, so a missing record gives Gender.NOT_SET.
        RUser user = RealmQueries.forDefaultRealm().findByPrimaryKey(RUser.class, userId);
        GuestNavigator.openPersonaCards(getContext(), personasView.getPersonaIds(), indexOfSelected,
                user == null ? Gender.NOT_SET : user.getGender());

        // finish the parent profile view.
        if (getContext() instanceof GuestProfileCardPagerActivity) {
            ((GuestProfileCardPagerActivity) getContext()).finish();
        }
    };


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilterBuilder filterBuilder = IntentFilterBuilder.forReceiver(receiver);
        // The filter is built from userId as it stands at attach time.
        filterBuilder.addDeepLinkActions(userId, DeepLinkType.USER);
        filterBuilder.register(getContext());
    }
    @Override
    protected void onDetachedFromWindow() {
        // Unregistered before super so that the receiver stops before the view is detached.
        BroadcastHelper.unregisterReceiver(getContext(), receiver);
        super.onDetachedFromWindow();
    }

    /* Constructors ***************************************************************************************************/

    public GuestProfileCardView(Context context) {
        super(context);
        initViews();
    }

    /* Public methods *************************************************************************************************/

    public void setViewData(String userId) {
        this.userId = userId;
        // Returns null when the user is not yet in the local Realm.
        this.user = RealmQueries.forDefaultRealm().findByPrimaryKey(RUser.class, userId);

        // Cover image view
        coverImageView.setCoverImageTopViewVisible(false);
        coverImageView.setMaskBackgrounds();
        // The cover is loaded by user id whether or not the user record exists.
        coverImageView.load(userId, null);

        // If the user wasn't found, request them.
        if (user == null) {
            // Starts a request only; this method does not wait for it or bind the result.
            new UserInfoLoader(userId).load();
        }

        // Profile image.
        profileImageView.setImageResource(R.drawable.vector_hello_ring_white);

        // Name.
        nameTextView.setText(RUser.getFullName(getContext(), user));

        // Everything else needs a not null user.
        if (user != null) {
            // Profile image.
            if (!user.isUnknown()) {
                // The black ring stands in until the image loads, with the thumbnail as a base64
                // placeholder first.
                ImageLoader loader = ImageLoader.forImageView(profileImageView);
                loader.setPlaceholder(R.drawable.vector_hello_ring_black);
                loader.setBase64Placeholder(user.getProfileImageThumbnail());
                loader.loadHelloRingWhite(user.getProfileImageId());
            }

            // Personas.
            personasView.setViewData(user.getPersonaIds());
            // Selects the personas that the registering guest shares with this user, plus id 0.
            // For example, guest [3,7,9] and user [7,9,12] give [7,9,0].
            ArrayList<Integer> selectedIds = new ArrayList<>();
            selectedIds.addAll(RegistrationData.getInstance().getPersonaIds());
            selectedIds.retainAll(personasView.getPersonaIds());
            selectedIds.add(0);
            // The selection is cleared first so that a reused card does not keep the previous
            // user's selection.
            personasView.clearSelection();
            personasView.setSelectedPersonas(selectedIds);
            personasView.setOnPersonaClickListener(personaClickListener);

            // Badge.
            UserBadge badge = user.getTopBadge();
            // An UNKNOWN badge hides the icon but keeps its space.
            if (badge == UserBadge.UNKNOWN) {
                badgeImageView.setVisibility(View.INVISIBLE);
            } else {
                badgeImageView.setVisibility(View.VISIBLE);
                badgeImageView.setImageResource(badge.getIconId());
            }
        }

        // Age | Sexuality | Location.
        aslTextView.setText(RUser.createAslString(user, getContext()));
    }

    /* Private methods ************************************************************************************************/

    private void initViews() {
        // Inflate content.
        LayoutInflater.from(getContext()).inflate(R.layout.guest_profile_card_view, this);

        // Cover image view.
        coverImageView = (CoverImageView) findViewById(R.id.guest_profile_card_view_cover_image_view);

        // Profile image.
        profileImageView = (HImageView) findViewById(R.id.guest_profile_card_view_profile_image);

        // Name.
        nameTextView = (TextView) findViewById(R.id.guest_profile_card_view_name_text);

        // User badge.
        badgeImageView = (ImageView) findViewById(R.id.guest_profile_card_view_user_badge_image_view);

        // Age | Sexuality | Location.
        aslTextView = (TextView) findViewById(R.id.guest_profile_card_view_asl_text);

        // Personas section.
        personasView = (PersonasView) findViewById(R.id.guest_profile_card_view_personas_view);

        // Message button.
        messageButton = findViewById(R.id.guest_profile_card_view_message_button);

        // Follow button.
        followButton = findViewById(R.id.guest_profile_card_view_follow_button);

        // Visit profile button.
        visitProfileButton = (HButton) findViewById(R.id.guest_profile_card_view_visit_profile_button);

        // Set click listeners.
        SingleClickKt.setOnSingleClickListener(coverImageView, clickListener);
        // All six views share one listener, so every one of them shows the guest prompt.
        SingleClickKt.setOnSingleClickListener(badgeImageView, clickListener);
        SingleClickKt.setOnSingleClickListener(profileImageView, clickListener);
        SingleClickKt.setOnSingleClickListener(messageButton, clickListener);
        SingleClickKt.setOnSingleClickListener(followButton, clickListener);
        SingleClickKt.setOnSingleClickListener(visitProfileButton, clickListener);
    }
}
