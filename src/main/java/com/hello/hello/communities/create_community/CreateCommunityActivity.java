/*
 * Hosts the community-creation flow as a series of fragments in one container and owns the state
 * they share. That state is a lazily created ImagePostBuilder for name, description, language,
 * personas, image and location, a lazily created DebouncedSearchList, and a communityCreated flag.
 * CreateCommunityFragment is the first screen; showCreateDetails and showSimilarCommunities
 * replace it and push back-stack entries. Back presses from the system or the action bar go to the
 * current fragment's popFragment. Results from started activities go to the details fragment, and
 * the builder's values are written to and read back from the instance bundle across recreation.
 */
package com.hello.hello.communities.create_community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.hello.hello.R;
import com.hello.hello.builders.ImagePostBuilder;
import com.hello.hello.communities.list.DebouncedSearchList;
import com.hello.hello.enums.Language;
import com.hello.hello.helpers.fragments.BaseActivity;
import com.hello.hello.models.Image;

public class CreateCommunityActivity extends BaseActivity {
    private ImagePostBuilder postBuilder;
    private DebouncedSearchList searchList;
    private boolean communityCreated;

    public static Intent createIntent(Context context) {
        return new Intent(context, CreateCommunityActivity.class);
    }

    /**
     * Created on first use and then kept for the activity's lifetime, so values entered in one
     * step are visible to the next.
     */
    public ImagePostBuilder getPostBuilder() {
        if (postBuilder == null) {
            postBuilder = ImagePostBuilder.create();
        }

        return postBuilder;
    }

    public DebouncedSearchList getSearchList() {
        if (searchList == null) {
            // Same lazy pattern; onCreate calls the getter once so the list exists before any
            // fragment asks for it.
            searchList = new DebouncedSearchList();
        }

        return searchList;
    }

    public void showCreateDetails() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The arguments are enter, exit, pop-enter and pop-exit. Going back, the returning screen
        // appears without animation while the leaving one slides out to the right.
        fragmentTransaction.setCustomAnimations(R.animator.slide_in_right, R.animator.slide_out_left,
                R.animator.null_animation, R.animator.slide_out_right);
        fragmentTransaction.replace(R.id.fragment_container, new CreateCommunityDetailsFragment());
        // The entry is named after the fragment class, so popping the stack returns to the screen
        // underneath.
        fragmentTransaction.addToBackStack(CreateCommunityDetailsFragment.class.getCanonicalName());
        fragmentTransaction.commit();
    }

    public void showSimilarCommunities() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.animator.slide_in_right, R.animator.slide_out_left,
                R.animator.null_animation, R.animator.slide_out_right);
        fragmentTransaction.replace(R.id.fragment_container, SimilarCommunitiesFragment.newInstance());
        fragmentTransaction.addToBackStack(SimilarCommunitiesFragment.class.getCanonicalName());
        fragmentTransaction.commit();
    }

    public void setCommunityCreated(boolean communityCreated) {
        this.communityCreated = communityCreated;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are handed on only while the details fragment is the visible step, because it is
        // the screen that starts the photo picker.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof CreateCommunityDetailsFragment) {
            CreateCommunityDetailsFragment fragment = (CreateCommunityDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The superclass is not called, so each step's popFragment decides what Back does. The first
     * step receives 0, the later steps receive the current back-stack count.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_container);

        if (fragment instanceof CreateCommunityFragment) {
            ((CreateCommunityFragment) fragment).popFragment(0);

        } else if (fragment instanceof SimilarCommunitiesFragment) {
            ((SimilarCommunitiesFragment) fragment).popFragment(fragmentManager.getBackStackEntryCount());

        } else if (fragment instanceof CreateCommunityDetailsFragment) {
            ((CreateCommunityDetailsFragment) fragment).popFragment(fragmentManager.getBackStackEntryCount());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and setContentView so the theme is in place when the layout is
        // inflated.
        setLightTheme(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_community_activity);

        // Setup the search list
        getSearchList();

        // The first screen is tagged with its class name and is not added to the back stack. On
        // recreation the restored step stays, and the builder gets back what onSaveInstanceState kept.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container, new CreateCommunityFragment(),
                    CreateCommunityFragment.class.getCanonicalName());
            fragmentTransaction.commit();
        } else {
            ImagePostBuilder builder = getPostBuilder();
            if (savedInstanceState.getString("name") != null) {
                builder.setName(savedInstanceState.getString("name"));
            }
            if (savedInstanceState.getString("description") != null) {
                builder.setDescription(savedInstanceState.getString("description"));
            }
            // Language.NONE counts as unset and leaves the builder's language as it was created.
            if (savedInstanceState.getSerializable("language") != Language.NONE) {
                builder.setLanguage((Language) savedInstanceState.getSerializable("language"));
            }
            if (savedInstanceState.getIntArray("persona_ids") != null) {
                builder.setPersonaIds(savedInstanceState.getIntArray("persona_ids"));
            }
            if (savedInstanceState.getString("image_id") != null) {
                builder.setImageId(savedInstanceState.getString("image_id"));
            }
            // Unlike the fields above, the location id is copied even when the saved value is
            // null.
            builder.setLocationId(savedInstanceState.getString("location_id"));
            builder.setImage(Image.getFromBundle(savedInstanceState));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The builder is not parcelable, so the values the steps read from it are kept one by one.
        ImagePostBuilder builder = getPostBuilder();
        // These keys must match the ones onCreate reads when it restores the builder.
        outState.putString("name", builder.getName());
        outState.putString("description", builder.getDescription());
        outState.putSerializable("language", builder.getLanguage());
        outState.putIntArray("persona_ids", builder.getPersonaIds());
        outState.putString("image_id", builder.getImageId());
        outState.putString("location_id", builder.getLocationId());
        // The image is stored only when present, while onCreate always calls Image.getFromBundle
        // on restore.
        if (builder.getImage() != null) {
            Image.addToBundle(outState, builder.getImage());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // User has clicked on the back arrow in the action bar.
        if (item.getItemId() == android.R.id.home) {
            // The action-bar arrow goes through the same per-fragment Back handling as the system
            // button.
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
