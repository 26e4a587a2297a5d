/*
 * Hosts one community's folio. The launching intent carries the community id: getTopLevelFragment
 * passes it to a new CommunityFolioFragment, and onCreate keeps it for the compose menu. The
 * compose menu overlay starts invisible. onDismissed, which the fragment reaches through
 * openComposer, presets the community on the menu and shows it. hideOverlay and onResume collapse
 * the menu again. Results with request code 112 and RESULT_OK are handed to the first fragment
 * before the normal dispatch runs.
 */
package com.hello.hello.communities.community_folio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.hello.hello.R;
import com.hello.hello.folio.jot_composition.views.JotComposeMenuView;
import com.hello.hello.folio.jot_composition.views.MenuDismissListener;
import com.hello.hello.helpers.fragments.BaseFragment;
import com.hello.hello.helpers.fragments.NavigationActivity;

public class CommunityFolioActivity extends NavigationActivity implements MenuDismissListener {

    private String communityId;
    private JotComposeMenuView composeMenu;

    public static Intent createIntent(Context context, String communityId) {
        Intent intent = new Intent(context,CommunityFolioActivity.class);
        // The key "community_id" must match the key that getTopLevelFragment reads and that the
        // fragment stores in its arguments.
        intent.putExtra("community_id", communityId);
        return intent;
    }

    @Override
    public BaseFragment getTopLevelFragment() {
        return CommunityFolioFragment.newInstance(getIntent().getStringExtra("community_id"));
    }


    public void hideOverlay() {
        composeMenu.animateOtherOptions(-1, -1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 112 && resultCode == RESULT_OK) {
             // Only the fragment at index 0 of the support manager's list gets the forwarded
             // result, so that list must not be empty here, or get(0) throws.
             Fragment fragment = getSupportFragmentManager().getFragments().get(0);
             fragment.onActivityResult(requestCode, resultCode, data);

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both flags are set before super.onCreate. super.onCreate must run before findViewById,
        // because this class sets no layout of its own.
        setLightTheme(false);
        setBackButtonShown(true);
        super.onCreate(savedInstanceState);
        composeMenu = (JotComposeMenuView) findViewById(R.id.jotComposeMenuOverlay);
        composeMenu.setVisibility(View.INVISIBLE);
        // Kept so that onDismissed can preset the menu without reading the intent again.
        communityId = getIntent().getStringExtra("community_id");
    }


    @Override
    public void onResume() {
        super.onResume();
        // On resume only a visible menu is collapsed, so the folio does not come back with the
        // compose options still open.
        if (composeMenu.getVisibility() == View.VISIBLE) {
            hideOverlay();
        }
    }

    @Override
    public void onDismissed() {
        composeMenu.setPresetCommunityId(communityId);
        composeMenu.show();
    }

}
