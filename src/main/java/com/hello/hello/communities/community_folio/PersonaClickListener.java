/*
 * Opens a persona-card pager over every persona id in the header's personas view, starting at the
 * clicked position and passing the current user's gender from UserData. The click is ignored while
 * the community is not yet stored in the default Realm.
 */
package com.hello.hello.communities.community_folio;

import android.content.Intent;

import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.personas.PersonasView;
import com.hello.hello.personas.persona_card.PersonaCardPagerActivity;
import com.hello.hello.service.UserData;
import com.hello.hello.service.locator.RealmQueries;

class PersonaClickListener implements PersonasView.OnPersonaClickListener {
    final CommunityFolioHeader header;

    PersonaClickListener(CommunityFolioHeader header) {
        this.header = header;
    }

    @Override
    public void onPersonaClick(int personaId, int position) {
        RCommunity community = RealmQueries.forDefaultRealm().findByPrimaryKey(RCommunity.class, header.communityId);
        if (community == null) {
            return;
        }

        Intent intent = PersonaCardPagerActivity.createIntentForPersonas(header.getContext(),
                header.personasView.getPersonaIds(), position, UserData.getInstance().getGender());
        header.getContext().startActivity(intent);
    }
}
