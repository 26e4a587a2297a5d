package com.hello.hello.registration.a_guest_mode.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.hello.hello.friends.friend_card.FriendCardPagerActivity;
import com.hello.hello.enums.Transition;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.fragments.ModalPagerActivity;
import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.service.AppSettings;
import com.hello.hello.service.community.CommunityInfoFetch;
import com.hello.hello.service.community.CommunityTopMembersFetch;
import com.hello.hello.service.locator.RealmQueries;

import io.realm.RealmChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Modal pager of guest community cards. Ids come from the intent, and cards show only communities
 * found in the default Realm.
 */
public class GuestCommunityCardPagerActivity extends ModalPagerActivity {
    private final static String TAG = FriendCardPagerActivity.class.getSimpleName();

    private GuestCommunityPagerAdapter adapter;

    /**
     * Shared by reference with the adapter, so adding here changes what the pager shows once it is
     * notified.
     */
    private List<RCommunity> communities = new ArrayList<>();
    private List<String> communityIds;

    /**
     * Any change to a listened community redraws all pages.
     */
    private final RealmChangeListener<RCommunity> communityChangeListener = new RealmChangeListener<RCommunity>() {
        @Override
        public void onChange(RCommunity community) {
            adapter.notifyDataSetChanged();
        }
    };

    private void loadCommunities() {
        // Ids without a stored community are skipped, and communities already listed are not added
        // again, so there can be fewer pages than ids.
        for (String communityId : communityIds) {
            RCommunity community = RealmQueries.forDefaultRealm().findByPrimaryKey(RCommunity.class, communityId);
            if (community != null && !communities.contains(community)) {
                communities.add(community);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both extras are written by createIntent; selected_position defaults to 0.
        communityIds = getIntent().getStringArrayListExtra("community_ids");
        int selectedCommunityIndex = getIntent().getIntExtra("selected_position", 0);

        // Starts one info fetch and one top-members fetch per id on each creation.
        for (String communityId : communityIds) {
            new CommunityInfoFetch(communityId).load();
            new CommunityTopMembersFetch(communityId).load();
        }

        loadCommunities();
        adapter = new GuestCommunityPagerAdapter(communities, this);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(selectedCommunityIndex);
        CommonUtils.applyTransparentTheme(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        AppSettings.getDefaultInstance().getRealm().removeAllChangeListeners();
        // Removes the listeners that onResume added.
        for (RCommunity community : communities) {
            community.removeChangeListener(communityChangeListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        AppSettings.getDefaultInstance().getRealm().addChangeListener(rRealm -> {
            loadCommunities();
            adapter.notifyDataSetChanged();
        });

        // Change listeners are attached only to communities already in the list at this point.
        for (RCommunity community : communities) {
            community.addChangeListener(communityChangeListener);
        }
    }

    /**
     * Creates an Intent to open a pager of communities.
     *
     * @param activity          the source activity that triggers the opening of this card.
     * @param communityIds      a list with the ids of the communities this card will show.
     * @param selectedPosition  the index of the community that will be shown.
     * @return                  an Intent to start a GuestCommunityCardPagerActivity.
     */
    public static Intent createIntent(Context activity, ArrayList<String>  communityIds, int selectedPosition) {
        Intent intent = new Intent(activity, GuestCommunityCardPagerActivity.class);
        intent.putExtra("community_ids", communityIds);
        intent.putExtra("selected_position", selectedPosition);
        Transition.MODAL.writeToIntent(intent);
        return intent;
    }

    /**
     * Creates an Intent to open a single community card with a given ID.
     *
     * @param activity      the source activity that triggers the opening of this card.
     * @param communityId  the ID of the community that will be opened.
     * @return              an Intent to start a GuestCommunityCardPagerActivity.
     */
    public static Intent createIntent(Context activity, String communityId) {
        // Equivalent to a one-item pager starting at index 0.
        ArrayList<String> communityIds = new ArrayList<>();
        communityIds.add(communityId);
        return createIntent(activity, communityIds, 0);
    }
}
