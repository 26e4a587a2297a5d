package com.hello.hello.registration.a_guest_mode.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.crashlytics.android.Crashlytics;
import com.hello.hello.enums.Transition;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.fragments.ModalPagerActivity;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.service.userinfo.UserInfoLoader;
import com.hello.hello.service.locator.RealmQueries;

import io.realm.RealmChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager activity that shows guest profile cards.
 */
public class GuestProfileCardPagerActivity extends ModalPagerActivity {

    // UI
    private GuestProfileCardPagerAdapter adapter;

    // Other
    private RUser user;
    private final List<RUser> users = new ArrayList<>();

    /**
     * Reads the user ids and start position from the extras written by createIntent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // By default, the start position is at the start, i.e. position 0. The intent that starts this activity may
        // change that by passing an extra, defining where the viewPager should start.
        int startPosition = getIntent().getIntExtra("selected_position", 0);

        // Grab the user ids.
        String[] userIds = getIntent().getStringArrayExtra("user_ids");

        // A missing extra is reported and replaced by an empty array, so the adapter still gets an
        // array and shows no pages.
        if (userIds == null) {
            Crashlytics.logException(new IllegalStateException("Supplied userIds should never be null"));
            userIds = new String[]{};
        }

        // fetch users to show in prompt pager adapter.
        for (String userId : userIds) {
            UserInfoLoader loader = new UserInfoLoader(userId);
            loader.load().addResultCallback((Void, fault) -> {
                user = RealmQueries.forDefaultRealm().findByPrimaryKey(RUser.class, userId);
                if (user != null) {
                    users.add(user);
                    user.addChangeListener(userChangeListener);
                }
                // The adapter is null-checked because a callback can arrive before the adapter is
                // created below.
                notifyUpdate();
            });

            CommonUtils.applyTransparentTheme(this);
        }

        // Create adapter and set data.
        adapter = new GuestProfileCardPagerAdapter(userIds);

        // Add adapter to the pager.
        viewPager.setAdapter(adapter);

        // Set start position.
        viewPager.setCurrentItem(startPosition);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Change listeners are removed while paused and added again in onResume, so Realm updates
        // do not refresh the pager in the background.
        for (RUser u : users) {
            u.removeAllChangeListeners();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for (RUser u : users) {
            u.addChangeListener(userChangeListener);
        }
    }

    private void notifyUpdate() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Any change to the watched user refreshes every page, not just that user's card.
     */
    private RealmChangeListener<RUser> userChangeListener = user -> notifyUpdate();


    /* Public methods *************************************************************************************************/

    public static Intent createIntent(Context context, String userId) {
        // Single-user form: one page, starting at position 0.
        return createIntent(context, new String[]{userId}, 0);
    }

    public static Intent createIntent(Context context, String[] userIds, int startPosition) {
        Intent intent = new Intent(context, GuestProfileCardPagerActivity.class);
        intent.putExtra("user_ids", userIds);
        intent.putExtra("selected_position", startPosition);
        // Records the modal transition in the intent for the activity to read.
        Transition.MODAL.writeToIntent(intent);
        return intent;
    }
}
