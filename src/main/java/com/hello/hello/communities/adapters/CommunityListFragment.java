/*
 * Shows the communities of one user under one persona in a two-column grid. newInstance stores the
 * user id and persona id as arguments, and onCreate reads them back. Each onResume reloads the
 * list from the default Realm and refreshes the adapter, which reads the package-visible
 * communities field.
 */
package com.hello.hello.communities.adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.helpers.fragments.BaseFragment;
import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.service.locator.RealmQueries;

import java.util.ArrayList;

public class CommunityListFragment extends BaseFragment {

    /**
     * Built in the constructor and kept for the fragment's life; it holds this fragment and reads
     * its communities list.
     */
    private final RecyclerView.Adapter adapter;

    private RecyclerView recyclerView;

    private String userId;
    private int personaId;

    /**
     * Null until the first onResume; on each reload the list is replaced, not edited.
     */
    ArrayList<RCommunity> communities;

    public CommunityListFragment() {
        this.adapter = new CommunityListAdapter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = this.getArguments();

        if (args != null) {
            // Missing keys fall back to an empty user id and persona 0; without any arguments,
            // userId stays null.
            this.userId = args.getString("USER_ID_KEY", "");
            this.personaId = args.getInt("PERSONA_ID_KEY", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.generic_list_fragment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // A user not found in Realm yields an empty list, so the grid shows nothing instead of the
        // previous list.
        RUser user = RealmQueries.forDefaultRealm().findByPrimaryKey(RUser.class, this.userId);
        if (user != null) {
            this.communities = user.listUserCommunitiesByPersona(this.personaId);
        } else {
            this.communities = new ArrayList<>();
        }
        // The whole list object was replaced, so the adapter is refreshed in full.
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Two columns, with each community taking one cell.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);

        this.recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(this.adapter);
    }

    /**
     * Static factory method for CommunityListFragment
     * Use this method to ensure that dependencies get set properly.
     * @param userId the user id of the user whose communities you want to show
     * @param personaId the persona id of the persona whose communities you want to show
     * @return CommunityListFragment
     */
    public static CommunityListFragment newInstance(String userId, int personaId) {
        Bundle args = new Bundle();
        // These keys must match the ones read in onCreate.
        args.putInt("PERSONA_ID_KEY", personaId);
        args.putString("USER_ID_KEY", userId);

        CommunityListFragment fragment = new CommunityListFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
