/*
 * Shows friends and the current user as a list ordered by level. Tapping a row opens that user's
 * friend card, and the preference text opens an info dialog. The sorted list is read from the
 * default Realm when the view is created. A listener on a separate friends query is attached in
 * onResume and removed in onPause; when it fires, it re-runs the sorted query and hands the new
 * list to the adapter. After binding, the list scrolls so the current user sits near the top.
 */
package com.hello.hello.milestones.level_map;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.enums.ColorRole;
import com.hello.hello.friends.friend_card.FriendCardPagerActivity;
import com.hello.hello.helpers.fragments.BaseFragment;
import com.hello.hello.helpers.views.ActionBarTitleView;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.UserData;
import com.hello.hello.service.locator.RealmQueries;

import io.realm.RealmChangeListener;
import io.realm.RealmList;
import io.realm.RealmResults;

/**
 * LevelMapFragment.java
 * <p>
 * Fragment that displays the level map
 */

public class LevelMapFragment extends BaseFragment {

    private RealmList<RUser> users;
    private LevelMapAdapter adapter;
    private TextView prefButtonText;

    public static LevelMapFragment newInstance() {
        return new LevelMapFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBarTitleView.attachTo(this).setTitle(R.string.level_map_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.level_map_fragment, container, false);
        RecyclerView levelMapRecyclerView = view.findViewById(R.id.level_map_list_id);
        prefButtonText = view.findViewById(R.id.level_map_pref_button_text_view);
        prefButtonText.setTextColor(ColorRole.PRIMARY.getColor(getContext()));
        prefButtonText.setOnClickListener((v) -> {
            new LevelMapInfoDialog().show(getFragmentManager(), null);
        });

        // users feeds the adapter, while liveUsers only serves as the change trigger watched by
        // usersListener.
        users = RealmQueries.forDefaultRealm().getFriendsAndSelfSortedByLevel();
        liveUsers = RealmQueries.forDefaultRealm().searchFriends(null);
        adapter = new LevelMapAdapter(users);

        levelMapRecyclerView.setAdapter(adapter);
        levelMapRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.setItemClickListener((v) -> {
            // The click target is cast to LevelMapCell, so the adapter must create its rows as
            // that type.
            RUser selectedUser = ((LevelMapCell)v).getUser();
            AnalyticsEvents.levelMap.logLevelMapSelectUser();
            Intent intent = FriendCardPagerActivity.createIntent(getActivity(), selectedUser.getUserId());
            getActivity().startActivity(intent);
            return null;
        });

        // Scroll so that the current user appears a couple of rows below the top
        levelMapRecyclerView.scrollToPosition(Math.max(0, findCurrentUserPosition(users) - 2));
        return view;
    }

    private RealmResults<RUser> liveUsers;
    private final RealmChangeListener<RealmResults<RUser>> usersListener = (c) -> {
        // With no adapter built yet there is nothing to refresh, so the change is ignored.
        if (adapter == null) {
            return;
        }
        users = RealmQueries.forDefaultRealm().getFriendsAndSelfSortedByLevel();
        adapter.setUsers(users);
    };
    @Override
    public void onPause() {
        super.onPause();
        // This removes every listener on liveUsers, not only usersListener, so no refresh runs
        // while the fragment is paused.
        liveUsers.removeAllChangeListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        liveUsers.addChangeListener(usersListener);
    }


    /**
     * A linear scan compares ids with TextUtils.equals. It returns the index of the first match,
     * or -1 when the current user's id is absent.
     */
    private int findCurrentUserPosition(RealmList<RUser> users) {
        String userId = UserData.getInstance().getUserId();
        for(int i = 0; i < users.size(); i++) {
            if (TextUtils.equals(userId, users.get(i).getUserId())) {
                return i;
            }
        }
        return -1;
    }
}
