/*
 * Shows the creation activity's community search results together with the name, language and
 * personas chosen so far, before the user continues to the details step. onViewCreated finds the
 * views, takes the shared search list from CreateCommunityActivity and calls populateViews.
 * populateViews builds the adapter over that list and fills the header from the activity's post
 * builder. Tapping a row opens the community card pager, and the continue button asks the activity
 * to show the details screen. As a list loader listener, the fragment redraws the whole adapter on
 * each change.
 */
package com.hello.hello.communities.create_community;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.hello.hello.R;
import com.hello.hello.builders.ImagePostBuilder;
import com.hello.hello.communities.list.DebouncedSearchList;
import com.hello.hello.helpers.adapter.PagedBaseAdapter;
import com.hello.hello.helpers.fragments.BaseFragment;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.themed.HButton;
import com.hello.hello.helpers.themed.HTextView;
import com.hello.hello.helpers.views.HeaderRecyclerView;
import com.hello.hello.personas.PersonasView;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.list.BaseListLoader;

import java.util.ArrayList;

public class SimilarCommunitiesFragment extends BaseFragment implements BaseListLoader.Listener {
    private HeaderRecyclerView recyclerView;
    private PersonasView personasView;
    private HButton continueButton;
    private HTextView headerTextView;
    private HTextView titleTextView;
    private HTextView languageTextView;

    /**
     * Read by SimilarCommunityClickListener, which takes community ids from it when a row is
     * tapped.
     */
    DebouncedSearchList viewModel;

    private PagedBaseAdapter<String> adapter;

    private final HeaderRecyclerView.OnItemClickListener itemClickListener = new SimilarCommunityClickListener(this);
    private final View.OnClickListener continueClickListener = v -> completeCreation();

    private void populateViews() {
        // Create adapter
        CreateCommunityActivity activity = (CreateCommunityActivity) getActivity();
        viewModel = activity.getSearchList();
        adapter = new SimilarCommunitiesAdapter(this, viewModel);

        recyclerView.setAdapter(adapter);
        recyclerView.setOnItemClickListener(itemClickListener);

        ImagePostBuilder builder = activity.getPostBuilder();
        titleTextView.setText(builder.getName());
        // The builder's language must already be set, because its localized name is read without a
        // null check.
        languageTextView.setText(builder.getLanguage().getLocalizedName());

        ArrayList<Integer> personaIds = new ArrayList<>();
        // The builder must hold at least one persona id, since index 0 is read without a check. At
        // most the first two ids are shown; for example, ids [4, 9, 12] show 4 and 9.
        personaIds.add(builder.getPersonaIds()[0]);
        if (builder.getPersonaIds().length > 1) {
            personaIds.add(builder.getPersonaIds()[1]);
        }

        personasView.setViewData(personaIds);

        // Continue button
        SingleClickKt.setOnSingleClickListener(continueButton, continueClickListener);
    }

    public static SimilarCommunitiesFragment newInstance() {
        return new SimilarCommunitiesFragment();
    }

    @Override
    public boolean popFragment(int count) {
        // Ignores count, pops exactly one back-stack entry and reports the back action as handled.
        getFragmentManager().popBackStack();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu would not be called for this fragment.
        setHasOptionsMenu(true);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes items added by the activity or other fragments, and none are added back, so the
        // only change to the bar is the back-arrow up indicator.
        menu.clear();

        if (getActivity() instanceof AppCompatActivity) {
            AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();

            androidx.appcompat.app.ActionBar actionBar = appCompatActivity.getSupportActionBar();

            if (actionBar != null) {
                actionBar.invalidateOptionsMenu();
                actionBar.setHomeAsUpIndicator(R.drawable.back_arrow);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.similar_communities_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView = (HeaderRecyclerView) view.findViewById(R.id.similar_communities_recycler_view);
        personasView = (PersonasView) view.findViewById(R.id.similar_communities_fragment_personas_view);
        continueButton = (HButton) view.findViewById(R.id.similar_communities_continue_button);
        headerTextView = (HTextView) view.findViewById(R.id.similar_communities_header_text_view);
        titleTextView = (HTextView) view.findViewById(R.id.similar_communities_title);
        languageTextView = (HTextView) view.findViewById(R.id.similar_communities_language);

        viewModel = ((CreateCommunityActivity) getActivity()).getSearchList();

        populateViews();

        // The event is logged on each view creation, not once per fragment instance.
        AnalyticsEvents.CommunityEvents.logCommunityCreationSimilarScreen();
    }

    private void completeCreation() {
        ((CreateCommunityActivity) getActivity()).showCreateDetails();
    }

    @Override
    public void onListChanged(BaseListLoader loader) {
        // Every row is refreshed rather than a changed range, because the callback receives only
        // the loader.
        adapter.notifyDataSetChanged();
    }
}
