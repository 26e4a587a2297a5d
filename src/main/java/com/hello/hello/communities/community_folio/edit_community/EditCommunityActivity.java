/*
 * Hosts the edit-community screen. newIntent stores the id with a right-side modal transition, and
 * getTopLevelFragment rebuilds the fragment from that extra. onCreate sets the light theme before
 * the base setup runs and the title after it. Activity results are passed to the fragment before
 * the base handling.
 */
package com.hello.hello.communities.community_folio.edit_community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.hello.hello.R;
import com.hello.hello.enums.Transition;
import com.hello.hello.helpers.fragments.BaseFragment;
import com.hello.hello.helpers.fragments.NavigationActivity;

public class EditCommunityActivity extends NavigationActivity {

    /**
     * nameId carries the community id, stored under the key that getTopLevelFragment reads back.
     */
    public static Intent newIntent(Context context, String nameId) {
        Intent intent = new Intent(context, EditCommunityActivity.class);
        intent.putExtra("community_id", nameId);
        Transition.MODAL_RIGHT.writeToIntent(intent);
        return intent;
    }

    @Override
    public BaseFragment getTopLevelFragment() {
        return EditCommunityFragment.newInstance(
                getIntent().getStringExtra("community_id")
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The cast assumes the navigation container holds an EditCommunityFragment; any other
        // fragment there throws ClassCastException. A null result is simply skipped.
        EditCommunityFragment fragment = (EditCommunityFragment)
                getSupportFragmentManager().findFragmentById(R.id.base_navigation_container_id);

        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLightTheme(true);
        super.onCreate(savedInstanceState);
        // The title is set after super.onCreate, once the base activity has set itself up.
        setTitle(R.string.community_edit_community);
    }
}
