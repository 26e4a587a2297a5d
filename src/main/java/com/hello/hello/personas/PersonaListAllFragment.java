/*
 * Shows every persona the query returns for the user's gender in a Realm-backed list, with the
 * user's own personas in a slot view above it and a bottom bar that appears only from two personas
 * up. onCreateView inflates the views and calls loadPersonas, which reruns the query and builds a
 * new adapter. onResume subscribes to changes of that query so each change refreshes the slot
 * view, bottom bar and list, and onPause removes every listener again. Cell taps go through
 * cellListener to PersonaListAllCallbacks, which calls back into this fragment.
 */
package com.hello.hello.personas;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.enums.Gender;
import com.hello.hello.enums.SoundEffect;
import com.hello.hello.helpers.adapter.RealmBaseAdapter;
import com.hello.hello.helpers.listeners.ScrollToTopTouchListener;
import com.hello.hello.helpers.views.ActionBarTitleView;
import com.hello.hello.main.BaseScreenFragment;
import com.hello.hello.models.realm.RPersona;
import com.hello.hello.personas.persona_card.PersonaCardPagerActivity;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.SoundPlayer;
import com.hello.hello.service.UserData;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.sync.PersonaSync;
import com.hello.hello.service.sync.UserSync;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

public class PersonaListAllFragment extends BaseScreenFragment {

    public RealmResults<RPersona> personas;
    RealmBaseAdapter<RPersona> adapter;

    private RecyclerView recyclerView;
    private PersonasView personasView;
    private RelativeLayout bottomBar;

    // Callbacks
    final PersonaListAllCellView.PersonaCellListener cellListener = new PersonaListAllCallbacks(this);

    private RealmBaseAdapter<RPersona> createAdapter() {
        // Automatic updates are on, and each call wraps the current personas query in a new
        // adapter.
        return new PersonaListAllAdapter(this, personas, true);
    }

    /**
     * Added in onResume and removed in onPause, so it only runs while the fragment is resumed.
     */
    private RealmChangeListener<RealmResults<RPersona>> personasListener = updated -> {
        refreshPersonasView();
        updateBottomBar();
        if (adapter != null) {
            //noinspection rawtypes
            adapter.notifyDataSetChanged();
        }
    };

    final void updateBottomBar() {
        // For example zero or one id gives GONE and three give VISIBLE; bottomBar is set in
        // onCreateView, so this needs the view to exist.
        bottomBar.setVisibility(UserData.getInstance().getPersonaIdsList().size() <= 1 ? View.GONE : View.VISIBLE);
    }

    public static PersonaListAllFragment newInstance() {
        return new PersonaListAllFragment();
    }

    @Override
    public void markVisible() {
        super.markVisible();
        // Each time the screen is marked visible the query is rerun and the adapter replaced.
        this.loadPersonas();
    }

    public void loadPersonas() {
        final Gender gender = UserData.getInstance().getGender();
        final boolean nameInitialsEnabled = UserData.getInstance().isAllowMatureContent();

        personas = RealmQueries.forDefaultRealm().queryPersonasByGender(gender, nameInitialsEnabled);
        adapter = createAdapter();

        // The recycler view is null until onCreateView sets it; before that only the adapter field
        // changes.
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    public void refreshPersonasView() {
        // Returns quietly until onCreateView has set the slot view.
        if(personasView == null) return;

        personasView.setViewData(UserData.getInstance().getPersonaIdsList());
    }

    /* Life cycle events ************************************************************************ */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // Starts a user fetch and a persona stats request; nothing here waits on their results.
        UserSync.getUser(UserData.getInstance().getUserId());
        PersonaSync.listStats();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        ActionBarTitleView titleView = ActionBarTitleView.attachTo(this);
        if (titleView != null) {
            titleView.setTitle(R.string.personas_title);
            titleView.setOnTouchListener(new ScrollToTopTouchListener(recyclerView));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.persona_list_all_fragment, container, false);
        personasView = (PersonasView) view.findViewById(R.id.persona_list_all_fragment_personas_view_id);
        bottomBar = (RelativeLayout) view.findViewById(R.id.persona_list_all_fragment_bottom_bar_id);
        recyclerView = (RecyclerView) view.findViewById(R.id.persona_list_all_fragment_personas_recycler_view);


        // Runs after recyclerView is assigned, so the new adapter is attached at once.
        loadPersonas();

        // Persona Clicked
        personasView.setOnPersonaClickListener((slotId, personaId) -> {
            // A slot tap opens the card pager on the tapped persona of the current user; the slot
            // index is not used.
            final Intent personaPagerIntent = PersonaCardPagerActivity.createIntentForUser(getActivity(), UserData.getInstance().getUserId(), personaId);
            getActivity().startActivity(personaPagerIntent);
        });

        // Persona Removed
        personasView.setOnRemoveIconClickListener(personaId -> {
            // The analytics event needs the persona in the local realm, but the sound and
            // deactivation happen either way.
            RPersona persona = RealmQueries.forDefaultRealm().findByPrimaryKeyInt(RPersona.class, personaId.intValue());
            if (persona != null) {
                AnalyticsEvents.personaEvents.logPersonaRemoved(persona.getPersonaId(), persona.getRawName());
            }
            SoundPlayer.getInstance().play(SoundEffect.REMOVE_PERSONA);
            PersonaSync.deactivatePersonas(personaId.intValue())
                    .addSuccessCallback(v -> {
                        // The list and slot view refresh only after deactivation succeeds.
                        adapter.notifyDataSetChanged();
                        refreshPersonasView();
                    });
        });
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        personas.removeAllChangeListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-subscribes and refreshes everything, since changes made while paused went unheard.
        personas.addChangeListener(personasListener);
        adapter.notifyDataSetChanged();
        refreshPersonasView();
        updateBottomBar();
    }
}
