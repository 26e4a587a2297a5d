/*
 * Opens the detail screen for the hero class of the card's user and passes the user's gender
 * along. An analytics event is logged only when that screen is started.
 */
package com.hello.hello.potentials;

import android.content.Intent;
import android.view.View;

import com.hello.hello.models.realm.RHeroClass;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.profile.hero_class.HeroClassDetailActivity;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.locator.RealmQueries;

class HeroClassClickListener implements View.OnClickListener {

    final PotentialCardView owner;

    HeroClassClickListener(PotentialCardView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        RUser user = RealmQueries.forDefaultRealm().findByPrimaryKey(RUser.class, owner.userId);
        RHeroClass heroClass = RUser.getHeroClass(user);
        // If getHeroClass yields null, nothing starts and no event is logged.
        if (heroClass != null) {
            Intent classDetailIntent = HeroClassDetailActivity.Companion.createIntent(owner.getContext(), heroClass.getId(), RUser.getGender(user), false);
            owner.getContext().startActivity(classDetailIntent);
            // This is logged after startActivity, so if the start throws, the event is skipped.
            AnalyticsEvents.potentials.logPotentialsHeroClassClicked();
        }
    }
}
