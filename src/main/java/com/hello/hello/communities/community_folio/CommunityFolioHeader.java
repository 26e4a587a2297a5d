/*
 * Builds and fills the header panel of a community page from the cached RCommunity record and a
 * comment list. The constructor inflates the layout and wires the click listeners, each built with
 * this header. setViewData(communityId) must then be called to show the name, cover, members,
 * description, creator, date, jot count and a chat preview of at most two rows. Calling
 * setViewData again rebinds the same views in place. The chat preview adapter is built in a posted
 * task, so it is attached only after the calling thread's current message finishes.
 */
package com.hello.hello.communities.community_folio;

import android.content.Context;
import android.os.Handler;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.hello.hello.R;
import com.hello.hello.communities.list.CommentList;
import com.hello.hello.enums.ColorRole;
import com.hello.hello.friends.UsersView;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.gif.ImageLoader;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.themed.HButton;
import com.hello.hello.helpers.themed.HLinearLayout;
import com.hello.hello.helpers.themed.HRelativeLayout;
import com.hello.hello.helpers.themed.HTextView;
import com.hello.hello.helpers.views.ExpandableTextView;
import com.hello.hello.helpers.views.HeaderRecyclerView;
import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.personas.PersonasView;
import com.hello.hello.service.UserData;
import com.hello.hello.service.realm.RealmStore;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class CommunityFolioHeader extends RelativeLayout {
    /**
     * Stays null until setViewData runs; the listeners below are given this header, not the id.
     */
    String communityId;
    private AppCompatImageView coverImageView;
    private HTextView nameText;
    private HTextView locationText;
    PersonasView personasView;
    ExpandableTextView descriptionText;
    private HTextView creatorNameText;
    private HTextView createdDateText;
    UsersView topMembersView;
    private HTextView seeAllMembersButton;
    HButton inviteButton;
    HRelativeLayout chatPreviewLayout;
    private HeaderRecyclerView chatPreviewRecyclerView;
    private HLinearLayout chatPreviewEmptyLayout;
    /**
     * True when the last laid-out line of the description was ellipsized at the last bind;
     * unchanged when the text had no layout yet.
     */
    boolean isDescriptionEllipsized;

    HTextView moreText;
    private HTextView numJotsText;
    private ChatPreviewAdapter adapter;
    /**
     * Field initializers run before the constructor body, so these listeners already exist when
     * initViews attaches them; each one is built once per header.
     */
    private final View.OnClickListener coverClickListener = new CoverImageClickListener(this);
    private final PersonasView.OnPersonaClickListener personaClickListener = new PersonaClickListener(this);
    private final View.OnClickListener descriptionClickListener = new DescriptionToggleListener(this);
    private final View.OnClickListener moreClickListener = new DescriptionCollapseListener(this);
    private final UsersView.OnUserClickListener userClickListener = new FriendClickListener(this);
    private final View.OnClickListener seeAllMembersClickListener = new MembersClickListener(this);
    private final View.OnClickListener inviteClickListener = new InviteClickListener(this);
    private final View.OnClickListener chatClickListener = new CommentsClickListener(this);
    /**
     * May be null from the constructor; setViewData then creates a CommentList for the community
     * id and keeps it.
     */
    private CommentList folioData;


    /**
     * Inflates and wires the views at once; nothing about a community is shown until setViewData
     * is called.
     */
    public CommunityFolioHeader(Context context, CommentList data) {
        super(context);
        this.folioData = data;
        initViews();
    }

    /**
     * When no RCommunity with this id is cached, only the location text, its icon and the chat
     * preview are updated, and the other views keep what they showed before.
     */
    public void setViewData(String communityId) {
        this.communityId = communityId;
        ResourceHelper resourceHelper = ResourceHelper.from(getContext());

        RCommunity community = RealmStore.forDefaultRealm().findByPrimaryKey(RCommunity.class, communityId);
        if (community != null) {
            ImageLoader loader = ImageLoader.forContext(coverImageView);
            loader.setBase64Placeholder(community.getImageThumbnail());
            loader.loadCommunity(community);
            nameText.setText(community.getName());
            personasView.setViewData(community.getPersonas());

            // The full list opens for members, or for anyone once there are at least five members;
            // a non-member viewing a four-member community gets disabled count text in the
            // DISABLED colour.
            if (community.requesterIsMember() || community.getNumMembers() >= 5) {
                seeAllMembersButton.setEnabled(true);
                seeAllMembersButton.setTextColor(resourceHelper.resolveColor(ColorRole.PRIMARY.getId()));
                seeAllMembersButton.setText(RCommunity.getSeeAllMembersText(getContext(), communityId));
            } else {
                seeAllMembersButton.setEnabled(false);
                seeAllMembersButton.setTextColor(ColorRole.DISABLED.getColor(getContext()));
                seeAllMembersButton.setText(RCommunity.getNumMembersText(getContext(), communityId, false));
            }

            // Non-members get GONE, so the button takes no space in the layout.
            inviteButton.setVisibility(community.requesterIsMember() ? VISIBLE : GONE);
        }

        // Built even when the community is not cached, since createLocationString takes only the
        // id.
        final String locationString = RCommunity.createLocationString(getContext(), communityId);
        locationText.setText(locationString);
        // Show the language icon next to the location if the community is not in the primary language
        if (community != null && (UserData.getInstance().getPrimaryLanguage() != community.getLanguage())) {
            community.getLanguage().getFlag().setLeftIcon(locationText, 24.0F, 6.0F);
        } else {
            // Clears any flag left by an earlier bind, and also covers a community that is not
            // cached.
            locationText.setCompoundDrawables(null, null, null, null);
        }

        if (community != null) {
            descriptionText.setText(community.getDescription());
            creatorNameText.setText(community.getCreatorFullName());

            // Figure out if we should show the `more` button
            Layout l = descriptionText.getLayout();
            // getLayout() is null before the text view has been laid out; then neither the more
            // button nor isDescriptionEllipsized changes.
            if (l != null) {
                int lastLine = l.getLineCount();
                // Only the last line is checked: with 3 lines, getEllipsisCount(2) above zero
                // means the text was cut there, so the more button is shown.
                if (lastLine > 0 && l.getEllipsisCount(lastLine - 1) > 0) {
                    moreText.setVisibility(VISIBLE);
                    isDescriptionEllipsized = true;
                } else {
                    moreText.setVisibility(GONE);
                    isDescriptionEllipsized = false;
                }
            }

            // The fixed pattern and Locale.US give English month names whatever the device locale
            // is. A community cached from a search has no created date until its details arrive.
            DateFormat f = new SimpleDateFormat("MMMM d, yyyy", Locale.US);
            // A null date leaves whatever date text an earlier bind set.
            if (community.getCreatedDate() != null) {
                createdDateText.setText(f.format(community.getCreatedDate()));
            }
            topMembersView.setViewData(community.getTopMembers());

            long numJots = community.getNumJots();
            // The wording follows the count: 5 uses the formatted plural string, 1 the singular
            // string, and 0 or any negative value the no-jots string.
            if (numJots > 1) {
                numJotsText.setText(resourceHelper.formatString(R.string.community_jots_formatted, numJots));
            } else if (numJots == 1) {
                numJotsText.setText(R.string.community_one_jot);
            } else {
                numJotsText.setText(R.string.community_no_jots);
            }
        }

        // Created only when no list was supplied or made before; an existing list is reused as it
        // is.
        if (folioData == null) {
            folioData = new CommentList(communityId);
        }
        // new Handler() binds to the calling thread's Looper, so setViewData must run on a thread
        // that has one; each bind replaces the earlier adapter with a new one.
        new Handler().post(() -> {
            adapter = new ChatPreviewAdapter(folioData);
            chatPreviewRecyclerView.setAdapter(adapter);

            // The count comes from ChatPreviewAdapter, so it is zero only when
            // BasicCommentsAdapter reports no items, and it is never above two.
            if (adapter.getItemCount() == 0) {
                chatPreviewLayout.setVisibility(GONE);
                chatPreviewEmptyLayout.setVisibility(View.VISIBLE);
            } else {
                chatPreviewLayout.setVisibility(View.VISIBLE);
                chatPreviewEmptyLayout.setVisibility(GONE);
                // Scrolls the preview back to its first row once the new adapter is attached.
                chatPreviewRecyclerView.smoothScrollToPosition(0);
            }
        });
    }

    /**
     * Inflates into this layout, so findViewById searches the header's own children; views that
     * are only clicked stay local variables.
     */
    private void initViews(){
        LayoutInflater from = LayoutInflater.from(getContext());
        from.inflate(R.layout.community_folio_header_view, this);
        coverImageView = (AppCompatImageView) findViewById(R.id.community_folio_header_cover_image_view);
        nameText = (HTextView) findViewById(R.id.community_folio_header_name_text);
        locationText = (HTextView) findViewById(R.id.community_folio_header_location_text);
        personasView = (PersonasView) findViewById(R.id.community_folio_header_personas_view);
        descriptionText = (ExpandableTextView) findViewById(R.id.community_folio_header_description_text);
        moreText = (HTextView) findViewById(R.id.community_folio_header_more_text);
        creatorNameText = (HTextView) findViewById(R.id.community_folio_header_creator_name_text);
        createdDateText = (HTextView) findViewById(R.id.community_folio_header_created_date_text);
        topMembersView = (UsersView) findViewById(R.id.community_folio_header_top_members_view);
        seeAllMembersButton = (HTextView) findViewById(R.id.community_folio_header_see_all_members_button);
        inviteButton = (HButton) findViewById(R.id.community_folio_header_invite_new_members_button_id);
        HLinearLayout chatLayout = (HLinearLayout) findViewById(R.id.community_folio_header_chat_layout);
        chatPreviewLayout = (HRelativeLayout) findViewById(R.id.community_folio_header_chat_preview_layout);
        chatPreviewRecyclerView = (HeaderRecyclerView) findViewById(R.id.community_folio_header_view_chat_preview);
        View chatPreviewCover = findViewById(R.id.community_folio_header_chat_preview_cover);
        HTextView viewAllMessagesButton = (HTextView) findViewById(R.id.community_folio_header_view_all_messages_button);
        chatPreviewEmptyLayout = (HLinearLayout) findViewById(R.id.community_folio_header_chat_preview_empty_layout);
        HTextView sendAChatButton = (HTextView) findViewById(R.id.community_folio_header_send_a_chat_button);
        numJotsText = (HTextView) findViewById(R.id.community_folio_header_num_jots_text);

        // The chat layout, preview cover, view-all button and send button all share
        // chatClickListener, so they act the same on click.
        SingleClickKt.setOnSingleClickListener(coverImageView, coverClickListener);
        personasView.setOnPersonaClickListener(personaClickListener);
        SingleClickKt.setOnSingleClickListener(descriptionText, descriptionClickListener);
        SingleClickKt.setOnSingleClickListener(moreText, moreClickListener);
        topMembersView.setOnUserClickListener(userClickListener);
        SingleClickKt.setOnSingleClickListener(seeAllMembersButton, seeAllMembersClickListener);
        SingleClickKt.setOnSingleClickListener(inviteButton, inviteClickListener);
        SingleClickKt.setOnSingleClickListener(chatLayout, chatClickListener);
        SingleClickKt.setOnSingleClickListener(viewAllMessagesButton, chatClickListener);
        SingleClickKt.setOnSingleClickListener(chatPreviewCover, chatClickListener);
        SingleClickKt.setOnSingleClickListener(sendAChatButton, chatClickListener);
    }

    /**
     * Zero makes the count GONE and any other value makes it VISIBLE.
     */
    public void setNumJotsVisibility(int visibility) {
        numJotsText.setVisibility(visibility == 0 ? GONE : VISIBLE);
    }
}
