/*
 * Lists communities for either a user or a persona inside a generic fragment container. The two
 * createIntent overloads put the ids in extras, and onCreate reads them back to choose the
 * fragment and the title. A user id takes precedence. The signed-in user gets their joined
 * communities and anyone else gets a community list. With only a persona id, the persona's browse
 * list is shown.
 */
package com.hello.hello.communities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.hello.hello.R;
import com.hello.hello.communities.adapters.BrowseCommunitiesFragment;
import com.hello.hello.communities.adapters.CommunityListFragment;
import com.hello.hello.communities.adapters.JoinedCommunitiesFragment;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.fragments.BaseActivity;
import com.hello.hello.helpers.fragments.BaseFragment;
import com.hello.hello.models.realm.RPersona;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.service.UserData;
import com.hello.hello.service.locator.RealmQueries;

public class ListCommunitiesActivity extends BaseActivity {

    /**
     * Extra keys shared by the createIntent overloads and onCreate.
     */
    private static String PERSONA_ID_EXTRA = "PERSONA_ID";
    private static String USER_ID_EXTRA = "USER_ID";

    private int personaId;
    private String userId;

    public static Intent createIntent(Context context, int personaId) {
        Intent intent = new Intent(context, ListCommunitiesActivity.class);
        intent.putExtra(PERSONA_ID_EXTRA, personaId);
        return intent;
    }

    public static Intent createIntent(Context context, String userId, int personaId) {
        Intent intent = new Intent(context, ListCommunitiesActivity.class);
        intent.putExtra(USER_ID_EXTRA, userId);
        intent.putExtra(PERSONA_ID_EXTRA, personaId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.generic_fragment_container);

        BaseFragment baseFragment;
        final ResourceHelper helper = ResourceHelper.from(this);
        Intent intent = getIntent();
        userId = intent.getStringExtra(USER_ID_EXTRA);
        // -1 marks a missing persona id; the persona branch runs only when a real id was passed.
        personaId = intent.getIntExtra(PERSONA_ID_EXTRA, -1);

        // A non-empty user id wins even when a persona id is also present; the persona id is then
        // passed on to the chosen fragment.
        if (userId != null && !userId.isEmpty()) {
            //Look up the user and set the title with their first name
            RUser user = RealmQueries.forDefaultRealm().findByPrimaryKey(
                    RUser.class, userId);
            // The title uses the user's first name only when that user is stored locally;
            // otherwise the default title stays.
            if (user != null) {
                setTitle(helper.formatString(R.string.communities_user_name_communities_formatted, user.getFirstName()));
            }

            // Compares against the signed-in user, so your own id shows your joined communities
            // rather than the public list.
            if(UserData.getInstance().isUserId(userId)) {
                baseFragment = JoinedCommunitiesFragment.createFragment(personaId,false);
            }else{
                baseFragment = CommunityListFragment.newInstance(userId, personaId);
            }

        } else if (personaId != -1) {
            RPersona persona = RealmQueries.forDefaultRealm().findByPrimaryKeyInt(
                    RPersona.class, personaId);
            // As with the user, the title is set only when the persona is stored locally; the name
            // is chosen by the signed-in user's gender.
            if (persona != null) {
                setTitle(helper.formatString(R.string.communities_user_name_communities_formatted,
                        persona.getName(UserData.getInstance().getGender())));
            }
            baseFragment = BrowseCommunitiesFragment.createForPersona(this.personaId);
        } else {
            baseFragment = null;
        }

        // The title lookups run before this check, so a recreated activity still gets its title. A
        // fragment already restored into the container is kept rather than replaced by a second
        // copy.
        Fragment existingFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if(existingFragment != null) {
            return;
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment is tagged with its class's canonical name.
        transaction.replace(R.id.fragment_container, baseFragment, baseFragment.getClass().getCanonicalName());
        transaction.commit();
    }
}
