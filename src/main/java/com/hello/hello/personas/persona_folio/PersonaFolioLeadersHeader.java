/*
 * Shows up to five avatar slots for a persona's top contributors. bindContributors fills them from
 * users stored in Realm, and each avatar opens a friend-card pager at its position.
 * updateVisibility hides the row when the contributor list is empty. The fragment calls bind and
 * then updateVisibility, so the row follows the latest contributor list.
 */
package com.hello.hello.personas.persona_folio;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.hello.hello.R;
import com.hello.hello.friends.friend_card.FriendCardPagerActivity;
import com.hello.hello.helpers.gif.ImageLoader;
import com.hello.hello.helpers.themed.HImageView;
import com.hello.hello.models.realm.RPersona;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.service.locator.RealmQueries;

import java.util.ArrayList;
import java.util.List;

public class PersonaFolioLeadersHeader extends FrameLayout {

    private LinearLayout leadersContainer;

    /**
     * Package-private and replaced on each bind. Avatar click handlers read it when tapped.
     */
    List<String> contributorIds = new ArrayList<>();

    /**
     * Exactly five image views, filled in the layout order top_user_1 through top_user_5.
     */
    private List<HImageView> leaderViews;

    public PersonaFolioLeadersHeader(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.persona_folio_leaders_header, this);

        leadersContainer = (LinearLayout) findViewById(R.id.persona_folio_header_leaders_container);
        leaderViews = new ArrayList<>();
        leaderViews.add((HImageView) findViewById(R.id.persona_folio_header_top_user_1));
        leaderViews.add((HImageView) findViewById(R.id.persona_folio_header_top_user_2));
        leaderViews.add((HImageView) findViewById(R.id.persona_folio_header_top_user_3));
        leaderViews.add((HImageView) findViewById(R.id.persona_folio_header_top_user_4));
        leaderViews.add((HImageView) findViewById(R.id.persona_folio_header_top_user_5));
    }

    public void updateVisibility() {
        // Only the list size counts, so ids whose users were missing from Realm still make the row
        // visible.
        boolean hasLeaders = contributorIds.size() > 0;
        leadersContainer.setVisibility(hasLeaders ? View.VISIBLE : View.GONE);
    }

    public void bindContributors(RPersona persona) {
        // Clearing the list makes updateVisibility hide the row. The avatars keep their previous
        // images.
        if (persona == null) {
            contributorIds.clear();
            return;
        }

        contributorIds = persona.getTopContributors();

        // Every slot is reset first, so a shorter list leaves no stale avatar or click handler in
        // the later slots.
        for (int i = 0; i < leaderViews.size(); i++) {
            ImageLoader.of(leaderViews.get(i)).clear();
            leaderViews.get(i).setOnClickListener(null);
        }

        // Contributor i goes into slot i. For example, ids ["a","b"] fill slots 0 and 1, and slots
        // 2 to 4 stay cleared.
        for (int i = 0; i < contributorIds.size(); i++) {
            String id = contributorIds.get(i);
            RUser author = RealmQueries.forDefaultRealm().findByPrimaryKey(RUser.class, id);
            if (author == null) {
                // A contributor not found in Realm ends the loop, so that slot and all later ones
                // stay empty.
                return;
            }

            ImageLoader imageLoader = ImageLoader.of(leaderViews.get(i));
            // The stored thumbnail is shown as a placeholder while the full profile image loads.
            imageLoader.setBase64Placeholder(author.getProfileImageThumbnail());
            imageLoader.loadHelloRingWhite(author.getProfileImageId());

            // Copied into an effectively final local so the lambda captures this slot's index.
            final int position = i;
            leaderViews.get(i).setOnClickListener((v) -> {
                // The whole id list is passed, so the pager opens at the tapped contributor and
                // can page to the others.
                Intent intent = FriendCardPagerActivity.createIntent(getContext(), contributorIds, position);
                getContext().startActivity(intent);
            });
        }
    }
}
