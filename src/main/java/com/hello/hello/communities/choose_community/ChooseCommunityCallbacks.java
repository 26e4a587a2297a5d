/*
 * Supplies the empty-list footer with its state and action: search and persona flags are always
 * false, emptiness and loading come from the activity's CommunityList, and reload leaves this
 * screen rather than refetching.
 */
package com.hello.hello.communities.choose_community;

import com.hello.hello.communities.views.CommunitiesFooterView;

class ChooseCommunityCallbacks implements CommunitiesFooterView.FooterDataSource {

    final ChooseCommunityActivity activity;

    ChooseCommunityCallbacks(ChooseCommunityActivity ref) {
        this.activity = ref;
    }

    @Override
    public boolean hasSearchMatches() {return false;}

    @Override
    public boolean hasPersonaFilter() {return false;}

    @Override
    public void reload() {
        // The footer's reload action leads to the main screen, asking first when the activity was
        // opened with SHOW_BACK_DIALOG.
        if (activity.getIntent().getBooleanExtra("SHOW_BACK_DIALOG", false)) {
            activity.showDiscardDialog();
        } else {
            activity.openMainScreen();
        }
    }

    @Override
    public boolean isEmpty() {
        // A list that does not exist yet counts as empty; an existing one counts as empty only
        // once it has finished loading with no items.
        return activity.communityList == null ||
            (activity.communityList.getItemCount() == 0 && !activity.communityList.isLoading());
    }

    @Override
    public boolean isLoading() {
        // A list that is not created yet counts as not loading.
        return activity.communityList != null && activity.communityList.isLoading();
    }
}
