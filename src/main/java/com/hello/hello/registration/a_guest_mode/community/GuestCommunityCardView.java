/*
 * Shows one community as a card for guest users and reports taps on its personas, top members and
 * explore button to one replaceable listener. The three forwarder objects are created with the
 * view and wired to the child views once, in bindViews. Each forwarder reads the listener field at
 * tap time, so a later setListener call takes effect at once. setViewData fills every child view
 * from an RCommunity and keeps it, so listeners can fetch it back through getCommunity.
 */
package com.hello.hello.registration.a_guest_mode.community;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hello.hello.R;
import com.hello.hello.friends.UsersView;
import com.hello.hello.helpers.gif.ImageLoader;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.personas.PersonasView;

public class GuestCommunityCardView extends RelativeLayout {

    /**
     * Fields
     */
    private RCommunity community;


    /**
     * Views
     */
    private TextView membersCountText;
    private UsersView topMembersView;
    private TextView detailText;
    private TextView locationText;
    private TextView titleText;
    private ImageView coverImageView;
    private PersonasView personasView;
    private TextView exploreButton;

    /**
     * Listeners
     */
    GuestCommunityCardListener listener;
    /**
     * Each forwarder holds this card and checks its package-private listener for null at tap time,
     * so taps made before setListener are dropped.
     */
    private final PersonasView.OnPersonaClickListener personaClickListener = new PersonaSelectionForwarder(this);
    private final UsersView.OnUserClickListener userClickListener = new UserSelectionForwarder(this);
    private final View.OnClickListener exploreClickListener = new ExploreClickForwarder(this);

    public GuestCommunityCardView(Context context) {
        // bindViews must run here, before any setViewData call, because setViewData writes into
        // the child views that bindViews looks up.
        super(context);
        bindViews();
    }

    public RCommunity getCommunity() {
        return community;
    }

    public void setListener(GuestCommunityCardListener listener) {
        this.listener = listener;
    }

    public void setViewData(RCommunity community) {
        this.community = community;

        // Both placeholders are set on the loader before loadCommunity starts the load of the
        // cover image.
        ImageLoader loader = ImageLoader.forContext(coverImageView);
        loader.setPlaceholder(R.drawable.vector_hello_ring_black);
        loader.setBase64Placeholder(community.getImageThumbnail());
        loader.loadCommunity(community);

        titleText.setText(community.getName());

        // The location string is built by a static helper from the community id, not read from
        // this object.
        String location = RCommunity.createLocationString(getContext(), community.getCommunityId());
        locationText.setText(location);
        // The location text shows the flag of the community's language.
        community.getLanguage().getFlag().setLeftIcon(locationText, 24.0F, 6.0F);

        personasView.setViewData(community.getPersonas());

        String details = community.getDescription();
        // The detail text is written only for a non-empty description; otherwise the view keeps
        // whatever text it already had.
        if (!TextUtils.isEmpty(details)) {
            detailText.setText(details);
        }

        topMembersView.setViewData(community.getTopMembers());
        String numberOfMembers =  RCommunity.getNumMembersText(getContext(), community.getCommunityId(), false);
        membersCountText.setText(numberOfMembers);
    }

    private void bindViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.guest_community_card_view, this);

        personasView = findViewById(R.id.guest_community_card_personas_view);
        coverImageView = findViewById(R.id.guest_community_card_cover_image_view);
        titleText = findViewById(R.id.guest_community_card_title_text_view);
        locationText = findViewById(R.id.guest_community_card_location_text_view);
        detailText = findViewById(R.id.guest_community_card_detail_text_view);
        topMembersView = findViewById(R.id.guest_community_card_top_members_view);
        membersCountText = findViewById(R.id.guest_community_card_number_members_text_view);
        exploreButton = findViewById(R.id.guest_community_card_explore_button);

        personasView.setOnPersonaClickListener(personaClickListener);
        topMembersView.setOnUserClickListener(userClickListener);
        SingleClickKt.setOnSingleClickListener(exploreButton, exploreClickListener);
    }

    /**
     * Each callback passes the card itself, so the receiver can call getCommunity; position is the
     * index reported by the child view that was tapped.
     */
    public interface GuestCommunityCardListener {
        void onPersonaSelected(GuestCommunityCardView view, int position);
        void onUserSelected(GuestCommunityCardView view, int position);
        void onExploreClicked(GuestCommunityCardView view);
    }
}
