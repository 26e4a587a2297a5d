/*
 * Runs the communities screen: a view pager of community pages under an expandable persona filter
 * list, with a create button and a search entry. onViewCreated binds the views, builds the
 * PersonaListAdapter, wires the expand and collapse handlers that restyle the header, loads the
 * filter ids, starts a user-info load that decides leader status, and then calls setupPager.
 * Persona choices arrive through onPersonaSelected or through the picker result in
 * onActivityResult. Both update selectedTab and pass the choice through selectTab to
 * personaFragment, which CommunitiesPagerAdapter assigns. The create button leads into
 * startCreateCommunity, whose checks end in CommunityCreateCallback or VerifyEmailDialog.
 * computeTranslation and setHeaderProgress slide the filter header away as content scrolls.
 */
package com.hello.hello.communities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.hello.hello.R;
import com.hello.hello.communities.adapters.BrowseCommunitiesFragment;
import com.hello.hello.communities.create_community.CommunityLimitDialog;
import com.hello.hello.enums.ColorRole;
import com.hello.hello.folio.jot_composition.PickAnotherPersonaActivity;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.helpers.themed.HConstraintLayout;
import com.hello.hello.helpers.themed.HImageView;
import com.hello.hello.helpers.themed.HLoadingIndicator;
import com.hello.hello.helpers.themed.HRoundedFrameLayout;
import com.hello.hello.helpers.themed.HTextView;
import com.hello.hello.helpers.views.ActionBarTitleView;
import com.hello.hello.helpers.views.HTabLayout;
import com.hello.hello.main.BaseScreenFragment;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.personas.PersonaListAdapter;
import com.hello.hello.service.UserData;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.sync.CommunitySync;
import com.hello.hello.service.userinfo.UserInfoLoader;

import java.util.ArrayList;
import java.util.List;

public class CommunitiesFragment extends BaseScreenFragment implements VerifyEmailDialog.OnVerifiedListener, PersonaListAdapter.ActionListener {

    /**
     * Log tag that CommunityCreateCallback uses when community creation fails.
     */
    static final String TAG = "m";

    public interface CommunitiesHost {

    }

    //ui
    private HTabLayout tabLayout;
    private ViewPager viewPager;
    private ExpandableListView personaFilterList;
    private ConstraintLayout filterContainer;
    private HRoundedFrameLayout expandableContainer;
    private HConstraintLayout imageContainer;
    private HImageView shadowButton;
    private HTextView dividerText;
    private HImageView createButton;
    private View dummyView;
    private HImageView searchButton;
    /**
     * Package-visible so CommunityCreateCallback and ProfileCheckCallback can show and hide it.
     */
    HLoadingIndicator progressBar;



    //data
    private ArrayList<Integer> tabIds;
    /**
     * Set to 3 for community leaders and 2 otherwise; setupPager uses it as the offscreen page
     * limit.
     */
    private int tabCount;
    private final int maxTabCount = 3;

    /**
     * Header visibility fraction, kept within 0..1 by setHeaderProgress; 1 means the filter header
     * is fully shown with no offset.
     */
    private float scrollProgress;
    private int pendingTab = 0;
    /**
     * Starts at -1, meaning no persona has been picked yet. onPersonaSelected stores 0 in place of
     * -3, and onFilterCollapsed turns a 0 back into -3.
     */
    private int selectedTab = -1;
    /**
     * The last id passed to selectTab; onFilterExpanded hands it to the adapter so the open list
     * highlights that persona.
     */
    private int selectedFilter = -3;
    /**
     * Stays -101 until a picker result for request 109 stores a persona id here.
     * loadPersonaFilters adds the id to the filter list only when it differs from -101.
     */
    private int pendingPersonaId = -101;
    /**
     * Makes setupPager read the "current_tab" argument only once; later calls keep whatever page
     * the pager is on.
     */
    private boolean firstLoad = true;
    private boolean isLeader = false;

    private PagerAdapter pagerAdapter;
    private PersonaListAdapter personaAdapter;
    /**
     * Assigned by CommunitiesPagerAdapter.instantiateItem; selectTab sends persona choices to it.
     */
    BrowseCommunitiesFragment personaFragment;


    private PagerAdapter createPagerAdapter() {
        return new CommunitiesPagerAdapter(this, getChildFragmentManager());
    }

    public CommunitiesFragment() {
    }

    final void hideCreateButton() {
        createButton.setVisibility(View.GONE);
        shadowButton.setVisibility(View.GONE);
    }

    /**
     * The visibility check means repeated page selections do not replay the slide-in animation on
     * a button that is already shown.
     */
    final void animateCreateButtonIn() {
        if (createButton.getVisibility() != View.VISIBLE) {
            createButton.setVisibility(View.VISIBLE);
            createButton.startAnimation(AnimationUtils.loadAnimation(
                    CommunitiesFragment.this.getActivity(), R.anim.slide_in_bottom));
            shadowButton.setVisibility(View.VISIBLE);
            shadowButton.startAnimation(AnimationUtils.loadAnimation(
                    CommunitiesFragment.this.getActivity(), R.anim.slide_in_bottom));
        }
    }

    private final ViewPager.OnPageChangeListener pageListener = new CommunitiesPageListener(this);

    /**
     * Runs when the filter group collapses: it turns off selection, flattens the container's
     * outline and corners, hides the dummy overlay and restores the divider text and search
     * button. It then picks the group to show: -3 when nothing was chosen (-1). A stored 0 is
     * converted back to -3 first, so selecting -3 gives selectedTab 0 in onPersonaSelected, and
     * this handler then passes -3 to the adapter and leaves selectedTab at -3.
     */
    private void onFilterCollapsed() {
        personaAdapter.setSelectable(false);
        filterContainer.setBackground(getResources().getDrawable(R.drawable.layout_border_bottom));
        expandableContainer.setBackgroundColor(getResources().getColor(R.color.transparent));
        expandableContainer.setOutlineColor(getResources().getColor(R.color.transparent));
        expandableContainer.setOutlineWidth((int) (getResources().getDimension(R.dimen.spacing_none)));
        expandableContainer.setCornerRadiusBottomLeft(getResources().getDimension(R.dimen.spacing_none));
        expandableContainer.setCornerRadiusBottomRight(getResources().getDimension(R.dimen.spacing_none));
        dummyView.setVisibility(View.GONE);
        imageContainer.setBackgroundColor(ColorRole.INPUT_BACKGROUND.getColor(getContext()));
        dividerText.setVisibility(View.VISIBLE);
        searchButton.setVisibility(View.VISIBLE);
        if (selectedTab == -1) {
            personaAdapter.setSelectedGroup(-3);
        } else {
            if(selectedTab == 0) {
                selectedTab = -3;
            }
            personaAdapter.setSelectedGroup(selectedTab);
        }
    }

    /**
     * Runs when the filter group expands. It passes -12 as the selected group while the list is
     * open and highlights selectedFilter. It also shows the dummy overlay, so a tap outside the
     * list collapses it, and hides search so a tap on the image container only collapses the list.
     */
    private void onFilterExpanded() {
        personaAdapter.setSelectedGroup(-12);
        personaAdapter.setSelectedPersonaId(selectedFilter);
        personaAdapter.setSelectable(true);
        filterContainer.setBackgroundColor(getResources().getColor(R.color.transparent));
        expandableContainer.setOutlineColor(ColorRole.DIVIDER.getColor(getContext()));
        expandableContainer.setBackgroundColor(ColorRole.INPUT_BACKGROUND.getColor(getContext()));
        expandableContainer.setOutlineWidth((int)(getResources().getDimension(R.dimen.spacing_tiny)));
        expandableContainer.setCornerRadiusBottomLeft(getResources().getDimension(R.dimen.radius_small));
        expandableContainer.setCornerRadiusBottomRight(getResources().getDimension(R.dimen.radius_small));
        dummyView.setVisibility(View.VISIBLE);
        imageContainer.setBackgroundColor(getResources().getColor(R.color.hMediumBlackWash));
        dividerText.setVisibility(View.INVISIBLE);
        searchButton.setVisibility(View.INVISIBLE);
    }


    private void openSearch() {
        startActivity(CommunitiesSearchActivity.createIntent(getContext()));
    }


    /**
     * Builds the filter id list from the user's persona ids. It drops id 0, puts -3 first and -2
     * last, and places any pending picked persona just before the trailing -2.
     */
    private void loadPersonaFilters() {
        tabIds = UserData.getInstance().getPersonaIdsList();
        if(tabIds.contains(0)) {
            tabIds.remove(Integer.valueOf(0));
        }
        tabIds.add(0, -3);
        tabIds.add(-2);
        searchButton.setTintColor(ColorRole.PRIMARY.getColor(getContext()));
        personaAdapter.setShowDivider(true);
        if (pendingPersonaId != -101) {
//    When extra tabs are already present, the one before the last is replaced by the pendingPersonaId
            int defaultPersonaCount = UserData.getInstance().getPersonaIdsList().size();
            if ((tabIds.size() - defaultPersonaCount) >= 2) {
                tabIds.remove(tabIds.size() - 2);
                tabIds.add(tabIds.size() - 1, pendingPersonaId);
            } else {
                tabIds.add(tabIds.size() - 1, pendingPersonaId);
            }
        }
        personaAdapter.setPersonaIds(tabIds);

    }


    static public CommunitiesFragment newInstance() {
        return newInstanceWithTab(-1);
    }

    /**
     * Stores the starting page under "current_tab"; setupPager reads it only on the first load.
     */
    static public CommunitiesFragment newInstanceWithTab(int tab) {
        CommunitiesFragment fragment = new CommunitiesFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("current_tab", tab);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Builds a fresh pager adapter on each call and binds it to the tab layout. It restores the
     * page, adds the page listener one frame later, shows the create button, hides the keyboard
     * and reloads the filters.
     */
    private void setupPager() {

        if(isLeader){
            tabCount = 3;
        }else{
            tabCount =2;
        }

        final ViewPager pager = viewPager;
        // On later calls this keeps the page the user is on; on the first call it is replaced by
        // the page from the arguments.
        int pendingTab = viewPager.getCurrentItem();
        if (firstLoad) {
            pendingTab = getArguments().getInt("current_tab", -1);
            firstLoad  = false;
        }

        //Assign the data source and config to the pager
        pagerAdapter = createPagerAdapter();
        pager.setAdapter(pagerAdapter);
        // An offscreen limit equal to tabCount keeps every page alive rather than recreating it on
        // swipe.
        pager.setOffscreenPageLimit(tabCount);
        //Attach the pager to the navigation bar
        tabLayout.setupWithViewPager(pager, getChildFragmentManager());
        pager.setCurrentItem(pendingTab);

        // The listener is attached after this pass, so it does not receive the change from
        // setCurrentItem. The button is animated in directly below instead.
        pager.post(() -> {
            pager.addOnPageChangeListener(pageListener);

        });

        animateCreateButtonIn();
        hideKeyboard();
        refreshFilters();
    }

    /**
     * loadPersonaFilters touches searchButton and personaAdapter, which are only set in
     * onViewCreated, so it is skipped when the view does not exist.
     */
    private void refreshFilters() {
        if (getView() == null) {
            return;
        }
        loadPersonaFilters();
    }

    /**
     * Always records the choice, but only forwards it to the browse fragment while the pager is on
     * page 0.
     */
    private void selectTab(int tab) {
        selectedFilter = tab;
        if (viewPager.getCurrentItem() == 0 ) {
            personaFragment.selectPersona(tab, null);
        }
    }
    @Override
    public void onVerified() {
        // Called once the email dialog reports verification; false keeps startCreateCommunity from
        // opening that dialog again.
        startCreateCommunity(false);
    }

    @Override
    public void onFooterClicked() {
        // Request code 109 is the one onActivityResult checks to read the picked persona id.
        startActivityForResultSuper(PickAnotherPersonaActivity.createIntent(getActivity()), 109);
    }




    @Override
    public void onSetup() {
        super.onSetup();
        refreshFilters();
    }

    @Override
    public void markVisible() {

        super.markVisible();
        // personaFilterList is null until onViewCreated runs, so the collapse is skipped before
        // then.
        if(personaFilterList != null) {
            personaFilterList.collapseGroup(0);
        }
    }

    @Override
    public void onPersonaSelected(int personaId) {
        personaAdapter.setSelectedGroup(personaId);
        selectedTab = (personaId == -3) ? 0 : personaId;
        personaFilterList.collapseGroup(0);
        selectTab(selectedTab);
    }

    public void clickCreateButton() {
        // createButton exists only after onViewCreated; before that the call does nothing.
        if (createButton != null) {
            createButton.performClick();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For the persona picker, a result code that is not RESULT_CANCELED is itself the picked
        // persona id. It becomes both the pending filter entry and the current selection.
        if (requestCode == 109 && resultCode != Activity.RESULT_CANCELED) {
            pendingPersonaId = resultCode;
            selectedTab = pendingPersonaId;
            personaFilterList.collapseGroup(0);
        }

        personaAdapter.setSelectedGroup(selectedTab);
        personaFilterList.collapseGroup(0);
        selectTab(selectedTab);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called and can attach the title view.
        setHasOptionsMenu(true);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        ActionBarTitleView.attachTo(this).setTitle(R.string.communities_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.communities_fragment, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        personaFilterList.collapseGroup(0);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabLayout = (HTabLayout) view.findViewById(R.id.communities_fragment_tab_layout);
        viewPager = (ViewPager) view.findViewById(R.id.communities_fragment_view_pager);
        shadowButton = view.findViewById(R.id.create_community_button_shadow);
        createButton = (HImageView) view.findViewById(R.id.create_community_button_id);
        progressBar = view.findViewById(R.id.communities_fragment_progress_bar);
        dummyView = view.findViewById(R.id.dummy_view);
        filterContainer = view.findViewById(R.id.persona_filter_container);
        expandableContainer = view.findViewById(R.id.expandable_list_container);
        personaFilterList = (ExpandableListView) view.findViewById(R.id.persona_filter_list);
        imageContainer = view.findViewById(R.id.image_view_container);
        dividerText = view.findViewById(R.id.group_end_divider);
        searchButton = view.findViewById(R.id.communities_fragment_search_button);
        personaAdapter = new PersonaListAdapter();
        personaFilterList.setAdapter(personaAdapter);
        personaFilterList.setGroupIndicator(null);
        personaFilterList.setBackgroundColor(ColorRole.INPUT_BACKGROUND.getColor(getContext()));
        personaFilterList.setOnGroupExpandListener(i -> onFilterExpanded());
        personaFilterList.setOnGroupCollapseListener(i -> onFilterCollapsed());

        scrollProgress = 1.0f;
        personaAdapter.setActionListener(CommunitiesFragment.this);

        // The overlay is shown only while the list is expanded, and a tap on it collapses the
        // list.
        SingleClickKt.setOnSingleClickListener(dummyView, v -> {
            if(personaFilterList.isGroupExpanded(0)) {
                personaFilterList.collapseGroup(0);
            }
        });
        // While the list is expanded a tap on the image container collapses it; otherwise the tap
        // opens search.
        SingleClickKt.setOnSingleClickListener(imageContainer, v -> {
            if(personaFilterList.isGroupExpanded(0)) {
                personaFilterList.collapseGroup(0);
            } else {
                openSearch();
            }
        });

        loadPersonaFilters();
        SingleClickKt.setOnSingleClickListener(createButton, createClickListener, 2200);

        // Refreshes the current user, then sets isLeader and tabCount from the locally stored
        // user, and treats a missing user as not a leader. The adapter is told to refresh only if
        // setupPager has already created it.
        new UserInfoLoader(UserData.getInstance().getUserId())
                .load()
                .bindTo(getPromises())
                .addSuccessCallback((Promise.SuccessCallback<Void>) i -> {
                    RUser user = RealmQueries.forDefaultRealm().getCurrentUser();
                    isLeader = (user != null && user.isCommunityLeader());
                    tabCount = isLeader ? 3 : 2;
                    if (pagerAdapter != null) {
                        pagerAdapter.notifyDataSetChanged();
                    }
                });

        setupPager();
    }


    public void setCurrentTab(int tab) {
        if (viewPager != null) {
            viewPager.setCurrentItem(tab);
        }
    }


    /**
     * Turns a scroll distance into a change in header progress, measured in filter-header heights.
     * For example, with height 200, dy 50 and progress 1.0, the new progress is 0.75 and the
     * returned offset is 50. A zero height gives no change, which avoids dividing by zero.
     */
    public float computeTranslation(int dy) {
        final float progressOffset = (filterContainer.getHeight() != 0) ? (float)dy / (float)filterContainer.getHeight() :0;
        return setHeaderProgress(scrollProgress - progressOffset);
    }

    private final View.OnClickListener createClickListener = v -> startCreateCommunity(true);

    /**
     * Three checks in order. At 250 or more communities from the local search, the limit dialog is
     * shown and the method stops. With no email, the verify dialog opens only when
     * shouldOpenDialog is true. Otherwise eligible personas are fetched and passed to
     * communitiesCallback.
     */
    private void startCreateCommunity(boolean shouldOpenDialog) {
        List<?> joinedCommunities = RealmQueries.forDefaultRealm().searchCommunities((String) null, 0);
        if (joinedCommunities.size() >= 250) {
            CommunityLimitDialog fragment = CommunityLimitDialog.newInstance();
            fragment.show(getFragmentManager(), CommunityLimitDialog.TAG);
            return;
        }

        String currentEmail = UserData.getInstance().getEmail();

        if (TextUtils.isEmpty(currentEmail)) {
            if(shouldOpenDialog) {
                VerifyEmailDialog fragment = VerifyEmailDialog.newInstance();
                fragment.setListener(CommunitiesFragment.this);
                fragment.show(getFragmentManager(), VerifyEmailDialog.TAG);
            }
        } else {
            CommunitySync.listEligiblePersonas()
                    .bindTo(getPromises())
                    .addResultCallback(communitiesCallback);
        }
    }

    /**
     * Package-visible so ProfileCheckCallback can send its persona request to the same handler.
     */
    final Promise.ResultCallback<List<Integer>> communitiesCallback = new CommunityCreateCallback(this);

    /**
     * Clamps the stored progress to 0..1 and moves the header up by the hidden share of its
     * height. The zero test uses the unclamped argument, so only exactly 0 hides the header and
     * returns its full height. For example, -0.5 clamps to 0 and takes the else branch, leaving
     * the header visible and shifted up by its full height.
     */
    public float setHeaderProgress(float progress) {
        scrollProgress = Math.max(0.0f,Math.min(1.0f,progress));

        if (progress == 0.0f) {
            filterContainer.setVisibility(View.INVISIBLE);
            return filterContainer.getHeight();
        } else {
            filterContainer.setVisibility(View.VISIBLE);
            float offset = (1.0f - scrollProgress)* filterContainer.getHeight();
            filterContainer.setTranslationY(-offset);
            return offset;
        }
    }

    Promise.SuccessCallback profileCallback = new ProfileCheckCallback(this);



}
