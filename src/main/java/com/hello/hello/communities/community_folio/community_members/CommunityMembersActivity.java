/*
 * Hosts the community member list. newIntent stores a community id under the "community_id" extra
 * and sets a right-side modal transition, and getTopLevelFragment reads that extra back to build
 * the members fragment.
 */
package com.hello.hello.communities.community_folio.community_members;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.hello.hello.enums.Transition;
import com.hello.hello.helpers.fragments.BaseFragment;
import com.hello.hello.helpers.fragments.NavigationActivity;

public class CommunityMembersActivity extends NavigationActivity {

    /**
     * The extra key must match the one getTopLevelFragment reads back.
     */
    public static Intent newIntent(Context context, String communityId) {
        Intent intent = new Intent(context, CommunityMembersActivity.class);
        intent.putExtra("community_id", communityId);
        Transition.MODAL_RIGHT.writeToIntent(intent);
        return intent;
    }

    @Override
    public BaseFragment getTopLevelFragment() {
        return CommunityMembersFragment.newInstance(
                getIntent().getStringExtra("community_id")
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This is called before super.onCreate, so the flag is already set when the base class
        // runs its own onCreate.
        setLightTheme(true);
        super.onCreate(savedInstanceState);
    }
}
