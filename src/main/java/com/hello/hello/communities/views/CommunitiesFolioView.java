/*
 * Shows up to four communities in a fixed grid of four cells across two rows, with a title and a
 * "see all" link that appears only for longer lists. Every constructor calls initViews, which
 * inflates the layout, caches the views and attaches the click listeners. Callers then pass a
 * persona id, user id and community list to setData, which stores them and rebinds the title, the
 * link and the cells right away. Tapping a cell starts CommunityFolioActivity for that cell's
 * community and logs an explore event. The see-all tap is handled by SeeAllClickListener, which
 * reads contentSource, personaId and userId from this view at click time, so setContentSource must
 * have been called before the link is tapped.
 */
package com.hello.hello.communities.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.hello.hello.R;
import com.hello.hello.communities.community_folio.CommunityFolioActivity;
import com.hello.hello.enums.ProfileSource;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.themed.HLinearLayout;
import com.hello.hello.helpers.themed.HTextView;
import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.DataStoreHolder;

import java.util.ArrayList;
import java.util.List;

public class CommunitiesFolioView extends FrameLayout {

    private HTextView titleView;
    private HTextView seeAllView;

    private HLinearLayout firstRowLayout;
    private HLinearLayout secondRowLayout;

    /**
     * Holds the four cells in layout order. bindData reads indexes 0 to 3 directly, so the list
     * must always contain exactly four entries.
     */
    private List<CommunityCell> cells;

    /**
     * Package-private because SeeAllClickListener reads contentSource, personaId and userId when
     * the link is clicked.
     */
    ProfileSource contentSource;
    int personaId;

    String userId;
    /**
     * Set only by setData. It must not be null at that point, because bindData reads its size
     * straight away.
     */
    private List<RCommunity> communities;

    /**
     * The same listener is shared by all four cells and reads the id from whichever cell was
     * clicked. A cell that was never bound has a null id, so tapping it does nothing.
     */
    private final View.OnClickListener cellClickListener = view -> {
        final String communityId = ((CommunityCell)view).getCommunityId();
        if (communityId == null) {
            return;
        }
        Intent intent = CommunityFolioActivity.createIntent(getContext(), communityId);
        // Looking up userId picks the analytics screen source. If a stored user is found, the tap
        // counts as a profile's top communities; otherwise it counts as a persona's top
        // communities.
        RUser user = DataStoreHolder.getRealmQueries().findByPrimaryKey(RUser.class, userId);
        if (user != null) {
            AnalyticsEvents.communityEvents.logCommunityExplore(communityId, AnalyticsEvents.ScreenSource.PROFILE_TOP_COMMUNITIES);
        } else {
            AnalyticsEvents.communityEvents.logCommunityExplore(communityId, AnalyticsEvents.ScreenSource.PERSONA_TOP_COMMUNITIES);

        }
        getContext().startActivity(intent);
    };

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * initViews attaches it to the see-all view.
     */
    private final View.OnClickListener seeAllClickListener = new SeeAllClickListener(this);

    public CommunitiesFolioView(Context context) {
        super(context);
        initViews();
    }

    public void setContentSource(ProfileSource contentSource) {
        this.contentSource = contentSource;
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.communities_folio_view, this);

        titleView = (HTextView) findViewById(R.id.communities_folio_view_title);
        seeAllView = (HTextView) findViewById(R.id.communities_folio_view_see_all);

        firstRowLayout = (HLinearLayout) findViewById(R.id.communities_folio_view_linear_layout1);
        secondRowLayout = (HLinearLayout) findViewById(R.id.communities_folio_view_linear_layout2);

        cells = new ArrayList<>();
        cells.add((CommunityCell) findViewById(R.id.communities_folio_view_community_cell1));
        cells.add((CommunityCell) findViewById(R.id.communities_folio_view_community_cell2));
        cells.add((CommunityCell) findViewById(R.id.communities_folio_view_community_cell3));
        cells.add((CommunityCell) findViewById(R.id.communities_folio_view_community_cell4));

        // setOnSingleClickListener wraps each registration, so every cell and the see-all link
        // share one single-click path.
        for (CommunityCell cell : cells) {
            SingleClickKt.setOnSingleClickListener(cell, cellClickListener);
        }

        SingleClickKt.setOnSingleClickListener(seeAllView, seeAllClickListener);
    }

    private void bindData() {

        // When userId matches a stored user, the title is formatted with that user's first name.
        // Otherwise the title is the generic top-communities string.
        RUser user = DataStoreHolder.getRealmQueries().findByPrimaryKey(RUser.class, userId);
        if (user != null) {
            titleView.setText(ResourceHelper.from(getContext()).formatString(R.string.communities_user_name_communities_formatted, user.getFirstName()));
        } else {
            titleView.setText(R.string.community_top_communities);
        }

        // Only four cells exist, so the link appears only when some communities cannot be shown.
        // For example, 5 communities show the link, while 4 or fewer hide it.
        if (communities.size() > 4) {
            seeAllView.setVisibility(VISIBLE);
            seeAllView.setText(ResourceHelper.from(getContext()).formatString(R.string.communities_see_all_communities_formatted));
        } else {
            seeAllView.setVisibility(GONE);
        }

        // With three communities the second slot stays empty
        if (communities.size()==3) {
            // Communities 0, 1 and 2 go to cells 0, 2 and 3. The return skips the general loop
            // below, which would instead fill cells 0 to 2 and hide cell 3. Both paths bind with
            // PROFILE_WALL whatever contentSource is set.
            cells.get(0).bindCommunity(communities.get(0), ProfileSource.PROFILE_WALL);
            cells.get(0).setVisibility(VISIBLE);
            cells.get(1).setVisibility(GONE);
            cells.get(2).bindCommunity(communities.get(1), ProfileSource.PROFILE_WALL);
            cells.get(2).setVisibility(VISIBLE);
            cells.get(3).bindCommunity(communities.get(2), ProfileSource.PROFILE_WALL);
            cells.get(3).setVisibility(VISIBLE);
            return;
        }
        // Cell i shows community i while i is below the list size, and the remaining cells are
        // hidden. For example, 2 communities leave cells 0 and 1 visible and cells 2 and 3 gone.
        // With 6 communities, only the first four are shown and the rest are reached through see
        // all.
        for (int i=0; i<4; i++) {
            CommunityCell cell = cells.get(i);
            if (i<communities.size()) {
                cell.bindCommunity(communities.get(i), ProfileSource.PROFILE_WALL);
                cell.setVisibility(VISIBLE);
            } else {
                cell.setVisibility(GONE);
            }

        }
    }

    public CommunitiesFolioView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CommunitiesFolioView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The stored ids are also read later by the click listeners. Call this only after
     * construction, because bindData writes to the views that initViews cached.
     */
    public void setData(int personaId, String userId, List<RCommunity> communities) {
        this.personaId = personaId;
        this.userId = userId;
        this.communities = communities;
        bindData();
    }
}
