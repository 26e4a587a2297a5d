/*
 * Lists personas so the user can pick another one, searchable by name. Personas are queried by the
 * user's gender and mature-content setting and shown through a PersonaAdapter. SearchTextWatcher
 * pushes typed text into the adapter's filter. PersonaItemClickListener finishes the activity with
 * the picked persona id as its result code.
 */
package com.hello.hello.folio.jot_composition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import com.hello.hello.R;
import com.hello.hello.helpers.adapter.FilterableRealmAdapter;
import com.hello.hello.helpers.fragments.BaseActivity;
import com.hello.hello.helpers.views.HeaderRecyclerView;
import com.hello.hello.helpers.views.SearchBarView;
import com.hello.hello.models.realm.RPersona;
import com.hello.hello.service.UserData;
import com.hello.hello.service.locator.RealmQueries;

import io.realm.RealmResults;

public class PickAnotherPersonaActivity extends BaseActivity {

    /**
     * Package-visible so SearchTextWatcher and PersonaItemClickListener can reach it. It is
     * assigned in onCreate, before either listener is attached.
     */
    FilterableRealmAdapter<RPersona, String> personaAdapter;

    private SearchBarView searchBar;
    private HeaderRecyclerView recyclerView;

    private final HeaderRecyclerView.OnItemClickListener itemClickListener = new PersonaItemClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called ahead of super.onCreate and setContentView. Keep that order so the theme choice
        // is in place before the layout is inflated.
        this.setLightTheme(true);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.pick_another_persona_activity);
        setTitle(R.string.pick_another_persona_title);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        RealmResults<RPersona> personasResult =
                RealmQueries.forDefaultRealm()
                        .queryPersonasByGender(UserData.getInstance().getGender(), UserData.getInstance().isAllowMatureContent());


        // Starts with an empty keyword, which isFilterEmpty treats as no filter.
        personaAdapter = new PersonaAdapter(this, personasResult, "");


        searchBar = (SearchBarView) findViewById(R.id.pick_another_persona_search);
        searchBar.addTextWatcher(new SearchTextWatcher(this));

        recyclerView = (HeaderRecyclerView) findViewById(R.id.pick_another_persona_recycler_view);
        recyclerView.setAdapter(personaAdapter);
        recyclerView.setOnItemClickListener(itemClickListener);
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, PickAnotherPersonaActivity.class);
    }
}
