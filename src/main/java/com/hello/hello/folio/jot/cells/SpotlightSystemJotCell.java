/*
 * Renders a spotlight system jot: a persona title, the spotlighted user's picture, name and follow
 * button, and a two-column grid of that user's recent jots. bind stores the jot id, user id and
 * promise scope in fields that the click listeners read later. It then hands the recent jot ids to
 * SpotlightAdapter and fills the user views through bindUser. bindUser runs either at once from
 * the local Realm copy or after UserInfoLoader fetches the user. Taps open the persona card, the
 * friend card or jot detail, or follow or unfollow the user through UserSync bound to the caller's
 * scope.
 */
package com.hello.hello.folio.jot.cells;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.enums.ImageSize;
import com.hello.hello.enums.ProfileSource;
import com.hello.hello.folio.jot.system_jots.spotlight.SpotlightAdapter;
import com.hello.hello.folio.jot_detail.JotDetailActivity;
import com.hello.hello.friends.friend_card.FriendCardPagerActivity;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.gif.ImageLoader;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.helpers.themed.HCompoundButton;
import com.hello.hello.helpers.themed.HImageView;
import com.hello.hello.helpers.themed.HTextView;
import com.hello.hello.helpers.views.PersonaIconView;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.models.realm.RJot;
import com.hello.hello.models.realm.RPersona;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.personas.persona_card.PersonaCardPagerActivity;
import com.hello.hello.service.UserData;
import com.hello.hello.service.userinfo.UserInfoLoader;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.sync.UserSync;

public class SpotlightSystemJotCell extends FrameLayout {
    private HTextView titleText;
    private PersonaIconView personaIcon;
    private HImageView profileImage;
    private HTextView userNameText;
    private HCompoundButton followButton;
    private HTextView recentJotsTitle;
    private RecyclerView recentJotsRecycler;
    private SpotlightAdapter adapter;

    private String jotId; // Id of the current jot
    private String userId; // Id of the user whose profile is being viewed in the spotlight jot
    /**
     * Scope passed in by bind; the follow and unfollow promises are bound to it through bindTo.
     */
    private Promise.PromiseScope callback;

    /**
     * Time of the last accepted recent-jot tap in SystemClock.elapsedRealtime milliseconds. It
     * starts at 0, so the first tap is not held back, since that clock counts up from boot.
     */
    private long lastClickTime = 0;
    private View.OnClickListener jotClickListener = (view) -> {
        // Looks the jot up again by the stored jotId instead of keeping the RJot, so the current
        // Realm copy is read; nothing opens if the jot is no longer stored.
        final RJot jot = RealmQueries.forDefaultRealm().findByPrimaryKey(RJot.class, jotId);
        if (jot != null) {
            Intent intent = PersonaCardPagerActivity.createIntentForPersona(
                    getContext(), jot.getSpotlightPersonaId(), jot.getIncognitoGender());
            getContext().startActivity(intent);
        }
    };

    private View.OnClickListener friendClickListener = (view) -> {
        Intent intent = FriendCardPagerActivity.createIntent(getContext(), userId);
        getContext().startActivity(intent);
    };

    private View.OnClickListener followClickListener = (View view) -> {
        RUser user = RealmQueries.forDefaultRealm().findByPrimaryKey(RUser.class, userId);
        if (user == null) {
            return;
        }

        // The follow state is read from Realm at tap time, so each tap goes whichever way the
        // stored user currently is; the button is redrawn only when bindUser runs again.
        if (user.isFollowedByMe()) {
            // If the user is already followed, hitting the followButton will unfollow them
            UserSync.unfollow(userId)
                    .bindTo(callback)
                    .toastError(getContext());
        } else {
            // Otherwise follow them
            UserSync.follow(userId)
                    .bindTo(callback)
                    .toastError(getContext());
        }
    };

    /**
     * Example: a tap accepted at 10,000 ms sets lastClickTime; a tap at 10,300 ms gives 300 < 500
     * and is dropped, while one at 10,600 ms opens another detail screen.
     */
    private SpotlightAdapter.OnJotClickListener adapterClickListener = (String id) -> {
        // Prevents a double tap from opening the jot detail screen twice.
        if (SystemClock.elapsedRealtime() - lastClickTime < 500L) {
            return;
        }

        // Updated only for accepted taps, so dropped taps do not push the 500 ms window forward.
        lastClickTime = SystemClock.elapsedRealtime();
        Intent intent = JotDetailActivity.createIntent(getContext(), ProfileSource.FOLIO, id, false);
        getContext().startActivity(intent);
    };

    public SpotlightSystemJotCell(Context context) {
        super(context);
        setupViews();
    }

    private void setupViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.spotlight_system_jot_cell, this);

        personaIcon = findViewById(R.id.spotlight_system_jot_cell_persona_icon_view);
        titleText = findViewById(R.id.spotlight_system_jot_cell_title_text_view);
        profileImage = findViewById(R.id.spotlight_system_jot_cell_profile_image_view);
        userNameText = findViewById(R.id.spotlight_system_jot_cell_title_user_name_text_view);
        followButton = findViewById(R.id.spotlight_system_follow_button);
        recentJotsTitle = findViewById(R.id.spotlight_system_jot_cell_recent_jots_title_text_view);
        recentJotsRecycler = findViewById(R.id.spotlight_system_jot_cell_recent_jots_recycler_view);

        // Created with no ids, so the count is 0, and filled for each jot in bind through
        // setJotIds.
        adapter = new SpotlightAdapter(null);
        // Two columns laid out vertically: five recent jots, for example, fill rows of 2, 2 and 1.
        recentJotsRecycler.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false));
        recentJotsRecycler.setAdapter(adapter);

        SingleClickKt.setOnSingleClickListener(personaIcon, jotClickListener);
        SingleClickKt.setOnSingleClickListener(profileImage, friendClickListener);
        SingleClickKt.setOnSingleClickListener(followButton, followClickListener);
        adapter.setListener(adapterClickListener);
    }

    public void bind(RJot jot, Promise.PromiseScope callback) {
        // Without a spotlight user the method returns before touching any field, so the cell keeps
        // whatever it was last bound to.
        if (jot.getSpotlightUserId() == null) {
            return;
        }

        this.jotId = jot.getJotId();
        this.userId = jot.getSpotlightUserId();
        this.callback = callback;
        adapter.setJotIds(jot.getSpotlightUserJots());

        final int spotlightPersonaId = jot.getSpotlightPersonaId();
        // Copy of the id this bind is for; the async callback compares it with the jotId field to
        // notice that the cell was rebound in the meantime.
        final String boundJotId = jotId;
        RUser user = RealmQueries.forDefaultRealm().findByPrimaryKey(RUser.class, userId);
        if (user == null) {
            //get the user and update ui once loaded
            new UserInfoLoader(userId).load().addSuccessCallback(nothing -> {
                // Example: the cell is bound to jot A, then recycled and bound to jot B before A's
                // user loads; jotId is now B, so A's callback returns instead of writing into B's
                // views.
                if (!TextUtils.equals(boundJotId, jotId)) {
                    return;
                }
                // The callback's value is ignored; the user is read from Realm again, where the
                // loader is expected to have stored it.
                RUser user1 = RealmQueries.forDefaultRealm().findByPrimaryKey(RUser.class, userId);
                if (user1 != null) {
                    bindUser(user1, spotlightPersonaId);
                }
            });
        } else {
            bindUser(user, spotlightPersonaId);
        }
    }

    private void bindUser(RUser user, int spotlightPersonaId) {
        recentJotsTitle.setText(ResourceHelper.from(getContext()).formatString(
                R.string.jot_spotlight_user_recent_jots,
                user.getFirstName())
        );

        userNameText.setText(user.getFullName());

        // The icon always gets the id. The title below is rewritten only when the RPersona row is
        // found, and otherwise keeps its previous text.
        personaIcon.setPersonaId(spotlightPersonaId);
        RPersona persona = RealmQueries.forDefaultRealm().findByPrimaryKey(RPersona.class, spotlightPersonaId);
        if (persona != null) {
            // The title is the localized spotlight prefix, a space, then the persona name in the
            // form for the current user's gender from UserData.
            String spotlightTitle = getResources().getString(R.string.jot_spotlight_title) +
                    " " +
                    persona.getName(UserData.getInstance().getGender());
            titleText.setText(spotlightTitle);
        }

        // Size and both placeholders are set on the loader before loadHelloRingWhite starts the
        // load, so they apply to that load.
        ImageLoader profileImageLoader = ImageLoader.forView(profileImage);
        profileImageLoader.setSize(ImageSize.SMALL);
        profileImageLoader.setPlaceholder(R.drawable.vector_hello_ring_black);
        profileImageLoader.setBase64Placeholder(user.getProfileImageThumbnail());
        profileImageLoader.loadHelloRingWhite(user.getProfileImageId());

        // The flag is inverted here, so a followed user gets the inactive "following" state.
        updateFollowButton(!user.isFollowedByMe());
    }

    // Helper function to set the text and icons of the follow/following button
    private void updateFollowButton(boolean notFollowing) {
        // true gives an active button labelled follow with its icon shown; false gives an inactive
        // button, the following label and no icon.
        followButton.setActive(notFollowing);
        followButton.setText(notFollowing ? R.string.common_follow : R.string.jot_origin_following);
        followButton.setIconVisibility(notFollowing);
    }
}
