/*
 * Hosts the community invite screen. newIntent puts the community id into the intent and sets a
 * modal-right transition. The activity later reads that id back to build its top-level
 * CommunityInviteFragment.
 */
package com.hello.hello.communities.community_folio.community_invite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.hello.hello.enums.Transition;
import com.hello.hello.helpers.fragments.BaseFragment;
import com.hello.hello.helpers.fragments.NavigationActivity;

public class CommunityInviteActivity extends NavigationActivity {

    private static final String EXTRA_COMMUNITY_ID = "community_id";

    public static Intent newIntent(Context context, String communityId) {
        final Intent intent = new Intent(context, CommunityInviteActivity.class);
        intent.putExtra(EXTRA_COMMUNITY_ID, communityId);
        Transition.MODAL_RIGHT.writeToIntent(intent);
        return intent;
    }

    @Override
    public BaseFragment getTopLevelFragment() {
        // If the extra is missing, getStringExtra returns null, and the fragment receives a null
        // community id.
        return CommunityInviteFragment.newInstance(getIntent().getStringExtra(EXTRA_COMMUNITY_ID));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place while the base activity's
        // creation runs.
        setLightTheme(true);
        super.onCreate(savedInstanceState);
    }
}
