package com.hello.hello.potentials;

import android.content.Context;
import android.content.Intent;

import com.hello.hello.enums.Language;
import com.hello.hello.enums.LocationScope;
import com.hello.hello.enums.Transition;
import com.hello.hello.helpers.fragments.BaseFragment;
import com.hello.hello.helpers.fragments.NavigationActivity;
import com.hello.hello.potentials.views.PotentialConnectionsFragment;

import java.util.ArrayList;

/**
 * An activity to host a potentials fragment.
 */
public class PotentialsActivity extends NavigationActivity {


    private final static String INITIAL_TAB_KEY = "initial_tab";

    /**
     * Created lazily by getTopLevelFragment, and null until that is first called.
     */
    private BaseFragment contentFragment = null;

    public static Intent createIntent(final Context context) {
        return createIntent(context, PotentialsFragment.TabType.DEFAULT_TAB);
    }

    /**
     * Returns the single PotentialsFragment hosted here. It is created on the first call, and
     * later calls return the same instance.
     */
    @Override
    public BaseFragment getTopLevelFragment() {
        if(contentFragment == null) {
            contentFragment = PotentialsFragment.newInstance();
        }
        return contentFragment;
    }

    // Presents the choose language fragment
    public void showChooseLanguage() {
        addFragment(ChooseLanguageFragment.newInstance());
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Forwarding relies on getTopLevelFragment having already created contentFragment.
        super.onActivityResult(requestCode, resultCode, data);
        // Forward activity result to the content fragment
        contentFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // getTopLevelFragment never returns null, so the final else branch is not reached through this
        // call.
        PotentialsFragment potentialsFragment = (PotentialsFragment)getTopLevelFragment();
        if(potentialsFragment != null) {
            PotentialsFragment.TabType currentTabType = potentialsFragment.getCurrentTab();

            if(currentTabType == PotentialsFragment.TabType.SEARCH_TAB) {
                // If the current tab is search, then see if there's a section that needs to be cleared.

                if(potentialsFragment.hasSearchQuery()) {
                    // If there is a query, we refresh it.
                    potentialsFragment.refreshSearch();
                } else {
                    // If no query, then perform the default behavior (exit).
                    super.onBackPressed();
                }
            } else {
                // Any other tab should not exit the activity, but rather transition to
                // the search tab.
                potentialsFragment.selectTab(PotentialsFragment.TabType.SEARCH_TAB.getIndex());
            }

        } else {
            super.onBackPressed();
        }
    }

    /**
     * Stores the tab index rather than the enum, so the reader must map the index back to a
     * TabType. The activity also opens with the modal-right transition.
     */
    public static Intent createIntent(final Context context, PotentialsFragment.TabType tabType) {
        Intent intent = new Intent(context, PotentialsActivity.class);
        intent.putExtra(INITIAL_TAB_KEY,  tabType.getIndex());
        Transition.MODAL_RIGHT.writeToIntent(intent);
        return intent;
    }

    /**
     * Adds a card fragment for the given persona ids, scope and language.
     */
    public void showCards(ArrayList<Integer> personaIds, LocationScope locationScope, Language language) {
        addFragment(PotentialConnectionsFragment.newInstance(personaIds, locationScope, language));
    }
}
