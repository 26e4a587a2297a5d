/*
 * Navigation activity that shows the comments of one community. createIntent packs the community
 * ID and a modal transition, and getTopLevelFragment builds a CommunityCommentsFragment from that
 * ID. Activity results are passed on to that fragment's comment bar.
 */
package com.hello.hello.communities.community_comments;

import android.content.Context;
import android.content.Intent;

import com.hello.hello.R;
import com.hello.hello.enums.Transition;
import com.hello.hello.helpers.fragments.NavigationActivity;

public class CommunityCommentsActivity extends NavigationActivity {

    /**
     * The community_id extra written here is read back in getTopLevelFragment, so the two keys must
     * match.
     */
    public static Intent createIntent(Context context, String communityId) {
        Intent intent = new Intent(context, CommunityCommentsActivity.class);
        intent.putExtra("community_id", communityId);
        Transition.MODAL_RIGHT.writeToIntent(intent);
        return intent;
    }

    // Overridden Methods

    @Override
    public com.hello.hello.helpers.fragments.BaseFragment getTopLevelFragment() {
        Intent startIntent = getIntent();
        // Null when the activity was started without createIntent.
        String communityId = startIntent.getStringExtra("community_id");
        return CommunityCommentsFragment.newInstance(communityId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Requires the container to hold a CommunityCommentsFragment whenever a result arrives;
        // the cast and the next call depend on it.
        CommunityCommentsFragment commentsFragment = (CommunityCommentsFragment)
                getSupportFragmentManager().findFragmentById(R.id.base_navigation_container_id);
        // The bar fragment shares its simple name with the host but lives in the views package.
        // Results reach it with unchanged codes and are dropped when it is absent.
        com.hello.hello.communities.community_comments.views.CommunityCommentsFragment commentFragment = commentsFragment.getCommentBarFragment();
        if (commentFragment != null) {
            commentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
